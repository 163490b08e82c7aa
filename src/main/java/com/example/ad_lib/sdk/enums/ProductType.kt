package com.example.ad_lib.sdk.enums

/** In-app products (consumable or not) and subscriptions. */
enum class ProductType {
    INAPP,
    SUBS
}
