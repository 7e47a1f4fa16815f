/*
 * Declares an R package that starts and stops an R engine, reports progress to a stream and
 * exposes the engine.
 */
package org.util.r2.packages.rengine;

import java.io.OutputStream;

import org.rosuda.REngine.REngine;
import org.util.r2.packages.RPackage;
import org.util.r2.packages.exception.RPackageException;

public interface REnginePackage extends RPackage {
	void startREngine(OutputStream outputStream) throws RPackageException;

	/**
	 * Unlike startREngine, stopping declares no checked exception.
	 */
	void stopREngine(OutputStream outputStream);
	
	REngine getREngine();
}
