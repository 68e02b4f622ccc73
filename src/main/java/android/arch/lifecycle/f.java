package android.arch.lifecycle;

/**
 * The lifecycle states a d (lifecycle registry) reports from a(), in order.
 */
public enum f {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
