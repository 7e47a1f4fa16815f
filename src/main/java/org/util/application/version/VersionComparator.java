package org.util.application.version;

import java.util.Comparator;

/**
 * Compares version strings, answering -1, 0 or 1.
 */
public interface VersionComparator extends Comparator<String> {
}
