package analytics

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/** Runs SDK work on the main thread ([post]) or on one background thread ([execute]). */
object AdExecutor {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    private val thread = HandlerThread("ad_lib-worker").apply { start() }

    @JvmField
    val handler = Handler(thread.looper)

    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    // A failing task must not end the one worker thread that later tasks and timers need
    fun execute(block: () -> Unit) {
        handler.post {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
