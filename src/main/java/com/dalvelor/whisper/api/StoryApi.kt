/*
 * Declares the story backend calls as suspend functions: uploading a story with its text, images,
 * theme and four toggles, fetching a user's public profile, and storyGoodBad, which takes a before
 * and an after value.
 */
package com.dalvelor.whisper.api

import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.UserPublic

import org.koin.core.component.KoinComponent

interface StoryApi : KoinComponent {
    suspend fun uploadStory(
        uid: String,
        text: String,
        images: String,
        theme: Int,
        commentDisabled: Boolean,
        likeEnabled: Boolean,
        shareEnable: Boolean,
        replyEnable: Boolean
    ): Story?

    suspend fun getUserPublic(uid: String?): UserPublic?

    suspend fun storyGoodBad(storyId: String, before: Int, after: Int): Boolean
}
