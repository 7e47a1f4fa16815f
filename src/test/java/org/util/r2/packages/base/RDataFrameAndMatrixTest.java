/*
 * Tests the Java views of R data frames and matrices held in the engine. A DefaultRDataFrame can
 * be built from typed Java columns, from an R variable collection or from an existing data.frame
 * variable. A DefaultRMatrix is built from a flat list with its dimensions. Each view reads
 * columns, rows and names back through the engine, and the utility classes read the same data
 * straight from the R variable. The cases fix how R's NA comes back in each Java type and which
 * types and shapes are refused.
 */
package org.util.r2.packages.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;
import org.util.r.variable.collection.DefaultRVariableCollection;
import org.util.r2.AbstractRserveTest;
import org.util.r2.packages.base.data_frame.DefaultRDataFrame;
import org.util.r2.packages.base.data_frame.RDataFrame;
import org.util.r2.packages.base.data_frame.RDataFrameUtils;
import org.util.r2.packages.base.matrix.DefaultRMatrix;
import org.util.r2.packages.base.matrix.RMatrix;
import org.util.r2.packages.base.matrix.RMatrixUtils;

class RDataFrameAndMatrixTest extends AbstractRserveTest {
    @Test
    void dataFrameFromJavaColumns() throws Exception {
        // Columns are given as a class list plus one value list per column; a null becomes NA in
        // R.
        RDataFrame frame = new DefaultRDataFrame(rEngine, List.of(Integer.class, Double.class, String.class),
                List.of(Arrays.asList(1, null, 3), Arrays.asList(0.5, 1.5, null), Arrays.asList("a", "b", null)));
        assertEquals(3, frame.getColumnSize());
        assertEquals(3, frame.getRowSize());
        assertEquals(List.of("integer", "numeric", "character"), frame.getClasses());
        // getColumnData turns NA back into null for every column class.
        assertEquals(Arrays.asList(1, null, 3), frame.getColumnData(0));
        assertEquals(Arrays.asList(0.5, 1.5, null), frame.getColumnData(1));
        assertEquals(Arrays.asList("a", "b", null), frame.getColumnData(2));
        // A row takes one value from each column, so its types are mixed. Row 1 is (NA integer,
        // 1.5, 'b'), which reads as [null, 1.5, 'b'].
        assertEquals(Arrays.asList(null, 1.5, "b"), frame.getRowData(1));
        // Without names set, rows are named '1' to '3', as R numbers them.
        assertEquals(List.of("1", "2", "3"), frame.getRowNames());
        frame.setColumnNames(List.of("id", "ratio", "label"));
        frame.setRowNames(List.of("x", "y", "z"));
        assertEquals(List.of("id", "ratio", "label"), frame.getColumnNames());
        assertEquals(List.of("x", "y", "z"), frame.getRowNames());
        assertFalse(frame.isEmpty());

        // Unlike getColumnData, these utilities hand back R's raw NA: NaN for a double,
        // Integer.MIN_VALUE (R's integer NA) for an integer, and null only for a string. They
        // accept either the frame or its RVariable.
        assertEquals(List.of(0.5, 1.5, Double.NaN), RDataFrameUtils.getRDataFrameColumnDoubles(rEngine, frame, "ratio"));
        assertEquals(List.of(1, Integer.MIN_VALUE, 3), RDataFrameUtils.getRDataFrameColumnIntegers(rEngine, frame.getRVariable(), "id"));
        assertEquals(Arrays.asList("a", "b", null), RDataFrameUtils.getRDataFrameColumnStrings(rEngine, frame.getRVariable(), "label"));
        assertEquals(List.of("id", "ratio", "label"), RDataFrameUtils.getRDataFrameColumnNames(rEngine, frame.getRVariable()));
        assertEquals(3, RDataFrameUtils.columnDataStream(frame).count());

        // A Boolean column class is refused at construction, even though logical columns of an
        // existing frame can be read (see flags below).
        assertThrows(UnsupportedOperationException.class, () -> new DefaultRDataFrame(rEngine, List.of(Boolean.class), List.of(List.of(true))));
    }

    @Test
    void dataFrameFromVariablesAndExistingOnes() throws Exception {
        RVariable x = new DefaultRVariable(rEngine, "x");
        RVariableUtils.assignRVariable(rEngine, x, new double[] { 1, 2 });
        // Each variable in the collection becomes a column named after it.
        RDataFrame frame = new DefaultRDataFrame(rEngine, new DefaultRVariableCollection(rEngine, List.of(x)));
        assertEquals(List.of("x"), frame.getColumnNames());
        assertEquals(List.of(1.0, 2.0), frame.getColumnData(0));

        // An empty collection gives an empty frame, but a frame with one column and zero rows is
        // not empty, so isEmpty looks at columns, not rows.
        assertTrue(new DefaultRDataFrame(rEngine, new DefaultRVariableCollection(rEngine, List.<RVariable> of())).isEmpty());
        RVariable noRows = variable("noRows", "data.frame(a = numeric(0))");
        assertFalse(new DefaultRDataFrame(rEngine, noRows).isEmpty());
        RVariable flags = variable("flags", "data.frame(flag = c(TRUE, NA))");
        // A logical NA reads as null.
        assertEquals(Arrays.asList(true, null), new DefaultRDataFrame(rEngine, flags).getColumnData(0));
        // a factor holds level codes, which are not its values
        RDataFrame factors = new DefaultRDataFrame(rEngine, variable("factors", "data.frame(level = factor(c('b', 'a')), n = 1:2)"));
        assertThrows(UnsupportedOperationException.class, () -> factors.getColumnData(0));
        assertThrows(UnsupportedOperationException.class, () -> factors.getRowData(0));
        // x is a numeric vector, not a data.frame, so wrapping it is rejected.
        assertThrows(IllegalArgumentException.class, () -> new DefaultRDataFrame(rEngine, x));
    }

    @Test
    void matricesKeepTheirJavaType() throws Exception {
        // The flat list is read row by row. With 2 rows and 3 columns, 1..6 gives rows [1,2,3] and
        // [4,5,6], so column 1 is [2,5]. R's own matrix() fills by column by default.
        RMatrix<Integer> integers = new DefaultRMatrix<>(rEngine, List.of(1, 2, 3, 4, 5, 6), 2, 3, Integer.class);
        assertEquals(2, integers.getRowSize());
        assertEquals(3, integers.getColumnSize());
        assertEquals(List.of(1, 2, 3), integers.getRowData(0));
        assertEquals(List.of(2, 5), integers.getColumnData(1));
        // A matrix built without names reports null, not an empty list.
        assertNull(integers.getColumnNames());
        assertNull(integers.getRowNames());
        integers.setColumnNames(List.of("a", "b", "c"));
        integers.setRowNames(List.of("r1", "r2"));
        assertEquals(List.of("a", "b", "c"), integers.getColumnNames());
        assertEquals(List.of("r1", "r2"), integers.getRowNames());
        assertEquals(List.of(List.of(1, 4), List.of(2, 5), List.of(3, 6)), RMatrixUtils.columnDataStream(integers).collect(Collectors.toList()));

        // Double matrices work the same way. A String matrix is refused at construction, and a
        // plain vector variable is rejected as a matrix.
        RMatrix<Double> doubles = new DefaultRMatrix<>(rEngine, List.of(0.5, 1.5), 1, 2, Double.class);
        assertEquals(List.of(0.5, 1.5), doubles.getRowData(0));
        assertThrows(UnsupportedOperationException.class, () -> new DefaultRMatrix<>(rEngine, List.of("a"), 1, 1, String.class));
        RVariable vector = new DefaultRVariable(rEngine, "vector");
        RVariableUtils.assignRVariable(rEngine, vector, new double[] { 1 });
        assertThrows(IllegalArgumentException.class, () -> new DefaultRMatrix<>(rEngine, vector, Double.class));
    }
}
