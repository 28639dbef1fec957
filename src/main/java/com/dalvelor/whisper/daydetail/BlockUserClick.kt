/*
 * Click handler that shows an alert over the fragment's activity, and only its positive button
 * calls blockUser on the current day with true.
 */
package com.dalvelor.whisper.daydetail

import android.view.View
import org.jetbrains.anko.alert

class BlockUserClick(private val fragment: DayDetailFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.requireActivity().alert {
            message = "신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            positiveButton(android.R.string.yes) {
                fragment.viewModel.blockUser(fragment.viewModel.day, true)
            }
        }.show()
    }
}
