// Plain stand-in for the IronSource SDK (not served by any registry): holds the client-side-callbacks flag.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    private boolean clientSideCallbacks;

    private SupersonicConfig() {}

    public static SupersonicConfig getConfigObj() { return INSTANCE; }

    public void setClientSideCallbacks(boolean clientSideCallbacks) { this.clientSideCallbacks = clientSideCallbacks; }

}
