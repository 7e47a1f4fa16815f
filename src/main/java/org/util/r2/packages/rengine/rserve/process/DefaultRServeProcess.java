package org.util.r2.packages.rengine.rserve.process;

import com.jezhumble.javasysmon.JavaSysMon;
import com.jezhumble.javasysmon.OsProcess;
import com.jezhumble.javasysmon.ProcessInfo;

import edu.rice.cs.plt.io.OutputStreamSplitter;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.bitbucket.dollar.Ranges;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r2.R;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.spring.BeanProvider;

/**
 * Finds, starts and kills Rserve by scanning the OS process tree for a name containing "rserve",
 * case-insensitive; any such process counts, whatever its port or owner.
 */
@RequiredArgsConstructor
public class DefaultRServeProcess implements RServeProcess
{
    private final int port;

    private final JavaSysMon javaSysMon = new JavaSysMon();

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultRServeProcess.class);

    private ProcessInfo getRserveProcess()
    {
        return getRserveProcess(javaSysMon.processTree());
    }

    /**
     * Depth-first search; the first match wins, so with several Rserve processes only one is
     * returned.
     */
    private ProcessInfo getRserveProcess(List<?> processes)
    {
        for (Object process : processes)
        {
            ProcessInfo rserveProcess = getRserveProcess((OsProcess) process);
            if (rserveProcess != null)
            {
                return rserveProcess;
            }
        }

        return null;
    }

    // Only leaf processes of the tree are matched by name
    private ProcessInfo getRserveProcess(OsProcess process)
    {
        return (process.children().isEmpty() ? getRserveProcess(process.processInfo()) : getRserveProcess(process.children()));
    }

    /**
     * A process with a null name is not matched, nor an ended one that is not reaped yet.
     */
    private ProcessInfo getRserveProcess(ProcessInfo process)
    {
        return (StringUtils.containsIgnoreCase(process.getName(), "rserve") && ProcessHandle.of(process.getPid()).flatMap(handle -> handle.info().command()).isPresent() ? process : null);
    }

    @Override
    public boolean isLaunched()
    {
        ProcessInfo rServeProcessInfo = getRserveProcess();

        boolean launchedValue = (rServeProcessInfo != null);
        
        LOGGER.info("RServe process is launched = {}", launchedValue);
        if (launchedValue)
        {
            LOGGER.info("RServe process info = {}", rServeProcessInfo);
        }

        return launchedValue; 
    }

    @Override
    public void kill()
    {
        ProcessInfo rServeProcessInfo = getRserveProcess();
        if (rServeProcessInfo != null)
        {
            LOGGER.info("Killing RServe process '{}'", rServeProcessInfo);

            // JavaSysMon.killProcess fails on Linux from Java 9 on, so the JDK kills it, and the
            // Rserve server too when the leaf found is one of its connections
            ProcessHandle.of(rServeProcessInfo.getPid()).ifPresent(ProcessHandle::destroy);
            ProcessHandle.of(rServeProcessInfo.getParentPid())
                .filter(parent -> StringUtils.containsIgnoreCase(parent.info().command().orElse(""), "rserve"))
                .ifPresent(ProcessHandle::destroy);
        }
    }

    @Override
    public void launch(OutputStream outputStream) throws Exception
    {
        LOGGER.info("Launching RServe process");
        
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        OutputStreamSplitter outputStreamSplitter = new OutputStreamSplitter(byteArrayOutputStream, outputStream);

        try
        {
            R r = BeanProvider.getBean("R", R.class);

            // Runs Rscript asynchronously; output goes both to the caller and to a buffer kept for
            // debug logging. Rserve's own output is dropped: its pipe closes when Rscript ends,
            // and R fails on writing to a closed pipe.
            RServeExecuteResultHandler rServeExecuteResultHandler = new RServeExecuteResultHandler();
            RCmdUtils.executeRCmd(
                r.getScriptBinaryPath(),
                rServeExecuteResultHandler,
                outputStreamSplitter,
                new RServeProcessDestroyer(this),
                String.format(
                    "library(Rserve); Rserve(debug = FALSE, port = %d, args = '--vanilla', ignore.stdout = TRUE, ignore.stderr = TRUE)",
                    port
                )
            );

            // On Unix Rserve() returns once Rserve listens
            rServeExecuteResultHandler.waitFor(Duration.ofSeconds(30));

            // Wait briefly for the Rserve process to show up
            for (int i : Ranges.upto(20))
            {
                if (isLaunched())
                {
                    return;
                }

                Thread.sleep(100);
            }
        }
        catch (final Exception exception)
        {
            LOGGER.error("Launching RServe failed", exception);
            throw exception;
        }
        finally
        {
            // The splitter is flushed, not closed: the caller's stream is written to after launch.
            byteArrayOutputStream.close();
            outputStreamSplitter.flush();

            LOGGER.debug("executeRCommandLine result = {}", byteArrayOutputStream.toString(StandardCharsets.UTF_8));
        }
    }

}
