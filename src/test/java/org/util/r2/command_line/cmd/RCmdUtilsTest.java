/*
 * Runs R code through the Rscript binary under R_HOME and checks the printed output it returns and
 * copies to a stream, and the rule that only a TRUE result counts as true.
 */
package org.util.r2.command_line.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class RCmdUtilsTest {
    /**
     * Depends on R_HOME being set in the test environment.
     */
    private final String rscript = System.getenv("R_HOME") + "/bin/Rscript";

    @Test
    void executesRCommands() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        assertEquals("[1] 2", RCmdUtils.executeRCmd(rscript, output, "1 + 1"));
        assertEquals("[1] 2", output.toString(StandardCharsets.UTF_8).trim());
        // An R error does not throw here; its message comes back as text that starts with Error:
        // boom.
        assertTrue(RCmdUtils.executeRCmd(rscript, "stop('boom')").startsWith("Error: boom"));
    }

    @Test
    void isRCmdIsTrueOnlyForTrue() throws Exception {
        assertTrue(RCmdUtils.isRCmd(rscript, "1 < 2"));
        assertFalse(RCmdUtils.isRCmd(rscript, "FALSE"));
        // An error whose message is TRUE is still false, since only a TRUE result counts.
        assertFalse(RCmdUtils.isRCmd(rscript, "stop('TRUE')"));
    }
}
