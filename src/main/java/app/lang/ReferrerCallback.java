package app.lang;

/** Receives the install referrer that InstallReferrerHandler reads. */
public interface ReferrerCallback {
    /**
     * The referrer is passed on as InstallReferrerHandler read it.
     */
    void sendReferrer(String referrer);
}
