/*
 * Holds the notifications screen's views: an empty-state text, a list and a toolbar. bind looks
 * them up under a relative layout root and passes null for the app bar. The constructor keeps only
 * these three views.
 */
package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class SearchToolbarBinding {

    /**
     * Set from the titleTextView argument, which bind fills from notifications_empty_view.
     */
    public final TextView notificationsEmptyView;

    public final RecyclerView notificationsRecyclerView;

    public final MaterialToolbar notificationsToolbar;

    public SearchToolbarBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleTextView,
        @NonNull RecyclerView recyclerView,
        @NonNull MaterialToolbar toolbar
    ) {

        this.notificationsEmptyView = titleTextView;
        this.notificationsRecyclerView = recyclerView;
        this.notificationsToolbar = toolbar;
    }

    /** Looks up the notifications screen's views. */
    @NonNull
    public static SearchToolbarBinding bind(@NonNull View root) {
        // The cast checks that the root is a RelativeLayout and throws ClassCastException
        // otherwise; the cast value is not stored.
        return new SearchToolbarBinding((RelativeLayout) root, null, root.findViewById(R.id.notifications_empty_view),
            root.findViewById(R.id.notifications_recycler_view), root.findViewById(R.id.notifications_toolbar));
    }
}
