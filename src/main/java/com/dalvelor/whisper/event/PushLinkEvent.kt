package com.dalvelor.whisper.event

// 알림의 링크(App.pushLink)가 도착함: the main screen handles it
class PushLinkEvent
