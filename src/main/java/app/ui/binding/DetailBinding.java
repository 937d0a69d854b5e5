package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Detail row with title, subtitle, icon, time, value and divider.
 */
public final class DetailBinding {

    public final FrameLayout root;

    public final TextView titleView;

    public final TextView subtitleView;

    public final ImageView iconView;

    public final TextView timeView;

    public final TextView valueView;

    public final View divider;

    /**
     * The second text argument, materialTextView2, is not kept; only the named title, subtitle,
     * time and value views are stored.
     */
    public DetailBinding(
        @NonNull FrameLayout root,
        @NonNull TextView titleTextView,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull TextView subtitleTextView,
        @NonNull TextView materialTextView2,
        @NonNull ImageView imageView,
        @NonNull TextView timeTextView,
        @NonNull TextView valueTextView,
        @NonNull View dividerView
    ) {

        this.root = root;
        this.titleView = titleTextView;
        this.subtitleView = subtitleTextView;
        this.iconView = imageView;
        this.timeView = timeTextView;
        this.valueView = valueTextView;
        this.divider = dividerView;
    }
}
