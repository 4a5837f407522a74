/* Part of the billing client stand-in (see BillingClient): one purchase the store records. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String purchaseToken;
    private final String developerPayload;
    private final boolean autoRenewing;

    /**
     * Built from separate fields in this stub, while the library's public Purchase is built from
     * the purchase JSON and its signature.
     */
    Purchase(String orderId, String packageName, String sku, long purchaseTime, int purchaseState,
             String purchaseToken, String developerPayload, boolean autoRenewing) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.autoRenewing = autoRenewing;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Always exactly one product id in this stub; the library reads the ids from the purchase
     * JSON, which can list several.
     */
    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
