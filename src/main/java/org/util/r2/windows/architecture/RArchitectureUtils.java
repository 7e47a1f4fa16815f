/*
 * Resolves an R installation's executables for the running JVM's bitness: a 32-bit JVM maps to
 * bin\i386, a 64-bit JVM to bin\x64, and any other architecture throws
 * UnsupportedOperationException. isRArchitectureBinaryPath checks through a Kernel32 helper that a
 * given executable's binary type matches the JVM's bitness.
 */
package org.util.r2.windows.architecture;

import org.apache.commons.io.FilenameUtils;
import org.util.jna.platform.win32.Kernel32Extend;
import org.util.jna.platform.win32.Kernel32ExtendUtils;
import org.util.lang.JavaArchitectureConstants;

public class RArchitectureUtils
{
	public static String getRArchitectureBinaryPath(String path)
	{
		// Example: on a 64-bit JVM, path C:\R gives C:\R\bin\x64\R.exe.
		return FilenameUtils.concat(getRArchitecturePath(path), "R.exe");
	}
	
	public static String getRArchitecturePath(String path)
	{
		if (JavaArchitectureConstants.IS_32_BIT_JAVA_ARCHITECTURE)
		{
			return FilenameUtils.concat(path, RArchitectureConstants.BIN_I386_PATH);
		} else if (JavaArchitectureConstants.IS_64_BIT_JAVA_ARCHITECTURE)
		{
			return FilenameUtils.concat(path, RArchitectureConstants.BIN_X64_PATH);
		} else throw new UnsupportedOperationException();
	}
	
	public static String getRScriptArchitectureBinaryPath(String path)
	{
		return FilenameUtils.concat(getRArchitecturePath(path), "Rscript.exe");
	}
	
	/**
	 * Returns true only when the file is a Windows binary of the same bitness as this JVM, so an
	 * R.exe of the other architecture is reported as false.
	 */
	public static boolean isRArchitectureBinaryPath(String rBinaryPath)
	{
		// @formatter:off
		if (JavaArchitectureConstants.IS_32_BIT_JAVA_ARCHITECTURE) return Kernel32ExtendUtils.isBinaryType(
				rBinaryPath, Kernel32Extend.BinaryTypes.SCS_32BIT_BINARY);
		else if (JavaArchitectureConstants.IS_64_BIT_JAVA_ARCHITECTURE) return Kernel32ExtendUtils.isBinaryType(
				rBinaryPath, Kernel32Extend.BinaryTypes.SCS_64BIT_BINARY);
		else throw new UnsupportedOperationException();
		// @formatter:on
	}
}
