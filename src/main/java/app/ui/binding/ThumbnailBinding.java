/*
 * Groups a thumbnail row's views: a relative layout root, a thumbnail image and a label text. The
 * class has only a constructor, so callers supply the views; the info layout and the first
 * TextView argument are dropped.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ThumbnailBinding {

    public final RelativeLayout root;

    /**
     * Set from the thumbnailImageView argument.
     */
    public final ImageView thumbnailView;

    public final TextView labelView;

    /**
     * Two TextView arguments share a type; labelView is taken from the second one,
     * labelTextView.
     */
    public ThumbnailBinding(
        @NonNull RelativeLayout root,
        @NonNull LinearLayout infoLayout,
        @NonNull TextView materialTextView,
        @NonNull ImageView thumbnailImageView,
        @NonNull TextView labelTextView
    ) {

        this.root = root;
        this.thumbnailView = thumbnailImageView;
        this.labelView = labelTextView;
    }
}
