package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.mileria.android.liboapp.R;

/**
 * Settings screen: toolbar and one row per setting.
 */
public final class FragmentSettingsBinding {

    public final LinearLayout root;

    public final TextView settingDeleteAccount;

    public final TextView settingEditProfile;

    public final TextView settingPrivacyPolicy;

    public final TextView settingSendFeedback;

    public final TextView settingTermsConditions;

    public final Toolbar settingsToolbar;

    /**
     * Five parameters are TextViews, so two of them passed in swapped order still compile. bind
     * must keep this order.
     */
    public FragmentSettingsBinding(
        @NonNull LinearLayout root,
        @NonNull TextView settingDeleteAccount,
        @NonNull TextView settingEditProfile,
        @NonNull TextView settingPrivacyPolicy,
        @NonNull TextView settingSendFeedback,
        @NonNull TextView settingTermsConditions,
        @NonNull Toolbar settingsToolbar
    ) {
        this.root = root;
        this.settingDeleteAccount = settingDeleteAccount;
        this.settingEditProfile = settingEditProfile;
        this.settingPrivacyPolicy = settingPrivacyPolicy;
        this.settingSendFeedback = settingSendFeedback;
        this.settingTermsConditions = settingTermsConditions;
        this.settingsToolbar = settingsToolbar;
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View root) {
        // The root must be a LinearLayout, or the cast throws. An id absent from the layout yields
        // null from findViewById.
        return new FragmentSettingsBinding((LinearLayout) root, root.findViewById(R.id.setting_delete_account),
            root.findViewById(R.id.setting_edit_profile), root.findViewById(R.id.setting_privacy_policy),
            root.findViewById(R.id.setting_send_feedback), root.findViewById(R.id.setting_terms_conditions),
            root.findViewById(R.id.settings_toolbar));
    }
}
