package app.store;

/**
 * The store the app is sold through: the vendor code the server is told, and the store's public
 * key that purchases are verified against (type 1 stores keep it in extra). No key is made here:
 * without the store's own key, no purchase passes the check.
 */
public final class StoreLink {
    public static final StoreLink JALUN_STORE = new StoreLink(0, "YOUR_PLAY_LICENSE_KEY", null);

    /**
     * Type 1 stores keep the key in extra; JALUN_STORE is type 0, so its extra stays null.
     */
    public final int type;
    public final String licenseKey;
    public final String extra;

    public StoreLink(int type, String licenseKey, String extra) {
        this.type = type;
        this.licenseKey = licenseKey;
        this.extra = extra;
    }
}
