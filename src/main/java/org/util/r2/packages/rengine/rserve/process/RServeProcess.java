/*
 * Contract for detecting, launching and killing the local Rserve server process.
 */
package org.util.r2.packages.rengine.rserve.process;

import java.io.OutputStream;

public interface RServeProcess
{

    boolean isLaunched();

    void kill();

    void launch(OutputStream outputStream) throws Exception;

}
