package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Toolbar, title and list for a search screen; the root and app bar are not stored.
 */
public final class SearchToolbarBinding {

    public final TextView titleView;

    public final RecyclerView recyclerView;

    public final MaterialToolbar toolbar;

    /**
     * The list comes before the toolbar in this signature, unlike some sibling bindings, so
     * callers must follow this order.
     */
    public SearchToolbarBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleTextView,
        @NonNull RecyclerView recyclerView,
        @NonNull MaterialToolbar toolbar
    ) {

        this.titleView = titleTextView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
