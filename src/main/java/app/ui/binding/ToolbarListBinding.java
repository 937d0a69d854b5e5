/*
 * Holds the drafts screen's views: a toolbar, an empty-state text and a list. bind looks up four
 * IDs under a relative layout root. The constructor keeps three views and drops both the root and
 * the app bar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mileria.android.liboapp.R;

public final class ToolbarListBinding {

    public final Toolbar toolbar;

    /**
     * Filled from the drafts_empty_view ID.
     */
    public final TextView titleView;

    public final RecyclerView recyclerView;

    public ToolbarListBinding(
        @NonNull RelativeLayout root,
        @NonNull Toolbar toolbar,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleTextView,
        @NonNull RecyclerView recyclerView
    ) {

        this.toolbar = toolbar;
        this.titleView = titleTextView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ToolbarListBinding bind(@NonNull View root) {
        // Here the toolbar comes before the app bar, unlike the other screen bindings, so the ID
        // order follows this constructor's own signature; drafts_app_bar is looked up but not
        // kept.
        return new ToolbarListBinding((RelativeLayout) root, root.findViewById(R.id.drafts_toolbar),
            root.findViewById(R.id.drafts_app_bar), root.findViewById(R.id.drafts_empty_view),
            root.findViewById(R.id.recycler_view_drafts));
    }
}
