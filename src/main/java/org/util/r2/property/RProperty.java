/*
 * Each constant carries an R expression that yields one property; the R_LIBS_USER expression
 * creates the user library directory if absent and returns its normalized path.
 */
package org.util.r2.property;

public enum RProperty
{
	R_VERSION("as.character(getRversion())"),
	R_VERSION_STRING("R.version.string"),
	R_LIBS_USER(
			"{ f <- function(path) { dir.create(path, recursive = TRUE, showWarnings = FALSE); normalizePath(path) }; f(Sys.getenv('R_LIBS_USER')) }"),
			;
	
	private final String cmd;
	
	private RProperty(String cmd)
	{
		this.cmd = cmd;
	}
	
	public String getCmd()
	{
		return cmd;
	}
}
