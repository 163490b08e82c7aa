package com.example.ad_lib.sdk.bean

/** Remote config's promotions: pairs of [weight, package name]. */
class PromotionWeightList : ArrayList<List<String>>()
