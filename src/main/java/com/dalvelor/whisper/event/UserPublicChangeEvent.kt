package com.dalvelor.whisper.event

// 내 공개 정보(userpublic)가 바뀜
class UserPublicChangeEvent
