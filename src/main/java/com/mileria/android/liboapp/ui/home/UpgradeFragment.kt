package com.mileria.android.liboapp.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.base.ui.AppUtils
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The pro subscription ("pro_version") through Play billing. MainActivity forwards the purchase
 * flow's activity results here.
 */
class UpgradeFragment : Fragment(R.layout.fragment_upgrade), BillingProcessor.IBillingHandler {

    private var billingProcessor: BillingProcessor? = null
    private lateinit var status: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status = view.findViewById(R.id.upgrade_status)
        // Without the billing service no processor is made, so billingProcessor stays null and the
        // subscribe button only shows the unavailable toast.
        if (BillingProcessor.isIabServiceAvailable(requireContext())) {
            billingProcessor = BillingProcessor.newBillingProcessor(
                requireContext(), "YOUR_LICENSE_KEY", this).apply { initialize() }
        } else status.setText(R.string.billing_unavailable)

        view.findViewById<View>(R.id.subscribe_button).setOnClickListener {
            val processor = billingProcessor
            // The processor exists before its setup finishes; a tap before isInitialized gets the
            // same toast rather than a purchase flow.
            if (processor == null || !processor.isInitialized)
                AppUtils.showShortToast(requireContext(), getString(R.string.billing_unavailable))
            else processor.subscribe(requireActivity(), PRODUCT_ID)
        }
    }

    override fun onBillingInitialized() {
        val processor = billingProcessor ?: return
        // Owned purchases are reloaded from Google first; if that load fails, the user is shown as
        // not subscribed.
        val subscribed = processor.loadOwnedPurchasesFromGoogle() && processor.isSubscribed(PRODUCT_ID)
        status.setText(if (subscribed) R.string.subscribed_pro else R.string.not_subscribed)
        if (subscribed) saveSubscribed()
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // A purchase of any other product changes nothing here, and this product must also show as
        // an active subscription.
        if (productId == PRODUCT_ID && billingProcessor?.isSubscribed(PRODUCT_ID) == true) {
            status.setText(R.string.subscribed_pro)
            saveSubscribed()
        }
    }

    override fun onPurchaseHistoryRestored() {}

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        Log.d("UpgradeFragment", "onBillingError: errorCode = $errorCode")
        status.setText(R.string.billing_unavailable)
    }

    @Deprecated("Forwarded by MainActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the processor does not handle go to the default handling.
        if (billingProcessor?.handleActivityResult(requestCode, resultCode, data) != true)
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // billingProcessor is null when billing was unavailable, so there is nothing to release
        // then.
        billingProcessor?.release()
        super.onDestroy()
    }

    // As SplashActivity does: the "subscription" DataStore, then the signed-in user's document.
    private fun saveSubscribed() {
        // Only the application context is captured, but the coroutine runs in lifecycleScope and
        // ends with the fragment.
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            context.createDataStore("subscription").edit { it[booleanPreferencesKey("subscribed")] = true }
            val user = FirebaseAuth.getInstance().currentUser
            // Signed-out and anonymous users get only the local flag. The users document is keyed
            // by the stored username; with none stored, nothing is written there.
            if (user != null && !user.isAnonymous) {
                context.createDataStore("user_details").data
                    .map { it[stringPreferencesKey("key_username")] }.first()?.let {
                        FirebaseFirestore.getInstance().collection("users").document(it)
                            .update("subscribed", true)
                    }
            }
        }
    }

    companion object {
        const val PRODUCT_ID = "pro_version"
    }
}
