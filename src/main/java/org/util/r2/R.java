package org.util.r2;

import org.util.r2.property.RProperty;

public interface R {
    public String getProperty(final RProperty rProperty);
    
    public String getInstallPath();
    
    public String getBinaryPath();
    
    public String getScriptBinaryPath();
}
