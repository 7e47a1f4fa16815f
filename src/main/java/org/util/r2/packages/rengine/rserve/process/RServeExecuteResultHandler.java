package org.util.r2.packages.rengine.rserve.process;

import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteResultHandler;

/**
 * Ignores the exit and the failure of the Rscript process, so a failed Rserve launch shows only as
 * a missing process.
 */
public class RServeExecuteResultHandler implements ExecuteResultHandler
{
    @Override
    public void onProcessComplete(int exitValue)
    {
    }
    
    @Override
    public void onProcessFailed(ExecuteException e)
    {
    }

}
