package com.dalvelor.whisper.event

//이미 신고한 유저일때 해당 유저의 정보 보내기
data class AlreadyReportedUserEvent(var userUid: String)
