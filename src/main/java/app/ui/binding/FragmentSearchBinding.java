package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.mileria.android.liboapp.R;

/**
 * Search screen: toolbar, result list with its shimmer, empty view and the progress bar shown while a tapped
 * result loads.
 */
public final class FragmentSearchBinding {

    public final RelativeLayout root;

    public final ProgressBar itemClickProgressBar;

    public final RecyclerView recyclerViewMainSearch;

    public final View searchNotesEmptyView;

    public final Toolbar searchToolbar;

    public final ShimmerFrameLayout shimmerViewContainer;

    /**
     * Only stores the views. bind passes them in this parameter order, which matches the field
     * order above.
     */
    public FragmentSearchBinding(
        @NonNull RelativeLayout root,
        @NonNull ProgressBar itemClickProgressBar,
        @NonNull RecyclerView recyclerViewMainSearch,
        @NonNull View searchNotesEmptyView,
        @NonNull Toolbar searchToolbar,
        @NonNull ShimmerFrameLayout shimmerViewContainer
    ) {
        this.root = root;
        this.itemClickProgressBar = itemClickProgressBar;
        this.recyclerViewMainSearch = recyclerViewMainSearch;
        this.searchNotesEmptyView = searchNotesEmptyView;
        this.searchToolbar = searchToolbar;
        this.shimmerViewContainer = shimmerViewContainer;
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View root) {
        // The root must be the layout's RelativeLayout, or the cast throws ClassCastException.
        // Each id must exist under root, because findViewById returns null for an id it cannot
        // find.
        return new FragmentSearchBinding((RelativeLayout) root, root.findViewById(R.id.item_click_progress_bar),
            root.findViewById(R.id.recycler_view_main_search), root.findViewById(R.id.search_notes_empty_view),
            root.findViewById(R.id.search_toolbar), root.findViewById(R.id.shimmer_view_container));
    }
}
