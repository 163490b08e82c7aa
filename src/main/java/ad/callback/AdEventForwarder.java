package ad.callback;

import ad.control.AdCallbackListener;
import ad.control.AdRequest2;
import analytics.EventType;

import util.StringDecoder;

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
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.LOAD, null, null, null);
    }

    @Override
    public void reportAdEvent(String eventName) {
        AdLoadManager.dispatchRequest(eventName, adUnitId, EventType.EVENT, null, null, null);
    }

    @Override
    public void dispatchAdShow(String eventType) {
        if (eventType != null) {
            switch (eventType.hashCode()) {
                case -2130463047:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdkManager.callBack != null) {
                            AdSdkManager.callBack.onInterstitialShow(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case -1880997073:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdkManager.callBack != null) {
                            AdSdkManager.callBack.onRewardVideoShow(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case -1842536857:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW, null, null, null);
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case 1951953708:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdkManager.callBack != null) {
                            AdSdkManager.callBack.onBannerShow();
                        }
                        AdSdkManager.postDismissDialog();
                    }
                    break;
            }
        }
    }

    @Override
    public void reportAdRevenue(AdRequest2 adRequest, Float feeInCny) {
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.REVENUE, feeInCny, null, null);
    }

    @Override
    public void reportAdRevenueDetail(Integer errorCode, String errorMessage, Float feeInCny) {
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.REVENUE_DETAIL, feeInCny, errorCode, errorMessage);
        AdLoadManager.dispatchRequest(adUnitId, adUnitId, EventType.REVENUE_TOTAL, feeInCny, errorCode, errorMessage);
    }

    @Override
    public void dispatchShowFailure(Integer errorCode, String errorMessage, String eventType) {
        AdLoadManager.dispatchRequest(eventType, adUnitId, EventType.SHOW_FAILURE, null, errorCode, errorMessage);
        if (eventType != null) {
            switch (eventType.hashCode()) {
                case -2130463047:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdkManager.callBack != null) {
                            AdSdkManager.callBack.onInterstitialShowFail(errorMessage, AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case -1880997073:
                    if (eventType.equals(StringDecoder.decode("", ""))) {
                        if (AdSdkManager.callBack != null) {
                            AdSdkManager.callBack.onRewardVideoShowFail(errorMessage, AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }
                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case 1951953708:
                    if (eventType.equals(StringDecoder.decode("", "")) &&
                            AdSdkManager.callBack != null) {
                        AdSdkManager.callBack.onBannerShowFail(errorMessage);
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
                        if (AdSdkManager.callBack != null) {
                            AdSdkManager.callBack.onInterstitialClose(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdSdkManager.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    getEventType.equals(StringDecoder.decode("", ""));
                    break;
                case -1880997073:
                    if (getEventType.equals(StringDecoder.decode("", ""))) {
                        if (isAutoPlayComplete) {
                            if (AdSdkManager.callBack != null) {
                                AdSdkManager.callBack.onRewardVideoFinish(AdTypeCodes.INSTANCE.toCode(adUnitId));
                            }
                        } else {
                            if (AdSdkManager.callBack != null) {
                                AdSdkManager.callBack.onRewardVideoClose(AdTypeCodes.INSTANCE.toCode(adUnitId));
                            }
                        }
                        AdSdkManager.postDismissDialog();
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
        AdLoadManager.dispatchRequest(getEventType, adUnitId, EventType.ERROR, null, null, null);
    }

}
