// Stand-in for play-services-auth Google Sign-In: the sign-in "screen" is answered with a result Intent carrying the chosen email.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount internal constructor(val email: String?, requestIdToken: Boolean) {
    /** The Firebase Auth stand-in reads the email back from this token (GoogleAuthProvider.getCredential). */
    val idToken: String? = if (requestIdToken) "google-id-token:$email" else null
    val photoUrl: Uri? = null
}

class GoogleSignInOptions private constructor(internal val idToken: Boolean) {
    class Builder(options: GoogleSignInOptions) {
        private var idToken = options.idToken
        fun requestIdToken(serverClientId: String) = apply { idToken = true }
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(idToken)
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    /** No activity answers it here: the caller's onActivityResult gets back an Intent with extra [GoogleSignIn.EXTRA_EMAIL]. */
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, options.idToken)

    fun signOut(): Task<Void> { GoogleSignIn.last = null; return Tasks.forResult(null) }
}

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    /** Extra of the sign-in result Intent: the email of the account picked on the sign-in screen. */
    const val EXTRA_EMAIL = "email"
    internal const val EXTRA_ID_TOKEN = "requestIdToken"
    @Volatile internal var last: GoogleSignInAccount? = null

    @JvmStatic fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)
    /**
     * Ignores context and keeps the account only in memory, unlike the real stored sign-in.
     */
    @JvmStatic fun getLastSignedInAccount(context: Context?): GoogleSignInAccount? = last

    /** Fails with status 12501 (sign-in cancelled) when the result carries no email. */
    @JvmStatic fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)?.trim()
        if (email.isNullOrEmpty()) return Tasks.forException(ApiException(Status(12501, "Sign in cancelled")))
        // Without the requestIdToken extra, an id token is still made.
        return Tasks.forResult(GoogleSignInAccount(email, data.getBooleanExtra(EXTRA_ID_TOKEN, true)).also { last = it })
    }
}
