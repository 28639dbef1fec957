/*
 * Outcomes and events the charge view model publishes; both failure states carry the Purchase, and
 * a click carries the chosen SkuDetails.
 */
package com.dalvelor.whisper.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

sealed class ChargeState {
    object Completed : ChargeState()
    data class FailUpdateUserKey(val purchase: Purchase) : ChargeState()
    data class FailConsumerPurchase(val purchase: Purchase) : ChargeState()
    data class OnClickSkuDetails(val item: SkuDetails) : ChargeState()
}
