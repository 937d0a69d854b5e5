package app.inject.settings

import com.mileria.android.liboapp.ui.home.settings.SettingsFragment
import o.a.n2.c

internal class DeleteAccountAction(
    val fragment: SettingsFragment,
    private val flow: c<String?>
) {
    /**
     * Suspends until the username flow finishes, starting a delete for each value it emits.
     */
    suspend operator fun invoke() {
        flow.b(DeleteAccountCollector(this))
    }
}
