package app.inject.settings

import com.mileria.android.liboapp.ui.login.LoginActivity
import android.content.Intent
import app.base.ui.AppUtils
import o.a.n2.d

internal class DeleteAccountCollector(private val action: DeleteAccountAction) : d<String?> {
    override suspend fun a(value: String?) {
        // A null username means there is no user document to delete, so nothing happens.
        value?.let {
            val docRef = action.fragment.db.a("users").p(value)

            docRef
                .b()
                .j(e.i.b.b.m.j.a, DeleteAccountSuccessListener(docRef, this))
                .g(e.i.b.b.m.j.a, DeleteAccountFailureListener(this))
        }
    }

    class DeleteAccountSuccessListener(
        private val docRef: e.i.d.u.g_2,
        private val collector: DeleteAccountCollector
    ) : e.i.b.b.m.f<Void> {
        /**
         * Runs only after the user document itself was deleted.
         */
        override fun b(result: Void?) {
            // user document deleted, now delete the data under its path
            val fragment = collector.action.fragment

            val path = docRef.e()
            val functions = fragment.functions
            val data = hashMapOf("path" to path, "userdelete" to true)
            // The recursive delete of data under the document path is started in the background;
            // sign-out and navigation below do not wait for it.
            val deleteUserData = e.i.d.v.i.h.a_4
                .m(e.i.d.v.e_2(functions))
                .m(e.i.d.v.f(functions, "recursiveDelete", data, e.i.d.v.m()))

            deleteUserData.j(e.i.b.b.m.j.a, DeleteSuccessListener)
                .g(e.i.b.b.m.j.a, DeleteFailureListener)

            fragment.dialog?.cancel()
            // Signs out before opening the login screen, and the stored isSignedOut flag lets
            // later launches tell that the user left.
            fragment.auth.f()

            fragment.requireActivity().getSharedPreferences("utilsSharedPreference", 0)
                .edit()
                .putBoolean("isSignedOut", true)
                .apply()
            fragment.requireActivity().startActivity(
                Intent(
                    fragment.requireActivity(),
                    LoginActivity::class.java
                )
            )
        }
    }

    class DeleteAccountFailureListener(private val collector: DeleteAccountCollector) :
        e.i.b.b.m.e_2 {
        override fun onFailure(exception: Exception) {
            val fragment = collector.action.fragment

            // Shows both the raw error and a fixed retry hint, then closes the dialog so the user
            // can try again.
            AppUtils.showToast(fragment.requireContext(), exception.localizedMessage ?: "Something went wrong")
            AppUtils.showSnackbar(
                fragment.requireView(),
                "Failed to delete account. Try again later."
            )
            fragment.dialog?.cancel()
        }
    }
}
