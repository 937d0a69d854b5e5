package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Row pairing a circular avatar with an icon, a title and a value.
 */
public final class AvatarRowBinding {

    public final RelativeLayout root;

    public final TextView titleView;

    public final CircularImageView avatarView;

    public final ImageView iconView;

    public final TextView valueView;

    /**
     * Of the two TextView arguments, the first becomes titleView and the second becomes valueView.
     */
    public AvatarRowBinding(
        @NonNull RelativeLayout root,
        @NonNull TextView materialTextView,
        @NonNull CircularImageView avatarCircleImageView,
        @NonNull ImageView imageView,
        @NonNull TextView materialTextViewTwo
    ) {

        this.root = root;
        this.titleView = materialTextView;
        this.avatarView = avatarCircleImageView;
        this.iconView = imageView;
        this.valueView = materialTextViewTwo;
    }
}
