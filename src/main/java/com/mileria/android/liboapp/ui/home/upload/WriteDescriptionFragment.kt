/*
 * Hosts a text editor where the user writes a description using inline markup, `[IMGn]` and
 * `[UNSPLASH_IMGn]` placeholders and `<a>` tags. The toolbar buttons and the two dialogs edit
 * `binding.descriptionEditText` at the cursor. Images and links come back through
 * `onImagesSelected` and `insertHyperlink`. `unsplashImages` is the shared list whose 1-based
 * positions match the Unsplash placeholder numbers. Done and system back both write the text and
 * that list into the previous back stack entry's `savedStateHandle` before popping, while Preview
 * renders the text to HTML and navigates forward.
 */
package com.mileria.android.liboapp.ui.home.upload

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.models.UnsplashImage
import app.ui.binding.FragmentWriteDescriptionBinding
import app.dialog.AddHypertextDialog
import app.dialog.ChooseImageDescriptionDialog
import app.base.ui.styledTextToHtml
import app.attachment.AsteriskInsertListener
import app.attachment.BacktickInsertListener
import app.attachment.BracketInsertListener
import app.attachment.HashInsertListener
import app.attachment.TildeInsertListener
import app.attachment.UnderscoreInsertListener
import app.attachment.WriteDescriptionFragmentArgs

/**
 * Kept to 23 characters, the tag length `Log` accepts on older Android versions.
 */
private const val TAG = "WriteDescriptionFragmen"

class WriteDescriptionFragment : Fragment(R.layout.fragment_write_description),
    ChooseImageDescriptionDialog.OnImagesSelectedListener, AddHypertextDialog.OnLinkAddedListener {
    /**
     * Assigned only in `onViewCreated`, so any use before the view exists throws.
     */
    internal lateinit var binding: FragmentWriteDescriptionBinding
    private lateinit var navController: NavController
    private val args: WriteDescriptionFragmentArgs by navArgs()
    /**
     * Filled only from a restored bundle, and written back out in `onSaveInstanceState`.
     */
    private var description: String = ""
    /**
     * Position n-1 in this list is the image that `[UNSPLASH_IMGn]` in the text refers to.
     */
    private var unsplashImages: ArrayList<UnsplashImage> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the list from the navigation argument; `onViewCreated` replaces it wholesale when
        // a saved state exists.
        if (args.unsplashList.isNotEmpty()) {
            Log.d(TAG, "onCreate: unsplashList args called adding all")
            unsplashImages.addAll(args.unsplashList)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_write_description, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        if (item.itemId == R.id.done) {
            // Results are set before popping so the previous destination can read them under
            // `descriptionSYM` and `unsplashList`. With no previous entry, nothing is stored but
            // the pop still runs.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "descriptionSYM", binding.descriptionEditText.text.toString()
            )
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "unsplashList", unsplashImages
            )
            navController.popBackStack()
            return true
        }
        if (item.itemId == R.id.preview) {
            // The text is converted with both image sources so placeholders resolve against the
            // same lists the user numbered from.
            val text =
                styledTextToHtml(
                    binding.descriptionEditText.text.toString(),
                    args.imageAttachments,
                    unsplashImages,
                    requireContext()
                )
            NavHostFragment.findNavController(this).navigate(
                R.id.action_writeDescriptionFragment_to_descriptionFragment,
                bundleOf(
                    "description" to text,
                    "noteTitle" to "Preview",
                    "review" to "UNDER_REVIEW"
                )
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys here must match the ones read back in `onViewCreated`.
        outState.putString("description", description)
        outState.putParcelableArrayList("selectedUnsplashImagesList", unsplashImages)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = view.findNavController()
        binding = FragmentWriteDescriptionBinding.bind(view)
        val appCompatActivity = (requireActivity() as AppCompatActivity)
        appCompatActivity.setSupportActionBar(binding.writeDescriptionToolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)
        // `savedStateHandle`-style restore happens only on recreation; a null bundle means a fresh
        // screen.
        savedInstanceState?.let {
            description = it.getString("description") ?: ""
            unsplashImages =
                it.getParcelableArrayList<UnsplashImage>("selectedUnsplashImagesList") as ArrayList<UnsplashImage>
            binding.descriptionEditText.setText(description)
        }

        binding.descriptionEditText.setText(args.description)

        // API 24 and up take the flags overload; older versions only have the single-argument
        // form. Either way the buttons show a styled U and S as their labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.underline.text = Html.fromHtml("<u>U</u>", Html.FROM_HTML_MODE_LEGACY)
            binding.strike.text = Html.fromHtml("<s>S</s>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.underline.text = Html.fromHtml("<u>U</u>")
            binding.strike.text = Html.fromHtml("<s>S</s>")
        }
        binding.descriptionEditText.requestFocus()
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open because the editor has just taken focus.
        inputMethodManager.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
        binding.bold.setOnClickListener(AsteriskInsertListener(this))
        binding.italic.setOnClickListener(UnderscoreInsertListener(this))
        binding.underline.setOnClickListener(BacktickInsertListener(this))
        binding.strike.setOnClickListener(TildeInsertListener(this))
        binding.head.setOnClickListener(HashInsertListener(this))
        binding.center.setOnClickListener(BracketInsertListener(this))
        binding.pickImage.setOnClickListener {
            // The dialog receives this fragment as its listener, so its choices arrive in
            // `onImagesSelected`.
            val dialog = ChooseImageDescriptionDialog(args.imageAttachments, this@WriteDescriptionFragment)
            dialog.show(requireActivity().supportFragmentManager, "ChooseImageDescriptionDialog")
        }

        binding.link.setOnClickListener {
            val dialog = AddHypertextDialog(this@WriteDescriptionFragment)
            dialog.show(requireActivity().supportFragmentManager, "AddHypertextDialog")
        }

        // Mirrors the Done branch so leaving by back also delivers the text and image list.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "descriptionSYM",
                    binding.descriptionEditText.text.toString()
                )
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "unsplashList", unsplashImages
                )
                navController.popBackStack()
            }
        }
        // Tied to the view lifecycle so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }
    override fun insertHyperlink(link: String, hypertext: String) {
        // Example: with link "x.io" and selection 5..10, the opening tag "<a href='x.io'>" is 15
        // chars long. It goes in at 5, which moves the selection end to 10+15=25, so the closing
        // part lands after the selected text and the selection stays inside the anchor.
        val startIndex = binding.descriptionEditText.selectionStart
        val endIndex = binding.descriptionEditText.selectionEnd
        binding.descriptionEditText.text.insert(startIndex, "<a href='$link'>")
        // 11 is the length of "<a href='" plus "'>" around the link
        binding.descriptionEditText.text.insert(endIndex + 11 + link.length, "$hypertext</a>")
        // For an empty selection, the selection is collapsed to its current start after the two
        // inserts.
        if (startIndex == endIndex) {
            binding.descriptionEditText.setSelection(binding.descriptionEditText.selectionStart)
        }
    }

    companion object {
        /**
         * Zero, so the `end` offset in `wrapSelection` is only the +1 shift from the first insert.
         */
        private const val defaultValue = 0
    }

    fun wrapSelection(symbol: Char) {
        val editText = binding.descriptionEditText
        val text = editText.text
        val start = editText.selectionStart
        val end = editText.selectionEnd
        Log.d(TAG, "textStyle: start = ${editText.selectionStart} end = ${editText.selectionEnd}")
        // Example: "abc" with 0..3 selected and '*' gives "*abc" after this insert, and "*abc*"
        // once the second symbol goes in at 3+1=4.
        text.insert(start, "$symbol")
        text.insert(end + defaultValue + 1, "$symbol")
        // With no selection, the cursor is moved back one place from where the two inserts leave
        // it.
        if (start == end) {
            editText.setSelection(editText.selectionStart - 1)
        }
    }

    override fun onImagesSelected(
        selectedImagesPositions: ArrayList<Int>,
        selectedUnsplashImages: ArrayList<UnsplashImage>
    ) {
        val editText = binding.descriptionEditText
        if (selectedImagesPositions.isNotEmpty()) {
            for (selectedImagePosition in selectedImagesPositions) {
                // Each chosen position becomes a 1-based placeholder on its own line, for example
                // position 0 gives `[IMG1]`.
                editText.text.insert(editText.selectionStart, "\n")
                editText.text.insert(editText.selectionStart, "[IMG${selectedImagePosition + 1}]")
            }
        }
        if (selectedUnsplashImages.isNotEmpty()) {
            // Numbering continues after existing images: with 2 already held and 3 chosen, the
            // range is 3..5. It is computed before `addAll` grows the list, so the order here
            // matters.
            for (indx in unsplashImages.size + 1..unsplashImages.size + selectedUnsplashImages.size) {
                editText.text.insert(editText.selectionStart, "\n")
                editText.text.insert(editText.selectionStart, "[UNSPLASH_IMG${indx}]")
            }
            unsplashImages.addAll(selectedUnsplashImages)
        }
    }
}
