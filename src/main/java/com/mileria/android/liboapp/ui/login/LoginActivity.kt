/*
 * Hosts the login screens by setting the activity_login layout after the base class's onCreate has
 * run.
 */
package com.mileria.android.liboapp.ui.login

import android.os.Bundle
import app.inject.login.LoginActivityBase
import com.mileria.android.liboapp.R

class LoginActivity() :
    LoginActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
