/*
 * Builds a DefaultRRegistry on the given root for the key matching the JVM's bitness: R32 for a
 * 32-bit JVM, R64 for 64-bit, otherwise UnsupportedOperationException. Construction reads and logs
 * the registry immediately.
 */
package org.util.r2.windows.registry;

import com.sun.jna.platform.win32.WinReg;

import org.util.lang.JavaArchitectureConstants;

public class RRegistryJavaArchitectureUtils
{
	/*
	 * Get R registry java architecture
	 */
	public static RRegistry getRRegistryJavaArchitecture(WinReg.HKEY root)
	{
		// @formatter:off
		if (JavaArchitectureConstants.IS_32_BIT_JAVA_ARCHITECTURE)
			return new DefaultRRegistry(root, RRegistryConstants.SOFTWARE_R32_CORE_KEY);
		else if (JavaArchitectureConstants.IS_64_BIT_JAVA_ARCHITECTURE)
			return new DefaultRRegistry(root, RRegistryConstants.SOFTWARE_R64_CORE_KEY);
		else throw new UnsupportedOperationException();
		// @formatter:on
	}
}
