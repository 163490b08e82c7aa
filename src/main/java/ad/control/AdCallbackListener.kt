package ad.control

/** What an ad tells its owner, from the start of a load to its close. */
interface AdCallbackListener {
    /** A load started. */
    fun reportAdLoadStart()

    /** The ad loaded after [seconds]. */
    fun reportAdLoaded(ad: AdRequest2, seconds: Float?)

    /** The load failed after [seconds]. */
    fun reportAdLoadFailed(code: Int? = null, message: String? = null, seconds: Float? = null)

    /** The ad is shown. */
    fun dispatchAdShow(placement: String?)

    /** The ad was clicked. */
    fun reportAdClick(placement: String?)

    /** The ad made an impression. */
    fun reportAdImpression(placement: String?)

    /** The ad could not be shown. */
    fun dispatchShowFailure(code: Int? = null, message: String? = null, placement: String? = null)

    /** The ad was closed; [finished] when it was watched to the end. */
    fun dispatchAdClose(finished: Boolean, placement: String?)
}
