package ad.callback;

import ad.control.AdCallbackListener;
import ad.control.AdRequest2;
import analytics.EventType;

import strings.StringDecoder;

/**
 * 广告事件转发[AdEventForwarder]
 *
 * Title:[AdEventForwarder]
 * @params [adUnitId]
 */
public final class AdEventForwarder implements AdCallbackListener {

    public final String adUnitId;

    public AdEventForwarder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void reportAdLoad() {
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.LOAD_START, null, null, null);
    }

    @Override
    public void reportAdEvent(String eventName) {
        AdLoadManager.dispatchRequest(eventName, adUnitId, EventType.CLICK, null, null, null);
    }

    @Override
    public void dispatchAdShow(String eventType) {
        if (eventType != null) {
            switch (eventType.hashCode()) {
                case -2130463047:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onInterstitialShow(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1880997073:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onRewardVideoShow(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1842536857:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case 1951953708:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onBannerShow();
                        }
                        AdSdk.postDismissDialog();
                    }
                    break;
            }
        }
    }

    @Override
    public void reportAdRevenue(AdRequest2 adRequest, Float feeInCny) {
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.LOAD_SUCCESS, feeInCny, null, null);
    }

    @Override
    public void reportAdRevenueDetail(Integer errorCode, String errorMessage, Float feeInCny) {
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.LOAD_FAIL, feeInCny, errorCode, errorMessage);
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.LOAD_FAIL_DURATION, feeInCny, errorCode, errorMessage);
    }

    @Override
    public void dispatchShowFailure(Integer errorCode, String errorMessage, String eventType) {
        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW_FAIL, null, errorCode, errorMessage);
        if (eventType != null) {
            switch (eventType.hashCode()) {
                case -2130463047:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onInterstitialShowFail(errorMessage, AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1880997073:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onRewardVideoShowFail(errorMessage, AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }
                        AdSdk.postDismissDialog();
                    }
                    break;
                case 1951953708:
                    if (eventType.equals(StringDecoder.decode("", "")) &&
                            AdSdk.callBack != null) {
                        AdSdk.callBack.onBannerShowFail(errorMessage);
                    }
                    break;
            }
        }
    }

    @Override
    public void dispatchAdClose(boolean isAutoPlayComplete, String getEventType) {
        AdLoadManager.dispatchRequest(getEventType, adUnitId, EventType.CLOSE, null, null, null);
        if (getEventType != null) {
            switch (getEventType.hashCode()) {
                case -2130463047:
                    if (getEventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onInterstitialClose(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    getEventType.equals(StringDecoder.decode("", ""));
                    break;
                case -1880997073:
                    if (getEventType.equals(StringDecoder.decode("", ""))) {
                        if (isAutoPlayComplete) {
                            if (AdSdk.callBack != null) {
                                AdSdk.callBack.onRewardVideoFinish(AdTypeCodes.INSTANCE.toCode(adUnitId));
                            }
                        } else {
                            if (AdSdk.callBack != null) {
                                AdSdk.callBack.onRewardVideoClose(AdTypeCodes.INSTANCE.toCode(adUnitId));
                            }
                        }
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1842536857:
                    getEventType.equals(StringDecoder.decode("", ""));
                    break;
                case 1951953708:
                    getEventType.equals(StringDecoder.decode("", ""));
                    break;
            }
        }
    }


    @Override
    public void reportAdError(String getEventType) {
        AdLoadManager.dispatchRequest(getEventType, adUnitId, EventType.IMPRESSION, null, null, null);
    }

}
