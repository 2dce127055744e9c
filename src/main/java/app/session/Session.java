package app.session;

/** A session a ServiceProvider creates for a context. */
public interface Session {
}
