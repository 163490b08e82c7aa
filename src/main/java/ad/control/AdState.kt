/*
 * Lists the three load states an ad slot can be in.
 */
package ad.control

enum class AdState {
    IDLE,
    LOADING,
    READY
}
