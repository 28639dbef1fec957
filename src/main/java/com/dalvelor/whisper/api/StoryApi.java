/*
 * Declares story and user calls in suspend style. Each method returns either its result or a
 * suspension marker, and the Story, UserPublic or Boolean reaches the caller through the final
 * Continuation. Extending KoinComponent lets implementations reach the Koin container.
 */
package com.dalvelor.whisper.api;

import com.dalvelor.whisper.model.Story;
import com.dalvelor.whisper.model.UserPublic;

import kotlin.coroutines.Continuation;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

public interface StoryApi extends KoinComponent {
    Object uploadStory(
        String uid,
        String text,
        String images,
        int theme,
        boolean commentDisabled,
        boolean likeEnabled,
        boolean shareEnable,
        boolean replyEnable,
        Continuation<? super Story> continuation
    );

    Object getUserPublic(String uid, Continuation<? super UserPublic> continuation);

    Object storyGoodBad(String storyId, int before, int after, Continuation<? super Boolean> continuation);

    final class DefaultImpls {
        /**
         * Forwards to KoinComponent's default lookup, so Java implementers need not supply getKoin
         * themselves.
         */
        public static Koin getKoin(StoryApi storyApi) {
            return KoinComponent.DefaultImpls.getKoin(storyApi);
        }
    }
}
