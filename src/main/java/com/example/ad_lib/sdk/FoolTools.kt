package com.example.ad_lib.sdk

import android.content.Context

/** Tells whether the host app is the named one: the SDK runs only inside the apps it lists. */
object FoolTools {

    fun isFool(context: Context, name: String): Boolean = context.packageName == name

    fun isCute(context: Context, name: String): Boolean = isFool(context, name)
}
