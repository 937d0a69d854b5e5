package app.inject.settings

/** The Hilt base that SettingsFragment extends, under the name its screen uses. */
typealias SettingsFragmentBase = app.inject.components.base.ui.home.settings.Hilt_SettingsFragment
