/*
 * Static helpers that reduce RObjects to their RVariables and delegate assignment, identity,
 * hashing and removal to RVariableUtils and RBaseUtils. Bulk removal hands all variables to
 * RVariableUtils.removeRVariables in one call instead of calling each object's remove.
 */
package org.util.r.object;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.RBaseUtils;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class RObjectUtils {

  /**
   * Each assign overload writes into the destination's variable; the source may be an REXP value,
   * another RObject's variable, or a variable given directly.
   */
  public static void assignRObject(final REngine rEngine, final RObject destination, final REXP source) {
    RVariableUtils.assignRVariable(rEngine, getRVariable(destination), source);
  }

  public static void assignRObject(final REngine rEngine, final RObject destination, final RObject source) {
    RVariableUtils.assignRVariable(rEngine, getRVariable(destination), getRVariable(source));
  }

  public static void assignRObject(final REngine rEngine, final RObject destination, final RVariable source) {
    RVariableUtils.assignRVariable(rEngine, getRVariable(destination), source);
  }

  /**
   * Returns null for null or for any value that is not an RObject.
   */
  public static String getRObjectName(final Object o) {
    return o instanceof RObject ? ((RObject) o).getRVariable().getName() : null;
  }

  private static RVariable getRVariable(final RObject rObject) {
    return rObject.getRVariable();
  }

  /**
   * Objects that R finds identical have the same R class, so this hash code agrees with
   * isIdenticalRObjects.
   */
  public static int hashCodeRObject(final RObject rObject) {
    return RBaseUtils.getRClass(rObject.getREngine(), rObject.getRVariable()).hashCode();
  }

  public static boolean isIdenticalRObjects(final REngine rEngine, final RObject lhs, final RObject rhs) {
    return RVariableUtils.isIdenticalRVariables(rEngine, lhs.getRVariable(), rhs.getRVariable());
  }

  public static void removeObject(final Object object) {
    // instanceof is false for null, so null and non-RObject values are ignored.
    if (object instanceof RObject) {
      removeRObject((RObject) object);
    }
  }

  public static void removeObjects(final REngine rEngine, final Iterable<?> objects) {
    // Non-RObject elements are skipped by the lazy Guava filter view.
    removeRObjects(rEngine, Iterables.filter(objects, RObject.class));
  }

  public static void removeObjects(final REngine rEngine, final RObject[] rObjects) {
    // ImmutableList.copyOf throws NullPointerException if the array holds a null element.
    removeObjects(rEngine, ImmutableList.copyOf(rObjects));
  }

  public static void removeRObject(final RObject rObject) {
    rObject.remove();
  }

  public static void removeRObjects(final REngine rEngine, final Iterable<? extends RObject> objects) {
    // Ownership flags such as DefaultRObject's are not consulted here, since removal goes by
    // variable rather than through RObject.remove.
    RVariableUtils.removeRVariables(rEngine, Iterables.transform(objects, toRVariable()));
  }

  private static Function<RObject, RVariable> toRVariable() {
    return new Function<RObject, RVariable>() {

      @Override
      public RVariable apply(final RObject rObject) {
        return getRVariable(rObject);
      }

    };
  }

}
