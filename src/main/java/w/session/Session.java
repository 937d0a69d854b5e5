/*
 * Session contract: an id that can be read and replaced.
 */
package w.session;

public interface Session {
    String getId();
    void setId(String id);
}
