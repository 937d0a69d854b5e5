/*
 * Holds direct references to the views of a screen rooted in a coordinator layout: a card, an ad
 * banner, a description text and a toolbar. Callers can then reach them without repeated lookups.
 * The static bind method finds each view by ID under the given root and passes them to the
 * constructor, which keeps four of them plus the root.
 */
package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

public final class AdCardBinding {

    public final CoordinatorLayout root;

    public final MaterialCardView bannerAdCard;

    public final AdView descriptionBannerAdView;

    public final TextView descriptionTextView;

    public final Toolbar noteDescriptionToolbar;

    /**
     * The app bar layout argument is accepted but not stored, so no field exposes it.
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
        this.bannerAdCard = materialCardView;
        this.descriptionBannerAdView = adView;
        this.descriptionTextView = materialTextView;
        this.noteDescriptionToolbar = toolbar;
    }

    /** Looks up the description screen's views. */
    @NonNull
    public static AdCardBinding bind(@NonNull View view) {
        // The cast requires the passed view itself to be the coordinator layout; any other root
        // type throws ClassCastException. An ID absent from the layout makes findViewById return
        // null, and that null is stored in the matching field.
        return new AdCardBinding((CoordinatorLayout) view, view.findViewById(R.id.app_bar_layout), view.findViewById(R.id.banner_ad_card),
            view.findViewById(R.id.description_banner_ad_view), view.findViewById(R.id.description_text_view),
            view.findViewById(R.id.note_description_toolbar));
    }
}
