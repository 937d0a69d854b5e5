/*
 * Inflates a followers list row and exposes its root, a remove icon and the follower's username
 * text. inflate creates the row, optionally attaches it, and then looks up the two views by ID for
 * the constructor, which stores all three references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.mileria.android.liboapp.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageTextBinding {

    public final ConstraintLayout root;

    public final ImageView remove;

    public final TextView usernameFollower;

    public ImageTextBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView imageView,
        @NonNull TextView materialTextView
    ) {

        this.root = root;
        this.remove = imageView;
        this.usernameFollower = materialTextView;
    }

    /** Inflates a followers row and looks up its views. */
    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the row itself, which the ConstraintLayout cast
        // needs. Attaching by hand afterwards requires a non-null parent.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.list_item_followers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The remove and username_follower IDs fill the two fields in that order; an ID absent
        // from the row leaves its field null.
        return new ImageTextBinding(root, root.findViewById(R.id.remove), root.findViewById(R.id.username_follower));
    }
}
