package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Frame holding one action button; the inner layout and image are accepted but not stored.
 */
public final class ButtonFrameBinding {

    public final FrameLayout root;

    public final Button actionButton;

    public ButtonFrameBinding(
        @NonNull FrameLayout root,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull Button button,
        @NonNull ImageView imageView
    ) {

        this.root = root;
        this.actionButton = button;
    }
}
