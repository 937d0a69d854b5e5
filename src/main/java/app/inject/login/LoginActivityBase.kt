package app.inject.login

/** The Hilt base that LoginActivity extends, under the name its screen uses. */
typealias LoginActivityBase = app.inject.components.base.ui.login.Hilt_LoginActivity
