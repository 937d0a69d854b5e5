// Stand-in for firebase-analytics-ktx: the Firebase.analytics accessor.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.get()
