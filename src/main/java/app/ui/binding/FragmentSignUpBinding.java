package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.mileria.android.liboapp.R;

/**
 * Sign-up screen: the email form, the sign-up, Google and skip buttons and the sign-in link.
 */
public final class FragmentSignUpBinding {

    public final LinearLayout root;

    public final TextView alreadyHaveAcnt;

    public final TextInputLayout confirmPasswordField;

    /**
     * email is the input layout, not the text. The typed text is reached through its EditText.
     */
    public final TextInputLayout email;

    public final TextInputLayout passwordField;

    public final Button signInGoogleButton;

    public final Button signUpBtn;

    public final Button skipButton;

    /**
     * Three TextInputLayouts and three Buttons share types, so only their position tells them
     * apart. bind must keep this order.
     */
    public FragmentSignUpBinding(
        @NonNull LinearLayout root,
        @NonNull TextView alreadyHaveAcnt,
        @NonNull TextInputLayout confirmPasswordField,
        @NonNull TextInputLayout email,
        @NonNull TextInputLayout passwordField,
        @NonNull Button signInGoogleButton,
        @NonNull Button signUpBtn,
        @NonNull Button skipButton
    ) {
        this.root = root;
        this.alreadyHaveAcnt = alreadyHaveAcnt;
        this.confirmPasswordField = confirmPasswordField;
        this.email = email;
        this.passwordField = passwordField;
        this.signInGoogleButton = signInGoogleButton;
        this.signUpBtn = signUpBtn;
        this.skipButton = skipButton;
    }

    @NonNull
    public static FragmentSignUpBinding bind(@NonNull View root) {
        // The root must be a LinearLayout, or the cast throws ClassCastException. An id missing
        // from the layout gives null.
        return new FragmentSignUpBinding((LinearLayout) root, root.findViewById(R.id.already_have_acnt),
            root.findViewById(R.id.confirm_password_field), root.findViewById(R.id.email),
            root.findViewById(R.id.password_field), root.findViewById(R.id.sign_in_google_button),
            root.findViewById(R.id.sign_up_btn), root.findViewById(R.id.skip_button));
    }
}
