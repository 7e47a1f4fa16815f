/*
 * Produces the R expressions of every RProperty, in declaration order, as a lazy Guava view that
 * maps each constant through getCmd only when iterated.
 */
package org.util.r2.property;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Arrays;

public class RPropertyUtils
{
	public static Iterable<String> getRPropertiesCmds()
	{
		return Iterables.transform(Arrays.asList(RProperty.values()), toCmd());
	}
	
	private static Function<RProperty, String> toCmd()
	{
		return new Function<RProperty, String>()
		{
			@Override
			public String apply(RProperty rProperty)
			{
				return rProperty.getCmd();
			}
		};
	}
}
