package analytics

import com.google.gson.Gson

/** JSON to objects and back (Gson); text that doesn't parse gives null. */
object JsonParser {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T? {
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toJson(value: Any?): String = gson.toJson(value)
}
