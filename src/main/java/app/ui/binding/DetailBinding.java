/*
 * Holds a comment row's views under a frame layout root: a comment text, an options icon, a time,
 * a user name text and a divider. bind looks up five IDs and passes null for the three slots it
 * does not fill.
 */
package app.ui.binding;

import com.mileria.android.liboapp.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DetailBinding {

    public final FrameLayout root;

    public final TextView commentText;

    /**
     * Comes from the subtitleTextView argument, which bind fills with null, so after bind this
     * field is null.
     */
    public final TextView subtitleView;

    public final ImageView moreOptions;

    public final TextView time;

    public final TextView usernname;

    public final View view;

    public DetailBinding(
        @NonNull FrameLayout root,
        @NonNull TextView titleTextView,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull TextView subtitleTextView,
        @NonNull TextView materialTextView2,
        @NonNull ImageView imageView,
        @NonNull TextView timeTextView,
        @NonNull TextView valueTextView,
        @NonNull View dividerView
    ) {

        this.root = root;
        this.commentText = titleTextView;
        this.subtitleView = subtitleTextView;
        this.moreOptions = imageView;
        this.time = timeTextView;
        this.usernname = valueTextView;
        this.view = dividerView;
    }

    /** Looks up a comment row's views. */
    @NonNull
    public static DetailBinding bind(@NonNull View view) {
        // Four TextView slots share a type, so position decides the mapping. comment_text fills
        // titleTextView (commentText), time fills timeTextView, and usernname fills valueTextView.
        // null goes to the constraint layout, subtitle and second text slots. The cast requires
        // the root to be a FrameLayout.
        return new DetailBinding((FrameLayout) view, view.findViewById(R.id.comment_text), null, null, null,
            view.findViewById(R.id.more_options), view.findViewById(R.id.time), view.findViewById(R.id.usernname), view.findViewById(R.id.view));
    }
}
