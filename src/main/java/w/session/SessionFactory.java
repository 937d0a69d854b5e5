package w.session;

/**
 * Creates a session from a session id.
 */
public interface SessionFactory {
    /**
     * Returns a session built for the given sessionId.
     */
    Session createSession(String sessionId);
}
