package format;

/** String joins that the code uses inline. */
public final class IdFormatter {
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends to the given builder, so its earlier contents lead the result.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
