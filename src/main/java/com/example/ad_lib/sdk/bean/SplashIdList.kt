package com.example.ad_lib.sdk.bean

/** Remote config's splash ids: pairs of [floor price, id]. */
class SplashIdList : ArrayList<List<String>>()
