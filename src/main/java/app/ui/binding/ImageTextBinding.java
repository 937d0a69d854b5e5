package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Minimal binding pairing one icon with one label under a constraint root.
 */
public final class ImageTextBinding {

    public final ConstraintLayout root;

    public final ImageView iconView;

    public final TextView labelView;

    public ImageTextBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView imageView,
        @NonNull TextView materialTextView
    ) {

        this.root = root;
        this.iconView = imageView;
        this.labelView = materialTextView;
    }
}
