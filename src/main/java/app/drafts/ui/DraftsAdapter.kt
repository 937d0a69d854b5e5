/*
 * Lists the user's drafts and supports a multi-select mode driven by an ActionMode. A plain tap
 * passes the draft to the listener. A long press starts the action mode, which turns on
 * selectionMode and selects the pressed row, and after that, taps toggle rows in and out of
 * selectedDrafts. Each toggle and each select-all writes the count into the view model's
 * selectedCount, which SelectionTitleObserver shows as the action-mode title. Delete removes
 * drafts from the list and through the view model, and ending the action mode clears all selection
 * state.
 */
package app.drafts.ui

import android.app.Activity
import android.graphics.Color
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.AppUtils
import app.ui.binding.CardRowBinding
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * DraftsAdapter class handles the display of list of user's drafted posts
 *
 * @property draftsList list holding user's drafted posts
 * @property listener to handle when one of draft items has been clicked
 * @property owner ViewModel store owner used to obtain the [DraftsViewModel]
 * @property lifecycleOwner viewModel observer life cycle owner
 * @property activity user's context activity
 */
class DraftsAdapter (
    private val draftsList: ArrayList<Draft>
    , private val listener: DraftClickListener
    , private val owner: ViewModelStoreOwner
    , private val lifecycleOwner: LifecycleOwner
    , private val activity: Activity
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface DraftClickListener {
        fun onDraftClick(draft: Draft)
    }

    /**
     * This is true only while the action mode exists: it is set in onPrepareActionMode and cleared
     * in onDestroyActionMode. It decides whether a tap toggles a row or opens the draft.
     */
    var selectionMode = false
    /**
     * Set only by the select-all menu item. Binding and delete use it only together with a check
     * that every draft is selected.
     */
    var selectAll = false
    /**
     * This stays null until the first onCreateViewHolder, which is why every use goes through a
     * safe call.
     */
    var viewModel: DraftsViewModel? = null

    /**
     * Holds Draft objects rather than positions, so contains and remove depend on Draft equality.
     */
    private val selectedDrafts = ArrayList<Draft>()

    override fun getItemCount() = draftsList.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val draftHolder = holder as DraftViewHolder
        val draft = draftsList[position]

        draftHolder.binding.apply {
            titleView.text = draft.title
            detailView.text = draft.description
            valueView.text = AppUtils.timeAgo(draft.timestamp)

            // Holders are recycled, so every branch sets both the icon and the background.
            // Otherwise, a row could keep the marking of the draft it showed before.
            if(selectAll && selectedDrafts.size == draftsList.size) {
                this.iconView.visibility = View.VISIBLE
                container.setBackgroundColor(Color.LTGRAY)
            } else if(selectedDrafts.contains(draftsList[position])) {
                this.iconView.visibility = View.VISIBLE
                container.setBackgroundColor(Color.LTGRAY)

            } else {
                this.iconView.visibility = View.GONE
                // Set the regular background color when not selected
                container.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_drafts, parent, false)
        val viewHolder = DraftViewHolder(CardRowBinding.bind(itemView))
        // ViewModelProvider returns the same instance for the same owner, so running this for each
        // new holder does not create extra view models.
        viewModel = ViewModelProvider(owner).get(DraftsViewModel::class.java)

        return viewHolder
    }

    inner class DraftViewHolder(val binding: CardRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION means the holder is not currently tied to an adapter position, so
                // the tap is ignored.
                val position = bindingAdapterPosition
                if (selectionMode && position != RecyclerView.NO_POSITION) {
                    toggleSelection()
                }
                else if (!selectionMode && position != RecyclerView.NO_POSITION) {
                    val currentDraft = draftsList[position]
                    listener.onDraftClick(currentDraft)
                }
            }
            binding.root.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                // A long press while already selecting acts like a tap and toggles the row.
                if (!selectionMode) {

                    activity.startActionMode(object: ActionMode.Callback {

                        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {

                            mode?.menuInflater?.inflate(R.menu.menu_selection_action_mode, menu)
                            return true

                        }

                        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                            when (item?.itemId) {
                                R.id.menu_select_all -> {
                                    // Select all works as a toggle. For example, with 3 drafts and
                                    // 3 selected, it clears the selection and the count becomes
                                    // "0". With 2 of 3 selected, it selects all 3 and the count
                                    // becomes "3".
                                    if (selectedDrafts.size == draftsList.size) {
                                        selectAll = false
                                        selectedDrafts.clear() // Clear the selected items
                                    } else {
                                        selectAll = true
                                        selectedDrafts.clear() // Clear the selected items
                                        selectedDrafts.addAll(draftsList) // Add all items
                                    }
                                    viewModel?.selectedCount?.value = "${selectedDrafts.size}"
                                    notifyDataSetChanged() // Notify the adapter of the changes
                                }
                                R.id.menu_delete -> {
                                    // The whole-list case uses deleteAllDrafts. Otherwise, each
                                    // selected draft is removed by value from draftsList and
                                    // deleted through the view model one at a time.
                                    if (selectAll && selectedDrafts.size == draftsList.size) {
                                        viewModel?.deleteAllDrafts()

                                        selectedDrafts.clear()
                                        draftsList.clear()
                                        selectAll = false
                                    }else{
                                        for (draft in selectedDrafts) {
                                            draftsList.remove(draft)
                                            viewModel?.deleteDraft(draft)
                                        }
                                    }
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the selection and redraws the list.
                                    mode?.finish()
                                }
                            }
                            return true
                        }

                        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                            // The row that was long-pressed becomes the first selection here, and
                            // the observer retitles the mode whenever the count changes.
                            selectionMode = true
                            toggleSelection()
                            viewModel?.selectedCount?.observe(lifecycleOwner, SelectionTitleObserver(mode))

                            return true
                        }

                        override fun onDestroyActionMode(mode: ActionMode?) {
                            // Removes every observer that lifecycleOwner has on selectedCount, not
                            // only the one added for this mode.
                            viewModel?.selectedCount?.removeObservers(lifecycleOwner)
                            selectionMode = false
                            selectAll = false
                            selectedDrafts.clear()
                            notifyDataSetChanged()
                        }
                    })

                } else {
                    toggleSelection()
                }
                true
            }
        }
        fun toggleSelection() {
            // The icon's visibility serves as this row's selected flag, and onBindViewHolder sets
            // it from selectedDrafts so the two stay in step.
            if (binding.iconView.visibility == View.GONE) {
                binding.iconView.visibility = View.VISIBLE
                binding.container.setBackgroundColor(Color.LTGRAY)
                selectedDrafts.add(draftsList[bindingAdapterPosition])
            } else {
                binding.iconView.visibility = View.GONE
                // Reset the background color to its original value when not selected
                binding.container.setBackgroundColor(Color.TRANSPARENT)
                selectedDrafts.remove(draftsList[bindingAdapterPosition])
            }
            // The count is published as text, for example "2", which the title observer then
            // formats.
            viewModel?.selectedCount?.value = "${selectedDrafts.size}"
        }
    }
}
