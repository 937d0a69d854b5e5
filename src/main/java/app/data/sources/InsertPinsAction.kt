/*
 * Inserts the given list of recent pins in one DAO call through the view model's repository,
 * suspending until done.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.RecentPin
import com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel

class InsertPinsAction(private val viewModel: RecentPinsViewModel, private val pins: List<RecentPin>) {
    suspend operator fun invoke() {
        viewModel.repository.dao.insertAllPins(pins)
    }
}
