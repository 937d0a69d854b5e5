/*
 * Binds the profile screen under a coordinator layout root. It covers an app bar with an icon and
 * title, an avatar, a follow button, name and bio, follower, following and post counts, a circular
 * profile image, a shimmer placeholder, a list and an empty-state text. bind looks up each kept
 * view by ID and passes null for the five slots the constructor drops. The constructor keeps
 * eighteen fields and no root.
 */
package app.ui.binding;

import android.view.View;

import com.mileria.android.liboapp.R;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Review screen binding; each stored constructor argument is named after the field it fills.
 */
public final class ReviewBinding {

    /**
     * The app bar layout is kept here, filled from app_bar_layout.
     */
    public final AppBarLayout appBar;

    /**
     * Filled from the upload ID.
     */
    public final ImageView iconView;

    /**
     * Filled from appbar_title.
     */
    public final TextView titleView;

    /**
     * Filled from avatar_view as a plain ImageView, separate from profileImage, which is the
     * circular view from profile_image.
     */
    public final ImageView avatarView;

    public final Button followBtn;

    public final LinearLayout contentLayout;

    public final TextView name;

    public final TextView bio;

    /**
     * leftLayout and rightLayout are filled from left_layout and right_layout.
     */
    public final RelativeLayout leftLayout;

    public final TextView followersCount;

    public final RelativeLayout rightLayout;

    public final TextView followingCount;

    public final TextView postsCount;

    public final CircularImageView profileImage;

    /**
     * Set from the shimmerFrameLayout argument, filled from shimmer_layout.
     */
    public final ShimmerFrameLayout shimmerLayout;

    public final RecyclerView recyclerView;

    /**
     * Filled from profile_empty_view.
     */
    public final TextView footerText;

    /**
     * Filled from the divider ID.
     */
    public final View dividerView;

    /**
     * Arguments are matched by position, not by name, so their order must follow the fields.
     */
    public ReviewBinding(
        @NonNull CoordinatorLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull ImageView iconImageView,
        @NonNull TextView appbarTitleTv,
        @NonNull ImageView avatarView,
        @NonNull TextView noConnectionTv,
        @NonNull Button followBtn, 
        @NonNull LinearLayout contentLayout,
        @NonNull TextView name,
        @NonNull TextView bio,
        @NonNull RelativeLayout leftLayout,
        @NonNull TextView followersCount, 
        @NonNull RelativeLayout rightLayout,
        @NonNull TextView followingCount,
        @NonNull TextView postsCount,
        @NonNull RelativeLayout relativeLayout9,
        @NonNull ConstraintLayout strickView,
        @NonNull CircularImageView profileImage,
        @NonNull ShimmerFrameLayout shimmerFrameLayout,
        @NonNull Toolbar toolbar,
        @NonNull RecyclerView recyclerView,
        @NonNull TextView footerText,
        @NonNull RelativeLayout footerLayout,           
        @NonNull View dividerView
    ) {

        this.appBar = appBarLayout;
        this.iconView = iconImageView;
        this.titleView = appbarTitleTv;
        this.avatarView = avatarView;
        this.followBtn = followBtn;
        this.contentLayout = contentLayout;
        this.name = name;
        this.bio = bio;
        this.leftLayout = leftLayout;
        this.followersCount = followersCount;
        this.rightLayout = rightLayout;
        this.followingCount = followingCount;
        this.postsCount = postsCount;
        this.profileImage = profileImage;
        this.shimmerLayout = shimmerFrameLayout;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
        this.dividerView = dividerView;
    }

    /** Looks up the profile screen's views; the views the fields drop are not looked up. */
    @NonNull
    public static ReviewBinding bind(@NonNull View root) {
        // name, bio, followers_count, following_count and posts_count all fill TextView slots, and
        // name and bio sit side by side, so swapping those IDs still compiles. The cast requires a
        // CoordinatorLayout root even though the root is not stored.
        return new ReviewBinding((CoordinatorLayout) root, root.findViewById(R.id.app_bar_layout),
            root.findViewById(R.id.upload), root.findViewById(R.id.appbar_title), root.findViewById(R.id.avatar_view),
            null, root.findViewById(R.id.follow_btn), root.findViewById(R.id.content_layout), root.findViewById(R.id.name),
            root.findViewById(R.id.bio), root.findViewById(R.id.left_layout), root.findViewById(R.id.followers_count),
            root.findViewById(R.id.right_layout), root.findViewById(R.id.following_count), root.findViewById(R.id.posts_count),
            null, null, root.findViewById(R.id.profile_image), root.findViewById(R.id.shimmer_layout), null,
            root.findViewById(R.id.recycler_view), root.findViewById(R.id.profile_empty_view), null, root.findViewById(R.id.divider));
    }
}
