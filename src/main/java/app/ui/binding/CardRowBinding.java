/*
 * Keeps references to a list row's views: a title, an inner container, a selected image, a
 * description, a time and a divider. bind finds each view under the root by ID, and the
 * constructor stores all seven unchanged, root included.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mileria.android.liboapp.R;

public final class CardRowBinding {

    public final ConstraintLayout root;

    public final TextView titleView;

    public final ConstraintLayout container;

    public final ImageView iconView;

    public final TextView detailView;

    public final TextView valueView;

    public final View divider;

    public CardRowBinding(
        @NonNull ConstraintLayout root,
        @NonNull TextView titleView,
        @NonNull ConstraintLayout container,
        @NonNull ImageView iconView,
        @NonNull TextView detailView,
        @NonNull TextView valueView,
        @NonNull View divider
    ) {

        this.root = root;
        this.titleView = titleView;
        this.container = container;
        this.iconView = iconView;
        this.detailView = detailView;
        this.valueView = valueView;
        this.divider = divider;
    }

    @NonNull
    public static CardRowBinding bind(@NonNull View root) {
        // Position decides the mapping for the three TextView slots: title to titleView,
        // descriptionTextView to detailView, and time to valueView. Swapping two of them still
        // compiles. The view ID fills divider, and an ID absent from the layout leaves its field
        // null.
        return new CardRowBinding((ConstraintLayout) root, root.findViewById(R.id.title),
            root.findViewById(R.id.container), root.findViewById(R.id.selected_image),
            root.findViewById(R.id.descriptionTextView), root.findViewById(R.id.time),
            root.findViewById(R.id.view));
    }
}
