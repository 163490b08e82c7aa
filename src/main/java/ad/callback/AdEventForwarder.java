/*
 * Turns ad SDK callbacks for one ad unit into analytics events through AdLoadManager.trackAdEvent.
 * For show, show-failure and close, it also forwards them to the app-level callbacks on
 * AdSdk.callBack. Each instance holds only the ad unit id given at construction; every event
 * carries that id, together with either the placement reported by the SDK or the id again. Show,
 * show-failure and close branch on the placement string: a switch on its hash narrows the
 * candidates, then an equals check against a decoded constant picks the branch. A null or
 * unmatched placement therefore triggers no app callback, and most matched branches end with
 * AdSdk.postDismissDialog.
 */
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

    /**
     * Passed to every trackAdEvent call, and converted with AdTypeCodes.INSTANCE.toCode for the
     * interstitial and reward-video callbacks.
     */
    public final String adUnitId;

    public AdEventForwarder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void reportAdLoadStart() {
        // Load events carry no placement, so the unit id fills both the placement and the unit
        // arguments.
        AdLoadManager.trackAdEvent(adUnitId, adUnitId, EventType.LOAD_START, null, null, null);
    }

    @Override
    public void reportAdClick(String placement) {
        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.CLICK, null, null, null);
    }

    @Override
    public void dispatchAdShow(String placement) {
        if (placement != null) {
            // Switching on hashCode and then calling equals stops a hash collision from choosing
            // the wrong branch; a placement matching no case records nothing here.
            switch (placement.hashCode()) {
                case -2130463047:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        // AdSdk.callBack may be unset, so each app callback is guarded; the SHOW
                        // event and the dialog dismissal still run when it is null.
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onInterstitialShow(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1880997073:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onRewardVideoShow(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1842536857:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.SHOW, null, null, null);
                        AdSdk.postDismissDialog();
                    }
                    break;
                // This branch sends no SHOW analytics event, only the banner callback and the
                // dialog dismissal.
                case 1951953708:
                    if (placement.equals(StringDecoder.decode("", ""))) {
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
    public void reportAdLoaded(AdRequest2 adRequest, Float seconds) {
        AdLoadManager.trackAdEvent(adUnitId, adUnitId, EventType.LOAD_SUCCESS, seconds, null, null);
    }

    @Override
    public void reportAdLoadFailed(Integer errorCode, String errorMessage, Float seconds) {
        // A load failure records two events, both carrying the same duration, error code and
        // message.
        AdLoadManager.trackAdEvent(adUnitId, adUnitId, EventType.LOAD_FAIL, seconds, errorCode, errorMessage);
        AdLoadManager.trackAdEvent(adUnitId, adUnitId, EventType.LOAD_FAIL_DURATION, seconds, errorCode, errorMessage);
    }

    @Override
    public void dispatchShowFailure(Integer errorCode, String errorMessage, String placement) {
        // SHOW_FAIL is recorded before the null check, so it is sent even for a null or unmatched
        // placement.
        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.SHOW_FAIL, null, errorCode, errorMessage);
        if (placement != null) {
            switch (placement.hashCode()) {
                case -2130463047:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onInterstitialShowFail(errorMessage, AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1880997073:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onRewardVideoShowFail(errorMessage, AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }
                        AdSdk.postDismissDialog();
                    }
                    break;
                case 1951953708:
                    // Here the banner callback fires only when the placement matches and callBack
                    // is set, and no dialog dismissal follows.
                    if (placement.equals(StringDecoder.decode("", "")) &&
                            AdSdk.callBack != null) {
                        AdSdk.callBack.onBannerShowFail(errorMessage);
                    }
                    break;
            }
        }
    }

    @Override
    public void dispatchAdClose(boolean isAutoPlayComplete, String placement) {
        // CLOSE is tracked for every placement, null included, before any branching.
        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.CLOSE, null, null, null);
        if (placement != null) {
            switch (placement.hashCode()) {
                case -2130463047:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        if (AdSdk.callBack != null) {
                            AdSdk.callBack.onInterstitialClose(AdTypeCodes.INSTANCE.toCode(adUnitId));
                        }

                        AdSdk.postDismissDialog();
                    }
                    break;
                case -1999289321:
                    placement.equals(StringDecoder.decode("", ""));
                    break;
                case -1880997073:
                    if (placement.equals(StringDecoder.decode("", ""))) {
                        // isAutoPlayComplete chooses the callback: true gives onRewardVideoFinish
                        // and false gives onRewardVideoClose; the dialog is dismissed in both
                        // cases.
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
                    placement.equals(StringDecoder.decode("", ""));
                    break;
                case 1951953708:
                    placement.equals(StringDecoder.decode("", ""));
                    break;
            }
        }
    }


    @Override
    public void reportAdImpression(String placement) {
        // Impressions use the SDK-supplied placement with no branching, so they reach analytics
        // even when placement is null.
        AdLoadManager.trackAdEvent(placement, adUnitId, EventType.IMPRESSION, null, null, null);
    }

}
