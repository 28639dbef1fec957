/*
 * Backs the chat room screen by turning the chat's photo messages in the local message table into
 * image file paths, and by loading a user's public profile from the remote service into observable
 * state.
 */
package com.dalvelor.whisper.chatting.room

import androidx.lifecycle.MutableLiveData
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.BaseViewModel
import com.dalvelor.whisper.util.location.getPhotoPathFromDate

class ChattingRoomViewModel: BaseViewModel() {
    val userPublic = MutableLiveData<UserPublic>()

    suspend fun getAllPhotoMessage(content: String, chattingkey: String?): Pair<Int, ArrayList<String>> =
        with (database.messageDao().getAllPhotoMessage().filter { it.chattingkey == chattingkey }) {
            // The index is -1 when no photo message in this chat has the given content; with three
            // matching messages it is 0, 1 or 2, in table order.
            val index = this.indexOfFirst{
                it.content == content
            }
            return index to this.map { m ->
                val photoPath = m.updated.getPhotoPathFromDate()
                return@map "${AppEnvironment.ROOT}/$photoPath/${m.content}.jpg"
            }.toCollection(ArrayList())
        }

    suspend fun updateUserPublic(uid: String): UserPublic? {
       return firebase.getUserPublic(uid)?.apply {
            userPublic.value = this
        }
    }
}
