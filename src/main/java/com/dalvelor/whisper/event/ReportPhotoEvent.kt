/*
 * Has the same shape as the message report event and holds one LocalMessage.
 */
package com.dalvelor.whisper.event

import com.dalvelor.whisper.room.entity.LocalMessage

data class ReportPhotoEvent(                                  // 사진 신고
    var message: LocalMessage
)
