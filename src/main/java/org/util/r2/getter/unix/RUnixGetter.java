/*
 * Locates R on Unix-like systems from R_HOME only. getR builds a fresh DefaultREnvironment, so the
 * environment is read and logged on each call. Without R_HOME it throws RHomeNotFoundException.
 * With R_HOME set, both bin/R and bin/Rscript under that directory must exist as files, or
 * RHomeBinaryNotFoundException is thrown. There is no other search location.
 */
package org.util.r2.getter.unix;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.io.FileUtils;
import org.util.lang.JavaArchitectureConstants;
import org.util.r2.DefaultR;
import org.util.r2.R;
import org.util.r2.environment.DefaultREnvironment;
import org.util.r2.environment.REnvironment;
import org.util.r2.exception.RException;
import org.util.r2.getter.RGetter;
import org.util.r2.getter.unix.exception.RHomeBinaryNotFoundException;
import org.util.r2.getter.unix.exception.RHomeNotFoundException;

public class RUnixGetter implements RGetter {
    private static final Logger LOGGER = LoggerFactory.getLogger(RUnixGetter.class);

    /**
     * Throws with the environment attached, so the error message can quote the R_HOME value.
     */
    private static void checkRHomeBinary(String binaryPath, REnvironment rEnvironment) throws RException {
        if (!FileUtils.isFileExist(binaryPath)) {
            LOGGER.info("Binary \"{}\" file exist = false", binaryPath);
            throw new RHomeBinaryNotFoundException(rEnvironment);
        }
    }

    private static R getRHomeR(REnvironment rEnvironment) throws RException {
        // get() relies on the caller having checked isPresent; an absent value would throw here.
        String installPath = rEnvironment.getRHome().get();
        String binaryPath = FilenameUtils.concat(installPath, "bin/R");
        String scriptBinaryPath = FilenameUtils.concat(installPath, "bin/Rscript");
        checkRHomeBinary(binaryPath, rEnvironment);
        checkRHomeBinary(scriptBinaryPath, rEnvironment);
        return new DefaultR(installPath, binaryPath, scriptBinaryPath);
    }

    @Override
    public R getR() throws RException {
        LOGGER.info("JAVA_ARCHITECTURE = {} bit", JavaArchitectureConstants.JAVA_ARCHITECTURE);
        REnvironment rEnvironment = new DefaultREnvironment();
        if (rEnvironment.getRHome().isPresent()) {
            return getRHomeR(rEnvironment);
        }
        throw new RHomeNotFoundException();
    }
}
