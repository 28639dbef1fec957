/*
 * Runs in-app key purchases: querySkuDetails loads the five key products into itemList, a click is
 * passed on as a state, and handlePurchase consumes a completed purchase before crediting it.
 * Crediting runs in order: updateUserKey adds the product's key amount to the user's keycnt node
 * in a Realtime Database transaction, and only if that commits does updateOrderInfo write an order
 * document to Firestore. The callback-based Firebase calls are wrapped in suspendCoroutine, with
 * KeyCountTransaction and OrderSaveCallback resuming the coroutine with a Boolean. Every outcome
 * reaches the UI through the state LiveData as a ChargeState value.
 */
package com.dalvelor.whisper.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.querySkuDetails
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.OrderInfo
import com.dalvelor.whisper.ui.base.BaseViewModel
import com.dalvelor.whisper.util.containsEmpty
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChargeKeyViewModel : BaseViewModel() {
    private val _itemList = MutableLiveData<List<SkuDetails>>()
    val itemList: LiveData<List<SkuDetails>>
        get() = _itemList

    private val _state = MutableLiveData<ChargeState>()
    val state: LiveData<ChargeState>
        get() = _state

    suspend fun handlePurchase(billingClient: BillingClient, purchase: Purchase) {
        // Purchase retrieved from Android Billing Library

        // Only completed purchases are consumed and credited; pending ones are left for later
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }

        // Consume the purchase so it's available for re-purchase
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // consumePurchase is the billing suspend extension, so this coroutine waits here for the
        // consume result before any key is credited.
        val result = billingClient.consumePurchase(consumeParams)
        val billingState = result.billingResult
        if (billingState.responseCode == BillingClient.BillingResponseCode.OK) {
            // Purchase consumed, now update user's key count and order info.
            updatePurchase(purchase)
        } else {
            // The purchase rides along in the state so the observer knows which one was not
            // consumed, and no key is added for it.
            _state.value = ChargeState.FailConsumerPurchase(purchase)
        }
    }

    fun onClickSkuDetails(skuDetails: SkuDetails) {
        _state.value = ChargeState.OnClickSkuDetails(skuDetails)
    }

    suspend fun querySkuDetails(billingClient: BillingClient) {
        val skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(
            NEW_KEY_LIST).setType(
            BillingClient.SkuType.INAPP).build()
        val skuDetailsResult =
            billingClient.querySkuDetails(skuDetailsParams)
        // A null list leaves itemList unchanged, so observers keep the items they already had.
        skuDetailsResult.skuDetailsList?.let{
            _itemList.value = it
        }
    }

    private suspend fun updateOrderInfo(purchase: Purchase) = suspendCoroutine<Boolean> { continuation ->
        val uuid: String = App.userPrivate?.uuid ?: ""
        val nickname: String = App.userPublic?.nickname ?: ""
        val orderId = purchase.orderId
        // Only the first SKU is recorded, and any empty value among uuid, nickname, orderId or
        // itemId makes the check below resume false without writing.
        val itemId = purchase.skus.first() ?: ""

        if( uuid.isNotEmpty() && nickname.isNotEmpty() && orderId.isNotEmpty() && itemId.isNotEmpty() ) {
            val orderTime = Timestamp.now()
            val orderInfo = OrderInfo(orderId, itemId, nickname, uuid, orderTime)
            // document() with no argument creates a new ID, so each call adds a separate order
            // record; the coroutine resumes when the write completes, with true on success.
            FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-order").document().set(orderInfo).addOnCompleteListener(
                OrderSaveCallback(continuation)
            )
        } else {
            continuation.resume(false)
        }
    }

    suspend fun updatePurchase(purchase: Purchase) {
        // Update user's key count first, then the order info.

        val result = updateUserKey(purchase)
        if (result) {
            // Update order only if key is charged
            updateOrderInfo(purchase)

            // Completed follows the key credit alone, and the result of the order write does not
            // change the state.
            _state.value = ChargeState.Completed
        } else {
            _state.value = ChargeState.FailUpdateUserKey(purchase)
        }
    }

    private suspend fun updateUserKey(purchase: Purchase) = suspendCoroutine<Boolean> { continuation ->
        val uid = App.UID

        // For example, a key165 purchase adds 165, while a SKU missing from NEW_KEY_VALUE adds 0.
        val addKey = NEW_KEY_VALUE[purchase.skus.first()] ?: 0
        val dbKeyValue = "${AppEnvironment.ROOT}/userprivate/$uid/keycnt"

        // When containsEmpty reports true for the path, the coroutine resumes false and no
        // transaction is started.
        if (dbKeyValue.containsEmpty()) {
            continuation.resume(false)
        } else {
            val mDatabase = FirebaseDatabase.getInstance()
            mDatabase.reference.child(dbKeyValue)
                .runTransaction(KeyCountTransaction(addKey, continuation))

        }
    }

    companion object {
        private const val NEW_KEY15 = "key15"
        private const val NEW_KEY80 = "key80"
        private const val NEW_KEY165 = "key165"
        private const val NEW_KEY520 = "key520"
        private const val NEW_KEY1950 = "key1950"

        /**
         * NEW_KEY_LIST is the SKU list sent by querySkuDetails, and NEW_KEY_VALUE maps each of
         * those SKUs to the keys it grants.
         */
        val NEW_KEY_LIST = arrayListOf(NEW_KEY15, NEW_KEY80, NEW_KEY165, NEW_KEY520, NEW_KEY1950)
        val NEW_KEY_VALUE = hashMapOf(
            NEW_KEY15 to 15,
            NEW_KEY80 to 80,
            NEW_KEY165 to 165,
            NEW_KEY520 to 520,
            NEW_KEY1950 to 1950
        )
    }
}
