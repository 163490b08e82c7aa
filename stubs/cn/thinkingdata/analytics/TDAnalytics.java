// A small working replacement for the ThinkingData analytics SDK (not served by any registry): static entry points acting on the instance made last by init.
package cn.thinkingdata.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TDAnalytics {
    public static final Map<String, ThinkingAnalyticsSDK> sInstances = new ConcurrentHashMap<>();
    private static volatile ThinkingAnalyticsSDK current;

    private TDAnalytics() {}

    public static void init(TDConfig config) {
        ThinkingAnalyticsSDK sdk = new ThinkingAnalyticsSDK(config);
        sInstances.put(config.getName(), sdk);
        current = sdk;
    }

    public static void calibrateTime(long timestampMillis) {
        if (current != null) current.timeOffsetMillis = timestampMillis - System.currentTimeMillis();
    }

    public static void login(String accountId) {
        if (current != null) current.accountId = accountId;
    }

    public static void enableThirdPartySharing(int types) {}

    public static void setDynamicSuperProperties(TDDynamicSuperPropertiesHandler handler) {
        if (current != null) current.dynamicHandler = handler;
    }

    public static void enableAutoTrack(int types) {}

    public static void enableLog(boolean enable) {
        if (current != null) current.logEnabled = enable;
    }
}
