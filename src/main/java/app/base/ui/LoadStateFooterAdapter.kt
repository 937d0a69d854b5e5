/*
 * Shows a single footer row under a paged list, with a progress bar while the next page is
 * loading. LoadStateAdapter decides whether the row is present at all, by default only for Loading
 * or Error. onCreateViewHolder inflates list_item_main_footer into a FooterViewHolder, and
 * onBindViewHolder sets the bar's visibility from the state.
 */
package app.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProgressRowBinding
import com.mileria.android.liboapp.R

/**
 * Adapter for the list footer.
 */
class LoadStateFooterAdapter :
    LoadStateAdapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast only works because every holder this adapter receives comes from its own
        // onCreateViewHolder.
        with(holder as FooterViewHolder) {
            // Error and NotLoading both hide the bar, so an error footer stays as an empty row.
            if (loadState is LoadState.Loading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * A view holder for the footer.
     */
    class FooterViewHolder(val binding: ProgressRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        FooterViewHolder(
            ProgressRowBinding.bind(
                LayoutInflater
                    .from(parent.context)
                    .inflate(
                        R.layout.list_item_main_footer,
                        parent,
                        false
                    )
            )
        )
}
