package com.dalvelor.whisper.story.upload

import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.ui.base.BaseViewModel

/**
 * ViewModel for StoryUpload
 */
class StoryUploader : BaseViewModel() {

    //region API
    suspend fun uploadStory(
        nickname: String,
        contents: String,
        imagePath: String = "",
        bgColor: Int,
        isAnonymous: Boolean,
        isPublic: Boolean,
        isAllowComments: Boolean,
        isNotifyWhenCommentWritten: Boolean
    ): Story? = firebase.uploadStory(nickname, contents, imagePath, bgColor, isAnonymous, isPublic, isAllowComments, isNotifyWhenCommentWritten)

    //endregion
}
