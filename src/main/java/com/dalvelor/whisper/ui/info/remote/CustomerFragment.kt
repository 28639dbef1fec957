/*
 * Shows a customer-support screen that fills business-detail rows from a view model and turns
 * button taps into app-wide events. onViewCreated binds the view model and wires every click
 * handler, then calls loadBusiness. loadBusiness calls show(), suspends until the view model's
 * getBusinessInfo yields a result, calls hide(), and then toggles each row on the main dispatcher.
 * Link and report buttons publish BrowserEvent or ViewTypeHolder on EventBus, and the payment
 * button opens a dialog that publishes the same two kinds of event.
 */
package com.dalvelor.whisper.ui.info.remote

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentCustomerBinding
import com.dalvelor.whisper.event.BrowserEvent
import com.dalvelor.whisper.event.ViewTypeHolder
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.Business
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.ReportCategory
import com.dalvelor.whisper.util2.clicks
import kotlinx.android.synthetic.main.fragment_customer.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.koin.androidx.viewmodel.ext.android.viewModel

class CustomerFragment : BaseBindingFragment<FragmentCustomerBinding>(R.layout.fragment_customer) {

    /**
     * Koin resolves this lazily, so the first read, when binding.vm is set, creates or fetches the
     * view model.
     */
    internal val viewModel by viewModel<BusinessInfoRepository>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Each handler is registered with the base class's disposables collection rather than
        // being set as a plain listener.
        btnBack?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStack()
        }

        btnPrivatePolicy?.clicks(disposables = disposables) {
            EventBus.publish(BrowserEvent("http://m.blog.example/customer/3"))
        }

        btnServiceInfo?.clicks(disposables = disposables) {
            EventBus.publish(BrowserEvent("http://m.blog.example/customer/2"))
        }

        btnLocationInfo?.clicks(disposables = disposables) {
            EventBus.publish(BrowserEvent("https://blog.example/customer/11"))
        }

        btnPaymentBug?.clicks(disposables = disposables) {
            showPaymentIdGuide()
        }

        btnMailBug?.clicks(disposables = disposables) {
            EventBus.publish(ViewTypeHolder(ReportCategory.BUG))
        }

        btnMailAd?.clicks(disposables = disposables) {
            EventBus.publish(ViewTypeHolder(ReportCategory.AD))
        }


        // Runs after every handler is wired, so the buttons respond while the business info is
        // still loading.
        loadBusiness()
    }

    private fun loadBusiness() {
        show()

        lifecycleScope.launch {
            // getBusinessInfo either returns the result directly or returns the suspension marker
            // and later resumes the continuation it was given. The continuation is
            // uninterceptable, so a resume can run on any thread.
            val business = suspendCoroutineUninterceptedOrReturn<Business?> { viewModel.getBusinessInfo(it) }

            hide()

            // Because of that, the view updates are moved onto the main dispatcher.
            launch(Dispatchers.Main) {
                // A row and its divider show only when the field is non-null and non-blank, so a
                // bname of "  " hides both txtName and lineName.
                val existName = !business?.bname.isNullOrBlank()
                txtName?.isVisible = existName
                lineName?.isVisible = existName
                if (existName) {
                    txtName?.text = "상호\n${business?.bname}"
                }

                val existOwner = !business?.bowner.isNullOrBlank()
                txtOwner?.isVisible = existOwner
                lineOwner?.isVisible = existOwner
                if (existOwner) {
                    txtOwner?.text = "대표\n${business?.bowner}"
                }

                val existNumber = !business?.bnum.isNullOrBlank()
                txtNumber?.isVisible = existNumber
                lineNumber?.isVisible = existNumber
                if (existNumber) {
                    txtNumber?.text = "사업자등록번호\n${business?.bnum}"
                }

                // Both the title and the number must be present, so a title with a blank
                // contactAndroid hides the whole phone row.
                val existPhone = !business?.contactTitle.isNullOrBlank() && !business?.contactAndroid.isNullOrBlank()
                txtPhone?.isVisible = existPhone
                linePhone?.isVisible = existPhone
                if (existPhone) {
                    txtPhone?.text = "${business?.contactTitle}\n${business?.contactAndroid}"
                }

                val existAddress = !business?.baddress.isNullOrBlank()
                txtAddress?.isVisible = existAddress
                lineAddress?.isVisible = existAddress
                if (existAddress) {
                    txtAddress?.text = "주소\n${business?.baddress}"
                }
            }
        }
    }

    private fun showPaymentIdGuide() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(R.layout.dialog_payment_id_guide)

        // The true flag passed with this BrowserEvent is read by whatever handles the event.
        builder.setNegativeButton(
                "결제센터 이동"
        ) { dialog, id ->
            EventBus.publish(BrowserEvent("http://pay.google.com", true))
        }

        builder.setPositiveButton(
                "문의하기"
        ) { dialog, id ->
            EventBus.publish(ViewTypeHolder(ReportCategory.PAYMENT))
        }

        val dialog = builder.create()

        dialog.show()
    }
}
