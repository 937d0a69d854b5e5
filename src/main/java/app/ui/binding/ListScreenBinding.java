/*
 * Holds the comments screen's views: an add-comment text, an empty-state text, the comments list,
 * a toolbar, a progress bar and a divider. bind looks each one up by ID under a relative layout
 * root. The constructor keeps six views and stores neither the root nor the app bar, which bind
 * passes as null.
 */
package app.ui.binding;

import com.mileria.android.liboapp.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ListScreenBinding {

    /**
     * Filled from the add_comment ID.
     */
    public final TextView titleView;

    /**
     * Filled from the comments_empty_view ID; it shares a type with titleView, so swapping those
     * two constructor arguments would still compile.
     */
    public final TextView subtitleView;

    public final RecyclerView recyclerView;

    public final MaterialToolbar toolbar;

    public final ProgressBar progressBar;

    public final View divider;

    public ListScreenBinding(
        @NonNull RelativeLayout root,
        @NonNull TextView titleTextView,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView subtitleTextView,
        @NonNull RecyclerView recyclerView,
        @NonNull MaterialToolbar toolbar,
        @NonNull ProgressBar progressBar,
        @NonNull View divider
    ) {

        this.titleView = titleTextView;
        this.subtitleView = subtitleTextView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.divider = divider;
    }

    /** Looks up the comments screen's views. */
    @NonNull
    public static ListScreenBinding bind(@NonNull View view) {
        // The cast is needed only to match the constructor's root parameter, yet it still throws
        // ClassCastException for another root type.
        return new ListScreenBinding((RelativeLayout) view, view.findViewById(R.id.add_comment), null,
            view.findViewById(R.id.comments_empty_view), view.findViewById(R.id.comments_recycler_view),
            view.findViewById(R.id.comments_toolbar), view.findViewById(R.id.comments_progress_bar), view.findViewById(R.id.view));
    }
}
