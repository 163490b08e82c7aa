/*
 * Describes one owned purchase: its product, type, order, token, time and quantity.
 */
package com.example.ad_lib.sdk.models

import com.example.ad_lib.sdk.enums.ProductType

data class PurchaseInfo(
    var productId: String,
    var productType: ProductType,
    var orderId: String?,
    var purchaseToken: String,
    var purchaseTime: Long,
    var quantity: Int
)
