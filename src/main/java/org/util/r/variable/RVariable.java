/*
 * Named handle on an R variable that can delete that variable from its session.
 */
package org.util.r.variable;

import org.util.object.Named;

public interface RVariable extends Named {

	void remove();
	
}
