// Plain stand-in for the IronSource SDK (not served by any registry): the config object.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    private SupersonicConfig() {}

    public static SupersonicConfig getConfigObj() { return INSTANCE; }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {}
}
