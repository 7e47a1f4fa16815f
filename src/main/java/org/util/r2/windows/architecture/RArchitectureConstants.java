/*
 * Relative path fragments for R's binary directories; FilenameUtils.concat joins with the system
 * separator, so BIN_X64_PATH becomes bin\x64 on Windows.
 */
package org.util.r2.windows.architecture;

import org.apache.commons.io.FilenameUtils;

public class RArchitectureConstants
{
	public static final String	BIN_I386_PATH	= FilenameUtils.concat("bin", "i386");
	public static final String	BIN_X64_PATH	= FilenameUtils.concat("bin", "x64");
	public static final String	BIN_PATH		= "bin";
	public static final String	I386_PATH		= "i386";
	public static final String	X64_PATH		= "x64";
}
