/*
 * Inflates the main list row and returns a binding that holds thirteen of its views plus the frame
 * layout root. Unlike the other bindings here, inflate checks every lookup: it walks the IDs in a
 * fixed order inside a labelled block. The first missing view ends the walk and raises an
 * exception naming that ID. The textView ID is looked up and checked, but its view is not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mileria.android.liboapp.R;

public final class ListItemBinding {

    public final FrameLayout root;

    public final ImageView bookmarkView;

    public final TextView descriptionView;

    public final TextView downVoteView;

    /**
     * Filled from the item_constraint_layout ID.
     */
    public final ConstraintLayout contentLayout;

    public final TextView nameView;

    public final CircularImageView profileImage;

    /**
     * Filled from the selection_image ID, while thumbnailView is filled from the thumbnail ID.
     */
    public final ImageView selectionImage;

    public final ImageView thumbnailView;

    public final TextView timeView;

    public final TextView titleView;

    public final TextView upVoteView;

    /**
     * Filled from the view ID; typed as plain View, so any view class fits.
     */
    public final View dividerView;

    public final TextView viewsView;

    /**
     * The first ImageView argument becomes bookmarkView and the second, thumbnailImageView, becomes
     * thumbnailView; swapping them compiles but swaps the images.
     */
    public ListItemBinding(
        @NonNull FrameLayout root,
        @NonNull ImageView bookmarkImageView,
        @NonNull TextView descriptionTextView,
        @NonNull TextView downVoteTextView,
        @NonNull ConstraintLayout contentLayout,
        @NonNull TextView nameTextView,
        @NonNull CircularImageView profilePicImageView,
        @NonNull ImageView selectionImageView,
        @NonNull TextView textView,
        @NonNull ImageView thumbnailImageView,
        @NonNull TextView timeTextView,
        @NonNull TextView titleTextView,
        @NonNull TextView upVoteTextView,
        @NonNull View dividerView,
        @NonNull TextView viewsTextView
    ) {

        // textView is accepted but not stored; every other argument fills exactly one field.
        this.root = root;
        this.bookmarkView = bookmarkImageView;
        this.descriptionView = descriptionTextView;
        this.downVoteView = downVoteTextView;
        this.contentLayout = contentLayout;
        this.nameView = nameTextView;
        this.profileImage = profilePicImageView;
        this.selectionImage = selectionImageView;
        this.thumbnailView = thumbnailImageView;
        this.timeView = timeTextView;
        this.titleView = titleTextView;
        this.upVoteView = upVoteTextView;
        this.dividerView = dividerView;
        this.viewsView = viewsTextView;
    }

    /**
     * Returns a binding only when all fourteen IDs are found. For example, if the layout lacks
     * R.id.name, the walk passes bookmark through item_constraint_layout, sets id to R.id.name,
     * finds null, breaks out and throws a NullPointerException naming that resource.
     */
    @NonNull
    public static ListItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with false returns the row itself for the later FrameLayout cast. When
        // attachToParent is true, parent must be non-null. The row is added before any check runs,
        // so a row that fails a check is already attached when the exception is thrown.
        View root = inflater.inflate(R.layout.list_item_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id always names the lookup in progress. Each step sets it before searching, so after a
        // break it identifies the view that was not found.
        int id;
        // Every path through the block either returns or breaks, so the code after the block runs
        // only after a failed lookup.
        missingId: {
            id = R.id.bookmark;
            ImageView bookmark = root.findViewById(R.id.bookmark);
            if (bookmark == null) {
                break missingId;
            }
            id = R.id.descriptionTextView;
            TextView descriptionTextView = root.findViewById(R.id.descriptionTextView);
            if (descriptionTextView == null) {
                break missingId;
            }
            id = R.id.downVoteTextView;
            TextView downVoteTextView = root.findViewById(R.id.downVoteTextView);
            if (downVoteTextView == null) {
                break missingId;
            }
            id = R.id.item_constraint_layout;
            ConstraintLayout itemConstraintLayout = root.findViewById(R.id.item_constraint_layout);
            if (itemConstraintLayout == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name = root.findViewById(R.id.name);
            if (name == null) {
                break missingId;
            }
            id = R.id.profile_pic;
            CircularImageView profilePic = root.findViewById(R.id.profile_pic);
            if (profilePic == null) {
                break missingId;
            }
            id = R.id.selection_image;
            ImageView selectionImage = root.findViewById(R.id.selection_image);
            if (selectionImage == null) {
                break missingId;
            }
            id = R.id.textView;
            TextView textView = root.findViewById(R.id.textView);
            if (textView == null) {
                break missingId;
            }
            id = R.id.thumbnail;
            ImageView thumbnail = root.findViewById(R.id.thumbnail);
            if (thumbnail == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = root.findViewById(R.id.time);
            if (time == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = root.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }
            id = R.id.upVoteTextView;
            TextView upVoteTextView = root.findViewById(R.id.upVoteTextView);
            if (upVoteTextView == null) {
                break missingId;
            }
            id = R.id.view;
            View view = root.findViewById(R.id.view);
            if (view == null) {
                break missingId;
            }
            id = R.id.views;
            TextView views = root.findViewById(R.id.views);
            if (views == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed. The root cast requires the layout's
            // top view to be a FrameLayout.
            return new ListItemBinding(
                (FrameLayout) root,
                bookmark,
                descriptionTextView,
                downVoteTextView,
                itemConstraintLayout,
                name,
                profilePic,
                selectionImage,
                textView,
                thumbnail,
                time,
                title,
                upVoteTextView,
                view,
                views
            );
        }
        // getResourceName turns the numeric ID into its package-qualified resource name for the
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
