// Stand-in for firebase-common-ktx, which no registry here serves (see README.md).
package com.google.firebase.ktx

/** The receiver of the Firebase libraries' Kotlin extensions, such as Firebase.database. */
object Firebase
