package app.base;

import app.base.ui.MainActivityInjector;

import app.inject.login.LoginActivityInjector;

import r.a.a.c.b.a;

/** A base class for the activity-level component. */
public abstract class ActivityBase
    implements MainActivityInjector,
    LoginActivityInjector,
    a,
    r.a.a.c.c.e_2.a,
    r.a.b.a {
}
