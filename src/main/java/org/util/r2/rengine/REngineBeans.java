/*
 * Holds the bean name under which the REngine instance is looked up.
 */
package org.util.r2.rengine;

public class REngineBeans
{
	public static final String	RENGINE_BEAN	= "rEngine";
}
