package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Card wrapper with a title; two ConstraintLayout arguments are passed in.
 */
public final class CardContainerBinding {

    public final TextView titleView;

    public final CardView cardView;

    public final ConstraintLayout root;

    /**
     * The root field is taken from the last argument, root2, not from the first argument named
     * root.
     */
    public CardContainerBinding(
        @NonNull ConstraintLayout root,
        @NonNull TextView materialTextView,
        @NonNull CardView cardView,
        @NonNull ImageView imageView,
        @NonNull ConstraintLayout root2
    ) {

        this.titleView = materialTextView;
        this.cardView = cardView;
        this.root = root2;
    }
}
