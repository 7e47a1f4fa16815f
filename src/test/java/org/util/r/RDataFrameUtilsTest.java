/*
 * Checks that RDataFrameUtils appends R vectors as data frame columns and reads a frame back as
 * one Object array per column, in column order.
 */
package org.util.r;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.util.r.variable.RVariable;
import org.util.r2.AbstractRserveTest;

class RDataFrameUtilsTest extends AbstractRserveTest {
    @Test
    void addsColumnsAndReadsThemBackWithNAsAsNull() {
        RVariable frame = variable("frame", "data.frame(kind = factor(c('b', 'a', 'b')), count = c(1L, NA, 3L))");
        RVariable ratio = variable("ratio", "c(0.5, NaN, NA)");
        RVariable label = variable("label", "c('x', 'y', 'z')");
        // The new columns follow kind and count, named in list order.
        RDataFrameUtils.addColumnsToDataFrame(rEngine, frame, List.of("ratio", "label"), List.of(ratio, label));

        List<Object[]> columns = ImmutableList.copyOf(RDataFrameUtils.getRDataFrameDatas(rEngine, frame));
        // Factor values come back as level labels, and integer NA, double NaN and double NA all
        // come back as null.
        assertArrayEquals(new Object[] { "b", "a", "b" }, columns.get(0));
        assertArrayEquals(new Object[] { 1, null, 3 }, columns.get(1));
        assertArrayEquals(new Object[] { 0.5, null, null }, columns.get(2));
        assertArrayEquals(new Object[] { "x", "y", "z" }, columns.get(3));

        RVariable flags = variable("flags", "data.frame(flag = c(TRUE, FALSE))");
        // A logical column fails only when the iterator is advanced, so the reading is lazy.
        assertThrows(UnsupportedOperationException.class, () -> RDataFrameUtils.getRDataFrameDatas(rEngine, flags).iterator().next());
    }
}
