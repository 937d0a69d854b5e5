// Stand-in for the AdMob SDK core (com.google.android.gms.ads): no ad network; requests load at once with no content.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

object MobileAds {
    @JvmStatic fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
    open fun onAdClicked() {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdImpression() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

/** Runs a load result later on the main thread, as the SDK does. */
internal fun postToMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** A banner that shows nothing; a load reports success to its listener. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    var adListener: AdListener? = null

    fun loadAd(adRequest: AdRequest) {
        // Always reports onAdLoaded and shows nothing; the real AdView can fail with
        // onAdFailedToLoad.
        postToMain { adListener?.onAdLoaded() }
    }

    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
