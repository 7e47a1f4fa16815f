/*
 * Locates an R installation on Windows by trying sources in a fixed order. It checks that the R
 * and Rscript binaries pass the architecture check for the running JVM, then may preload the stats
 * library. getR reads R_HOME through a fresh DefaultREnvironment, then queries registry entries
 * under HKEY_LOCAL_MACHINE and HKEY_CURRENT_USER. The entries RRegistryJavaArchitectureUtils picks
 * for the JVM's architecture come first, then the generic Software\R-core\R key. The first source
 * with an install path wins, and a failed binary check throws instead of trying the next source.
 */
package org.util.r2.getter.windows;

import com.sun.jna.platform.win32.WinReg;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.application.version.DefaultVersionComparator;
import org.util.application.version.VersionComparator;
import org.util.io.FileUtils;
import org.util.lang.JavaArchitectureConstants;
import org.util.lang.environment.path.PathUtils;
import org.util.r2.DefaultR;
import org.util.r2.R;
import org.util.r2.environment.DefaultREnvironment;
import org.util.r2.environment.REnvironment;
import org.util.r2.exception.RException;
import org.util.r2.exception.RNotFoundException;
import org.util.r2.getter.RGetter;
import org.util.r2.getter.windows.exception.RHomeArchitectureMismatchException;
import org.util.r2.getter.windows.exception.RRegistryArchitectureMismatchException;
import org.util.r2.property.RProperty;
import org.util.r2.windows.architecture.RArchitectureUtils;
import org.util.r2.windows.registry.DefaultRRegistry;
import org.util.r2.windows.registry.RRegistry;
import org.util.r2.windows.registry.RRegistryJavaArchitectureUtils;
import org.util.r2.windows.registry.RRegistryUtils;

public class RWindowsGetter implements RGetter {
    private static final Logger LOGGER = LoggerFactory.getLogger(RWindowsGetter.class);

    /**
     * Fails when the derived binary path does not pass RArchitectureUtils' check for the JVM
     * architecture. The file-existence log is for diagnosis only and does not decide the outcome.
     */
    private static void checkRHomeBinary(String binaryPath, REnvironment rEnvironment) throws RException {
        if (!RArchitectureUtils.isRArchitectureBinaryPath(binaryPath)) {
            LOGGER.info("Binary \"{}\" file exist = {}", binaryPath, FileUtils.isFileExist(binaryPath));
            LOGGER.info("R_HOME \"{}\" is a valid {} bit binary = false",
                    rEnvironment.getRHome().orNull(), JavaArchitectureConstants.JAVA_ARCHITECTURE);
            throw new RHomeArchitectureMismatchException(rEnvironment);
        }
    }
    
    /**
     * Same check as for R_HOME, but the error carries the registry root and key that supplied the
     * path. RException is unchecked, so no throws clause is needed.
     */
    private static void checkRRegistryBinary(String binaryPath, RRegistry rRegistry) {
        if (!RArchitectureUtils.isRArchitectureBinaryPath(binaryPath)) {
            LOGGER.info("Binary \"{}\" file exist = {}", binaryPath, FileUtils.isFileExist(binaryPath));
            LOGGER.info("Registry \"{}\\\\{}\" is a valid {} bit binary = false",
                    RRegistryUtils.getHKEYName(rRegistry.getRoot()), rRegistry.getKey(), JavaArchitectureConstants.JAVA_ARCHITECTURE);
            throw new RRegistryArchitectureMismatchException(rRegistry);
        }
    }

    private static R getRHomeR(REnvironment rEnvironment) throws RException {
        // The caller has confirmed R_HOME is present, so get() never sees an absent value here.
        String installPath = rEnvironment.getRHome().get();
        String binaryPath = RArchitectureUtils.getRArchitectureBinaryPath(installPath);
        String scriptBinaryPath = RArchitectureUtils.getRScriptArchitectureBinaryPath(installPath);
        // Both binaries are checked before DefaultR is built, so an install whose R or Rscript
        // fails the check never yields an R instance.
        checkRHomeBinary(binaryPath, rEnvironment);
        checkRHomeBinary(scriptBinaryPath, rEnvironment);
        return new DefaultR(installPath, binaryPath, scriptBinaryPath);
    }

    private static R getRRegistryR(RRegistry rRegistry) throws RException {
        // The caller only passes a registry whose install path is present.
        String installPath = rRegistry.getInstallPath().get();
        String binaryPath = RArchitectureUtils.getRArchitectureBinaryPath(installPath);
        String scriptBinaryPath = RArchitectureUtils.getRScriptArchitectureBinaryPath(installPath);
        checkRRegistryBinary(binaryPath, rRegistry);
        checkRRegistryBinary(scriptBinaryPath, rRegistry);
        return new DefaultR(installPath, binaryPath, scriptBinaryPath);
    }

    private static void loadStatsLibrary(R r) {
        // For R versions above 4.2, extend the path and preload the x64 stats library
        String rVersion = r.getProperty(RProperty.R_VERSION);
        VersionComparator versionComparator = new DefaultVersionComparator();
        // Only an exact return of 1 from the comparator triggers the preload; 0 or any other value
        // skips it.
        if (versionComparator.compare(rVersion, "4.2") == 1) {
            // The architecture directory is appended to the process path before System.load, so it
            // is on the path when the DLL loads. System.load throws UnsatisfiedLinkError if the
            // file cannot be loaded.
            PathUtils.appendPath(RArchitectureUtils.getRArchitecturePath(r.getInstallPath()));
            String library = FilenameUtils.concat(r.getInstallPath(), String.format("library/stats/libs/%s/stats.dll", "x64"));
            LOGGER.info("Loading stats library = {}", library);
            System.load(library);
        }
    }

    @Override
    public R getR() throws RException {
        R r = null;
        
        LOGGER.info("JAVA_ARCHITECTURE = {} bit", JavaArchitectureConstants.JAVA_ARCHITECTURE);

        REnvironment rEnvironment = new DefaultREnvironment();

        // All four registry objects are built before any check, whether or not R_HOME is set.
        RRegistry rLocalMachineRegistryArchitecture =
        		RRegistryJavaArchitectureUtils.getRRegistryJavaArchitecture(WinReg.HKEY_LOCAL_MACHINE);
        RRegistry rCurrentUserRegistryArchitecture =
        		RRegistryJavaArchitectureUtils.getRRegistryJavaArchitecture(WinReg.HKEY_CURRENT_USER);

        RRegistry rLocalMachineRegistry = new DefaultRRegistry(WinReg.HKEY_LOCAL_MACHINE, "Software\\R-core\\R");
        RRegistry rCurrentUserRegistry = new DefaultRRegistry(WinReg.HKEY_CURRENT_USER, "Software\\R-core\\R");

        // R_HOME takes priority: if it is set, the registry entries are ignored even when present.
        if (rEnvironment.getRHome().isPresent()) {
            r = getRHomeR(rEnvironment);
        } else if (rLocalMachineRegistryArchitecture.getInstallPath().isPresent()) {
            r = getRRegistryR(rLocalMachineRegistryArchitecture);
        } else if (rCurrentUserRegistryArchitecture.getInstallPath().isPresent()) {
            r = getRRegistryR(rCurrentUserRegistryArchitecture);
        } else if (rLocalMachineRegistry.getInstallPath().isPresent()) {
            r = getRRegistryR(rLocalMachineRegistry);
        } else if (rCurrentUserRegistry.getInstallPath().isPresent()) {
            r = getRRegistryR(rCurrentUserRegistry);
        } else {
            throw new RNotFoundException();
        }
        
        // Runs for whichever source succeeded, so the preload step applies to R_HOME and registry
        // installs alike.
        loadStatsLibrary(r);

        return r;
    }
}
