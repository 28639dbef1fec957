package com.dalvelor.whisper.event

import com.google.firebase.firestore.DocumentReference

/**
 * Only type is required; the other fields default to empty strings or null.
 */
data class ReportAlreadyExecuted(
    var type: Int,                              //0:메시지, 1:게시물, 2:익명이미지, 3:비속어, 4:사용자
    var realPath: String = "",                        //실제 Path
    var storePath: DocumentReference? = null,                  //게시물이 저장되어있는 path
    var target: String = ""                           //신고대상
)
