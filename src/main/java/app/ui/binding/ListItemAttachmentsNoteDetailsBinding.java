package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mileria.android.liboapp.R;

/**
 * Binding for one attachment row of the note details screen, with its download progress views.
 */
public final class ListItemAttachmentsNoteDetailsBinding {

    public final RelativeLayout root;

    public final ImageButton cancelDownload;

    public final ProgressBar downloadProgressBar;

    public final TextView fileName;

    public final ImageView itemImage;

    public final View scrim;

    public ListItemAttachmentsNoteDetailsBinding(
        @NonNull RelativeLayout root,
        @NonNull ImageButton cancelDownload,
        @NonNull ProgressBar downloadProgressBar,
        @NonNull TextView fileName,
        @NonNull ImageView itemImage,
        @NonNull View scrim
    ) {
        this.root = root;
        this.cancelDownload = cancelDownload;
        this.downloadProgressBar = downloadProgressBar;
        this.fileName = fileName;
        this.itemImage = itemImage;
        this.scrim = scrim;
    }

    /**
     * parent supplies layout params while attaching is left to the addView below, which needs a
     * non-null parent when attachToParent is true. There is no bind; the views are found here.
     */
    @NonNull
    public static ListItemAttachmentsNoteDetailsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.list_item_attachments_note_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The row root must be a RelativeLayout. cancel_download must be an ImageButton in the
        // layout, or the assignment throws ClassCastException.
        return new ListItemAttachmentsNoteDetailsBinding((RelativeLayout) root, root.findViewById(R.id.cancel_download),
            root.findViewById(R.id.download_progress_bar), root.findViewById(R.id.file_name), root.findViewById(R.id.item_image),
            root.findViewById(R.id.scrim));
    }
}
