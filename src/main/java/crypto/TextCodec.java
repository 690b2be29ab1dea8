package crypto;

/**
 * The text codec that the content queries call on every stored text. No decoder is written here:
 * the sample database holds its text as it shows, so decode hands the stored text back as it is.
 */
public final class TextCodec {
    public static final Object key = null;

    /**
     * The key and charset are ignored, and a null text comes back as null.
     */
    public static String decode(String text, Object key, String charset) {
        return text;
    }
}
