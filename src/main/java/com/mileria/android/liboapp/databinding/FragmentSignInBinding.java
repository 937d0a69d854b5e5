package com.mileria.android.liboapp.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.mileria.android.liboapp.R;

/**
 * Sign-in screen: the email form, sign-in, Google and skip buttons, forgot password and the
 * sign-up link.
 */
public final class FragmentSignInBinding {

    public final LinearLayout root;

    public final TextView dontHaveAnAccount;

    public final TextInputLayout emailSignIn;

    public final TextView forgotPassword;

    public final TextInputLayout passwordFieldSignIn;

    public final Button signInBtn;

    public final Button signInGoogleButton;

    public final Button skipButton;

    public FragmentSignInBinding(
        @NonNull LinearLayout root,
        @NonNull TextView dontHaveAnAccount,
        @NonNull TextInputLayout emailSignIn,
        @NonNull TextView forgotPassword,
        @NonNull TextInputLayout passwordFieldSignIn,
        @NonNull Button signInBtn,
        @NonNull Button signInGoogleButton,
        @NonNull Button skipButton
    ) {
        this.root = root;
        this.dontHaveAnAccount = dontHaveAnAccount;
        this.emailSignIn = emailSignIn;
        this.forgotPassword = forgotPassword;
        this.passwordFieldSignIn = passwordFieldSignIn;
        this.signInBtn = signInBtn;
        this.signInGoogleButton = signInGoogleButton;
        this.skipButton = skipButton;
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so root is always the inflated
        // LinearLayout. Inflating with attach set to true would return the parent instead.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The child views are looked up once under root, and the binding keeps those references.
        return new FragmentSignInBinding(root, root.findViewById(R.id.dont_have_an_account),
            root.findViewById(R.id.email_sign_in), root.findViewById(R.id.forgot_password),
            root.findViewById(R.id.password_field_sign_in), root.findViewById(R.id.sign_in_btn),
            root.findViewById(R.id.sign_in_google_button), root.findViewById(R.id.skip_button));
    }
}
