package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Sign-in style form with two text inputs, an icon, an avatar and a toolbar; the other arguments
 * are accepted but dropped.
 */
public final class FormBinding {

    public final TextInputLayout emailInput;

    public final ImageView iconView;

    public final TextInputLayout passwordInput;

    public final CircularImageView avatarView;

    public final Toolbar toolbar;

    /**
     * The two TextInputLayout arguments share a type; the first becomes emailInput and the second,
     * layoutTwo, becomes passwordInput, so their order matters.
     */
    public FormBinding(
        @NonNull RelativeLayout root,
        @NonNull AppBarLayout appBarLayout,
        @NonNull TextInputLayout layout,
        @NonNull TextView materialTextView,
        @NonNull ImageView imageView,
        @NonNull TextInputLayout layoutTwo,
        @NonNull LinearLayout footerLayout,
        @NonNull CircularImageView profilePicImageView,
        @NonNull Toolbar toolbar,
        @NonNull RelativeLayout relativeLayout10
    ) {

        this.emailInput = layout;
        this.iconView = imageView;
        this.passwordInput = layoutTwo;
        this.avatarView = profilePicImageView;
        this.toolbar = toolbar;
    }
}
