package app.billing;

/** The open store screen, which BillingManager rebuilds when the subscription changes. */
public interface BillingListener {
}
