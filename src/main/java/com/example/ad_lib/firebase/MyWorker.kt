/*
 * A background job queued by the messaging service for data pushes; it only writes one debug log
 * line and returns success, so WorkManager does not retry it.
 */
package com.example.ad_lib.firebase

import strings.StringDecoder

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.d(LOG_TAG, StringDecoder.decode("", ""))
        return Result.success()
    }

    companion object {
        @JvmField
        val LOG_TAG: String = StringDecoder.decode("", "")
    }
}
