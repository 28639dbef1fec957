// Stand-in for billing-ktx (com.android.billingclient:billing-ktx), whose store is Google Play (see README.md).
@file:JvmName("BillingKt")
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

/** Describes the products in [params], suspending until the store answers. */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCoroutine { continuation ->
        querySkuDetailsAsync(params) { billingResult, list ->
            continuation.resume(SkuDetailsResult(billingResult, list))
        }
    }

/** Consumes the purchase in [params], suspending until the store answers. */
suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    suspendCoroutine { continuation ->
        consumeAsync(params) { billingResult, token ->
            continuation.resume(ConsumeResult(billingResult, token))
        }
    }
