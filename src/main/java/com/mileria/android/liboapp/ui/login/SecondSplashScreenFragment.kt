/*
 * Shows the second splash screen, sends its next button to the third splash screen through the
 * navigation graph, and fills an image-attribution TextView with a fixed HTML link. The
 * NavController is found from the view in onViewCreated and handed to a private listener that
 * navigates on each click.
 */
package com.mileria.android.liboapp.ui.login

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.mileria.android.liboapp.R

class SecondSplashScreenFragment : Fragment() {
	
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_second_splash_screen, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val controller = Navigation.findNavController(view)
		
		view.findViewById<ImageButton>(R.id.second_splash_next_btn)
			.setOnClickListener(NavigateToThirdSplashListener(controller))
			
		 // The attribution is parsed as HTML, and the overload that takes a mode flag exists only
		 // from API 24 (N), so older versions use the single-argument call.
		 val imageAttribution: TextView =
            view.findViewById(R.id.image_attribute2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageAttribution.text = Html.fromHtml("<a href='https://www.freepik.com/vectors/brochure'>" +
                    "Brochure vector created by pixelmaker - www.freepik.com</a>",
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            // Here the parsed result is turned into a String, which keeps the text and drops the
            // link span.
            imageAttribution.text = Html.fromHtml(
                "<a href='https://www.freepik.com/vectors/brochure'>" +
                        "Brochure vector created by pixelmaker - www.freepik.com</a>"
            ).toString()
        }
	}
	
	/**
	 * Captures the controller so each click issues the same action to the third splash screen.
	 */
	private class NavigateToThirdSplashListener constructor(private val controller: NavController) : View.OnClickListener {
		override fun onClick(view: View) {
			controller.navigate(R.id.action_secondSplashScreenFragment2_to_thirdSplashScreenFragment)
		}
	}
}
