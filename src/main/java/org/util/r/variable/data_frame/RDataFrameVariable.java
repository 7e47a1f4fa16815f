/*
 * Names one column of an R data frame variable as an R expression, so that code working by
 * variable name can read or assign it. Equality with any RVariable is decided in the engine by
 * RVariableUtils.isIdenticalRVariables, and remove does nothing.
 */
package org.util.r.variable.data_frame;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.r.variable.RVariableUtils;

public class RDataFrameVariable implements RVariable {
    private final REngine rEngine;
    private final RVariable rDataFrame;
    private final String columnName;
    
    public RDataFrameVariable(REngine rEngine, RVariable rDataFrame, String columnName) {
        this.rEngine = rEngine;
        this.rDataFrame = rDataFrame;
        this.columnName = columnName;
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof RVariable) ? RVariableUtils.isIdenticalRVariables(rEngine, this, (RVariable) obj) : false;
    }

    @Override
    public String getName() {
        // For a frame named df and the column x, this gives df[['x']].
        return String.format("%s[['%s']]", rDataFrame.getName(), columnName);
    }

    @Override
    public void remove() {
    }
}
