/*
 * Receives the interstitial ad load result and stores the ad on the home fragment, reached through
 * the loader's step and setup chain.
 */
package app.base.ui

import android.util.Log
import com.mileria.android.liboapp.ui.home.HomeFragment
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class InterstitialLoadCallback(
    private val parent: HomeFragment.AdsSetup.AdsSetupStep.InterstitialLoader
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.d("HomeFragment", "Ad was loaded.")
        parent.step.setup.fragment.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("HomeFragment", adError.message)
        // A failure clears the field, so any previously stored ad is dropped.
        parent.step.setup.fragment.interstitialAd = null
    }
}
