/*
 * Shows a note's HTML description in a text view, loading inline images through HtmlImageGetter
 * and making each image tappable so it opens in a full-screen viewer. The options menu changes
 * text size and a dark or light theme at once. Both values are also read from a "preferences"
 * DataStore, and their flows are collected while the view lives, so stored values are applied
 * again whenever they change. A banner ad appears only for non-subscribers on approved notes
 * longer than 180 characters, if remote config allows it or its fetch fails. onCreate configures
 * remote config before onViewCreated fetches it, and the banner's pause, resume and destroy follow
 * the fragment's lifecycle.
 */
package com.mileria.android.liboapp.ui.home.noteDetails

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.mileria.android.liboapp.util.createDataStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mileria.android.liboapp.R
import app.ui.binding.AdCardBinding as FragmentDescriptionBinding
import app.base.notes.DescriptionFragmentArgs
import app.base.notes.HtmlImageGetter
import app.base.notes.SaveColorJob
import app.base.notes.SaveTextSizeJob
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.loader.ImageLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DescriptionFragment : Fragment(R.layout.fragment_description) {

    /**
     * Supplies description (raw HTML), noteTitle and review; read lazily, so it is only valid once
     * the fragment's arguments are attached.
     */
    private val args: DescriptionFragmentArgs by navArgs()

    /**
     * Assigned in onViewCreated; every callback that touches it (menu, onPause, onResume,
     * onDestroy) relies on the view having been created first.
     */
    private lateinit var binding: FragmentDescriptionBinding

    /**
     * Size in sp; starts at 20 and is replaced by the stored value when the DataStore flow emits.
     * Each menu step moves it by 2, e.g. 20 → 22 → 24.
     */
    internal var textSize: Float = 20f

    /**
     * Holds the parsed HTML, which is later cast to Spannable so its image spans can be wrapped.
     */
    private var spannedDescription: Spanned? = null

    /**
     * Stays null until onViewCreated creates the "preferences" store.
     */
    internal var dataStore: DataStore<Preferences>? = null

    /**
     * Set in onViewCreated before the flow that reads it with !!.
     */
    internal var textSizeKey: Preferences.Key<Float>? = null

    /**
     * Set just before the colour flow that dereferences it with !!.
     */
    internal var bgColorKey: Preferences.Key<String>? = null

    /**
     * Either "dark" or "light"; any stored value other than "dark" is drawn as light.
     */
    internal var currentTheme: String = "dark"

    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 10800 seconds is three hours, so fetchAndActivate calls within that window reuse cached
        // values.
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 10800
        }

        // XML defaults answer getBoolean until a fetch has activated server values.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_description, menu)
    }

    override fun onDestroy() {
        binding.descriptionBannerAdView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Each handled branch updates the view immediately, then launches a save job with the
        // whole fragment. The field is changed before the launch, so anything the job reads
        // already includes the change.
        when (item.itemId) {
            R.id.increase -> {
                textSize += 2f
                binding.descriptionTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSize
                )

                // Uses the fragment's lifecycleScope, not the view's, so the save is tied to the
                // fragment rather than to the view.
                lifecycleScope.launch { SaveTextSizeJob(this@DescriptionFragment).run() }
            }

            R.id.decrease -> {
                textSize -= 2f
                binding.descriptionTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSize
                )
                lifecycleScope.launch { SaveTextSizeJob(this@DescriptionFragment).run() }
            }


            // Same colours as the "dark" branch of the stored-theme collector, so menu choice and
            // restored theme look identical.
            R.id.dark -> {
                binding.root.background = requireContext().getDrawable(R.color.colorPrimary)
                binding.descriptionTextView.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        null
                    )
                )
                // Set before the save job is launched, so any read of currentTheme from the job
                // sees the new theme.
                currentTheme = "dark"
                lifecycleScope.launch { SaveColorJob(this@DescriptionFragment).run() }
            }

            R.id.light -> {
                binding.root.background = requireContext().getDrawable(R.color.white)
                binding.descriptionTextView.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        android.R.color.black,
                        null
                    )
                )
                currentTheme = "light"
                lifecycleScope.launch { SaveColorJob(this@DescriptionFragment).run() }
            }

            // The up arrow enabled in onViewCreated routes to back navigation and returns true to
            // consume the event.
            android.R.id.home -> {
                requireActivity().onBackPressed()
                return true
            }

        }



        // The four handled items also reach here, so whether they count as consumed depends on the
        // superclass's answer.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Pauses the banner before the fragment pauses; onResume mirrors this in reverse order.
        binding.descriptionBannerAdView.pause()
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        binding.descriptionBannerAdView.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the layout already inflated from the constructor's layout id.
        binding = FragmentDescriptionBinding.bind(view)

        (requireActivity() as AppCompatActivity).setSupportActionBar(
            binding.noteDescriptionToolbar
        )

        // Read after setSupportActionBar, so it refers to the toolbar just installed.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar

        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        // Built with the fragment's scope, resources, a Glide request manager and the target text
        // view.
        val imageGetter = HtmlImageGetter(
            lifecycleScope,
            resources,
            Glide.with(requireContext()),
            binding.descriptionTextView
        )


        // API 24 and up take a mode flag (compact mode, one newline between blocks); older
        // versions use the legacy overload. Both pass no tag handler.
        spannedDescription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                args.description,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
                imageGetter,
                null
            )
        } else {
            Html.fromHtml(
                args.description,
                imageGetter,
                null
            )
        }



        // Html.fromHtml returns a SpannableStringBuilder, which makes this cast hold.
        val spannable = spannedDescription as Spannable
        // find all the image spans in the old spannable
        for (span in spannable.getSpans(0, spannable.length, ImageSpan::class.java)) {
            // Get the details of the old span and save it into variables
            val spanStart = spannable.getSpanStart(span)
            // The new span reuses the image span's exact start, end and flags. The ImageSpan is
            // left in place, so the image still draws and also becomes clickable.
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)

            // add a clickable span that opens the image, applying the
            // flags and the start and end positions of the old span.

            val newSpan = object : URLSpan(span.source) {

                // Overriding onClick replaces URLSpan's default of opening the source as a URL
                // with the in-app viewer.
                @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                override fun onClick(view: View) {

                    Log.d(TAG, "onClick: image clicked....source = ${span.source}")

                    // The viewer calls this loader for each URL; Glide shows a spinner while
                    // loading and a broken-image icon if loading fails.
                    val imageLoader =
                        ImageLoader<String> { imageView, imageUrl ->

                            Glide.with(requireContext())
                                .load(imageUrl.toUri())
                                .apply {
                                    // The spinner is started here so it animates while it is the
                                    // placeholder.
                                    val loadingDrawable = CircularProgressDrawable(requireContext()).apply {
                                        strokeWidth = 8f
                                        centerRadius = 40f
                                        setColorSchemeColors(
                                            ResourcesCompat.getColor(resources, R.color.colorAccent, null)
                                        )
                                        start()
                                    }
                                    val errorDrawable = R.drawable.ic_baseline_broken_image

                                    placeholder(loadingDrawable)
                                    error(errorDrawable)
                                }
                                .into(imageView)
                        }


                    // The list holds only the tapped image's source, so the viewer shows that one
                    // image; the status bar stays visible.
                    StfalconImageViewer.Builder(
                        requireContext(),
                        arrayListOf(span.source),
                        imageLoader
                    ).apply {
                        withHiddenStatusBar(false)
                    }.show()


                }
            }

            // Attaching the link over the same range is what makes a tap on the image reach
            // onClick.
            spannable.setSpan(
                newSpan,
                spanStart,
                end,
                flags
            )
        }

        // Set the description to the text view
        binding.descriptionTextView.text = spannable
        // Without LinkMovementMethod, taps on URLSpans do not reach their onClick.
        binding.descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.noteDescriptionToolbar.title = args.noteTitle


        // Both collectors below read from this one store, under separate keys.
        dataStore = requireActivity().createDataStore(name = "preferences")
        textSizeKey = floatPreferencesKey("textSizeDescription")
        val collectTextSize = dataStore?.data?.map {
            val value = it[textSizeKey!!]
            // Falls back to 20 when nothing is stored, matching the field's initial value.
            value ?: 20f
        }

        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        // Every later write to the store applies the size again.
        viewLifecycleOwner.lifecycleScope.launch {
            collectTextSize?.collect {
                textSize = it
                binding.descriptionTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    textSize
                )
            }
        }

        bgColorKey = stringPreferencesKey("bgColorDescription")

        val collectColor = dataStore?.data?.map {
            val value = it[bgColorKey!!]
            // With no stored value the theme defaults to "dark".
            value ?: "dark"
        }

        viewLifecycleOwner.lifecycleScope.launch {
            collectColor?.collect {
                currentTheme = it
                if(currentTheme == "dark"){
                    binding. root.background = requireContext().getDrawable(R.color.colorPrimary)
                    binding.descriptionTextView.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.white,
                            null
                        )
                    )
                } else{
                    binding. root.background = requireContext().getDrawable(R.color.white)
                    binding.descriptionTextView.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            android.R.color.black,
                            null
                        )
                    )
                }
            }
        }

        // Emits null while the "subscribed" key has never been written.
        val subscriptionFlows: Flow<Boolean?> =
            requireContext().createDataStore(name = "subscription").data.map {
                it[booleanPreferencesKey("subscribed")]
            }

        viewLifecycleOwner.lifecycleScope.launch {
            subscriptionFlows.collect {

                // Only an explicit false goes on to the ad checks; null and true both hide the
                // banner.
                if (it == false) {

                    // Both conditions are needed: the review must equal "APPROVED" and the raw
                    // HTML must exceed 180 characters. For example, a 150-character approved note
                    // gets no banner.
                    if (args.review == "APPROVED" && args.description.length > 180) {

                        //Check if remote config is set to show ad
                        remoteConfig.fetchAndActivate()
                            .addOnSuccessListener {
                                // The listener runs after the asynchronous fetch completes, and
                                // only then is the card shown or hidden.
                                val shouldShowAd =
                                    remoteConfig.getBoolean("show_banner_description")

                                if (shouldShowAd) {
                                    binding.bannerAdCard.visibility = View.VISIBLE
                                    val adRequest = AdRequest.Builder().build()
                                    binding.descriptionBannerAdView.loadAd(adRequest)
                                } else {
                                    binding.bannerAdCard.visibility = View.GONE
                                }


                            }
                            .addOnFailureListener {
                                //Show the advertisement as usual if fetching the remote config fails
                                binding.bannerAdCard.visibility = View.VISIBLE
                                // On failure the banner is loaded anyway, the same as when the
                                // flag is true.
                                val adRequest = AdRequest.Builder().build()
                                binding.descriptionBannerAdView.loadAd(adRequest)
                            }
                    } else {
                        binding.bannerAdCard.visibility = View.GONE
                    }
                } else {
                    binding.bannerAdCard.visibility = View.GONE
                }


            }
        }


    }

    companion object {
        /**
         * Tag for the image-click debug log.
         */
        private const val TAG = "DescriptionFragment"
    }


}
