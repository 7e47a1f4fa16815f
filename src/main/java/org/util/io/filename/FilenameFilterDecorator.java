/*
 * Wraps another FilenameFilter and passes every accept call to it, so a subclass can override
 * accept and call super to add its own test.
 */
package org.util.io.filename;

import java.io.File;
import java.io.FilenameFilter;

public class FilenameFilterDecorator implements FilenameFilter {
    private final FilenameFilter filenameFilter;

    public FilenameFilterDecorator(FilenameFilter filenameFilter) {
        this.filenameFilter = filenameFilter;
    }

    @Override
    public boolean accept(File dir, String name) {
        return filenameFilter.accept(dir, name);
    }
}
