/*
 * Holds the bookmarks screen's views: a progress bar, a toolbar, an empty-state text and a list.
 * bind looks up five IDs under a relative layout root. The constructor keeps four views and drops
 * both the root and the app bar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mileria.android.liboapp.R;

public final class RecyclerScreenBinding {

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    /**
     * Filled from the empty_view_bookmarks ID.
     */
    public final TextView titleView;

    public final RecyclerView recyclerView;

    public RecyclerScreenBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull ProgressBar progressBar,
        @NonNull Toolbar toolbar,
        @NonNull TextView titleTextView,
        @NonNull RecyclerView recyclerView
    ) {

        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.titleView = titleTextView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerScreenBinding bind(@NonNull View root) {
        // The app bar is looked up by bookmarks_app_bar rather than passed as null, although the
        // constructor does not keep it.
        return new RecyclerScreenBinding((RelativeLayout) root, root.findViewById(R.id.bookmarks_app_bar),
            root.findViewById(R.id.bookmarks_progress_bar), root.findViewById(R.id.bookmarks_toolbar),
            root.findViewById(R.id.empty_view_bookmarks), root.findViewById(R.id.recycler_view_bookmarks));
    }
}
