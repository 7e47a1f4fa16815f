/*
 * Starts and stops an in-process R engine through rJava's JRI. startREngine runs in a fixed order:
 * on Windows it adds R's architecture folder to PATH, asks Rscript where rJava's jri folder is,
 * and loads the native JRI library from there. It then builds a JRIEngine whose console output
 * goes to the caller's stream and sets .libPaths to the user library. getREngine exposes the
 * engine field, and stopREngine uses it to delete R's temp folder before ending the native engine.
 */
package org.util.r2.packages.rengine.rjava;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.commons.exec.ExecuteException;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.SystemUtils;
import org.rosuda.JRI.RMainLoopCallbacks;
import org.rosuda.JRI.Rengine;
import org.rosuda.REngine.JRI.JRIEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.io.DirectoryUtils;
import org.util.io.FileUtils;
import org.util.lang.environment.path.PathUtils;
import org.util.r2.R;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.r2.packages.RPackageDecorator;
import org.util.r2.packages.RPackageModel;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.packages.manager.RPackageManagerCmdUtils;
import org.util.r2.packages.rengine.REngineOutputUtils;
import org.util.r2.packages.rengine.REnginePackage;
import org.util.r2.packages.rengine.callback.REngineOutputStreamCallback;
import org.util.r2.property.RProperty;
import org.util.r2.rengine.REngineUtils;
import org.util.r2.windows.architecture.RArchitectureUtils;
import org.util.spring.BeanProvider;

public class RJavaPackageModel extends RPackageDecorator implements REnginePackage
{
    private static final Logger log = LoggerFactory.getLogger(RJavaPackageModel.class);

    /**
     * Null until startREngine reaches construction; stopREngine checks it to decide whether there
     * is an engine to end.
     */
    private JRIEngine rEngine;

    public RJavaPackageModel()
    {
        super(new RPackageModel("rJava", "rPackageManager"));
    }

    private void initializePath(R r)
    {
        if (SystemUtils.IS_OS_WINDOWS)
        {
            // PATH is extended only on Windows, and before loadJriLibrary runs, so R's
            // architecture folder is already on PATH when the native library loads.
            PathUtils.appendPath(RArchitectureUtils.getRArchitecturePath(r.getInstallPath()));
        }

        log.info("PATH = {}", PathUtils.getPath());
    }

    private void loadJriLibrary(R r) throws ExecuteException, IOException, InterruptedException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Asks R for the rJava 'jri' folder inside the user library.
        String jriCmd = String.format(
            "system.file('jri', package = 'rJava', lib.loc = '%s')",
            RPackageManagerCmdUtils.escapeRLibPath(r.getProperty(RProperty.R_LIBS_USER))
        );

        // cat is used instead of printing, so the buffer holds only the bare folder path, with no
        // [1] prefix or quotes. system.file returns an empty string when rJava is not in that
        // library.
        RCmdUtils.executeRCmd(
            r.getScriptBinaryPath(),
            byteArrayOutputStream,
            String.format(
                "cat(%s)",
                jriCmd
            )
        );
        byteArrayOutputStream.close();

        log.info(String.format("%s = {}", jriCmd), byteArrayOutputStream.toString(Charset.defaultCharset()));

        // The buffer text is used unchanged as the jri folder. On 64-bit Windows, a folder J
        // becomes J\x64 here and J\x64\jri.dll on the next step.
        String rJavaArchitecturePath = RJavaPackageArchitectureUtils.getRJavaPackageArchitecturePath(byteArrayOutputStream.toString(Charset.defaultCharset()));
        log.info("JRI architecture path = {}", rJavaArchitecturePath);
        log.info("JRI architecture path exist = {}", DirectoryUtils.isDirectoryExist(rJavaArchitecturePath));

        String jriLibraryPath = RJavaPackageLibraryUtils.getRJavaPackageLibraryPath(rJavaArchitecturePath);
        log.info("JRI library = {}", jriLibraryPath);
        log.info("JRI library exist = {}", FileUtils.isFileExist(jriLibraryPath));

        try
        {
            // Any load failure, including UnsatisfiedLinkError, is logged and not thrown, so
            // startREngine goes on to build the JRIEngine either way.
            System.load(jriLibraryPath);
            Rengine.jriLoaded = true;
        }
        catch (Exception | UnsatisfiedLinkError exception)
        {
            Rengine.jriLoaded = false;
            log.error(String.format("Error loading JRI library '%s'", jriLibraryPath), exception);
        }
        log.info("Rengine jriLoaded = {}", Rengine.jriLoaded);
    }

    /**
     * Evaluates tempdir() in the running engine and deletes that folder from Java. Any failure,
     * including a failed evaluation, is only logged, so stopping continues.
     */
    private void removeTempDir()
    {
        String tempDir = null;
        try
        {
            tempDir = REngineUtils.parseAndEval(rEngine, "tempdir()").asString();
            log.info("Removing R tempdir '{}'", tempDir);

            org.apache.commons.io.FileUtils.deleteDirectory(new File(tempDir));
        }
        catch (Exception e)
        {
            log.error(String.format("Error removing R tempdir '%s'", tempDir), e);
        }
    }

    @Override
    public void startREngine(OutputStream outputStream) throws RPackageException
    {
        try
        {
            REngineOutputUtils.outputStartingREngine(log, outputStream);

            R r = BeanProvider.getBean("R", R.class);

            // Set before JRI's Rengine class is first used; with jri.ignore.ule set to yes, JRI's
            // own static library load does not exit the JVM on UnsatisfiedLinkError.
            System.setProperty("jri.ignore.ule", "yes");

            initializePath(r);

            loadJriLibrary(r);

            // --vanilla starts R without profiles or a saved workspace. The final false means no
            // REPL loop runs, and console output reaches the caller's stream through the callback.
            rEngine = new JRIEngine(new String[] { "--vanilla" }, (RMainLoopCallbacks) new REngineOutputStreamCallback(outputStream), false);

            // Points R's library search path at the same escaped R_LIBS_USER folder used to find
            // rJava, so packages installed there load in this engine.
            REngineUtils.parseAndEval(rEngine, String.format(".libPaths('%s')", RPackageManagerCmdUtils.escapeRLibPath(r.getProperty(RProperty.R_LIBS_USER))));
            log.info(".libPaths() = {}", REngineUtils.parseAndEval(rEngine, ".libPaths()").toDebugString());

            REngineOutputUtils.outputREngineSuccessfullyStarted(log, outputStream);
        }
        catch (Exception e)
        {
            REngineOutputUtils.outputStartingREngineFailed(log, e, outputStream);
            // The failure is written to the stream, then rethrown; rEngine keeps whatever was
            // assigned before the error.
            throw new RPackageException(e);
        }
    }

    @Override
    public void stopREngine(OutputStream outputStream)
    {
        REngineOutputUtils.outputStoppingREngine(log, outputStream);

        // Nothing is ended if the engine was never built or has no native Rengine. removeTempDir
        // must come first, because it evaluates tempdir() in the engine that is still running.
        if (rEngine != null && rEngine.getRni() != null)
        {
             removeTempDir();

            rEngine.getRni().end();
        }

        REngineOutputUtils.outputREngineStopped(log, outputStream);
    }

    @Override
    public JRIEngine getREngine()
    {
        return rEngine;
    }

}
