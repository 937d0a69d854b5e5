/*
 * Binds the home screen under a coordinator layout root. The screen includes a bottom bar, a
 * floating action button, a chip group of pins, a list with swipe-to-refresh, a shimmer
 * placeholder, an empty-state animation and a nested notifications badge binding. inflate builds
 * the layout and hands its root to bind. bind looks up every view by ID and delegates the included
 * badge to CardContainerBinding.bind. The constructor keeps fourteen fields and drops the
 * remaining arguments.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mileria.android.liboapp.R;

public final class MainScreenBinding {

    public final CoordinatorLayout root;

    /**
     * Filled from the sort_button ID.
     */
    public final ImageView iconView;

    public final BottomAppBar bottomBar;

    public final ChipGroup chipGroup;

    /**
     * Filled from the favourites_button ID.
     */
    public final ImageButton menuButton;

    public final FloatingActionButton fab;

    /**
     * Filled from the logo ID; title_image goes to the dropped imageView2 slot.
     */
    public final ImageView logoView;

    /**
     * Filled from the search_button ID.
     */
    public final ImageButton settingsButton;

    /**
     * Filled from the empty_animation ID.
     */
    public final LottieAnimationView animationView;

    /**
     * Built by CardContainerBinding.bind from the notifications_include view, so the badge's count
     * text and card are reached through this nested binding.
     */
    public final CardContainerBinding headerBinding;

    /**
     * Filled from pins_empty_text; the other TextView slot receives empty_text and is dropped.
     */
    public final TextView titleView;

    public final RecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Many arguments share a type, so position decides the mapping: menuImageButton becomes
     * menuButton and settingsImageButton becomes settingsButton; imageView3 becomes logoView while
     * imageView2 is dropped.
     */
    public MainScreenBinding(
        @NonNull CoordinatorLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull ImageView imageView,
        @NonNull BottomAppBar bottomAppBar,
        @NonNull ChipGroup chipGroup,
        @NonNull ImageButton menuImageButton,
        @NonNull FloatingActionButton floatingActionButton,
        @NonNull HorizontalScrollView horizontalScrollView2,
        @NonNull ImageView imageView2,
        @NonNull ImageView imageView3,
        @NonNull ImageButton settingsImageButton,
        @NonNull LottieAnimationView lottieImageView,
        @NonNull CardContainerBinding footerCard,
        @NonNull ProgressBar progressBar,
        @NonNull ConstraintLayout root2,
        @NonNull TextView materialTextView,
        @NonNull RecyclerView recyclerView,
        @NonNull LinearLayout shimmerItems,
        @NonNull ShimmerFrameLayout shimmerFrameLayout,
        @NonNull SwipeRefreshLayout swipeRefreshLayout,
        @NonNull TextView materialTextView3,
        @NonNull RelativeLayout relativeLayout,
        @NonNull Toolbar toolbar
    ) {

        this.root = root;
        this.iconView = imageView;
        this.bottomBar = bottomAppBar;
        this.chipGroup = chipGroup;
        this.menuButton = menuImageButton;
        this.fab = floatingActionButton;
        this.logoView = imageView3;
        this.settingsButton = settingsImageButton;
        this.animationView = lottieImageView;
        this.headerBinding = footerCard;
        this.titleView = materialTextView;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerFrameLayout;
        this.refreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unlike the other inflate methods here, attachToParent goes straight to inflate. When it
        // is true, inflate returns the parent rather than the new layout, so the next line has to
        // recover the layout from the parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, attachToParent);
        // The newly attached layout is the parent's last child. For example, a parent that already
        // held two children gets the home layout at index 2, and getChildCount() - 1 = 2 selects
        // it. When attachToParent is false, the returned view is already the layout.
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View root) {
        // The root must be a CoordinatorLayout for the cast. notifications_include must be found:
        // if it returns null, CardContainerBinding.bind calls findViewById on null and throws
        // NullPointerException.
        return new MainScreenBinding((CoordinatorLayout) root, root.findViewById(R.id.app_bar_layout),
            root.findViewById(R.id.sort_button), root.findViewById(R.id.bottom_app_bar),
            root.findViewById(R.id.pins_chip_group), root.findViewById(R.id.favourites_button),
            root.findViewById(R.id.fab), root.findViewById(R.id.chips_horizontal_scroll_view),
            root.findViewById(R.id.title_image), root.findViewById(R.id.logo),
            root.findViewById(R.id.search_button), root.findViewById(R.id.empty_animation),
            CardContainerBinding.bind(root.findViewById(R.id.notifications_include)),
            root.findViewById(R.id.home_progress_bar), root.findViewById(R.id.home_content),
            root.findViewById(R.id.pins_empty_text), root.findViewById(R.id.recycler_view_main),
            root.findViewById(R.id.shimmer_items), root.findViewById(R.id.shimmer_view_container),
            root.findViewById(R.id.swipe_refresh_layout), root.findViewById(R.id.empty_text),
            root.findViewById(R.id.toolbar_layout), root.findViewById(R.id.toolbar));
    }

}
