package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Profile screen binding exposing header, stats, footer, chip row, avatar, list and seven separate
 * divider views.
 */
public final class ProfileBinding {

    public final TextView titleView;

    public final ImageView iconView;

    public final RecyclerView recyclerView;

    public final ConstraintLayout root;

    public final TextView subtitleView;

    public final View dividerA;

    public final RelativeLayout headerLayout;

    public final TextView captionView;

    public final View dividerB;

    public final View dividerC;

    public final View dividerD;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final View dividerE;

    public final RelativeLayout footerLayout;

    public final TextView footerText;

    public final MaterialCardView footerCard;

    public final TextView footerLabel;

    public final LinearLayout chipRow;

    public final TextView chipText;

    public final Toolbar toolbar;

    public final TextView valueOne;

    public final TextView valueTwo;

    public final CircularImageView avatarView;

    public final View dividerF;

    public final RelativeLayout infoLayout;

    public final View dividerG;

    public final RelativeLayout statsLayout;

    public final ImageView statsIcon;

    public final TextView statsOne;

    public final TextView statsTwo;

    public final TextView statsThree;

    /**
     * Forty-two positional arguments with many repeated types; the order must follow this
     * signature exactly, since a swap of two TextViews or Views compiles and binds the wrong view.
     */
    public ProfileBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull LinearLayout linearLayout,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleView,
        @NonNull ImageView iconView,
        @NonNull RecyclerView recyclerView,
        @NonNull TextView textView,
        @NonNull TextView textViewTwo,
        @NonNull ConstraintLayout root,
        @NonNull TextView subtitleView,
        @NonNull View dividerA,
        @NonNull RelativeLayout headerLayout,
        @NonNull TextView captionView,
        @NonNull View dividerB,
        @NonNull View dividerC,
        @NonNull View dividerD,
        @NonNull TextView labelOne,
        @NonNull TextView labelTwo,
        @NonNull View dividerE,
        @NonNull RelativeLayout footerLayout,
        @NonNull TextView footerText,
        @NonNull MaterialCardView footerCard,
        @NonNull ImageView imageView,
        @NonNull TextView footerLabel,
        @NonNull LinearLayout chipRow,
        @NonNull MaterialCardView cardView,
        @NonNull RelativeLayout relativeLayout,
        @NonNull RelativeLayout relativeLayoutTwo,
        @NonNull TextView chipText,
        @NonNull Toolbar toolbar,
        @NonNull TextView valueOne,
        @NonNull TextView valueTwo,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull CircularImageView avatarView,
        @NonNull View dividerF,
        @NonNull RelativeLayout infoLayout,
        @NonNull View dividerG,
        @NonNull RelativeLayout statsLayout,
        @NonNull ImageView statsIcon,
        @NonNull TextView statsOne,
        @NonNull TextView statsTwo,
        @NonNull TextView statsThree
    ) {

        // Fields take the arguments of the same name; rootLayout, linearLayout, appBarLayout,
        // textView, textViewTwo, imageView, cardView, relativeLayout, relativeLayoutTwo and
        // constraintLayout are accepted but not stored.
        this.titleView = titleView;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
        // root here is the ConstraintLayout argument named root, not the outer RelativeLayout
        // rootLayout.
        this.root = root;
        this.subtitleView = subtitleView;
        this.dividerA = dividerA;
        this.headerLayout = headerLayout;
        this.captionView = captionView;
        this.dividerB = dividerB;
        this.dividerC = dividerC;
        this.dividerD = dividerD;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.dividerE = dividerE;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerCard = footerCard;
        this.footerLabel = footerLabel;
        this.chipRow = chipRow;
        this.chipText = chipText;
        this.toolbar = toolbar;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.avatarView = avatarView;
        this.dividerF = dividerF;
        this.infoLayout = infoLayout;
        this.dividerG = dividerG;
        this.statsLayout = statsLayout;
        this.statsIcon = statsIcon;
        this.statsOne = statsOne;
        this.statsTwo = statsTwo;
        this.statsThree = statsThree;
    }
}
