/*
 * Counts the rewarded ads a user must watch before a note downloads, on the fragment held by the
 * owner. Each earned reward lowers the fragment's adsRemaining until the last one, which starts
 * the download and resets the count to adsRequired.
 */
package app.base.notes

import android.util.Log
import app.base.ui.AppUtils
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDetailsFragment

class AdLoadedListener(private val owner: NoteDetailsFragment.AdOwner) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        owner.fragment.apply {
            // With adsRemaining at 3, a reward leaves 2 and shows "Watch 2 more". At 1 the else
            // branch runs instead, so the counter never drops to 0 here.
            if (adsRemaining > 1) {
                --adsRemaining
                Log.d("NoteDetailsFragment", "onAdLoaded: Watch $adsRemaining more to download.")
                AppUtils.showLongToast(requireContext(), "Watch $adsRemaining more to download.")
            } else {
                AppUtils.showIndefiniteSnackbar(requireView(), "Download started.")
                NoteDetailsFragment.startDownload(this)
                adsRemaining = adsRequired
            }
        }
    }
}
