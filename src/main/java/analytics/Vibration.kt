/*
 * Drives the device vibrator from the application context. Each function obtains the default
 * Vibrator, through VibratorManager on Android 12 (API S) and later or directly on older releases,
 * then vibrates once, plays a pattern, or cancels.
 */
package analytics

import strings.StringDecoder
import android.app.Application
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager

object Vibration {

fun vibrate(ctx: Application, duration: Long) {
  val vibrator: Vibrator = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    val vibratorManager = ctx.getSystemService(VibratorManager::class.java) as VibratorManager
     vibratorManager.defaultVibrator
  } else {
    ctx.getSystemService(Vibrator::class.java) as Vibrator
  }
  vibrator.vibrate(duration)
}

fun vibratePattern(ctx: Application, pattern: LongArray, repeat: Int) {
  val vibrator: Vibrator = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    val vibratorManager = ctx.getSystemService(VibratorManager::class.java) as VibratorManager
     vibratorManager.defaultVibrator
  } else {
    ctx.getSystemService(Vibrator::class.java) as Vibrator
  }
  // repeat is the pattern index to loop back to, and -1 plays the pattern once.
  vibrator.vibrate(pattern, repeat)
}

fun cancelVibration(ctx: Application) {
  val vibrator: Vibrator = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    val vibratorManager = ctx.getSystemService(VibratorManager::class.java) as VibratorManager
    vibratorManager.defaultVibrator
  } else {
    ctx.getSystemService(Vibrator::class.java) as Vibrator
  }
  // Only cancel is guarded; an exception is printed and swallowed so callers never see it.
  try {
      vibrator.cancel()
  } catch (e: Exception) {
  e.printStackTrace()
  }
}
}
