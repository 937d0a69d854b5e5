package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * List screen with a shimmer placeholder next to the RecyclerView; the root, app bar and shimmer
 * item container are not kept.
 */
public final class ShimmerListBinding {

    public final TextView titleView;

    public final MaterialToolbar toolbar;

    public final RecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    /**
     * The shimmer layout and the list are separate fields, so callers switch between them by
     * changing the visibility of each.
     */
    public ShimmerListBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleTextView,
        @NonNull MaterialToolbar toolbar,
        @NonNull RecyclerView recyclerView,
        @NonNull ShimmerFrameLayout shimmerFrameLayout,
        @NonNull LinearLayout shimmerItems
    ) {

        this.titleView = titleTextView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerFrameLayout;
    }
}
