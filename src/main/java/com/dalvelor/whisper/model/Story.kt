/*
 * Holds one story document as Firestore reads and writes it, along with a few fields that stay
 * only on the client.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin emits the no-argument constructor that
 * Firestore's toObject needs. Fields marked Exclude (uid, listType, liked, myFeel) are skipped
 * when reading and writing. isFeel is pinned to that stored name because its is-prefixed getter
 * would otherwise map to feel.
 */
data class Story
(
    @get:Exclude
    @set:Exclude var uid:String = ""
    , var title:String = ""
    , var content:String = ""
    , var created: Timestamp = Timestamp(Date(0))
    , var type:Int = 0
    , var writerUid:String = ""
    , var secret:Boolean = false
    , var reported:Boolean= false
    , var replyCnt : Int = 0
    , var status: Int = 2
    , var data : Any? = null
    , var viewCnt: Int = 0
    , var writerInfo:String = ""
    , var likeCnt: Int = 0
    , var best: Boolean = false
    , @get:Exclude
    @set:Exclude var listType:String = "normal"
    , @get:Exclude
    @set:Exclude var liked:Boolean = false
    , var articleType:String? = null
    , var tag:String? = ""
    , var noReply: Boolean? = false
    , @get:PropertyName("isFeel")
    @set:PropertyName("isFeel") var isFeel:Boolean? = false
    , var goodcnt:Int? = 0
    , var badcnt:Int? = 0
    , @get:Exclude
    @set:Exclude var myFeel:Int = 0
    , var cleanReplyEnabled: Boolean? = false
    , var reportChecked:Boolean? = false
)
{

}
