/*
 * Holds the followers screen's views: an empty-state text, a toolbar, a list and a shimmer
 * placeholder. bind looks up four IDs under a relative layout root and gives null to the app bar
 * and shimmer item slots. The constructor keeps the four views only.
 */
package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ShimmerListBinding {

    public final TextView emptyView;

    public final MaterialToolbar followersToolbar;

    public final RecyclerView recyclerViewFollowers;

    /**
     * Filled from shimmer_followers; the shimmerItems argument is not stored.
     */
    public final ShimmerFrameLayout shimmerFollowers;

    public ShimmerListBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleTextView,
        @NonNull MaterialToolbar toolbar,
        @NonNull RecyclerView recyclerView,
        @NonNull ShimmerFrameLayout shimmerFrameLayout,
        @NonNull LinearLayout shimmerItems
    ) {

        this.emptyView = titleTextView;
        this.followersToolbar = toolbar;
        this.recyclerViewFollowers = recyclerView;
        this.shimmerFollowers = shimmerFrameLayout;
    }

    /** Looks up the followers screen's views. */
    @NonNull
    public static ShimmerListBinding bind(@NonNull View root) {
        // Arguments go by position: empty_view fills titleTextView, followed by the toolbar, list
        // and shimmer IDs. The root must be a RelativeLayout for the cast.
        return new ShimmerListBinding((RelativeLayout) root, null, root.findViewById(R.id.empty_view),
            root.findViewById(R.id.followers_toolbar), root.findViewById(R.id.recycler_view_followers),
            root.findViewById(R.id.shimmer_followers), null);
    }
}
