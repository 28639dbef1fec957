package com.dalvelor.whisper.ui.base

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch
import com.dalvelor.whisper.manager.AppEnvironment

class RewardWriteTransaction(
    private val ref: FirebaseFirestore,
    private val rewardMap: HashMap<String, Any>,
    private val userNotiMap: HashMap<String, Any>
)
    : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        val rewardRef = ref.collection(AppEnvironment.ROOT + "-reward").document()
        val userNotiRef = ref.collection(AppEnvironment.ROOT + "-userNoti").document()
        // Both writes go into the same batch, so when it is committed they succeed or fail
        // together.
        batch.set(rewardRef, rewardMap)
        batch.set(userNotiRef, userNotiMap)
    }
}
