/*
 * Runs account-settings actions in a fragment: account withdrawal, penalty-release requests, a
 * 24-hour countdown for the daily key charge, and alert dialogs for thumbnails and ban requests.
 * Withdrawal is a fixed chain: Firestore data is deleted first, then Realtime data, then
 * updateWithdraw runs, and a failed step offers a retry of that same step. Each suspend helper
 * awaits a view-model result off the main thread, then switches to Dispatchers.Main to touch the
 * UI and call hide(). The dialog classes are builder lambdas passed to Anko alert builders.
 */
package com.dalvelor.whisper.setting

import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.content.DialogInterface
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.remainTime
import com.dalvelor.whisper.util.retryDialog
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class SettingFragment : BaseFragment() {

  /**
   * Awaits the Firestore deletion and only moves on to the Realtime deletion when it reports
   * success, so the Realtime step never runs ahead of Firestore.
   */
  private suspend fun withdrawFirestoreCoroutine() {
    val deleteFirestore = withdrawViewModel.deleteAllFirestore()
    GlobalScope.launch(Dispatchers.Main) {
      if (deleteFirestore) {
        withdrawRealtime()
      } else {
        hide()
        // The retry restarts only the Firestore step, not the whole withdrawal chain.
        context?.retryDialog { withdrawFirestore() }
      }
    }
  }

  /**
   * Declared on CoroutineScope so the inner launch runs in the caller's scope, not in GlobalScope
   * as the withdrawal helpers do.
   */
  private suspend fun CoroutineScope.checkRequestBanCoroutine() {
    val result = viewModel.isReportExist()
    launch(Dispatchers.Main) {
      // The progress indicator is hidden in both branches, before either the toast or the local
      // ban check.
      hide()
      if (result) context?.let { Toast.makeText(it, "이미 요청중입니다.", Toast.LENGTH_SHORT).show() }
      else checkBanLocal()
    }
  }

  /**
   * Second link of the withdrawal chain: success continues to updateWithdraw, and failure hides
   * progress and offers a retry of only the Realtime deletion.
   */
  private suspend fun withdrawRealtimeCoroutine() {
    val deleteRealtime = withdrawViewModel.deleteAllRealtime()
    GlobalScope.launch(Dispatchers.Main) {
      if (deleteRealtime) {
        updateWithdraw()
      } else {
        hide()
        context?.retryDialog { withdrawRealtime() }
      }
    }
  }

  inner class DailyChargeCountdownTimer(
      private val keyUpdated: Long,
      private val remain: Long,
      millisInFuture: Long,
      countDownInterval: Long
  ) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
      view!!.findViewById<View>(R.id.keyInfo)?.run {
        findViewById<TextView>(R.id.btnDailyCharge)?.text = "일일충전 무료"
      }
    }

    /**
     * The label is recomputed from keyUpdated plus 24 hours against the current clock, not from
     * millisUntilFinished. For example, with keyUpdated at 10:00 and the clock at 20:00, remain is
     * 14 hours.
     */
    override fun onTick(millisUntilFinished: Long) {
      val nextKeyDate = Calendar.getInstance().apply {
        timeInMillis = keyUpdated
        add(Calendar.HOUR, 24)
      }

      val remain = nextKeyDate.timeInMillis - System.currentTimeMillis()
      view!!.findViewById<View>(R.id.keyInfo)?.run {
        findViewById<TextView>(R.id.btnDailyCharge)?.text = remain.remainTime()
      }
    }

  }
  /**
   * Configures the alert shown when a thumbnail is already registered. The positive button uploads
   * a new image, and the negative button deletes the existing one and its info.
   */
  private inner class ExistingThumbnailDialog :
      Function1<AlertBuilder<out DialogInterface>, Unit> {
    override fun invoke(it: AlertBuilder<out DialogInterface>) {
      it.apply {
        message = "이미 등록된 이미지가 있습니다.(새로운 이미지를 등록하시면 운영자 검수 후 노출됩니다.)"
        positiveButton("새로 등록") { requestThumbnail() }
        negativeButton("등록된 이미지 삭제") { deleteExistThumbnailAndInfo() }
      }
    }
  }

  // region ban
  private inner class BanRequestDialog(
      private val editText: Ref.ObjectRef<EditText?>,
      private val dialog: Ref.ObjectRef<DialogInterface?>
  ) : Function1<AlertBuilder<out DialogInterface>, Unit> {
    /**
     * The ObjectRef holders let the caller and the button handler share the EditText and dialog
     * that exist only once this builder has run.
     */
    override fun invoke(it: AlertBuilder<out DialogInterface>) {
      it.apply {
        title = "패널티 해제 요청"
        customView {
          verticalLayout {
            textView(
                      "\n열쇠 1개를 사용해서 패널티 해제를 요청합니다. 아래 내용을 직접 작성 하시고 패널티 해제요청 해주세요.\n")

            textView("바르고 고운말을 사용하겠습니다") {
              gravity = Gravity.CENTER_HORIZONTAL
              typeface = Typeface.DEFAULT_BOLD
              textColorResource = R.color.busy_red
            }
            // Storing the created field here is what lets the positive handler read the typed text
            // later.
            editText.element = editText {}
          }
        }
        positiveButton("요청") {
          dialog.element?.dismiss()
          val value = editText.element?.editableText.toString()
          // The request is sent only when the trimmed input exactly matches the phrase shown in
          // bold above it. Any other input shows a toast instead.
          if (value.trim() == "바르고 고운말을 사용하겠습니다") requestBanUser()
          else context?.let {
            Toast.makeText(it, "바르고 고운말을 사용하겠습니다. 문구를 정확히 입력하세요.", Toast.LENGTH_SHORT)
                .show()
          }
        }
      }
    }
  }
  // endregion
}
