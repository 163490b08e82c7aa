package com.example.ad_lib.sdk.bean

/** Remote config's native ids: pairs of [floor price, id]. */
class NativeIdList : ArrayList<List<String>>()
