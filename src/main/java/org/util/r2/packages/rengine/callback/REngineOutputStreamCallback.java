/*
 * Forwards text that the embedded R engine writes to its console into a caller-supplied output
 * stream, and logs each piece at trace level. Every other main-loop callback does nothing, and the
 * two that return a string return null, so R gets no console input, file choice or history
 * handling from here.
 */
package org.util.r2.packages.rengine.callback;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

import org.rosuda.JRI.RMainLoopCallbacks;
import org.rosuda.JRI.Rengine;
import org.rosuda.REngine.REngineCallbacks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class REngineOutputStreamCallback implements RMainLoopCallbacks, REngineCallbacks
{
    private static final Logger LOGGER = LoggerFactory.getLogger(REngineOutputStreamCallback.class);
    
    private final OutputStream outputStream;

    @SneakyThrows
    @SuppressWarnings("resource")
    public void rWriteConsole(Rengine engine, String text, int oType)
    {
        LOGGER.trace(text);
        // A newline is added only when the text lacks one, so "x" and "x\n" both write the UTF-8
        // bytes of "x\n". An IOException from the stream escapes unchecked through @SneakyThrows.
        outputStream.write((text.endsWith("\n") ? text : String.format("%s\n", text)).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void rBusy(Rengine engine, int which)
    {
    }

    @Override
    public String rChooseFile(Rengine engine, int newFile)
    {
        return null;
    }

    @Override
    public void rFlushConsole(Rengine engine)
    {
    }

    @Override
    public void rLoadHistory(Rengine engine, String filename)
    {
    }

    @Override
    public String rReadConsole(Rengine engine, String prompt, int addToHistory)
    {
        return null;
    }

    @Override
    public void rSaveHistory(Rengine engine, String filename)
    {
    }

    @Override
    public void rShowMessage(Rengine engine, String message)
    {
    }

    public REngineOutputStreamCallback(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }
}
