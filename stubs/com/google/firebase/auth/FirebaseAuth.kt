// Stand-in for Firebase Auth: in-memory email/password, anonymous and Google accounts, one set per process.
package com.google.firebase.auth

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.task
import java.util.UUID

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
class FirebaseAuthWeakPasswordException(errorCode: String, message: String, val reason: String?) : FirebaseAuthException(errorCode, message)
class FirebaseAuthRecentLoginRequiredException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

open class AuthCredential internal constructor(val provider: String, internal val email: String)

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"
    /** The Google Sign-In stand-in's id token is "google-id-token:<email>". */
    @JvmStatic fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential(PROVIDER_ID, idToken?.substringAfter("google-id-token:") ?: "")
}

class AuthResult internal constructor(val user: FirebaseUser?)

/** One account; the FirebaseUser handed out caches its verified flag until reload(), as the real one does. */
internal class Account(val uid: String, var email: String?, var password: String?, val provider: String) {
    var displayName: String? = null
    var photoUrl: Uri? = null
    var verified = provider == GoogleAuthProvider.PROVIDER_ID
    var deleted = false
}

class FirebaseUser internal constructor(internal val account: Account) {
    private var cachedVerified = account.verified
    internal var signedInAt = System.currentTimeMillis()

    val uid: String get() = account.uid
    val email: String? get() = account.email
    val displayName: String? get() = account.displayName
    val photoUrl: Uri? get() = account.photoUrl
    val isAnonymous: Boolean get() = account.provider == "anonymous"
    val isEmailVerified: Boolean get() = cachedVerified

    /** "Mails" a verification link: see [FirebaseAuth.outbox] and [FirebaseAuth.applyActionCode]. */
    fun sendEmailVerification(): Task<Void> = task { FirebaseAuth.getInstance().mail(account, "verifyEmail"); null }

    fun reload(): Task<Void> = task {
        if (account.deleted) throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "This account no longer exists.")
        cachedVerified = account.verified; null
    }

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> = task {
        if (account.deleted) throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "This account no longer exists.")
        // A null name or photo keeps the old value; in the real SDK, setting null removes it.
        request.displayName?.let { account.displayName = it }
        request.photoUri?.let { account.photoUrl = it }
        null
    }

    /** Needs a sign-in within the last five minutes, like the real service. */
    fun delete(): Task<Void> = task {
        if (System.currentTimeMillis() - signedInAt > 5 * 60_000L)
            throw FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN", "This operation needs a recent sign-in. Sign in again first.")
        FirebaseAuth.getInstance().remove(account); null
    }
}

class FirebaseAuth private constructor() {
    /** A "mail" the stand-in sent: [mode] is verifyEmail or resetPassword; pass [oobCode] to applyActionCode. */
    data class Mail(val email: String?, val mode: String, val oobCode: String)

    private val accounts = LinkedHashMap<String, Account>()
    private val codes = HashMap<String, Account>()
    val outbox: MutableList<Mail> = ArrayList()

    /**
     * Kept only in memory, so a new process starts signed out, unlike the real SDK's stored
     * session.
     */
    @Volatile var currentUser: FirebaseUser? = null
        private set

    internal fun mail(account: Account, mode: String) = synchronized(this) {
        val mail = Mail(account.email, mode, UUID.randomUUID().toString())
        codes[mail.oobCode] = account; outbox.add(mail)
        Log.i("FirebaseAuth", "mail to ${mail.email}: $mode, oobCode=${mail.oobCode}")
    }

    internal fun remove(account: Account) = synchronized(this) {
        account.deleted = true
        accounts.values.remove(account)
        if (currentUser?.account === account) currentUser = null
    }

    private fun signIn(account: Account): AuthResult = AuthResult(FirebaseUser(account).also { currentUser = it })

    private fun key(email: String) = email.trim().lowercase()

    private fun checkEmail(email: String) {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email.trim()))
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        synchronized(this) {
            checkEmail(email)
            if (password.length < 6) throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.", "too short")
            if (accounts.containsKey(key(email))) throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "This email address is already used by another account.")
            val account = Account(UUID.randomUUID().toString(), email.trim(), password, "password")
            accounts[key(email)] = account
            signIn(account)
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = task {
        synchronized(this) {
            checkEmail(email)
            val account = accounts[key(email)] ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no account with this email address.")
            if (account.password == null || account.password != password)
                throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is wrong, or this account has no password.")
            signIn(account)
        }
    }

    fun signInAnonymously(): Task<AuthResult> = task {
        // Always makes a new anonymous account, unlike the real call, which returns the anonymous
        // user already signed in.
        synchronized(this) { signIn(Account(UUID.randomUUID().toString(), null, null, "anonymous")) }
    }

    /** A Google credential signs in the account of its email, creating it on first use. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = task {
        synchronized(this) {
            checkEmail(credential.email)
            val existing = accounts[key(credential.email)]
            val account = existing ?: Account(UUID.randomUUID().toString(), credential.email, null, credential.provider).also {
                it.displayName = credential.email.substringBefore('@'); accounts[key(credential.email)] = it
            }
            account.verified = true
            signIn(account)
        }
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = task {
        synchronized(this) {
            checkEmail(email)
            mail(accounts[key(email)] ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no account with this email address."), "resetPassword")
        }
        null
    }

    /** Applies a code from [outbox]: a verifyEmail code marks its account verified (seen by the user after reload()). */
    fun applyActionCode(code: String): Task<Void> = task {
        synchronized(this) {
            val account = codes.remove(code) ?: throw FirebaseAuthException("ERROR_INVALID_ACTION_CODE", "The action code is invalid or was used already.")
            account.verified = true
        }
        null
    }

    fun signOut() { currentUser = null }

    companion object {
        private val shared by lazy { FirebaseAuth() }
        @JvmStatic fun getInstance() = shared
    }
}
