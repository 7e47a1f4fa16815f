/*
 * Filters file names by their extension and ignores the directory argument.
 */
package org.util.io.filename;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Accepts the file names with the extension, in any case, e.g. "R" accepts a.R and a.r.
 */
public class ExtensionFilenameFilter implements FilenameFilter {
    private final String extension;

    public ExtensionFilenameFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File dir, String name) {
        // getExtension takes the text after the last dot, so a.tar.gz has the extension gz and
        // passes only a gz filter.
        return FilenameUtils.getExtension(name).equalsIgnoreCase(extension);
    }
}
