// A small working replacement for the ThinkingData analytics SDK (not served by any registry): supplies properties merged into every track event.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public interface TDDynamicSuperPropertiesHandler {
    JSONObject getDynamicSuperProperties();
}
