/*
 * Runnable posted by BillingManager's main handler that re-runs one billing step chosen by kind: 0
 * restarts the connection, 1 queries product details, and any other value queries purchases.
 */
package app.billing;

public final class RetryTask implements Runnable
{
	/**
	 * 0: 결제 서비스 재연결
	 * 1: 상품 정보 조회
	 * 2: 구매 내역 조회
	 */
	public final int kind;
	
	public final BillingManager billingManager;
	
	public RetryTask(BillingManager manager, final int kind)
	{
		this.kind = kind;
		billingManager = manager;
	}
	
	@Override
	public final void run()
	{
		switch(kind) {
			case 0:
				billingManager.billingClient.startConnection(billingManager);
				break;
			case 1:
				billingManager.queryProductDetails();
				break;
			default:
				billingManager.queryPurchases();
				break;
		}
	}
}
