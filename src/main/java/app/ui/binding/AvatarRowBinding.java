/*
 * Caches the views of a row rooted in a relative layout: a message text, a circular avatar, a
 * thumbnail icon and a time text. bind looks each one up under the root once, and the constructor
 * stores all five references unchanged.
 */
package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikhaellopez.circularimageview.CircularImageView;

public final class AvatarRowBinding {

    public final RelativeLayout root;

    public final TextView titleView;

    public final CircularImageView avatarView;

    public final ImageView iconView;

    public final TextView valueView;

    public AvatarRowBinding(
        @NonNull RelativeLayout root,
        @NonNull TextView titleTextView,
        @NonNull CircularImageView avatarCircleImageView,
        @NonNull ImageView iconImageView,
        @NonNull TextView valueTextView
    ) {

        this.root = root;
        this.titleView = titleTextView;
        this.avatarView = avatarCircleImageView;
        this.iconView = iconImageView;
        this.valueView = valueTextView;
    }

    /** Looks up a notification row's views. */
    @NonNull
    public static AvatarRowBinding bind(@NonNull View root) {
        // IDs map to fields by position: message to titleView, profile_pic to avatarView,
        // thumbnail to iconView and time to valueView. titleView and valueView share a type, so
        // swapping those two arguments still compiles but swaps the texts.
        return new AvatarRowBinding((RelativeLayout) root, root.findViewById(R.id.message),
            root.findViewById(R.id.profile_pic), root.findViewById(R.id.thumbnail), root.findViewById(R.id.time));
    }
}
