package app.inject.settings

import com.mileria.android.liboapp.ui.home.settings.SettingsFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

internal class DeleteAccountAction(
    val fragment: SettingsFragment,
    private val flow: Flow<String?>
) {
    /**
     * Starts the delete for the stored username; later changes of the stored username delete
     * nothing.
     */
    suspend operator fun invoke() {
        flow.take(1).collect(DeleteAccountCollector(this))
    }
}
