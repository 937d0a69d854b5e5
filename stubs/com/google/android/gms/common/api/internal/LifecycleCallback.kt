// Stand-in for play-services-basement's activity lifecycle hooks, which play-services-tasks uses for activity-scoped listeners.
package com.google.android.gms.common.api.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.WeakHashMap

interface LifecycleFragment {
    fun <T : LifecycleCallback> getCallbackOrNull(tag: String, type: Class<T>): T?
    fun addCallback(tag: String, callback: LifecycleCallback)
}

/** Called back when its activity stops: play-services-tasks then drops the activity's task listeners. */
open class LifecycleCallback(@JvmField protected val mLifecycleFragment: LifecycleFragment) {
    /**
     * Only onStop is ever called here; the real class also forwards other lifecycle events.
     */
    open fun onStop() {}

    private class Hooks(val activity: Activity) : LifecycleFragment, Application.ActivityLifecycleCallbacks {
        val callbacks = LinkedHashMap<String, LifecycleCallback>()
        init { activity.application.registerActivityLifecycleCallbacks(this) }
        override fun <T : LifecycleCallback> getCallbackOrNull(tag: String, type: Class<T>): T? = callbacks[tag]?.let { type.cast(it) }
        override fun addCallback(tag: String, callback: LifecycleCallback) { callbacks[tag] = callback }
        override fun onActivityStopped(a: Activity) { if (a === activity) callbacks.values.toList().forEach { it.onStop() } }
        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) { a.application.unregisterActivityLifecycleCallbacks(this); synchronized(all) { all.remove(a) } }
        }
        override fun onActivityCreated(a: Activity, b: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
    }

    companion object {
        private val all = WeakHashMap<Activity, Hooks>()
        @JvmStatic fun getFragment(activity: Activity): LifecycleFragment = synchronized(all) { all.getOrPut(activity) { Hooks(activity) } }
    }
}
