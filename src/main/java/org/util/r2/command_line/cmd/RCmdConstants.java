/*
 * Exit status that RCmdUtils treats as a successful R run.
 */
package org.util.r2.command_line.cmd;

public class RCmdConstants {
    public static final int RETURN_SUCESS = 0;
}
