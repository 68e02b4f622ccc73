package android.arch.lifecycle;

/**
 * Marks an observer that a d (lifecycle registry) adds with a(g) and removes with b(g).
 */
public interface g {
}
