package app.base;

import r.a.b.a;

/**
 * Implements the application injector alongside the other interfaces.
 */
public abstract class ComponentHolderBase implements ApplicationInjector, r.a.a.c.c.b.b_2, a {
}
