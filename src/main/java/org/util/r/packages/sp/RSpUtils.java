package org.util.r.packages.sp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.object.RObject;
import org.util.r.variable.RVariable;
import org.util.r2.beanutils.RConvertUtils;
import org.util.r2.rengine.REngineUtils;

/**
 * R sp package helpers; names are spliced into R code unescaped.
 */
public class RSpUtils {

  @Deprecated
  private static final String EPSG_REGEX = "^.*\\+init=epsg:(\\d+?)\\b.*$";

  public static void bbox(final REngine rEngine, final RVariable rDestination, final RObject rObject) {
    bbox(rEngine, rDestination, rObject.getRVariable());
  }

  @SneakyThrows
  private static void bbox(final REngine rEngine, final RVariable rDestination, final RVariable rVariable) {
    REngineUtils.safeEval(rEngine, String.format("%s <- bbox(%s)", rDestination.getName(), rVariable.getName()));
  }

  @SneakyThrows
  public static void coordinates(final REngine rEngine, final RVariable rDataFrame, final String value) {
    // The value is an R expression, for example "~x+y", evaluated as written.
    REngineUtils.safeEval(rEngine, String.format("coordinates(%s) <- %s", rDataFrame.getName(), value));
  }

  @SneakyThrows
  public static double[][] coords(final REngine rEngine, final RVariable rVariable) {
    // Returns the coordinate matrix from the coords slot.
    return REngineUtils.safeEval(rEngine, String.format("%s@coords", rVariable.getName())).asDoubleMatrix();
  }

  public static String CRS(final String projargs) {
    // Single quotes inside projargs are not escaped and end the R string early.
    return String.format("CRS('%s')", projargs);
  }

  /**
   * Parses the EPSG code from a PROJ.4 formatted String using a regular expression.
   *
   * @param proj4String the PROJ.4 formatted String.
   * @return the EPSG code found in the PROJ.4 formatted String.
   */
  @Deprecated
  public static int getEpsgCode(final String proj4String) {
    Pattern pattern = Pattern.compile(EPSG_REGEX);
    Matcher matcher = pattern.matcher(proj4String);
    // If nothing matches, group(1) throws IllegalStateException; check isEpsgProj4String first.
    matcher.find();
    // For "+proj=longlat +init=epsg:4326", returns 4326.
    return Integer.parseInt(matcher.group(1));
  }

  /**
   * Determines whether the proj4string contains "+init=epsg:" followed by digits.
   *
   * @param proj4String the PROJ.4 formatted String.
   * @return a boolean value indicating whether the proj4string (CRS) contains "+init=epsg:" followed by digits.
   */
  @Deprecated
  public static boolean isEpsgProj4String(final String proj4String) {
    // matches needs the whole string to match, which the anchors and .* already allow.
    return Pattern.matches(EPSG_REGEX, proj4String);
  }

  /**
   * Evaluates sp's point.in.polygon with the given R expressions for the point and polygon coordinates.
   *
   * @param polygonX coercible to numeric
   */
  @SneakyThrows
  public static int[] pointInPolygon(final REngine rEngine, final String pointX, final String pointY,
    final String polygonX, final String polygonY)
  {
    // Each argument is an R expression; R returns one integer per point describing its relation to
    // the polygon.
    return REngineUtils.parseAndEval(rEngine, String.format("point.in.polygon(point.x = %s, point.y = %s, pol.x = %s, pol.y = %s)",
      pointX, pointY, polygonX, polygonY)).asIntegers();
  }

  @SneakyThrows
  public static <R> String proj4String(final REngine rEngine, final R rObject) {
    // rObject is turned into R source text by rConvert before evaluation.
    REXP result = REngineUtils.parseAndEval(rEngine, String.format("proj4string(%s)", RConvertUtils.rConvert(rObject)));
    boolean[] isNa = result.isNA();
    // A single NA result becomes the text "NA" rather than a null.
    return isNa.length == 1 && isNa[0] ? "NA" : result.asString();
  }

  public static void proj4String(final REngine rEngine, final RObject rObject, final String value) {
    proj4String(rEngine, rObject.getRVariable(), value);
  }

  @SneakyThrows
  public static void proj4String(final REngine rEngine, final RVariable rVariable, final String proj4String) {
    // The value is inserted as an R expression, so a literal string must already be quoted, for
    // example by CRS.
    REngineUtils.parseAndEval(rEngine, String.format("proj4string(%s) <- %s", rVariable.getName(), proj4String));
  }

}
