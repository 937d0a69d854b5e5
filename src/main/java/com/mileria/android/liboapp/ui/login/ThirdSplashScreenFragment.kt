/*
 * Shows the third onboarding screen. Its next button moves to the login fragment through a nested
 * click listener, and an image attribution line is rendered from HTML link markup. The navigation
 * controller is found from the inflated view and passed to the listener, which keeps it for every
 * click.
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

class ThirdSplashScreenFragment: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_third_splash_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = Navigation.findNavController(view)
        view.findViewById<ImageButton>(R.id.third_splash_next_btn).setOnClickListener(NavigateClickListener(navController))
        val link: TextView = view.findViewById(R.id.image_attribute3)
        // API 24 and above use the overload that takes a mode flag, because the one-argument form
        // is deprecated from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            link.text = Html.fromHtml(
                "<a href='https://www.freepik.com/vectors/business'>Business vector created by pixelcrafter - www.freepik.com</a>",
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            // On older devices the one-argument form keeps the link span too.
            link.text = Html.fromHtml(
                "<a href='https://www.freepik.com/vectors/business'>Business vector created by pixelcrafter - www.freepik.com</a>"
            )
        }
    }

    /**
     * Holds the controller found in onViewCreated and navigates to the login fragment with no
     * arguments on every click.
     */
    class NavigateClickListener(private val controller: NavController): View.OnClickListener{
        override fun onClick(v: View?) {
            controller.navigate(R.id.action_thirdSplashScreenFragment_to_loginFragment, null)
        }

    }
}
