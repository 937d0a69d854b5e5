package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mileria.android.liboapp.R;

/**
 * One search hit: uploader, time, title, description and thumbnail.
 */
public final class ListItemMainSearchBinding {

    public final LinearLayout root;

    public final TextView descriptionTextView;

    public final TextView name;

    public final ImageView thumbnail;

    public final TextView time;

    public final TextView title;

    /**
     * Four parameters are TextViews, so only their order tells description, name, time and title
     * apart.
     */
    public ListItemMainSearchBinding(
        @NonNull LinearLayout root,
        @NonNull TextView descriptionTextView,
        @NonNull TextView name,
        @NonNull ImageView thumbnail,
        @NonNull TextView time,
        @NonNull TextView title
    ) {
        this.root = root;
        this.descriptionTextView = descriptionTextView;
        this.name = name;
        this.thumbnail = thumbnail;
        this.time = time;
        this.title = title;
    }

    /**
     * parent supplies layout params while attaching is done by the addView below. attachToParent
     * true needs a non-null parent.
     */
    @NonNull
    public static ListItemMainSearchBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The cast requires list_item_main_search to have a LinearLayout root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.list_item_main_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ListItemMainSearchBinding(root, root.findViewById(R.id.descriptionTextView), root.findViewById(R.id.name),
            root.findViewById(R.id.thumbnail), root.findViewById(R.id.time), root.findViewById(R.id.title));
    }
}
