// Plain stand-in for the Adjust SDK (not served by any registry): attribution data holder.
package com.adjust.sdk;

public class AdjustAttribution {
    public String campaign;
    public String creative;
    public String adid;

    public AdjustAttribution() {}

    @Override
    public String toString() {
        return "AdjustAttribution{campaign=" + campaign + ", creative=" + creative + ", adid=" + adid + "}";
    }
}
