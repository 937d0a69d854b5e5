package app.inject.login

/** The Hilt base that PinsPreferenceFragment extends, under the name its screen uses. */
typealias PinsPreferenceFragmentBase = app.inject.components.base.ui.login.Hilt_PinsPreferenceFragment
