/*
 * Reads R's install information from one Windows registry key once, at construction: the Current
 * Version and InstallPath values of the key itself, and the InstallPath of each direct subkey,
 * taken as a version name. A missing key or value leaves an absent Optional or an empty map, so
 * the Optional and map getters never return null. Results are cached in fields and logged at info
 * level, so registry changes made later are not seen.
 */
package org.util.r2.windows.registry;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultRRegistry implements RRegistry
{
	private final WinReg.HKEY             root;
	private final String                  key;
	
	private Optional<String>              currentVersion  = Optional.absent();
	private Optional<String>              installPath     = Optional.absent();
	
	/**
	 * Keyed by subkey name; Maps.toMap builds an ImmutableMap whose iteration follows the order
	 * registryGetKeys returned the names.
	 */
	private Map<String, Optional<String>> installPaths    = ImmutableMap.of();
	
	private final static Logger           LOGGER          = LoggerFactory.getLogger(DefaultRRegistry.class);
	
	public DefaultRRegistry(WinReg.HKEY root, String key)
	{
		this.root = root;
		this.key = key;
		
		// Must run before logRRegistry, which logs the fields this fills.
		initializeRRegistry();
		logRRegistry(root, key);
	}
	
	private Map<String, Optional<String>> getInstallPaths(final WinReg.HKEY root, final String key,
			String[] versionKeys)
	{
		// Each subkey name maps to the InstallPath found under key\name, or to absent when that
		// subkey has no such value.
		return Maps.toMap(Arrays.asList(versionKeys), RRegistryUtils.toInstallPath(root, key));
	}
	
	private void initializeRRegistry()
	{
		// @formatter:off
		if (Advapi32Util.registryKeyExists(root, key))
		{
			// Each value is checked first because reading a missing value with
			// registryGetStringValue throws.
			if (Advapi32Util.registryValueExists(root, key, RRegistryConstants.CURRENT_VERSION)) currentVersion = Optional.of(Advapi32Util
					.registryGetStringValue(root, key, RRegistryConstants.CURRENT_VERSION));
			
			if (Advapi32Util.registryValueExists(root, key, RRegistryConstants.INSTALL_PATH)) installPath = Optional.of(Advapi32Util
					.registryGetStringValue(root, key, RRegistryConstants.INSTALL_PATH));
			
			installPaths = getInstallPaths(root, key, Advapi32Util.registryGetKeys(root, key));
		}	
		// @formatter:on
	}
	
	private void logRRegistry(WinReg.HKEY root, String key)
	{
		// @formatter:off
		RRegistryUtils.logInfoRegistryKey(LOGGER, root, key, RRegistryConstants.CURRENT_VERSION,currentVersion);
		RRegistryUtils.logInfoRegistryKey(LOGGER, root, key, RRegistryConstants.INSTALL_PATH,installPath);
		// One log line per version subkey, with its path built by joinKeys, for example
		// Software\R-core\R64\x for a subkey x.
		for (Map.Entry<String, Optional<String>> entry : installPaths.entrySet())
		{
			RRegistryUtils.logInfoRegistryKey(LOGGER,
					root,
					RRegistryUtils.joinKeys(key, entry.getKey()),
					RRegistryConstants.INSTALL_PATH, entry.getValue());
		}
		// @formatter:on
	}
	
	@Override
	public Optional<String> getCurrentVersion()
	{
		return currentVersion;
	}
	
	@Override
	public String getKey()
	{
		return key;
	}
	
	@Override
	public Optional<String> getInstallPath()
	{
		return installPath;
	}
	
	@Override
	public Map<String, Optional<String>> getInstallPaths()
	{
		return installPaths;
	}
	
	@Override
	public WinReg.HKEY getRoot()
	{
		return root;
	}
}
