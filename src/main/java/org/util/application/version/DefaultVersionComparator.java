/*
 * Orders dotted version strings numerically, one part at a time, so 1.10 comes after 1.9 even
 * though plain string order would put it first.
 */
package org.util.application.version;

import com.google.common.base.Splitter;

import java.util.List;

/**
 * Compares dotted versions part by part as numbers, a missing part counting as 0, e.g. 4.3.1 is
 * after 4.2 and 4.2.0 equals 4.2.
 */
public class DefaultVersionComparator implements VersionComparator {
    @Override
    public int compare(String version, String otherVersion) {
        List<String> parts = Splitter.on('.').splitToList(version);
        List<String> otherParts = Splitter.on('.').splitToList(otherVersion);
        // Runs over the longer list. For 4.3.1 against 4.2, part 1 gives 3 > 2, so the result is 1
        // without reaching part 2.
        for (int i = 0; i < Math.max(parts.size(), otherParts.size()); i++) {
            int comparison = Integer.compare(getPart(parts, i), getPart(otherParts, i));
            if (comparison != 0)
                return Integer.signum(comparison);
        }
        return 0;
    }

    private static int getPart(List<String> parts, int index) {
        // A part that is not a decimal integer, such as the empty part in 1..2, makes parseInt
        // throw NumberFormatException.
        return index < parts.size() ? Integer.parseInt(parts.get(index)) : 0;
    }
}
