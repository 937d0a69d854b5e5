package com.mileria.android.liboapp.ui.home.drafts

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.drafts.ui.DraftsAdapter
import app.inject.components.base.ui.home.drafts.Hilt_DraftsFragment
import app.ui.binding.ToolbarListBinding
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.Draft
import com.mileria.android.liboapp.data.viewmodels.DraftsViewModel

/**
 * Lists the saved drafts; a tap reopens one in the upload screen, a long press starts the
 * selection mode that deletes the selected drafts or all of them.
 */
class DraftsFragment : Hilt_DraftsFragment(R.layout.fragment_drafts), DraftsAdapter.DraftClickListener {

    private lateinit var binding: ToolbarListBinding
    private val viewModel by viewModels<DraftsViewModel>()
    /**
     * The adapter holds this list, so it is refilled in place and never reassigned.
     */
    private val drafts = ArrayList<Draft>()
    lateinit var adapter: DraftsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ToolbarListBinding.bind(view)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // The fragment is passed as the click listener, and also as a second argument the adapter
        // uses.
        adapter = DraftsAdapter(drafts, this, this, viewLifecycleOwner, requireActivity())
        // Deleting in the selection mode empties the list in place, so the empty view follows
        // the adapter rather than the one-shot load.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateEmptyView()
        })
        binding.recyclerView.adapter = adapter

        // Each emission replaces the whole list. notifyDataSetChanged reaches onChanged, which
        // updates the empty view.
        viewModel.getAllDrafts().observe(viewLifecycleOwner) {
            drafts.clear()
            drafts.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateEmptyView() {
        // INVISIBLE rather than GONE, so the title keeps its space in the layout.
        binding.titleView.visibility = if (drafts.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun onDraftClick(draft: Draft) {
        // The draft travels as a Bundle value; bundleOf throws for a type a Bundle cannot hold.
        findNavController().navigate(R.id.action_draftsFragment_to_uploadFragment, bundleOf("draft" to draft))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
