/*
 * Holds helpers for BaseBindingFragment that update counters in Firebase and send push messages.
 * KeySendTransaction adds a count to an integer node inside a Firebase transaction, then either
 * reports to the KeyResultCallback or hides the fragment's UI and offers a retry dialog.
 * SendPushCoroutine checks whether the user is authorized, then on the main thread finds the
 * user's token, from App.tokenMap or from the database, and passes it to sendCheckPushEnable.
 * NoOpCallback is a Retrofit callback that drops both success and failure.
 */
package com.dalvelor.whisper.ui.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.callback.KeyResultCallback
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.ui.base.BaseFragment.Companion.PushType
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.retryDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

    internal class KeySendTransaction(
        private val fragment: BaseBindingFragment<*>,
        private val listener: KeyResultCallback,
        private val senderPath: String,
        private val receiverPath: String,
        private val count: Int
    ) : Transaction.Handler {
        override fun doTransaction(mutableData: MutableData): Transaction.Result {
            // A missing value leaves the node untouched; an unreadable one counts as 0.
            val serverContent = try {
                mutableData.getValue(Int::class.java) ?: return Transaction.success(mutableData)
            } catch (e: Exception) {  0  }
            // Adds count to the stored value, so a stored 5 with count 3 is written back as 8.
            mutableData.value = serverContent.plus(count)
            return Transaction.success(mutableData)
        }

        override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?): Unit = with(fragment) {
            // Only a committed transaction calls the listener here; a failed one does not call
            // sendKeyResult.
            if (committed) listener.sendKeyResult(false)
            else {
                hide()
                // When the fragment has no context, no dialog is shown and the listener is never
                // called.
                context?.let {
                    retryDialog(it) {
                        // The dialog's action runs rollbackKeySend with the same paths, count and
                        // listener.
                        rollbackKeySend(senderPath, receiverPath, count, listener)
                    }
                }
            }
        }
    }

    internal class SendPushCoroutine(
        private val fragment: BaseBindingFragment<*>,
        private val uuid: String,
        private val messageString: String,
        private val type: PushType,
        private val data: MutableMap<String, Any>?
    ) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope): Unit = with(fragment) {
            // This check runs in the caller's coroutine context; the work that follows is posted
            // to Main.
            val authorized = getUserAuthorized(uuid)
            scope.launch(Dispatchers.Main) {
                if (authorized) {
                    // A cached token skips the database read.
                    if (App.tokenMap.containsKey(uuid)) {
                        sendCheckPushEnable(
                            App.tokenMap[uuid] ?: "", uuid,
                            messageString, type, data
                        )
                    } else {
                        val path = "${AppEnvironment.ROOT}/userprivate/$uuid/token"
                        // The read is skipped when containsEmpty reports true for the path.
                        if (!path.containsEmpty(activity)) {
                            FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
                                // A cancelled read is ignored, so no push is sent.
                                override fun onCancelled(error: DatabaseError) {}

                                override fun onDataChange(snapshot: DataSnapshot) {
                                    try {
                                        (snapshot.getValue(String::class.java) ?: "").let {
                                            // A missing or empty token is not cached and sends
                                            // nothing, so the next call reads the database again.
                                            if (it.isNotEmpty()) {
                                                // The token is cached first, so later pushes to this
                                                // uuid take the cached branch.
                                                App.tokenMap[uuid] = it
                                                sendCheckPushEnable(
                                                    it, uuid,
                                                    messageString, type, data
                                                )
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Both methods are empty, so the request's result and any error are discarded.
     */
    internal class NoOpCallback : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}
    }
