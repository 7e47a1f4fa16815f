/*
 * Exercises the sp helpers against the live R session that the base class starts. It covers
 * reading EPSG codes out of proj4 text, turning a data frame into spatial points, and reading back
 * coordinates and a bounding box. It also sets a coordinate reference system and classifies points
 * against a polygon.
 */
package org.util.r.packages.sp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.util.r.object.DefaultRObject;
import org.util.r.variable.DefaultRVariable;
import org.util.r.variable.RVariable;
import org.util.r2.AbstractRserveTest;
import org.util.r2.rengine.REngineUtils;

class RSpUtilsTest extends AbstractRserveTest {
    @Test
    void epsgCodesAndCrsText() {
        assertTrue(RSpUtils.isEpsgProj4String("+proj=longlat +init=epsg:4326 +datum=WGS84"));
        // The EPSG number is taken from the init=epsg: term, and a string without that term is not
        // treated as an EPSG proj4 string.
        assertEquals(4326, RSpUtils.getEpsgCode("+proj=longlat +init=epsg:4326 +datum=WGS84"));
        assertFalse(RSpUtils.isEpsgProj4String("+proj=longlat +datum=WGS84"));
        assertEquals("CRS('+proj=longlat')", RSpUtils.CRS("+proj=longlat"));
    }

    @Test
    void spatialPointsFromADataFrame() throws Exception {
        REngineUtils.safeEval(rEngine, "library(sp)");
        RVariable points = variable("points", "data.frame(x = c(0, 2, 4), y = c(1, 3, 5), value = 1:3)");
        // The formula names the x and y columns as coordinates, and the same R variable then holds
        // a SpatialPointsDataFrame, which the next line checks.
        RSpUtils.coordinates(rEngine, points, "~x+y");
        assertTrue(REngineUtils.isParseAndEval(rEngine, "is(points, 'SpatialPointsDataFrame')"));
        assertArrayEquals(new double[][] { { 0, 1 }, { 2, 3 }, { 4, 5 } }, RSpUtils.coords(rEngine, points));

        RVariable box = new DefaultRVariable(rEngine, "box");
        RSpUtils.bbox(rEngine, box, new DefaultRObject(rEngine, points, false));
        // Row one is the x range from 0 to 4 and row two the y range from 1 to 5, each given as
        // minimum then maximum.
        assertArrayEquals(new double[][] { { 0, 4 }, { 1, 5 } }, REngineUtils.parseAndEval(rEngine, box).asDoubleMatrix());

        // The points have no projection yet, so the text NA comes back until the CRS is set on the
        // next line.
        assertEquals("NA", RSpUtils.proj4String(rEngine, points));
        RSpUtils.proj4String(rEngine, new DefaultRObject(rEngine, points, false), RSpUtils.CRS("+proj=longlat +datum=WGS84"));
        assertTrue(RSpUtils.proj4String(rEngine, points).startsWith("+proj=longlat +datum=WGS84"));
    }

    @Test
    void pointsAgainstAPolygon() {
        // The points are (1,1), (5,5), (1,0) and (0,0), checked against the square with corners
        // (0,0), (2,0), (2,2) and (0,2). sp reports 1 for inside, 0 for outside, 2 for a point on
        // an edge and 3 for a vertex.
        assertArrayEquals(new int[] { 1, 0, 2, 3 }, RSpUtils.pointInPolygon(rEngine, "c(1, 5, 1, 0)", "c(1, 5, 0, 0)", "c(0, 2, 2, 0)", "c(0, 0, 2, 2)"));
    }
}
