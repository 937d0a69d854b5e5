package com.mileria.android.liboapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mileria.android.liboapp.R;

/**
 * Verify-email screen: the address the mail went to, done and cancel.
 */
public final class FragmentVerifyEmailBinding {

    public final LinearLayout root;

    public final Button cancelVerification;

    public final TextView emailIdVerifyMsg;

    public final Button emailVerificationDone;

    public FragmentVerifyEmailBinding(
        @NonNull LinearLayout root,
        @NonNull Button cancelVerification,
        @NonNull TextView emailIdVerifyMsg,
        @NonNull Button emailVerificationDone
    ) {
        this.root = root;
        this.cancelVerification = cancelVerification;
        this.emailIdVerifyMsg = emailIdVerifyMsg;
        this.emailVerificationDone = emailVerificationDone;
    }

    @NonNull
    public static FragmentVerifyEmailBinding bind(@NonNull View root) {
        // root must be this layout's LinearLayout, or the cast throws ClassCastException. The ids
        // are looked up only under root.
        return new FragmentVerifyEmailBinding((LinearLayout) root, root.findViewById(R.id.cancel_verification),
            root.findViewById(R.id.email_id_verify_msg), root.findViewById(R.id.email_verification_done));
    }
}
