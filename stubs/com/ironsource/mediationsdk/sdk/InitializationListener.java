// Plain stand-in for the IronSource SDK (not served by any registry): init listener.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
