/*
 * Holds three no-ads product ids; loading the class sets the default provider's state to 0.
 */
package app.fortune;

import provider.IntentProvider;

public abstract class NoAdsProducts {
public static final String[] PRODUCT_IDS;
static {
IntentProvider.defaultProvider.state = 0;
PRODUCT_IDS = new String[] {"no_ads_01", "no_ads_03", "no_ads_12"};
}
}
