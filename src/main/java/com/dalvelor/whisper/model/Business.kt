/*
 * Holds business details as mutable nullable strings that all default to null, so a no-argument
 * constructor also exists.
 */
package com.dalvelor.whisper.model

data class Business(var baddress:String?=null,
                    var bname:String?=null,
                    var bnum:String?=null,
                    var bowner:String?=null,
                    var bphone:String?=null,
                    var contactTitle:String?=null,
                    var contactAndroid:String?=null,
)
