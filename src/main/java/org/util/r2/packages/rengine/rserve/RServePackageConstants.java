/*
 * Default address for Rserve: its standard port on the IPv4 loopback host.
 */
package org.util.r2.packages.rengine.rserve;

public class RServePackageConstants
{
    public static final int DEFAULT_PORT = 6311;

    public static final String DEFAULT_HOST = "127.0.0.1";
}
