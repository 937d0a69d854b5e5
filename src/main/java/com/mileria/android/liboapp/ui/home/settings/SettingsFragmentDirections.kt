package com.mileria.android.liboapp.ui.home.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.LiboUser

/**
 * Navigation actions out of the settings screen.
 */
class SettingsFragmentDirections private constructor() {
    private data class ActionSettingsFragmentToEditProfileFragment(val details: LiboUser) : NavDirections {
        override fun getActionId(): Int = R.id.action_settingsFragment_to_editProfileFragment

        /**
         * The key "details" is the argument name the edit profile screen reads the user under, so
         * both sides must change together.
         */
        override fun getArguments(): Bundle = Bundle().apply { putParcelable("details", details) }
    }

    companion object {
        fun actionSettingsFragmentToEditProfileFragment(details: LiboUser): NavDirections =
            ActionSettingsFragmentToEditProfileFragment(details)
    }
}
