package textutil;

/**
 * Starts a string builder with the given prefix.
 */
public class PathBuilder {
    /**
     * Callers append to the returned builder. A null prefix throws NullPointerException.
     */
    public static StringBuilder withPrefix(String prefix) {
        return new StringBuilder(prefix);
    }
}
