/*
 * Decides where the app goes after launch: first-run or signed-out users go to login, and everyone
 * else goes to MainActivity. When billing is available, routing waits until the "pro_version"
 * subscription has been checked. Ads are initialized only for users who are not subscribed. The
 * billing result is compared with a cached "subscribed" flag in a DataStore through a chain of
 * flow wrappers and collectors, which rewrites the flag when it differs. When a subscription is
 * newly seen for a signed-in, non-anonymous user, the chain also marks that user's Firestore
 * document. Every path ends in navigateNext, which finishes the activity.
 */
package com.mileria.android.liboapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.ads.MobileAds
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mileria.android.liboapp.ui.home.MainActivity
import com.mileria.android.liboapp.ui.login.LoginActivity
import com.mileria.android.liboapp.util.createDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity()
{
	/**
	 * Set only when the billing service is available, and released in onDestroy.
	 */
	private var billingClient: BillingProcessor? = null

	fun navigateNext()
	{
		val sharedPreferences =
			getSharedPreferences("utilsSharedPreference", Context.MODE_PRIVATE)

		// A missing flag defaults to true, so an unknown state is treated as signed out.
		val bIsSignedOut = sharedPreferences.getBoolean("isSignedOut", true)

		if(bIsSignedOut)
		{
			startActivity(Intent(this, LoginActivity::class.java))
			finish()
		}
		else
		{
			val mainIntent = Intent(this, MainActivity::class.java)

			// Forwards the notification's "click_action" extra so MainActivity can act on the
			// tapped notification. If that key is absent, a null extra is passed.
			if(intent.extras != null && intent.extras?.isEmpty == false)
			{
				mainIntent.putExtra("notification_click_action", intent.extras?.getString("click_action"))
			}

			startActivity(mainIntent)

			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		val sharedPreferences = getSharedPreferences("utilsSharedPreference", MODE_PRIVATE)

		// On first run, billing and ads are skipped entirely.
		if(sharedPreferences.getBoolean("isFirstRun", true))
		{
			startActivity(Intent(this, LoginActivity::class.java))
			finish()
			return
		}

		if(BillingProcessor.isIabServiceAvailable(this))
		{
			// Navigation is deferred: initialize() leads to either onBillingInitialized or
			// onBillingError, and each of those calls navigateNext.
			billingClient = BillingProcessor.newBillingProcessor(
				this, "YOUR_LICENSE_KEY", null, BillingListener(this)
			).apply { initialize() }
		}
		else
		{
			Log.d("SplashActivity", "onCreate: billing not available")

			MobileAds.initialize(this)	// user is not subscribed: without billing

			navigateNext()
		}
	}

	override fun onDestroy()
	{
		billingClient?.release()

		super.onDestroy()
	}

	companion object
	{
		const val defaultAction = 0
	}

	private class BillingListener(
		private val activity: SplashActivity): BillingProcessor.IBillingHandler
	{
		override fun onBillingError(errorCode: Int, error: Throwable?)
		{
			Log.d("SplashActivity", "onBillingError: errorCode = $errorCode")

			activity.navigateNext()
		}

		override fun onBillingInitialized()
		{
			if(!BillingProcessor.isIabServiceAvailable(activity))
			{
				return
			}

			val billingClient = activity.billingClient

			if(billingClient == null)
			{
				activity.navigateNext()

				return
			}

			// Short-circuit evaluation means a failed purchase refresh counts as not subscribed,
			// without calling isSubscribed.
			val bSubscribed =
				billingClient.loadOwnedPurchasesFromGoogle() && billingClient.isSubscribed("pro_version")

			if(!bSubscribed)
			{
				MobileAds.initialize(activity)
			}

			Log.d("SplashActivity", "onBillingInitialized: bSubscribed == $bSubscribed")

			val dataStore = activity.createDataStore("subscription")

			val subscriptionFlow =
				SubscriptionFlow(dataStore.data)

			// The collection runs in lifecycleScope, so it is cancelled when the activity is
			// destroyed.
			activity.lifecycleScope.launch {

				StoreSyncCoroutine(subscriptionFlow, bSubscribed, dataStore).run()
			}
		}

		override fun onProductPurchased(productId: String, details: TransactionDetails?){}

		override fun onPurchaseHistoryRestored(){}

		private class SubscriptionFlow(
			private val source: Flow<Preferences>
		): Flow<Boolean?>
		{
			override suspend fun collect(collector: FlowCollector<Boolean?>)
			{
				source.collect(SubscriptionFlowCollector(collector))
			}

			private class SubscriptionFlowCollector(
				private val collector: FlowCollector<Boolean?>
			): FlowCollector<Preferences>
			{
				override suspend fun emit(value: Preferences)
				{
					// A store where the key was never written yields null.
					collector.emit(value[booleanPreferencesKey("subscribed")])
				}
			}
		}

		private inner class StoreSyncCoroutine(
			private val flow: Flow<Boolean?>,
			private val subscribed: Boolean,
			private val dataStore: DataStore<Preferences>
		)
		{
			suspend fun run() =
				flow.collect(StoreCollector(subscribed, dataStore, activity))
		}

		private class StoreCollector(
			private val subscribed: Boolean,
			private val dataStore: DataStore<Preferences>,
			private val activity: SplashActivity
		): FlowCollector<Boolean?>
		{
			override suspend fun emit(value: Boolean?)
			{
				Log.d("SplashActivity", "onBillingInitialized: collecting from datastore")

				// A null stored value never equals the Boolean, so a fresh store always takes this
				// branch. For example, stored true with billing false rewrites false and skips
				// Firestore.
				if(value != subscribed)
				{
					Log.d("SplashActivity", "onBillingInitialized: updating stores")

					// This write is launched in its own IO scope rather than lifecycleScope, so
					// finishing the activity does not cancel it.
					CoroutineScope(Dispatchers.IO).launch{

						StoreSyncStep(dataStore, subscribed).run()
					}

					val instance = FirebaseAuth.getInstance()
					val currentUser = instance.currentUser

					// Only a newly seen subscription is pushed to Firestore; a lapsed one is
					// recorded locally only.
					if(subscribed && currentUser != null && !currentUser.isAnonymous)
					{
						val userDataStore = activity.createDataStore("user_details")

						val usernameFlow =
							UsernameFlow(userDataStore.data)

						CoroutineScope(Dispatchers.IO).launch{

							FirestoreWriteCoroutine(usernameFlow).run()
						}
					}

					activity.navigateNext()
				}
				else
				{
					Log.d("SplashActivity",
						  "onBillingInitialized: bSubscribed == dSubscribed == $value")

					activity.navigateNext()
				}
			}
		}

		private class StoreSyncStep(
			private val dataStore: DataStore<Preferences>,
			private val subscribed: Boolean)
		{
			suspend fun run(){
				// edit performs an atomic read-modify-write of the preferences file.
				dataStore.edit{

					it[booleanPreferencesKey("subscribed")] = subscribed
				}
			}
		}

		private class UsernameFlow(
			private val source: Flow<Preferences>
		): Flow<String?>
		{
			override suspend fun collect(collector: FlowCollector<String?>)
			{
				source.collect(UsernameCollector(collector))
			}

			private class UsernameCollector(
				private val collector: FlowCollector<String?>
			): FlowCollector<Preferences>
			{
				override suspend fun emit(value: Preferences)
				{
					collector.emit(value[stringPreferencesKey("key_username")])
				}
			}
		}

		private class FirestoreWriteCoroutine(
			private val usernames: Flow<String?>
		)
		{
			suspend fun run() = usernames.collect(FirestoreWriter())
		}

		private class FirestoreWriter: FlowCollector<String?>
		{
			override suspend fun emit(value: String?)
			{
				// Snapshots without "key_username" are skipped. Otherwise the username is used as
				// the document id under "users", and update requires that document to exist.
				if(value != null)
				{
					FirebaseFirestore.getInstance().run{

						collection("users").document(value)
							.update("subscribed", true)
							.addOnCompleteListener{ }
					}
				}
			}
		}
	}
}
