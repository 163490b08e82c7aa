// Plain stand-in for the IronSource SDK (not served by any registry): impression data, built by a host/test.
package com.ironsource.mediationsdk.impressionData;

/**
 * Built from five given values, unlike IronSource, which parses impression data from JSON.
 */
public class ImpressionData {
    private final String adUnit;
    private final String adNetwork;
    private final String instanceName;
    private final String placement;
    private final Double revenue;

    public ImpressionData(String adUnit, String adNetwork, String instanceName, String placement, Double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.instanceName = instanceName;
        this.placement = placement;
        this.revenue = revenue;
    }

    public String getAdUnit() { return adUnit; }

    public String getAdNetwork() { return adNetwork; }

    public String getInstanceName() { return instanceName; }

    public String getPlacement() { return placement; }

    public Double getRevenue() { return revenue; }
}
