package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Keeps only the root, the image and the second text view; the info layout and first text view are
 * accepted but not stored.
 */
public final class ListItemImageAttachmentsBinding {

    public final RelativeLayout root;

    public final ImageView itemImage;

    public final TextView position;

    /**
     * Two TextView arguments share a type; position is taken from the second one,
     * positionTextView.
     */
    public ListItemImageAttachmentsBinding(
        @NonNull RelativeLayout root,
        @NonNull LinearLayout infoLayout,
        @NonNull TextView materialTextView,
        @NonNull ImageView itemImageView,
        @NonNull TextView positionTextView
    ) {

        this.root = root;
        this.itemImage = itemImageView;
        this.position = positionTextView;
    }

    /** Looks up the views of an image attachment row (list_item_image_attachments). */
    @NonNull
    public static ListItemImageAttachmentsBinding bind(@NonNull View root) {
        // The row root must be a RelativeLayout. item_image must be an ImageView and position a
        // TextView, or the generic findViewById assignment throws.
        return new ListItemImageAttachmentsBinding((RelativeLayout) root, null, null,
            root.findViewById(R.id.item_image), root.findViewById(R.id.position));
    }
}
