/*
 * Splash-screen callbacks that turn Firebase results into app actions: a failure retries migration
 * through a dialog, a Firestore query resumes a suspended coroutine with its first document as
 * KcpAuth or null, and a Realtime Database snapshot fills App.faceList.
 */
package com.dalvelor.whisper.splash

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.QuerySnapshot
import com.dalvelor.whisper.App
import com.dalvelor.whisper.model.KcpAuth
import com.dalvelor.whisper.util.retryDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MigrationFailureListener(private val fragment: SplashFragment) : OnFailureListener {

        override fun onFailure(it: Exception): Unit = with(fragment) {

            // If the fragment is detached, there is no context, so no dialog is shown and nothing
            // is retried.
            context?.let { context ->
                retryDialog(context){
                    migrationBlock()
                }
            }
        }
    }

class FirstDocumentListener(private val ret: Continuation<KcpAuth?>): OnCompleteListener<QuerySnapshot> {
        override fun onComplete(task: Task<QuerySnapshot>) {

            if (task.isSuccessful) {

                val result = task.result

                if (!result.isEmpty) {

                    // Only the first matching document is used, and its Firestore document id is
                    // copied into the mapped object.
                    val kcpAuth = result.first().toObject(KcpAuth::class.java).copy(id = result.first().id)
                    ret.resume(kcpAuth)
                }
                else{
                    // An empty result and a failed task both resume with null, so the caller
                    // cannot tell them apart; each path resumes exactly once.
                    ret.resume(null)
                }
            }
            else{
                ret.resume(null)
            }
        }
    }

class FaceListListener : ValueEventListener {

        override fun onCancelled(error: DatabaseError) {
        }

        override fun onDataChange(snapshot: DataSnapshot) {

            for(data in snapshot.children){
                try {
                    // Only children whose value is true are added, and a failed conversion is
                    // caught per child, so the rest are still read.
                    if(data.getValue(Boolean::class.java) == true) {
                        data.key?.let { key ->
                            App.faceList.add(key)
                        }
                    }
                }
                catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }
