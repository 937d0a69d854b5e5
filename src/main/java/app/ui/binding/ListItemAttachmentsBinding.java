package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mileria.android.liboapp.R;

/**
 * One attachment row of the upload screen: preview or file icon, name, size and the remove button.
 */
public final class ListItemAttachmentsBinding {

    public final LinearLayout root;

    public final TextView itemFileSize;

    public final TextView itemFilename;

    public final ImageView itemImage;

    public final View itemRemove;

    /**
     * itemFileSize and itemFilename are both TextViews and come in that order, so swapping them in
     * bind would still compile.
     */
    public ListItemAttachmentsBinding(
        @NonNull LinearLayout root,
        @NonNull TextView itemFileSize,
        @NonNull TextView itemFilename,
        @NonNull ImageView itemImage,
        @NonNull View itemRemove
    ) {
        this.root = root;
        this.itemFileSize = itemFileSize;
        this.itemFilename = itemFilename;
        this.itemImage = itemImage;
        this.itemRemove = itemRemove;
    }

    /** Looks up the views of list_item_attachments. */
    @NonNull
    public static ListItemAttachmentsBinding bind(@NonNull View root) {
        // The row root must be a LinearLayout. An id absent from list_item_attachments yields
        // null.
        return new ListItemAttachmentsBinding((LinearLayout) root, root.findViewById(R.id.item_file_size),
            root.findViewById(R.id.item_filename), root.findViewById(R.id.item_image), root.findViewById(R.id.item_remove));
    }
}
