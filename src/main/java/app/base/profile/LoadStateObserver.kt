/*
 * Load-state callback that drives the shimmer and the empty view in the host fragment's binding.
 * The shimmer shows while the source refresh is loading and is hidden otherwise. The empty view
 * appears only when the refresh is idle, appending has reached its end and the adapter holds no
 * items.
 */
package app.base.profile

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment

class LoadStateObserver(
    private val host: FollowersFollowingFragment.LoadStateHandler,
) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        with(
            host.fragment.binding
        ) {
            val isLoading = loadStates.source.refresh is LoadState.Loading
            if (isLoading) shimmerFollowers.run {
                // These guards keep repeated Loading states from re-showing or restarting a
                // shimmer that is already visible or running.
                if (!isShimmerVisible) visibility = View.VISIBLE
                if (!isShimmerStarted) showShimmer(true)
            }
            else shimmerFollowers.run {
                hideShimmer()
                visibility = View.GONE
            }
            emptyView.visibility =
                if (loadStates.source.refresh is LoadState.NotLoading
                    && loadStates.append.endOfPaginationReached
                    && FollowersFollowingFragment.getAdapter(host.fragment).itemCount < 1
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
