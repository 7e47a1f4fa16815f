/*
 * Manages R packages in the R_LIBS_USER library. It generates R code with RPackageManagerCmdUtils
 * and runs it through the script binary of the Spring "R" bean, which is fetched anew on each
 * call. Queries read the script's printed output or boolean result, while install and removal
 * stream the script's output to the caller's OutputStream. Failures are rethrown as
 * RPackageException wrapping the original exception. The bean is registered as rPackageManager,
 * exists only under the R profile and is created on first use.
 */
package org.util.r2.packages.manager;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;

import java.io.OutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.lang.string.StringUtils;
import org.util.r2.R;
import org.util.r2.command_line.cmd.RCmdUtils;
import org.util.r2.packages.base.RBaseCmdUtils;
import org.util.r2.packages.exception.RPackageException;
import org.util.r2.property.RProperty;
import org.util.spring.BeanProvider;

@Component ( "rPackageManager" )
@Profile ( "R" )
@Lazy
public class DefaultRPackageManager implements RPackageManager {

    // Constants

    private static final Logger LOGGER = LoggerFactory.getLogger ( DefaultRPackageManager.class );

    @Override
    public List< String > getUninstalledPackageDependencies ( String packageName ) throws RPackageException {
        // Starts empty so the debug line in finally has a value even when the command fails.
        List< String > uninstalledPackageDependencies = ImmutableList.of ( );

        try {
            R r = BeanProvider.getBean ( "R", R.class );
            String uninstalledPackageDependenciesCmd = RPackageManagerCmdUtils.uninstalledPackageDependenciesCmd (
                    packageName, r.getProperty ( RProperty.R_LIBS_USER ), StringUtils.getQuoted ( RPackageManagerConstants.CRAN_REPOSITORY ) );
            // The R expression is wrapped in cat so the missing names are printed separated by
            // spaces, without the index prefixes R adds when printing a vector.
            String uninstalledPackageDependenciesCmdResult = RCmdUtils.executeRCmd ( r.getScriptBinaryPath ( ), RBaseCmdUtils.catCmd ( uninstalledPackageDependenciesCmd ) );

            // Empty output means nothing is missing; it is tested first because splitting an empty
            // string would give one empty name. Output "a b" gives the list a, b.
            uninstalledPackageDependencies = uninstalledPackageDependenciesCmdResult.isEmpty ( )
                    ? ImmutableList.of ( )
                    : Splitter.on ( CharMatcher.whitespace ( ) ).splitToList ( uninstalledPackageDependenciesCmdResult );
        } catch ( Exception exception ) {
            LOGGER.error ( "", exception );
            throw new RPackageException ( exception );
        } finally {
            LOGGER.debug ( "R package '{}' dependencies {} are not installed", packageName, uninstalledPackageDependencies );
        }

        return uninstalledPackageDependencies;
    }

    @Override
    public void installPackage ( String packageName, final OutputStream outputStream ) throws RPackageException {
        try {
            R r = BeanProvider.getBean ( "R", R.class );

            RPackageManagerOutputUtils.outputInstallingPackage ( packageName, LOGGER, outputStream );
            // The repository is passed unquoted here because installPackageCmd puts it inside
            // quotes itself. The other commands receive it already quoted.
            String installPackageCmd = RPackageManagerCmdUtils.installPackageCmd ( packageName, r.getProperty ( RProperty.R_LIBS_USER ), RPackageManagerConstants.CRAN_REPOSITORY );
            RCmdUtils.executeRCmd ( r.getScriptBinaryPath ( ), outputStream, installPackageCmd );
        } catch ( Exception exception ) {
            LOGGER.error ( "", exception );
            throw new RPackageException ( exception );
        } finally {
            // Runs in finally, so the installed check is reported after both successful and failed
            // attempts.
            RPackageManagerUtils.checkRPackageInstalled ( this, packageName, LOGGER, outputStream );
        }
    }

    @Override
    public void installPackageDependencies ( String packageName, final OutputStream outputStream ) throws RPackageException {
        try {
            R r = BeanProvider.getBean ( "R", R.class );

            RPackageManagerOutputUtils.outputInstallingPackageDependencies ( packageName, LOGGER, outputStream );
            String installPackageDependenciesCmd = RPackageManagerCmdUtils.installPackageDependenciesCmd (
                    packageName, r.getProperty ( RProperty.R_LIBS_USER ), StringUtils.getQuoted ( RPackageManagerConstants.CRAN_REPOSITORY ) );
            RCmdUtils.executeRCmd ( r.getScriptBinaryPath ( ), outputStream, installPackageDependenciesCmd );
        } catch ( Exception exception ) {
            LOGGER.error ( "", exception );
            throw new RPackageException ( exception );
        } finally {
            // Runs in finally, so the dependency check is reported after both successful and
            // failed attempts.
            RPackageManagerUtils.checkRPackageDependenciesInstalled ( this, packageName, LOGGER, outputStream );
        }
    }

    @Override
    public boolean isPackageDependenciesInstalled ( String packageName ) throws RPackageException {
        boolean isPackageDependenciesInstalled = false;
        try {
            R r = BeanProvider.getBean ( "R", R.class );
            String isPackageDependenciesInstalledCmd = RPackageManagerCmdUtils.isPackageDependenciesInstalledCmd ( packageName, r.getProperty ( RProperty.R_LIBS_USER ) );
            // Assigned before returning so the finally block logs the actual result; when the
            // command throws, it logs false.
            return isPackageDependenciesInstalled = RCmdUtils.isRCmd ( r.getScriptBinaryPath ( ), isPackageDependenciesInstalledCmd );
        } catch ( Exception exception ) {
            throw new RPackageException ( exception );
        } finally {
            LOGGER.debug ( "R package '{}' dependencies are installed = {} ", packageName, isPackageDependenciesInstalled );
        }
    }

    @Override
    public boolean isPackageInstalled ( String packageName ) throws RPackageException {
        boolean isPackageInstalled = false;
        try {
            R r = BeanProvider.getBean ( "R", R.class );
            String isPackageInstalledCmd = RPackageManagerCmdUtils.isPackageInstalledCmd ( packageName, r.getProperty ( RProperty.R_LIBS_USER ) );
            // Assigned before returning so the finally block logs the actual result; when the
            // command throws, it logs false.
            return isPackageInstalled = RCmdUtils.isRCmd ( r.getScriptBinaryPath ( ), isPackageInstalledCmd );
        } catch ( Exception exception ) {
            LOGGER.error ( "", exception );
            throw new RPackageException ( exception );
        } finally {
            LOGGER.debug ( "R package '{}' is installed = {} ", packageName, isPackageInstalled );
        }
    }

    @Override
    public boolean isPackageUpdatable ( String packageName ) throws RPackageException {
        boolean isPackageUpdatable = false;
        try {
            R r = BeanProvider.getBean ( "R", R.class );
            String isPackageUpdatableCmd = RPackageManagerCmdUtils.isPackageUpdatableCmd ( packageName, r.getProperty ( RProperty.R_LIBS_USER ), StringUtils.getQuoted ( RPackageManagerConstants.CRAN_REPOSITORY ) );
            // Assigned before returning so the finally block logs the actual result; when the
            // command throws, it logs false.
            return isPackageUpdatable = RCmdUtils.isRCmd ( r.getScriptBinaryPath ( ), isPackageUpdatableCmd );
        } catch ( Exception exception ) {
            LOGGER.error ( "", exception );
            throw new RPackageException ( exception );
        } finally {
            LOGGER.debug ( "R package '{}' is updatable = {} ", packageName, isPackageUpdatable );
        }
    }

    @Override
    public void removePackage ( String packageName, OutputStream outputStream ) throws RPackageException {
        try {
            R r = BeanProvider.getBean ( "R", R.class );

            RPackageManagerOutputUtils.outputRemovingPackage ( packageName, LOGGER, outputStream );
            String removePackageCmd = RPackageManagerCmdUtils.removePackageCmd ( packageName, r.getProperty ( RProperty.R_LIBS_USER ) );
            RCmdUtils.executeRCmd ( r.getScriptBinaryPath ( ), outputStream, removePackageCmd );
        } catch ( Exception exception ) {
            LOGGER.error ( "", exception );
            throw new RPackageException ( exception );
        } finally {
            // Runs in finally, so whether the package is gone is reported after both successful
            // and failed attempts.
            RPackageManagerUtils.checkRPackageRemoved ( this, packageName, LOGGER, outputStream );
        }
    }

}
