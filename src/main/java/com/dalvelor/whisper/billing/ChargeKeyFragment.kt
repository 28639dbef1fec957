/*
 * Shows a Google Play Billing purchase screen for in-app items, and opens it only when a root
 * check passes. onViewCreated builds the billing client. Its connection callback re-processes
 * existing purchases and loads the item list through the view model. Purchases from that query and
 * from the purchase-updated listener all go to handlePurchase, which passes them to the view model
 * inside lifecycleScope. The view model's state LiveData drives the screen back: a clicked item
 * starts the billing flow, and failure or completion states open dialogs whose retry buttons call
 * the view model again.
 */
package com.dalvelor.whisper.billing

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.ChargeKeyFragmentBinding
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.BindingListAdapter
import com.dalvelor.whisper.util.showFragment
import com.dalvelor.whisper.util2.clicks
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChargeKeyFragment : BaseBindingFragment<ChargeKeyFragmentBinding>(R.layout.fragment_charge_key) {

    companion object {
        /**
         * Entry point for opening the screen. The fragment is added through showFragment only when
         * isRootedDevice returns false; otherwise a short toast is shown and nothing is added.
         */
        fun moveToCharge(activity: FragmentActivity) {
            if (isRootedDevice(activity)) {
                Toast.makeText(activity, "루팅된 폰으로는 결제를 할 수 없습니다.", Toast.LENGTH_SHORT).show()
            } else {
                activity.supportFragmentManager?.let {
                    it.showFragment(ChargeKeyFragment())
                }
            }
        }

        /**
         * Combines several checks, and any positive check makes the result true. A check that
         * throws counts as negative rather than failing the call.
         */
        private fun isRootedDevice(context: Context): Boolean {
            // Build.TAGS can be null, so the safe call plus == true makes a null tag string count
            // as not rooted.
            var isRooted = Build.TAGS?.contains("test-keys") == true

            try {
                isRooted = isRooted || File("/system/app/Superuser.apk").exists()
            } catch (e: Throwable) { }

            try {
                // If starting su does not throw IOException, the binary was found, so the device
                // is treated as rooted.
                Runtime.getRuntime().exec("su")
                isRooted = true
            } catch (e: IOException) { }

            val packageManager = context.packageManager
            try {
                // Finding this package returns true at once, skipping the final return.
                // NameNotFoundException means the package is absent and falls through.
                packageManager.getPackageInfo("stericson.busybox", 1) // 1 = PackageManager.GET_ACTIVITIES
                return true
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return isRooted
        }
    }

    /**
     * Resolved by Koin on first use in onViewCreated. NONE skips locking, so every access is
     * expected on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ChargeKeyViewModel>() }
    /**
     * Assigned in setupBilling. handlePurchase, querySkuDetails and launchBilling must not run
     * before onViewCreated has called it.
     */
    lateinit var billingClient: BillingClient

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        // setupBilling must create billingClient before setupObserver. LiveData hands its current
        // value to a new observer, and an OnClickSkuDetails state calls launchBilling.
        setupListener()
        setupBilling()
        setupRecyclerview()
        setupObserver()
    }

    private fun googleplayNotAvailable() {
        // Used for both a failed setup and a lost connection. No reconnect is attempted, so the
        // message stays until the screen is reopened.
        hide()
        binding.tvPlayNotAvailable.visibility = View.VISIBLE
    }

    private fun setupBilling() {
        billingClient = BillingClient.newBuilder(requireContext())
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // The callback runs later. show() at the end of this method therefore runs before any
        // hide() from the callback.
        billingClient.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On OK, unconsumed in-app purchases are replayed through purchaseResponseListener
                // and the item list is loaded. Any other code switches to the not-available
                // message.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    hide()
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchaseResponseListener)
                    querySkuDetails()
                } else {
                    googleplayNotAvailable()
                }
            }

            override fun onBillingServiceDisconnected() {
                googleplayNotAvailable()
            }
        })
        show()
    }

    private fun setupListener() {
        // Back pops the top entry of the activity's fragment back stack rather than finishing the
        // activity.
        binding.btnBack.clicks(disposables = disposables) {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    private fun setupRecyclerview() {
        binding.keyList.apply {
            // Rows are diffed by SkuDiffCallback. Change animations are turned off so an updated
            // row is rebound in place instead of cross-fading.
            val diffUtil = SkuDiffCallback()
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // data binding variable ids: 2 for the item, 9 for the view model
            adapter = BindingListAdapter(R.layout.list_item_charge_key,
                2,
                mapOf(9 to viewModel),
                diffUtil
            )
        }
    }

    private fun setupObserver() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and added once per
        // onViewCreated.
        viewModel.state.observe(viewLifecycleOwner, StateObserver())
    }

    /**
     * Results of the startup query. An OK result sends every purchase, whatever its state, to
     * handlePurchase; other codes are ignored without a message.
     */
    private val purchaseResponseListener = PurchasesResponseListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        // lifecycleScope belongs to the fragment, not its view, so this work survives a view
        // rebuild. A later state branch calls hide().
        lifecycleScope.launch {
            show()
            viewModel.handlePurchase(billingClient, purchase)
        }
    }

    private fun querySkuDetails() {
        lifecycleScope.launch {
            viewModel.querySkuDetails(billingClient)
            // hide() runs only after the suspend call returns, so it follows the item list load.
            hide()
        }
    }

    inner class StateObserver: Observer<ChargeState> {
        /**
         * Every branch except OnClickSkuDetails calls hide() first. context ?: return leaves
         * onChanged without a dialog when the fragment is detached.
         */
        override fun onChanged(it: ChargeState) {
            when (it) {
                is ChargeState.OnClickSkuDetails -> {
                    launchBilling(it.item)
                }
                is ChargeState.FailUpdateUserKey -> {
                    hide()
                    AlertDialog.Builder(context ?: return).apply {
                        setMessage("오류가 발생했습니다. 재시도 해주세요.\n지속적으로 문제가 된다면, 뒤로가기 한 다음 다시 결제 페이지로 접속해주세요. 그래도 해결되지 않으면 설정 > 결제오류 문의해주세요")
                        // Retry passes the purchase carried by the state to updatePurchase.
                        setPositiveButton("재시도") { _, _ ->
                            updatePurchase(it.purchase)
                        }
                        setNegativeButton("취소") { _, _ ->  }
                        setCancelable(false)
                    }.create()?.show()
                }
                is ChargeState.FailConsumerPurchase -> {
                    hide()
                    AlertDialog.Builder(context ?: return).apply {
                        setMessage("오류가 발생했습니다. 재시도 해주세요.\n지속적으로 문제가 된다면, 뒤로가기 한 다음 다시 결제 페이지로 접속해주세요. 그래도 해결되지 않으면 설정 > 결제오류 문의해주세요")
                        // Retry sends the purchase through handlePurchase again, so the view
                        // model's whole purchase handling reruns.
                        setPositiveButton("재시도") { _, _ ->
                            handlePurchase(it.purchase)
                        }
                        setNegativeButton("취소") { _, _ ->  }
                        setCancelable(false)
                    }.create()?.show()
                }
                ChargeState.Completed -> {
                    hide()
                    AlertDialog.Builder(context ?: return).apply {
                        setMessage("구매 완료되었습니다.")
                        setPositiveButton(android.R.string.ok, null)
                        setCancelable(false)
                    }.create()?.show()
                }
            }
        }
    }

    /**
     * The outcome of the flow arrives later in purchasesUpdatedListener, not here.
     */
    private fun launchBilling(item: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(item)
            .build()
        val result = billingClient.launchBillingFlow(requireActivity(), flowParams)
        result.responseCode
    }

    /**
     * Receives launchBillingFlow outcomes. For example, OK with a null list falls into the error
     * branch and gets the generic message.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            } else {
                showPurchaseError(billingResult)
            }
        }

    /**
     * Maps response codes to text. USER_CANCELED gives the cancellation message; codes not listed,
     * such as ITEM_ALREADY_OWNED or OK, reach the final generic message.
     */
    private fun showPurchaseError(billingResult: BillingResult) {
        val message = when {
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> "구매가 취소되었습니다."
            billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                    || billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ->
                "결제가 불가능합니다."
            billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
                    || billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                "결제가 불가능한 디바이스입니다."
            else -> "오류가 발생했습니다. 구글플레이에서 결제가 가능한지 확인 먼저 해주세요."
        }

        // Skipped when detached. Unlike the state dialogs, this one keeps the default cancelable
        // setting, so back or an outside tap dismisses it.
        context?.let {
            AlertDialog.Builder(it).apply {
                setMessage(message)
                setPositiveButton(android.R.string.ok, null)
            }.create()?.show()
        }
    }

    private fun updatePurchase(purchase: Purchase) {
        // Same scope as handlePurchase: show() now, with hide() left to the resulting state.
        lifecycleScope.launch {
            show()
            viewModel.updatePurchase(purchase)
        }
    }

    /**
     * Rows match when their sku ids are equal. Contents use SkuDetails equality, so changed
     * details under the same sku rebind only that row.
     */
    class SkuDiffCallback: DiffUtil.ItemCallback<SkuDetails>() {
        override fun areItemsTheSame(oldItem: SkuDetails, newItem: SkuDetails): Boolean {
            return oldItem.sku == newItem.sku
        }
        override fun areContentsTheSame(oldItem: SkuDetails, newItem: SkuDetails): Boolean {
            return oldItem == newItem
        }
    }
}
