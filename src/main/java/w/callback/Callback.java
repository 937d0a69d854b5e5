/*
 * Generic marker interface with no methods; T is otherwise unused.
 */
package w.callback;

public interface Callback<T>{}
