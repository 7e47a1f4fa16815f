/*
 * Read-only view of R entries under one registry root and key: current version, install path, and
 * per-version install paths keyed by subkey name.
 */
package org.util.r2.windows.registry;

import com.google.common.base.Optional;
import com.sun.jna.platform.win32.WinReg;

import java.util.Map;

public interface RRegistry
{
	Optional<String> getCurrentVersion();
	
	Optional<String> getInstallPath();
	
	Map<String, Optional<String>> getInstallPaths();
	
	String getKey();
	
	WinReg.HKEY getRoot();
}
