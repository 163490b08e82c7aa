package analytics

/** Ad events for [TrackingHelper]: its `when (eventType.ordinal)` branches follow this order. */
enum class EventType {
    LOAD_START,
    LOAD_FAIL,
    LOAD_SUCCESS,
    LOAD_FAIL_DURATION,
    SHOW_REQUEST,
    SHOW,
    SHOW_FAIL,
    CLICK,
    IMPRESSION,
    CLOSE
}
