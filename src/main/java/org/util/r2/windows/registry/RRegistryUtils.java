/*
 * Registry helpers used by DefaultRRegistry: naming the two supported root hives, joining key
 * segments with backslashes, logging one value as root\key\value = data, and a Guava function that
 * reads a version subkey's InstallPath.
 */
package org.util.r2.windows.registry;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import org.slf4j.Logger;

public class RRegistryUtils
{
	public static String getHKEYName(WinReg.HKEY root)
	{
		// Compared by reference to the WinReg constants; any other hive, HKEY_USERS for instance,
		// throws, which also makes logging fail for it.
		if (root == WinReg.HKEY_LOCAL_MACHINE) return "HKEY_LOCAL_MACHINE";
		else if (root == WinReg.HKEY_CURRENT_USER) return "HKEY_CURRENT_USER";
		else throw new UnsupportedOperationException();
	}
	
	public static String joinKeys(String firstKey, String secondKey, Object... restKeys)
	{
		// Example: joinKeys("Software\\R-core\\R64", "x") gives Software\R-core\R64\x; the Joiner
		// throws NullPointerException on a null segment.
		return Joiner.on("\\").join(firstKey, secondKey, restKeys);
	}
	
	public static void logInfoRegistryKey(Logger logger,
			WinReg.HKEY root,
			String key,
			String value,
			Optional<String> data)
	{
		// Absent data is logged as null.
		logInfoRegistryKey(logger, root, key, value, (String) data.orNull());
	}
	
	public static void logInfoRegistryKey(Logger logger,
			WinReg.HKEY root,
			String key,
			String value,
			String data)
	{
		// The literal \\\\ is \\ at runtime, which SLF4J reads as an escaped backslash before a
		// live placeholder, so parts are separated by one backslash, e.g.
		// HKEY_LOCAL_MACHINE\Software\R-core\R64\InstallPath = C:\R.
		logger.info("{}\\\\{}\\\\{} = {}", getHKEYName(root), key, value, data);
	}
	
	public static Function<String, Optional<String>> toInstallPath(final WinReg.HKEY root, final String key)
	{
		return new Function<String, Optional<String>>()
		{
			@Override
			public Optional<String> apply(String version)
			{
				// Example: key Software\R-core\R64 and version x give Software\R-core\R64\x; a
				// missing InstallPath there yields absent instead of the exception a direct read
				// would throw.
				final String versionKey = joinKeys(key, version);
				// @formatter:off
				return Advapi32Util.registryValueExists(root, versionKey, RRegistryConstants.INSTALL_PATH) ? Optional
						.of(Advapi32Util.registryGetStringValue(root, versionKey, RRegistryConstants.INSTALL_PATH)) : Optional
						.<String> absent();
				// @formatter:on
			}
		};
	}
}
