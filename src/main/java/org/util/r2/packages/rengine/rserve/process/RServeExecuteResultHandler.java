package org.util.r2.packages.rengine.rserve.process;

import org.apache.commons.exec.DefaultExecuteResultHandler;

/**
 * Records the end of the Rscript process without failing on it, so a failed Rserve launch shows
 * only as a missing process; the launch waits on it.
 */
public class RServeExecuteResultHandler extends DefaultExecuteResultHandler
{
}
