package com.android.billingclient.api

/** Reaches the billing stand-in's test switches, which are package-private. */
object BillingTestStore {
    fun paid(paid: Boolean) = BillingClient.setPaidForTesting(paid)
    fun reset() = BillingClient.resetForTesting()
}
