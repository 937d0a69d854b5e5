// Stand-in for the Unsplash photo picker's setup object: holds the settings; no Unsplash API is reached.
package com.unsplash.pickerandroid.photopicker

import android.app.Application

object UnsplashPhotoPicker {
    lateinit var application: Application
        private set
    lateinit var accessKey: String
        private set
    var pageSize = 20
        private set

    @JvmStatic @JvmOverloads
    fun init(application: Application, accessKey: String, secretKey: String = "", pageSize: Int = 20): UnsplashPhotoPicker {
        this.application = application
        this.accessKey = accessKey
        this.pageSize = pageSize
        return this
    }
}
