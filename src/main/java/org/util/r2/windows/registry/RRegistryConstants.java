/*
 * Registry value names read under R-core keys, and key paths relative to a root hive; each doubled
 * backslash is only a Java string escape.
 */
package org.util.r2.windows.registry;

public class RRegistryConstants
{
	public static final String	CURRENT_VERSION				= "Current Version";
	
	public static final String	INSTALL_PATH				= "InstallPath";
	
	public static final String	SOFTWARE_R32_CORE_KEY		= "Software\\R-core\\R32";
	public static final String	SOFTWARE_R64_CORE_KEY		= "Software\\R-core\\R64";
	
	public static final String	SOFTWARE_R_CORE_KEY			= "Software\\R-core\\R";
}
