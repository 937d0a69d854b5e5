/*
 * Lets a user with a signed-in, non-anonymous account report a piece of content described by the
 * navigation arguments, choosing a reason from a radio group and adding an optional message. A tap
 * on submit first checks the network and the account. It then reads the stored username once from
 * a preferences DataStore and runs a Firestore transaction on a parent report document keyed by
 * the content ID. The account is read once, when the fragment is constructed, and both the
 * start-up snackbar and the click handler use that value. The fragment pops itself off the back
 * stack right after starting the transaction, without waiting for its result; the success and
 * failure listeners receive that result.
 */
package com.mileria.android.liboapp.ui.home.report

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.mileria.android.liboapp.util.createDataStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.R
import app.report.ui.ReportFragmentArgs
import app.report.ui.ReportSuccessListener
import app.base.ui.AppUtils
import app.ui.binding.RadioFormBinding as FragmentReportBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import unnamed.ReportFailureListener

class ReportFragment : Fragment(R.layout.fragment_report) {
    private val args: ReportFragmentArgs by navArgs()
    private val db = FirebaseFirestore.getInstance()
    /**
     * Captured at construction, so signing in while this fragment is alive does not change the
     * checks below.
     */
    private val currentUser = FirebaseAuth.getInstance().currentUser

    private lateinit var binding: FragmentReportBinding

    /**
     * The Up arrow in the toolbar acts as a system back press. Every other item falls through to
     * the default handling, which returns its own result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentReportBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.reportToolbar)

        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this call the fragment gets no options callbacks, and the Up arrow set just
        // above would not reach onOptionsItemSelected.
        setHasOptionsMenu(true)

        // The user is warned as soon as the screen opens, but the form stays usable; the submit
        // handler checks the account again and shows the same snackbar.
        if (currentUser == null || currentUser.isAnonymous) AppUtils.showSignInSnackbar(
            requireView(),
            requireActivity(),
            "report"
        )

        // Submit the report
        binding.submitBtn.setOnClickListener {
            // The connection is checked before anything else, so an offline tap reads no
            // preferences, writes nothing and leaves the fragment open.
            if (!AppUtils.isNetworkConnected(requireContext())) {
                AppUtils.showIndefiniteSnackbar(requireView(), "No Internet connection")
                return@setOnClickListener
            }
            if (currentUser != null && !currentUser.isAnonymous) {
                // The username is read under "key_username" in the "user_details" store. If the
                // key is absent the flow emits null, and the collector returns without sending
                // anything or showing any message.
                val dataStore: DataStore<Preferences> = requireContext().createDataStore(name = "user_details")
                val usernameFlow: Flow<String?> =
                    dataStore.data.map { preferences -> preferences[stringPreferencesKey("key_username")] }

                // Send the report once the user name is available
                lifecycleScope.launch { usernameFlow.take(1).collect { username ->
                    if (username == null) return@collect
                    // Only the stored username at this moment is read, so a tap sends at most one report.
                    val selectedRadioButtonId = binding.reportRadioGroup.checkedRadioButtonId

                    // The radio group reports -1 when no option is checked, which leads to the
                    // toast in the else branch.
                    if (selectedRadioButtonId != -1) {

                        val selectedRadioButton =
                            binding.reportRadioGroup.findViewById<RadioButton>(selectedRadioButtonId)

                        val report = selectedRadioButton.text.toString()

                        // If the layout has no EditText, the safe call yields null and toString()
                        // turns it into the text "null", which is stored as the message.
                        val msg = binding.reportMsg.editText?.text.toString()

                        // The category is "post" only when args.from equals "from_note_details".
                        // Any other value, including null, gives "comment"; the same rule is
                        // repeated for the parent document.
                        val reportData = hashMapOf(
                            "category" to if (args.from == "from_note_details") "post" else "comment",
                            "content" to args.content,
                            "report_id" to args.contentID,
                            "report_type" to report,
                            "msg" to msg,
                            "report_by" to username,
                            "timestamp" to Timestamp.now()
                        )

                        // The parent document's ID is the reported content's ID, so every report
                        // on the same content shares one parent and one counter.
                        val reportMainRef = db.collection("reports").document(args.contentID)
                        // Firestore may rerun this block when the document changes concurrently,
                        // but the sub-collection entry is written by the transaction, so it lands once.
                        db.runTransaction { transaction ->
                            val snapshot = transaction.get(reportMainRef)
                            // The transaction reads the snapshot before any write, as Firestore
                            // transactions require reads to come before writes.
                            if (snapshot.exists()) {
                                // If the document exists, append the new report data to the "reports" subcollection
                                transaction.set(reportMainRef.collection("reports").document(), reportData)

                                // Increment the number_of_reports field by 1
                                transaction.update(
                                    reportMainRef,
                                    "number_of_reports",
                                    FieldValue.increment(1L)
                                )
                            } else {
                                // If the document doesn't exist, create it with initial data
                                val initialReportMainData = if (args.parentId != null) {
                                    // parentId is written only when the argument is non-null; the
                                    // map at the else branch leaves the field out instead of
                                    // storing null.
                                    hashMapOf(
                                        "content" to args.content,
                                        "number_of_reports" to 1,
                                        "category" to if (args.from == "from_note_details") "post" else "comment",
                                        "uploader" to args.contentBy,
                                        "timestamp" to args.uploadTime,
                                        "parentId" to args.parentId
                                    )
                                } else {
                                    hashMapOf(
                                        "content" to args.content,
                                        "number_of_reports" to 1,
                                        "category" to if (args.from == "from_note_details") "post" else "comment",
                                        "uploader" to args.contentBy,
                                        "timestamp" to args.uploadTime
                                    )
                                }
                                // The new parent starts with number_of_reports at 1, which counts
                                // the single sub-collection entry written next. A later report
                                // then takes the existing branch and raises the count, for example
                                // from 1 to 2.
                                transaction.set(reportMainRef, initialReportMainData)
                                // Add the new report data to the "reports" subcollection
                                transaction.set(reportMainRef.collection("reports").document(), reportData)
                            }
                        }.addOnSuccessListener(ReportSuccessListener)
                            .addOnFailureListener(ReportFailureListener)

                        // finishing fragment
                        findNavController().popBackStack()

                        // showing uploaded msg
                        AppUtils.showIndefiniteSnackbar(
                            requireView(),
                            "Thank you for helping keep the Libo community safe."
                        )
                    } else {
                        // Nothing is written and the fragment stays open, so the user can pick an
                        // option and tap again.
                        AppUtils.showShortToast(requireContext(), "Please select an option.")
                    }
                }}
            } else {
                // User is anonymous or not authenticated, show sign-in Snackbar
                AppUtils.showSignInSnackbar(it, requireActivity(), "report")
            }
        }
    }

}
