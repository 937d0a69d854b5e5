package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mileria.android.liboapp.R;

/**
 * User details screen: picture, username with its availability mark, full name, bio and next.
 */
public final class FragmentUserDetailsBinding {

    public final LinearLayout root;

    public final TextInputLayout bio;

    public final TextInputLayout fullName;

    public final CircularImageView profileImageLoginScree;

    public final Button userDetailsNextBtn;

    public final TextInputLayout username;

    public final ImageView usernameAck;

    public final ProgressBar usernameProgressBar;

    /**
     * bio, fullName and username are all TextInputLayouts, so only their position tells them
     * apart.
     */
    public FragmentUserDetailsBinding(
        @NonNull LinearLayout root,
        @NonNull TextInputLayout bio,
        @NonNull TextInputLayout fullName,
        @NonNull CircularImageView profileImageLoginScree,
        @NonNull Button userDetailsNextBtn,
        @NonNull TextInputLayout username,
        @NonNull ImageView usernameAck,
        @NonNull ProgressBar usernameProgressBar
    ) {
        this.root = root;
        this.bio = bio;
        this.fullName = fullName;
        this.profileImageLoginScree = profileImageLoginScree;
        this.userDetailsNextBtn = userDetailsNextBtn;
        this.username = username;
        this.usernameAck = usernameAck;
        this.usernameProgressBar = usernameProgressBar;
    }

    /**
     * parent is passed for layout params while attaching is left to the addView below, which needs
     * a non-null parent when attachToParent is true. There is no bind method; the views are looked
     * up here.
     */
    @NonNull
    public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The cast requires fragment_user_details to have a LinearLayout root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_user_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // An id absent from the layout makes findViewById return null.
        return new FragmentUserDetailsBinding(root, root.findViewById(R.id.bio), root.findViewById(R.id.full_name),
            root.findViewById(R.id.profile_image_login_scree), root.findViewById(R.id.user_details_next_btn),
            root.findViewById(R.id.username), root.findViewById(R.id.username_ack),
            root.findViewById(R.id.username_progress_bar));
    }
}
