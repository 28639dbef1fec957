/*
 * Orders local messages by updated, ascending, through compareValues, which puts null before any
 * value.
 */
package com.dalvelor.whisper.chatting.room

import com.dalvelor.whisper.room.entity.LocalMessage

class ComparatorByUpdated : Comparator<LocalMessage> {

    override fun compare(a: LocalMessage, b: LocalMessage): Int {
        return compareValues(a.updated, b.updated)
    }

}
