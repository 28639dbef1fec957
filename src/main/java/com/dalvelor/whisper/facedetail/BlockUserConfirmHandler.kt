/*
 * Positive-button callback of the block dialog that asks the fragment's view model to block the
 * user of the face it currently holds.
 */
package com.dalvelor.whisper.facedetail

import android.content.DialogInterface

class BlockUserConfirmHandler(private val builder: BlockUserDialogBuilder) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        val f = builder.fragment;
        f.viewModel.blockUser(f.viewModel.face, true)
    }
}
