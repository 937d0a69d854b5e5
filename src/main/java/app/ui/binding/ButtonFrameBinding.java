/*
 * Inflates the first splash-screen layout and exposes its root frame and its get-started button.
 * Only these two views are kept; the constructor ignores its constraint layout and image view
 * arguments.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mileria.android.liboapp.R;

public final class ButtonFrameBinding {

    public final FrameLayout root;

    public final Button getStartedBtn;

    public ButtonFrameBinding(
        @NonNull FrameLayout root,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull Button button,
        @NonNull ImageView imageView
    ) {

        this.root = root;
        this.getStartedBtn = button;
    }

    /** Inflates the first onboarding screen and looks up its button. */
    @NonNull
    public static ButtonFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the inflated layout itself rather than the parent, which
        // the FrameLayout cast relies on. When attachToParent is true, the layout is added by
        // hand, so parent must then be non-null.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_first_splash_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The constraint layout and image view slots receive null because the class keeps neither.
        return new ButtonFrameBinding(root, null, root.findViewById(R.id.get_started_btn), null);
    }
}
