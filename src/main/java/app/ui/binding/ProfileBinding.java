/*
 * Binds the note details screen under a relative layout root. It covers a title, a bookmark icon,
 * an attachments list, uploader details with a picture and a follow text, like and dislike
 * controls with counts, a pins row, view and comment counts, and attachment info. bind makes
 * forty-two lookups and feeds them to the constructor strictly by position, and the constructor
 * stores thirty-three of them. Because many neighbouring slots share a type, ID order alone
 * decides which view each field gets.
 */
package app.ui.binding;

import com.mileria.android.liboapp.R;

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

public final class ProfileBinding {

    public final TextView titleView;

    public final ImageView bookmarkIcon;

    public final RecyclerView recyclerView;

    /**
     * Filled from note_details_content rather than from the view passed to bind; the outer
     * RelativeLayout is not kept.
     */
    public final ConstraintLayout root;

    /**
     * Filled from uploader_name; captionView is filled from time.
     */
    public final TextView subtitleView;

    public final View dislike;

    /**
     * Filled from the uploader_layout ID.
     */
    public final RelativeLayout headerLayout;

    public final TextView captionView;

    /**
     * dividerB, dividerC and dividerD are filled from the comments, share and report IDs; typed as
     * plain View, they accept any view class.
     */
    public final View dividerB;

    public final View dividerC;

    public final View dividerD;

    public final TextView follow;

    /**
     * Filled from the note_description ID.
     */
    public final TextView labelTwo;

    public final View like;

    /**
     * Filled from like_container; the dislike and comments containers go to the dropped
     * relativeLayout slots.
     */
    public final RelativeLayout footerLayout;

    public final TextView likesCount;

    /**
     * Filled from description_card; thumbnail_card goes to the dropped cardView slot.
     */
    public final MaterialCardView footerCard;

    public final TextView dislikeCount;

    /**
     * Set from the imageView argument, which bind fills from more_button.
     */
    public final ImageView moreButton;

    /**
     * chipRow and chipText are filled from pins_row and pins_text.
     */
    public final LinearLayout chipRow;

    public final TextView chipText;

    public final Toolbar toolbar;

    /**
     * valueOne and valueTwo are filled from views_count and comments_count, in that order.
     */
    public final TextView valueOne;

    public final TextView valueTwo;

    /**
     * Filled from uploader_pic.
     */
    public final CircularImageView avatarView;

    /**
     * dividerF is filled from delete, and dividerG from divider.
     */
    public final View dividerF;

    /**
     * Filled from info_layout; stats_container goes to the dropped constraintLayout slot.
     */
    public final RelativeLayout infoLayout;

    public final View dividerG;

    /**
     * Filled from attachments_info_layout; statsIcon comes from thumbnail.
     */
    public final RelativeLayout statsLayout;

    public final ImageView statsIcon;

    /**
     * statsOne, statsTwo and statsThree are filled from attachments_count, attachments_size and
     * review_status; the three are adjacent TextView slots, so their order is not
     * compiler-checked.
     */
    public final TextView statsOne;

    public final TextView statsTwo;

    public final TextView statsThree;

    public ProfileBinding(
        @NonNull RelativeLayout rootLayout,
        @NonNull LinearLayout linearLayout,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextView titleView,
        @NonNull ImageView bookmarkIcon,
        @NonNull RecyclerView recyclerView,
        @NonNull TextView textView,
        @NonNull TextView textViewTwo,
        @NonNull ConstraintLayout root,
        @NonNull TextView subtitleView,
        @NonNull View dislike,
        @NonNull RelativeLayout headerLayout,
        @NonNull TextView captionView,
        @NonNull View dividerB,
        @NonNull View dividerC,
        @NonNull View dividerD,
        @NonNull TextView follow,
        @NonNull TextView labelTwo,
        @NonNull View like,
        @NonNull RelativeLayout footerLayout,
        @NonNull TextView likesCount,
        @NonNull MaterialCardView footerCard,
        @NonNull ImageView imageView,
        @NonNull TextView dislikeCount,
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
        // textView, textViewTwo, cardView, relativeLayout, relativeLayoutTwo and
        // constraintLayout are accepted but not stored.
        this.titleView = titleView;
        this.bookmarkIcon = bookmarkIcon;
        this.recyclerView = recyclerView;
        this.root = root;
        this.subtitleView = subtitleView;
        this.dislike = dislike;
        this.headerLayout = headerLayout;
        this.captionView = captionView;
        this.dividerB = dividerB;
        this.dividerC = dividerC;
        this.dividerD = dividerD;
        this.follow = follow;
        this.labelTwo = labelTwo;
        this.like = like;
        this.footerLayout = footerLayout;
        this.likesCount = likesCount;
        this.footerCard = footerCard;
        this.dislikeCount = dislikeCount;
        this.moreButton = imageView;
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

    /** Looks up the note details screen's views. */
    @NonNull
    public static ProfileBinding bind(@NonNull View view) {
        // The passed view must be a RelativeLayout for the cast, although it is not stored. Runs
        // of RelativeLayout, TextView and View slots sit side by side, so shifting one ID by a
        // slot still compiles and binds the wrong view.
        return new ProfileBinding((RelativeLayout) view, view.findViewById(R.id.linear_layout), view.findViewById(R.id.app_bar_layout),
            view.findViewById(R.id.title), view.findViewById(R.id.bookmark_icon), view.findViewById(R.id.recycler_view_attachments),
            view.findViewById(R.id.attachments_label), view.findViewById(R.id.description_label), view.findViewById(R.id.note_details_content),
            view.findViewById(R.id.uploader_name), view.findViewById(R.id.dislike), view.findViewById(R.id.uploader_layout),
            view.findViewById(R.id.time), view.findViewById(R.id.comments), view.findViewById(R.id.share), view.findViewById(R.id.report),
            view.findViewById(R.id.follow), view.findViewById(R.id.note_description), view.findViewById(R.id.like),
            view.findViewById(R.id.like_container), view.findViewById(R.id.likes_count), view.findViewById(R.id.description_card),
            view.findViewById(R.id.more_button), view.findViewById(R.id.dislike_count), view.findViewById(R.id.pins_row),
            view.findViewById(R.id.thumbnail_card), view.findViewById(R.id.dislike_container), view.findViewById(R.id.comments_container),
            view.findViewById(R.id.pins_text), view.findViewById(R.id.note_details_toolbar), view.findViewById(R.id.views_count),
            view.findViewById(R.id.comments_count), view.findViewById(R.id.stats_container), view.findViewById(R.id.uploader_pic),
            view.findViewById(R.id.delete), view.findViewById(R.id.info_layout), view.findViewById(R.id.divider),
            view.findViewById(R.id.attachments_info_layout), view.findViewById(R.id.thumbnail), view.findViewById(R.id.attachments_count),
            view.findViewById(R.id.attachments_size), view.findViewById(R.id.review_status));
    }
}
