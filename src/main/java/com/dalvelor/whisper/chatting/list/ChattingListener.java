/*
 * Single-callback interface that receives a Chatting together with a boolean user-state flag.
 */
package com.dalvelor.whisper.chatting.list;

import com.dalvelor.whisper.model.Chatting;

public interface ChattingListener {
    void onSwitchPush(Chatting chatting, boolean isUserState);
}
