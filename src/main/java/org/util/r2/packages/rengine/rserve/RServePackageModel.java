/*
 * Provides R through an Rserve server on the local host and default port. On start, it launches a
 * server through RServeProcess if none is found, connects with an RConnection, and points
 * .libPaths at the user library. On stop, it asks a connected server to shut down, then kills any
 * Rserve process still found. The connection is exposed through the getter and stays null until a
 * start reaches it.
 */
package org.util.r2.packages.rengine.rserve;

import java.io.OutputStream;

import lombok.Getter;

import org.rosuda.REngine.Rserve.RConnection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r2.R;
import org.util.r2.packages.RPackageDecorator;
import org.util.r2.packages.RPackageModel;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.packages.manager.RPackageManagerCmdUtils;
import org.util.r2.packages.rengine.REngineOutputUtils;
import org.util.r2.packages.rengine.REnginePackage;
import org.util.r2.packages.rengine.rserve.process.DefaultRServeProcess;
import org.util.r2.packages.rengine.rserve.process.RServeProcess;
import org.util.r2.property.RProperty;
import org.util.r2.rengine.REngineUtils;
import org.util.spring.BeanProvider;

public class RServePackageModel extends RPackageDecorator implements REnginePackage
{
    private final String host = RServePackageConstants.DEFAULT_HOST;

    private final int port = RServePackageConstants.DEFAULT_PORT;

    @Getter
    private RConnection rEngine;

    /**
     * Launches on the same default port that the connection below uses, so host, port and this
     * process must stay in step.
     */
    private final RServeProcess rServeProcess = new DefaultRServeProcess(RServePackageConstants.DEFAULT_PORT);

    private static final Logger LOGGER = LoggerFactory.getLogger(RServePackageModel.class);

    public RServePackageModel()
    {
        super(new RPackageModel("Rserve", "rPackageManager"));
    }

    @Override
    public void startREngine(OutputStream outputStream) throws RPackageException
    {
        try
        {
            REngineOutputUtils.outputStartingREngine(LOGGER, outputStream);

            R r = BeanProvider.getBean("R", R.class);

            // An Rserve process that is already running is reused, not launched again.
            if (!rServeProcess.isLaunched())
            {
                rServeProcess.launch(outputStream);
            }

            // Fails when nothing accepts the connection on the port; the catch turns that into
            // RPackageException.
            rEngine = new RConnection(host, port);

            REngineUtils.parseAndEval(rEngine, String.format(".libPaths('%s')", RPackageManagerCmdUtils.escapeRLibPath(r.getProperty(RProperty.R_LIBS_USER))));
            LOGGER.info(".libPaths() = {}", REngineUtils.parseAndEval(rEngine, ".libPaths()").toDebugString());

            REngineOutputUtils.outputREngineSuccessfullyStarted(LOGGER, outputStream);
        }
        catch (Exception exception)
        {
            REngineOutputUtils.outputStartingREngineFailed(LOGGER, exception, outputStream);
            throw new RPackageException(exception);
        }
    }

    @Override
    public void stopREngine(OutputStream outputStream)
    {
        REngineOutputUtils.outputStoppingREngine(LOGGER, outputStream);

        try
        {
            if (rEngine != null && rEngine.isConnected())
            {
                LOGGER.info("Shutdown R Engine");
                // Asks the server itself to stop. The kill below handles a process that is still
                // found afterwards, or one found when there was no connection.
                rEngine.shutdown();
            }

            if (rServeProcess.isLaunched())
            {
                rServeProcess.kill();
            }

            REngineOutputUtils.outputREngineStopped(LOGGER, outputStream);
        }
        catch (Exception exception)
        {
            // Errors inside the try are reported to the stream but not rethrown, so a failed stop
            // does not reach the caller.
            REngineOutputUtils.outputStoppingREngineFailed(LOGGER, exception, outputStream);
        }
    }

}
