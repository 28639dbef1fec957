/*
 * Abstract reply store extending BaseDao for WhisperReply, adding a LiveData list lookup by
 * chatting path and message uuid.
 */
package com.dalvelor.whisper.room.dao;

import androidx.lifecycle.LiveData;

import com.dalvelor.whisper.model.WhisperReply;

import java.util.List;

public abstract class ReplyDao extends BaseDao<WhisperReply> {

    public abstract LiveData<List<WhisperReply>> getAllReplyLive(String chatting_path, String message_uuid);

}
