/*
 * When a success callback fires, this ignores the Boolean result, builds a search client from the
 * remotely configured admin key, and asks the "NOTES" index to delete the object with the current
 * note's id.
 */
package app.base.notes

import com.algolia.search.saas.Client
import com.google.android.gms.tasks.OnSuccessListener
import com.mileria.android.liboapp.ui.home.noteDetails.NoteDeleteStep

class AlgoliaIndexListener(private val state: NoteDeleteStep) : OnSuccessListener<Boolean> {
    override fun onSuccess(result: Boolean?) {
        val adminApiKey = state.fragment.remoteConfig.getString("algolia_admin_api_key")
        val algoliaClient = Client("YOUR_ALGOLIA_APP_ID", adminApiKey)
        val index = algoliaClient.getIndex("NOTES")
        // The second argument is the completion handler, and passing null means the outcome of the
        // deletion is never observed here.
        index.deleteObjectAsync(
            state.fragment.args.note.id,
            null
        )
    }
}
