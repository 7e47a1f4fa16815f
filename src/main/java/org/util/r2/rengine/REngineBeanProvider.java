/*
 * Fetches the REngine registered under the rEngine bean name from BeanProvider.
 */
package org.util.r2.rengine;

import org.rosuda.REngine.REngine;
import org.util.spring.BeanProvider;

public class REngineBeanProvider
{
	public static REngine getREngineBean()
	{
		return BeanProvider.getBean(REngineBeans.RENGINE_BEAN, REngine.class);
	}
}
