/*
 * Accepts file names with the R extension by wrapping an extension filter in a delegating
 * decorator.
 */
package org.util.r2.io;

import java.io.FilenameFilter;

import org.util.io.filename.ExtensionFilenameFilter;
import org.util.io.filename.FilenameFilterDecorator;

/**
 * {@link FilenameFilter} for R files.
 *
 */
public class RFilenameFilter extends FilenameFilterDecorator implements FilenameFilter {

  /**
   * Constructor.
   */
  public RFilenameFilter() {
    // All filtering comes from the wrapped ExtensionFilenameFilter; this class adds none.
    super(new ExtensionFilenameFilter("R"));
  }

}
