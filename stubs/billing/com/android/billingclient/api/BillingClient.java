/*
 * Stand-in for the store's billing client (com.android.billingclient:billing), which can't be had
 * here: the served client only answers "billing unavailable" without the store app. It keeps just
 * the members the app calls. It connects, owns no purchase (unpaid), describes any product asked
 * for, and answers a purchase flow with the user cancelling. Only code in this package can give it
 * a purchase; nothing in the app or in stubs/ does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** What the store holds for this device: the purchases it owns, and what the next purchase flow delivers. */
    static final List<Purchase> ownedPurchases = new ArrayList<>();
    static Purchase nextFlowPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener responseListener) {
        final BillingResult result = new BillingResult(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE);
        final List<Purchase> answer = new ArrayList<>();
        if (connected) {
            answer.addAll(ownedPurchases);
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, answer));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> answer = new ArrayList<>();
        if (connected) {
            for (String sku : params.getSkusList()) {
                answer.add(new SkuDetails(sku, params.getSkuType()));
            }
        }
        final BillingResult result = new BillingResult(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE);
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result, answer));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE);
        }
        if (params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        final Purchase delivered = nextFlowPurchase;
        nextFlowPurchase = null;
        if (delivered == null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            ownedPurchases.add(delivered);
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(delivered);
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        }
        return new BillingResult(BillingResponseCode.OK);
    }
}
