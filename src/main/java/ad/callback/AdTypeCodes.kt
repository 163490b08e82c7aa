/*
 * Maps six decoded ad type keys to codes 1 to 6 and back, so AdLoadManager's tracking can send a
 * number instead of a type string.
 */
package ad.callback

import strings.StringDecoder

object AdTypeCodes {

    @JvmField val typeKeyOne   = StringDecoder.decode("", "")
    @JvmField val typeKeyTwo   = StringDecoder.decode("", "")
    @JvmField val typeKeyThree = StringDecoder.decode("", "")
    @JvmField val typeKeyFour  = StringDecoder.decode("", "")
    @JvmField val typeKeyFive  = StringDecoder.decode(
        "",
        ""
    )
    @JvmField val typeKeySix   = StringDecoder.decode("", "")

    init {
        // 解码结果未被使用
        StringDecoder.decode("", "")
    }

    /**
     * Branches are tried in order, so if two keys decode to the same text the lower code wins;
     * unknown names give 0.
     */
    fun toCode(typeName: String): Int = when (typeName) {
        typeKeyOne   -> 1
        typeKeyTwo   -> 2
        typeKeyThree -> 3
        typeKeyFour  -> 4
        typeKeyFive  -> 5
        typeKeySix   -> 6
        else         -> 0
    }

    /**
     * Not an exact inverse of toCode: 0 and any code outside 1 to 6 return typeKeyOne, so
     * toKey(toCode(unknown)) yields typeKeyOne.
     */
    fun toKey(code: Int): String = when (code) {
        1 -> typeKeyOne
        2 -> typeKeyTwo
        3 -> typeKeyThree
        4 -> typeKeyFour
        5 -> typeKeyFive
        6 -> typeKeySix
        else -> typeKeyOne
    }
}
