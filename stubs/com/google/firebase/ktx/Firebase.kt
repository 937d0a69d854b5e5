// Stand-in for firebase-common-ktx: the Firebase object that the ktx accessors (Firebase.auth, ...) extend.
package com.google.firebase.ktx

object Firebase
