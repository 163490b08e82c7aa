/*
 * Formats the current local date-time with a single formatter built once from a decoded pattern;
 * each call reads the system clock.
 */
package analytics

import strings.StringDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object TimestampFormatter {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(StringDecoder.decode("", ""))


    fun currentTimestamp(): String {
        val date = LocalDateTime.now()
        return date.format(formatter)
    }
}
