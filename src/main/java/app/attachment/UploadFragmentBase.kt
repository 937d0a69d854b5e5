package app.attachment

/** The Hilt base that UploadFragment extends, under the name its screen uses. */
typealias UploadFragmentBase = app.inject.components.base.ui.home.attachment.Hilt_UploadFragment
