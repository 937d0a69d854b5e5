package app.base.ui

import android.util.Log
import com.mileria.android.liboapp.ui.home.HomeFragment
import e.i.b.b.a.b0.a
import e.i.b.b.a.b0.b
import e.i.b.b.a.n

/**
 * Loaded ads are stored on the owning fragment, and a failed load clears the stored ad, so a stale
 * one is never reused.
 */
internal class InterstitialLoadCallback(
    private val parent: HomeFragment.AdsSetup.AdsSetupStep.InterstitialLoader
) : b() {
    override fun b(interstitialAd: a) {
        Log.d("HomeFragment", "Ad was loaded.")
        parent.owner2.owner1.fragment.interstitialAd = interstitialAd
    }

    override fun a(adError: n) {
        Log.d("HomeFragment", adError.b)
        parent.owner2.owner1.fragment.interstitialAd = null
    }
}
