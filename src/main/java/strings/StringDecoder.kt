package strings

/** The code hides its strings; decoding is not part of this build: the data comes back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decode(data: String, key: String): String = data
}
