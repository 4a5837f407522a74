package com.android.billingclient.api;

/**
 * Test code only: the tests' way into the billing stand-in's state (package-private there), to
 * make the store paid and to empty it between tests. Nothing in the app or in stubs/ can do this.
 */
public final class TestStore {

    private TestStore() {
    }

    /** A bought product as the store records it. */
    public static Purchase purchase(String orderId, String sku) {
        return new Purchase(orderId, "com.rendavik", sku, 1765000000000L, Purchase.PurchaseState.PURCHASED,
                "token-" + orderId, "", false);
    }

    /** The next purchase flow delivers this purchase (the user pays); the store then owns it. */
    public static void deliverOnNextFlow(Purchase purchase) {
        BillingClient.nextFlowPurchase = purchase;
    }

    /** The store owns this purchase already, e.g. bought in an earlier session. */
    public static void own(Purchase purchase) {
        BillingClient.ownedPurchases.add(purchase);
    }

    /** Unpaid again: no purchase owned, none to deliver. */
    public static void clear() {
        BillingClient.ownedPurchases.clear();
        BillingClient.nextFlowPurchase = null;
    }
}
