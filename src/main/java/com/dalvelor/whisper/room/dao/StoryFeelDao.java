/*
 * Declares StoryFeel lookup by uid, both one-off and as observable LiveData, plus insert.
 */
package com.dalvelor.whisper.room.dao;

import androidx.lifecycle.LiveData;

import com.dalvelor.whisper.room.entity.StoryFeel;

public interface StoryFeelDao{
    StoryFeel getStoryFeel(String uid);

    LiveData<StoryFeel> getStoryFeelLive(String uid);

    void insert(StoryFeel storyFeel);
}
