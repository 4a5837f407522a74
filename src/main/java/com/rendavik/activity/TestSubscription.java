/*
 * Tests a one-time in-app purchase with Google Play Billing. A billing client is built once in
 * onCreate, and each tap on the button connects it, queries details for the SKU ids in skuList as
 * an "inapp" product, and launches the purchase flow for the first result returned. Control moves
 * through nested callbacks: setup finished, then the SKU details response, then launchBillingFlow
 * on this activity.
 */
package com.rendavik.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.rendavik.R;
import com.rendavik.inapp.StorePurchaseDetails;

import java.util.ArrayList;
import java.util.List;

public class TestSubscription extends AppCompatActivity {

    private Button btn_sub;
    private SkuDetailsParams params;
    private String userId;
    StorePurchaseDetails storePurchaseDetails;
    private static final String PRODUCT_ID = "speak_kuwaiti";
    private static int p;
    /**
     * SKU ids passed to every details query; it is filled once in onCreate.
     */
    List<String> skuList = new ArrayList<>();
    /**
     * Holds the first SKU details from the latest query, which the purchase flow is launched with.
     */
    SkuDetails mylist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_subscription);
        btn_sub = findViewById(R.id.btn_sub);
        skuList.add("Speak kuaitie");


        final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }
        };
        // Built once and captured by the click listener, so every tap reuses this same client and
        // its purchase listener.
        final BillingClient billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A connection is started on every tap; the details query runs only when setup
                // reports OK, and otherwise the only result is a debug log line.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            // The "inapp" type asks for one-time products rather than
                            // subscriptions.
                            params.setSkusList(skuList).setType("inapp");

                            billingClient.querySkuDetailsAsync(params.build(),
                                    new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(
                                                BillingResult billingResult,
                                                List<SkuDetails> skuDetailsList) {

                                            // Only the first SKU in the returned list is used for
                                            // the purchase.
                                            mylist = skuDetailsList.get(0);
                                            boolean check = mylist.equals(skuDetailsList);
                                            // Process the result.
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(mylist)
                                                    .build();

                                            Log.println(skuDetailsList.size(), "asf", ":");
                                            // launchBillingFlow opens Play's purchase screen over
                                            // this activity; its response code tells whether the
                                            // screen could be launched, not whether a purchase was
                                            // made.
                                            int responseCode = billingClient.launchBillingFlow(TestSubscription.this, billingFlowParams).getResponseCode();
                                            Log.d("TAG", mylist.toString());
                                            Log.println(responseCode, "Alex code", "checki");
                                        }
                                    });
                        } else {
                            Log.d("TAG", "somthing issue ");
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });

            }
        });

    }

}
