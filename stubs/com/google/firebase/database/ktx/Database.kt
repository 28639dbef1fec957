// Stand-in for Firebase's database library (its Kotlin extensions), which no registry here serves
// (see README.md).
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

/** The process's database, as FirebaseDatabase.getInstance() gives it. */
val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
