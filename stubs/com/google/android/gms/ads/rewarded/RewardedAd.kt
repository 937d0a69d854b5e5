// Stand-in for AdMob rewarded ads: every load succeeds; show grants the reward at once.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.postToMain

interface RewardItem {
    val amount: Int
    val type: String
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
        // Always 1 of type "reward"; real values come from the ad unit.
        onUserEarnedRewardListener.onUserEarnedReward(object : RewardItem {
            override val amount = 1
            override val type = "reward"
        })
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            postToMain { loadCallback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}
