/*
 * Wraps a count badge: a count text inside a card, with a constraint layout as root.
 * MainScreenBinding.bind builds one from its included notifications view, so this binding ends up
 * nested inside that screen's binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mileria.android.liboapp.R;

public final class CardContainerBinding {

    public final TextView titleView;

    public final CardView cardView;

    public final ConstraintLayout root;

    public CardContainerBinding(
        @NonNull ConstraintLayout root,
        @NonNull TextView materialTextView,
        @NonNull CardView cardView,
        @NonNull ImageView imageView,
        @NonNull ConstraintLayout root2
    ) {

        // The first constraint layout argument and the image view are dropped; root is taken from
        // the last argument instead.
        this.titleView = materialTextView;
        this.cardView = cardView;
        this.root = root2;
    }

    @NonNull
    public static CardContainerBinding bind(@NonNull View root) {
        // The same view is passed twice and cast each time, so both constraint layout slots hold
        // one object. A non-ConstraintLayout root throws ClassCastException.
        return new CardContainerBinding((ConstraintLayout) root, root.findViewById(R.id.notification_count),
            root.findViewById(R.id.notification_count_container), root.findViewById(R.id.notifications_icon),
            (ConstraintLayout) root);
    }
}
