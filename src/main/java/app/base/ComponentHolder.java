package app.base;

import r.a.b.a;

/**
 * Implements only the two interfaces listed.
 */
public abstract class ComponentHolder implements r.a.a.c.b.d.b, a {
}
