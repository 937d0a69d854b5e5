// Stand-in for Firebase Remote Config: the "server" values are the app's res/xml/remote_config_defaults.xml.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.firebase.appContext
import com.google.firebase.task

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val active = HashMap<String, String>()

    fun setDefaultsAsync(resourceId: Int): Task<Void> = task { synchronized(this) { defaults.putAll(readXml(resourceId)) }; null }
    /**
     * The settings are ignored; Firebase applies them to its fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = task { null }

    /** True when the activated values changed. */
    fun fetchAndActivate(): Task<Boolean> = task {
        synchronized(this) {
            val values = serverValues()
            (values != active).also { active.clear(); active.putAll(values) }
        }
    }

    private fun serverValues(): Map<String, String> {
        val context = appContext()
        val id = context.resources.getIdentifier("remote_config_defaults", "xml", context.packageName)
        return if (id == 0) emptyMap() else readXml(id)
    }

    /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    private fun readXml(resourceId: Int): Map<String, String> {
        val out = HashMap<String, String>()
        val parser = appContext().resources.getXml(resourceId)
        var tag = ""; var key: String? = null; var value: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlResourceParser.START_TAG -> { tag = parser.name; if (tag == "entry") { key = null; value = null } }
                XmlResourceParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text
                XmlResourceParser.END_TAG -> { if (parser.name == "entry" && key != null) out[key] = value.orEmpty(); tag = "" }
            }
        }
        return out
    }

    private fun raw(key: String): String? = synchronized(this) { active[key] ?: defaults[key] }
    fun getString(key: String) = raw(key).orEmpty()
    fun getBoolean(key: String) = raw(key)?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }
        @JvmStatic fun getInstance() = shared
    }
}
