/*
 * Lets the user build a list of text pins, shown as closable chips, limited by the navigation
 * argument countLeft, and returns the list to the previous screen. onCreateView builds
 * FilterBinding from the inflated layout. onViewCreated then resets the counter, restores saved
 * chips, and wires the autocomplete field, the add button, recent pins from the database and
 * trending pins. Typed text goes through addPinFromText. selectedPins and remaining are shared
 * state: adding a chip takes a slot, closing one gives it back, and labelTwo shows countLeft minus
 * remaining. After Remote Config activates, a search text watcher is attached.
 */
package com.mileria.android.liboapp.ui.home.pins

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.Chip
import com.google.firebase.Timestamp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.database.RecentPin
import com.mileria.android.liboapp.data.viewmodels.PinsViewModel
import com.mileria.android.liboapp.data.viewmodels.RecentPinsViewModel
import app.base.pins.AutoCompletePinAdapter
import app.base.pins.BasePinsFragment
import app.base.pins.PinChipClickListener
import app.base.pins.PinChipTapListener
import app.base.pins.PinsFragmentArgs
import app.base.pins.PinsScrollRunnable
import app.base.pins.PinsSearchTextWatcher
import app.base.ui.AppUtils
import app.ui.binding.FilterBinding
import java.util.Locale

class PinsFragment : BasePinsFragment() {
    private val pinsViewModel: PinsViewModel by viewModels()
    private val recentPinsViewModel: RecentPinsViewModel by viewModels()
    private val navArgs: PinsFragmentArgs by navArgs()
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    private lateinit var binding: FilterBinding
    private lateinit var navController: NavController
    /**
     * Backs AutoCompletePinAdapter; the item click handler reads pins[position], so its order must
     * match the adapter's rows.
     */
    internal val pins = ArrayList<String>()
    internal var pinsAdapter: AutoCompletePinAdapter? = null
    /**
     * Chosen pins in display order; saved under "selectedPins" across recreation and handed back
     * under "keySelectedPins" on done.
     */
    private var selectedPins = ArrayList<String>()
    /**
     * Slots still free; set from navArgs.countLeft in onViewCreated before any chip is added.
     */
    private var remaining = 0

    /**
     * Builds a closable chip; closing it removes the chip and its name from selectedPins and frees
     * a slot.
     */
    private fun createChip(chipName: String) =
        Chip(activity, null).apply {
            text = chipName
            setChipBackgroundColorResource(R.color.colorAccent)
            setTextColor(Color.WHITE)
            setCloseIconTintResource(R.color.white)
            isCloseIconVisible = true
            setOnCloseIconClickListener {
                val pin = (it as Chip).text.toString()
                binding.chipGroupOne.removeView(it)
                selectedPins.remove(pin)
                // Keeps remaining at most countLeft, e.g. countLeft 3 and remaining 1: closing
                // makes remaining 2 and labelTwo "1".
                if (remaining + 1 <= navArgs.countLeft) {
                    remaining++
                    binding.labelTwo.text = (navArgs.countLeft - remaining).toString()
                }
                // With no chips left the empty-state title is shown again.
                if (binding.chipGroupOne.childCount == 0) binding.titleView.visibility =
                    View.VISIBLE
            }
        }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreateView has assigned
     * binding.
     */
    fun binding() = binding

    /**
     * Public entry to the private addPinFromText extension, so the same limits and duplicate
     * checks apply.
     */
    fun handlePinClick(pin: String) = addPinFromText(pin)

    /**
     * Once Remote Config holds the search key, typing searches the pins index.
     */
    class AlgoliaSetupListener(val fragment: PinsFragment) : OnSuccessListener<Boolean> {
        // Runs whether or not new values were activated, so it reads whatever value Remote Config
        // currently holds.
        override fun onSuccess(activated: Boolean?) {
            val apiKey = fragment.remoteConfig.getString("algolia_admin_api_key")
            val client = Client("YOUR_ALGOLIA_APP_ID", apiKey)
            val index: Index = client.getIndex("PINS")
            // A watcher is added on each success, and this listener is registered once per
            // onViewCreated.
            fragment.binding.searchInput.addTextChangedListener(PinsSearchTextWatcher(this, index))
        }
    }

    companion object {
        /**
         * Declared as an extension in the companion, so it works on the fragment's own fields
         * through the implicit receiver.
         */
        private fun PinsFragment.addPinFromText(currentText: String) {
            val text = currentText.trim(' ').lowercase(Locale.getDefault())
            // When no slot is free only the message appears, and the chips and counter stay
            // unchanged.
            if (remaining <= 0) AppUtils.showIndefiniteSnackbar(requireView(),"At most 10 pins can be attached")
            else {
                // Several tokens: "a, b c" splits into "a", "", "b", "c". With countLeft 5, three
                // chips are added, remaining becomes 2 and labelTwo shows "3".
                if (text.contains(' ') || text.contains(',')) {
                    for (txt in text.split(' ', ',')) {
                        // Skips the empty pieces that adjacent separators produce, and skips pins
                        // already chosen.
                        if (txt.isNotEmpty() && !selectedPins.contains(txt)) {
                            if (remaining > 0) {
                                val chip = createChip(txt)
                                binding.chipGroupOne.addView(chip)
                                selectedPins.add(txt)
                                remaining--
                                if (remaining == 0) {
                                    AppUtils.showIndefiniteSnackbar(
                                        requireView(),
                                        "At most 10 pins can be attached"
                                    )
                                    break
                                }
                            }
                        }
                    }
                } else {
                    if (!selectedPins.contains(text)) {
                        val chip = createChip(text)
                        binding.chipGroupOne.addView(chip)
                        selectedPins.add(text)
                        remaining--
                    }
                }
                binding.labelTwo.text = (navArgs.countLeft - remaining).toString()
                binding.titleView.visibility = View.GONE
                // Posted so the scroll runs after the new chip has been laid out.
                binding.filterScrollOne.post(PinsScrollRunnable(this))
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pins, container, false)
        // Every view of the layout is required; a missing one aborts with its resource name
        fun <T : View> findRequiredView(id: Int): T = view.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Arguments are positional, so their order must match FilterBinding's constructor.
        binding = FilterBinding(
            view as RelativeLayout,
            findRequiredView(R.id.app_bar_layout),
            findRequiredView(R.id.autoCompleteTextView),
            findRequiredView(R.id.chips_horizontal_scroll_view),
            findRequiredView(R.id.horizontalScrollView2),
            findRequiredView(R.id.horizontalScrollView3),
            findRequiredView(R.id.pins_add_new_pins),
            findRequiredView(R.id.pins_card),
            findRequiredView(R.id.pins_chip_group),
            findRequiredView(R.id.pins_counter),
            findRequiredView(R.id.pins_empty_chips),
            findRequiredView(R.id.pins_toolbar),
            findRequiredView(R.id.recent_pins_chip_group),
            findRequiredView(R.id.recent_used_tv),
            findRequiredView(R.id.remain),
            findRequiredView(R.id.total),
            findRequiredView(R.id.trending_pins_chip_group),
            findRequiredView(R.id.trending_pins_tv),
            findRequiredView(R.id.view)
        )

        (requireActivity() as AppCompatActivity).apply {
            // Home-as-up produces android.R.id.home, which onOptionsItemSelected turns into a back
            // press.
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        if (item.itemId == R.id.pins_done) {
            // The list is stored even when empty, so the previous screen always gets a result
            // before this one is popped.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "keySelectedPins",
                selectedPins
            )
            if (selectedPins.isNotEmpty()) {
                val recentPins = ArrayList<RecentPin>()
                selectedPins.forEach {
                    // Each pin is stamped with the current time in seconds.
                    recentPins.add(RecentPin(it, Timestamp.now().seconds))
                }
                recentPinsViewModel.insertPins(recentPins)
            }

            navController.popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_pins, menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated to rebuild the chips after recreation.
        outState.putStringArrayList("selectedPins", selectedPins)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = view.findNavController()
        // Reset from the arguments on every view creation, and restored chips then subtract from
        // it. With countLeft 5 and two saved pins, remaining is 3 and labelTwo shows "2".
        remaining = navArgs.countLeft
        binding.labelThree.text = remaining.toString()
        binding.labelTwo.text = "0"
        if (savedInstanceState != null) {
            // A bundle written by onSaveInstanceState always holds this key, since that method
            // writes it unconditionally.
            selectedPins = savedInstanceState.getStringArrayList("selectedPins") as ArrayList<String>
            selectedPins.forEach { txt ->
                val chip = createChip(txt)
                binding.chipGroupOne.addView(chip)
                remaining--
            }
            binding.labelTwo.text = (navArgs.countLeft - remaining).toString()
            if (selectedPins.isNotEmpty()) {
                binding.titleView.visibility = View.GONE
            }
        }
        // The add button is hidden only when the caller passed "Home".
        if (navArgs.from == "Home") binding.clearButton.visibility =
            View.GONE else binding.clearButton.visibility = View.VISIBLE

        pinsAdapter = AutoCompletePinAdapter(requireContext(), pins)
        binding.searchInput.setAdapter(pinsAdapter)
        // A suggestion tap adds it through the same path as typed text, then empties the field.
        binding.searchInput.setOnItemClickListener { _, _, position, _ ->
            addPinFromText(pins[position])
            binding.searchInput.setText("")
        }
        
        // The Algolia watcher is attached only after fetchAndActivate succeeds; a failed fetch
        // attaches nothing.
        remoteConfig.fetchAndActivate().addOnSuccessListener(AlgoliaSetupListener(this))

        binding.clearButton.setOnClickListener {
            // Blank input is ignored; otherwise the text may hold several pins separated by spaces
            // or commas.
            if (!binding.searchInput.text.isNullOrBlank()) {
                addPinFromText(binding.searchInput.text.toString())
                binding.searchInput.setText("")
            }
        }

        // Up to 20 recent pins, observed for the view's lifetime. The chip group is cleared on
        // each emission, so a new list replaces the old chips.
        recentPinsViewModel.repository.dao.getRecentPins(20).observe(viewLifecycleOwner) {
            Log.d("PinsFragment", "onViewCreated: recentPinsList =  $it")
            if (!it.isNullOrEmpty()) {
                binding.labelView.visibility = View.VISIBLE
                binding.filterScrollTwo.visibility = View.VISIBLE
                binding.chipGroupTwo.removeAllViews()
                it.forEach { pin ->
                    val chip = Chip(activity, null).apply {
                        text = pin
                        // Tapping a recent chip goes through PinChipClickListener, which is given
                        // this fragment.
                        setOnClickListener(PinChipClickListener(this@PinsFragment))
                    }
                    binding.chipGroupTwo.addView(chip)
                }
            } else {
                binding.labelView.visibility = View.GONE
                binding.filterScrollTwo.visibility = View.GONE
            }
        }

        // Up to 15 trending pins. Each emission adds one chip per pin, and an empty or null result
        // hides the section.
        pinsViewModel.getTrendingPins(15).observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding.footerText.visibility = View.VISIBLE
                binding.filterScrollThree.visibility = View.VISIBLE
                it.forEach { pin ->
                    val chip = Chip(activity, null).apply {
                        text = pin
                        setOnClickListener(PinChipTapListener(this@PinsFragment))
                    }
                    binding.chipGroupThree.addView(chip)
                }
            } else {
                binding.footerText.visibility = View.GONE
                binding.filterScrollThree.visibility = View.GONE
            }
        }
    }
}
