/*
 * Holds the edit-profile form's views: two text input layouts for bio and full name, a done icon,
 * a circular profile image and a toolbar. bind looks up those five IDs under a relative layout
 * root and passes null for the other slots. The constructor keeps only these five views and stores
 * no root.
 */
package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class FormBinding {

    /**
     * Holds the TextInputLayout wrapper around the input, not the inner edit text.
     */
    public final TextInputLayout bio;

    /**
     * Filled from the done ID.
     */
    public final ImageView done;

    public final TextInputLayout fullName;

    public final CircularImageView profileImage;

    public final Toolbar profileToolbar;

    /**
     * The two TextInputLayout arguments share a type; the first becomes bio and the second,
     * fullNameLayout, becomes fullName, so their order matters.
     */
    public FormBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextInputLayout bioLayout,
        @NonNull TextView materialTextView,
        @NonNull ImageView imageView,
        @NonNull TextInputLayout fullNameLayout,
        @NonNull LinearLayout footerLayout,
        @NonNull CircularImageView profilePicImageView,
        @NonNull Toolbar toolbar,
        @NonNull RelativeLayout relativeLayout10
    ) {

        this.bio = bioLayout;
        this.done = imageView;
        this.fullName = fullNameLayout;
        this.profileImage = profilePicImageView;
        this.profileToolbar = toolbar;
    }

    /** Looks up the edit-profile screen's views. */
    @NonNull
    public static FormBinding bind(@NonNull View root) {
        // The root cast requires the passed view to be a RelativeLayout even though the cast value
        // is not stored; another root type throws ClassCastException. bio and full_name both land
        // in TextInputLayout slots, so their order is not checked by the compiler.
        return new FormBinding((RelativeLayout) root, null, root.findViewById(R.id.bio), null, root.findViewById(R.id.done),
            root.findViewById(R.id.full_name), null, root.findViewById(R.id.profile_image), root.findViewById(R.id.profile_toolbar), null);
    }
}
