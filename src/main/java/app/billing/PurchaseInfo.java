/*
 * Plain holder for one subscription offer, filled by BillingManager.onProductDetailsResponse.
 * toString joins all fields except productDetails, separated by two spaces.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

/**
 * 구독 상품 정보 홀더
 */
public final class PurchaseInfo
{
	public String productId;
	public String name;
	public String billingPeriod;
	public String formattedPrice;
	/**
	 * Sort key for productOffers; it is 0 when no pricing phase had a positive price.
	 */
	public long   priceAmountMicros;
	
	public ProductDetails productDetails;
	/**
	 * Token of the product's first offer, as required by
	 * BillingFlowParams.ProductDetailsParams.setOfferToken.
	 */
	public String offerToken;
	
	@Override
	public final String toString()
	{
		return productId + "  "
		     + name + "  "
		     + billingPeriod + "  "
		     + formattedPrice + "  "
		     + priceAmountMicros + "  "
		     + offerToken;
	}
}
