package app.cache;

/** A cache a ServiceProvider hands out (media or files). */
public interface Cache {
}
