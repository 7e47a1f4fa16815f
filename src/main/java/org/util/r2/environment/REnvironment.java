/*
 * Read-only view of the R home and R user settings, each of which may be absent.
 */
package org.util.r2.environment;

import com.google.common.base.Optional;

public interface REnvironment {

    Optional<String> getRHome();

    Optional<String> getRUser();
}
