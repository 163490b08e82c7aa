/*
 * Asks Google Play for an in-app review flow and falls back to an intent that opens this app's
 * listing when either the request or the flow fails. requestReview creates the ReviewManager and
 * the request task. When that task completes, launchReview starts the flow with the ReviewInfo it
 * returned. Both failure paths log the error and call openReviewFallback. If the fallback intent
 * cannot be started, the SDK callback is told that the review trigger failed.
 */
package review

import strings.StringDecoder
import ad.callback.AdSdk
import analytics.Logger
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Google Play Review 引导模块
 *
 * 使用 Google Play Core SDK 的 ReviewManagerFactory 实现应用内评价，
 * 失败时走兜底跳转。
 */
object ReviewHelper {

    /**
     * 成功获取评价请求后启动评价流程
     *
     * 评价流程启动失败时走兜底跳转。
     */
    fun launchReview(reviewManager: ReviewManager, activity: Activity, task: Task<*>) {
        // An unsuccessful request task is skipped here, because the separate failure listener in
        // requestReview already sends it to the fallback.
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            val flowTask = reviewManager.launchReviewFlow(activity, reviewInfo)
            // Completion only logs on success; a failed flow reaches the fallback through the
            // failure listener instead.
            flowTask.addOnCompleteListener(::onReviewFlowComplete)
            flowTask.addOnFailureListener { onReviewFailure(activity, it) }
        }
    }

    /**
     * 发起评价请求并引导用户完成应用内评价
     *
     * 流程：
     * 1. 创建 [ReviewManager] 并请求评价流程
     * 2. 评价请求成功后启动评价流程
     * 3. 评价请求失败时走兜底跳转
     *
     * @param activity 当前前台 Activity，用于启动评价对话框
     */
    @JvmStatic
    fun requestReview(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()

        // The complete listener fires on success and failure alike, which is why launchReview
        // checks isSuccessful.
        request.addOnCompleteListener { task ->
                launchReview(reviewManager, activity, task)
        }

        request.addOnFailureListener { onReviewRequestFailure(activity, it) }
    }

    /**
     * 评价流程完成回调
     *
     * 成功时记录日志。
     */
    fun onReviewFlowComplete(ignoredTask: Task<*>) {
        if (ignoredTask.isSuccessful) {
            Logger.logDefault(StringDecoder.decode("", ""))
        }
    }

    /**
     * 评价流程启动失败兜底
     *
     * 记录失败原因后走兜底跳转。
     */
    fun onReviewFailure(activity: Activity, e: Exception) {
        Logger.logDefault(StringDecoder.decode("", "") + e.localizedMessage)
        openReviewFallback(activity)
    }

    /**
     * 兜底跳转，带上当前应用包名
     *
     * 跳转失败时通过 SDK 回调通知评价触发失败。
     *
     * @param activity 当前前台 Activity
     */
    private fun openReviewFallback(activity: Activity) {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        try {
            val marketIntent = Intent(StringDecoder.decode("", ""))
            // The target URI is a fixed prefix joined with this app's package name, so it points
            // at the app's own listing.
            marketIntent.data = Uri.parse(StringDecoder.decode("", "") + activity.packageName)
            // Restricting the intent to one package means startActivity throws when that package
            // cannot handle it, which sends control to the catch branch.
            marketIntent.setPackage(StringDecoder.decode("", ""))
            activity.startActivity(marketIntent)
        } catch (e: Exception) {
            Logger.log(Logger.TAG, StringDecoder.decode("", "") + e.localizedMessage)
            // If callBack is null, the failure is only logged.
            AdSdk.callBack?.onReviewTriggerFail(StringDecoder.decode("", ""))
        }
    }

    /**
     * 评价请求启动失败兜底
     *
     * 发起评价请求失败时走兜底跳转。
     */
    fun onReviewRequestFailure(activity: Activity, e: Exception) {
        Logger.logDefault(StringDecoder.decode("", "") + e.localizedMessage)
        openReviewFallback(activity)
    }
}
