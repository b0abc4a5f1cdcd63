package unnamed;

/**
 * Holds the schedule text of a run and the store that keeps it.
 */
public final class Session {
    public String data = "";
    public SessionStore store;
}
