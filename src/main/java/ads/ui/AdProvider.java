package ads.ui;

/** What a preloaded native ad is handed to (NativeAdHolder.listener). */
public interface AdProvider {
}
