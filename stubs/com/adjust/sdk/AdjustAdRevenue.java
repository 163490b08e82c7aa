// Plain stand-in for the Adjust SDK (not served by any registry): ad revenue data holder.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private Double revenue;

    public AdjustAdRevenue(String source) {
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
    }

    public Double getRevenue() { return revenue; }

    public void setAdRevenueNetwork(String adRevenueNetwork) {}

    public void setAdRevenueUnit(String adRevenueUnit) {}

    public void setAdRevenuePlacement(String adRevenuePlacement) {}
}
