/*
 * Shows the pin names from PinsViewModel as filter chips and then opens MainActivity as a new
 * task. The Done button passes the texts of the checked chips as a "pinsPrefList" extra, while
 * Skip opens MainActivity without it. Both call AppUtils.resetFirstRunFlags before launching.
 * Chips exist only after the live list emits, so Done reads whatever chips are checked when it is
 * clicked.
 */
package com.mileria.android.liboapp.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.chip.Chip
import com.mileria.android.liboapp.R
import com.mileria.android.liboapp.data.viewmodels.PinsViewModel
import app.ui.binding.ChipBarBinding as FragmentPinsPreferenceBinding
import com.mileria.android.liboapp.ui.home.MainActivity
import app.base.ui.AppUtils
import app.inject.login.PinChipListener
import app.inject.login.PinsPreferenceFragmentBase

class PinsPreferenceFragment :
    PinsPreferenceFragmentBase(R.layout.fragment_pins_preference) {
    private lateinit var binding: FragmentPinsPreferenceBinding
    private val viewModel: PinsViewModel by viewModels()
    var maxPins = 10

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPinsPreferenceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each non-null, non-empty emission adds one chip per pin, and a null or empty list leaves
        // the group unchanged.
        viewModel.getPinsPrefListLive(50).observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                for (pin in it) {
                    // The chip is inflated with the group as parent for its layout parameters but
                    // not attached, then added explicitly here.
                    binding.prefPinsChipGroup.addView(
                        (layoutInflater.inflate(R.layout.filter_chip,
                            binding.prefPinsChipGroup,
                            false) as Chip).apply {

                            text = pin
                            // Each chip gets its own PinChipListener built from this fragment and
                            // the chip itself.
                            setOnCheckedChangeListener(
                                PinChipListener(
                                    this@PinsPreferenceFragment,
                                    this
                                )
                            )
                        }
                    )
                }
            }
        }

        binding.pinsDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Checked ids are mapped back to chips in the group and their text is collected;
                // with nothing checked, an empty list is still sent.
                val chipIds = binding.prefPinsChipGroup.checkedChipIds
                val pinsSelectedList: ArrayList<String?> = ArrayList<String?>()
                for (id in chipIds) {
                    val pinText = binding.prefPinsChipGroup.findViewById<Chip>(id).text
                    pinsSelectedList.add(pinText.toString())
                    Log.d("PinsPreferenceFragment", "onViewCreated: pin -- $pinText")
                }
                AppUtils.resetFirstRunFlags(requireActivity())
                val intent = Intent(requireActivity(), MainActivity::class.java)
                // NEW_TASK with CLEAR_TOP means that if MainActivity is already in the task, the
                // activities above it are closed instead of a copy being stacked.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("pinsPrefList", pinsSelectedList)
                startActivity(intent);
            }
        })

        binding.skipForLater.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Skip runs the same reset and launch as Done but sends no pin list.
                AppUtils.resetFirstRunFlags(requireActivity())
                val intent = Intent(requireActivity(), MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })

    }
}
