package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for a card that hosts an ad banner, with its own title and toolbar; the app bar is not
 * kept.
 */
public final class AdCardBinding {

    public final CoordinatorLayout root;

    public final MaterialCardView cardView;

    public final AdView adView;

    public final TextView titleView;

    public final Toolbar toolbar;

    /**
     * The ad view is stored as given; loading an ad into it is left to the caller.
     */
    public AdCardBinding(
        @NonNull CoordinatorLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull MaterialCardView materialCardView,
        @NonNull AdView adView,
        @NonNull TextView materialTextView,
        @NonNull Toolbar toolbar
    ) {

        this.root = root;
        this.cardView = materialCardView;
        this.adView = adView;
        this.titleView = materialTextView;
        this.toolbar = toolbar;
    }
}
