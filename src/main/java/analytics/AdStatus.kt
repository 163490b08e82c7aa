package analytics

import com.adjust.sdk.AdjustEvent

/** Describes what was sent to Adjust, for the log. */
object AdStatus {
    fun trackAdjustEvent(event: AdjustEvent): String {
        val revenue = event.revenue ?: return event.eventToken
        return "${event.eventToken} $revenue ${event.currency}"
    }
}
