package app.base;

import r.a.a.b.a;

/** A base class for activity retained components */
public abstract class ActivityRetainedBase
    implements a,
        r.a.a.c.c.a.a_2,
        r.a.a.c.c.b.d,
        r.a.b.a {

}
