/*
 * Process destroyer for Commons Exec, used when Rscript launches Rserve. It registers the Rscript
 * process with a JVM shutdown hook. When that hook runs, it first destroys the tracked processes,
 * then kills any Rserve process still found.
 */
package org.util.r2.packages.rengine.rserve.process;

import lombok.RequiredArgsConstructor;

import org.apache.commons.exec.ProcessDestroyer;
import org.apache.commons.exec.ShutdownHookProcessDestroyer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class RServeProcessDestroyer implements ProcessDestroyer
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RServeProcessDestroyer.class);

    /**
     * Used only inside the shutdown hook, to find and kill Rserve when the JVM exits.
     */
    private final RServeProcess rServeProcess;

    private final ShutdownHookProcessDestroyer shutdownHookProcessDestroyer = new ShutdownHookProcessDestroyer()
    {
        @Override
        public void run()
        {
            LOGGER.info("RServe process destroyer");
            
            super.run();

            if (rServeProcess.isLaunched())
            {
                rServeProcess.kill();
            }
        }
    };

    @Override
    public boolean add(Process process)
    {
        return shutdownHookProcessDestroyer.add(process);
    }

    /**
     * The process stays tracked, so the shutdown hook stays registered after Rscript ends and
     * still kills the Rserve it left.
     */
    @Override
    public boolean remove(Process process)
    {
        return true;
    }

    @Override
    public int size()
    {
        // Counts every process ever added, because remove never drops one.
        return shutdownHookProcessDestroyer.size();
    }

}
