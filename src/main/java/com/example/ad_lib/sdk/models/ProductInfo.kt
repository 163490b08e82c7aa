/*
 * Describes one store product: its title and description, and its price as text, in micros and by
 * currency.
 */
package com.example.ad_lib.sdk.models

import com.example.ad_lib.sdk.enums.ProductType

data class ProductInfo(
    var productId: String,
    var productType: ProductType,
    var title: String,
    var description: String,
    var formattedPrice: String,
    var priceAmountMicros: Long,
    var priceCurrencyCode: String
)
