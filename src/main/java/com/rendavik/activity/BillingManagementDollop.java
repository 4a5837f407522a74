/*
 * Tracks whether the user owns the app's single Play Billing product. The answer is kept in the
 * default SharedPreferences flag "subs_done", and the purchase and product details are kept as
 * JSON under "storePurchaseDetails". Construction starts two independent async paths: a server
 * lookup of the user's subscription status, and a billing connection that queries owned in-app
 * purchases and then the details for SubscriptionId. Both paths write subs_done, so whichever
 * callback finishes last decides the stored value. myMethod launches the purchase flow; a
 * completed purchase is stored, reported to the server through PurchaseTask, and then HomeActivity
 * is opened and the server status is re-checked.
 */
package com.rendavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.rendavik.apiresponseclasses.GetSubscriptionResponse;
import com.rendavik.apiresponseclasses.PurchaseDetailResponse;
import com.rendavik.inapp.StorePurchaseDetails;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingManagementDollop {
    /**
     * Product id queried for details and then bought through myMethod. It is static, so every
     * instance queries the same product.
     */
    public static String SubscriptionId = "speak_kuwaitiee_new";
    /**
     * SKU of the first owned purchase, set by the purchase query. Product details are merged into
     * storePurchaseDetails only when a queried SKU equals it; it stays empty when nothing is
     * owned.
     */
    public String matchSku = "";
    Activity context;
    /**
     * Filled by the SKU details callback and shared statically across instances. myMethod and
     * onPurchasesUpdated read its first entry, so they depend on that callback having already run.
     */
    public static List<SkuDetails> skuDetailsList;
    public BillingClient billingClient;
    SharedPreferences settings;
    /**
     * One mutable record shared by all callbacks. Purchase fields and product fields are written
     * at different times, and each save serialises whatever the record holds at that moment.
     */
    StorePurchaseDetails storePurchaseDetails;

    /**
     * The Activity is used for preferences, the billing client, the purchase flow and starting
     * HomeActivity, so this object lives only as long as that Activity is valid.
     */
    public BillingManagementDollop(Activity activity) {
        context = activity;
        storePurchaseDetails = new StorePurchaseDetails();
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        init();
    }

    private void init() {

        // The server check runs in parallel with the billing connection below, and neither waits
        // for the other.
        getSubscriptionApi();

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                           @Nullable List<Purchase> purchases) {
                // A null or empty list, as when the user cancels the flow, stores nothing. The
                // response code itself is not checked, only the list.
                if (purchases != null && purchases.size() != 0) {

                    // Only the first purchase in the list is recorded.
                    storePurchaseDetails.orderId = purchases.get(0).getOrderId();
                    storePurchaseDetails.packageName = purchases.get(0).getPackageName();
                    storePurchaseDetails.purchaseTime = purchases.get(0).getPurchaseTime();
                    storePurchaseDetails.purchaseState = purchases.get(0).getPurchaseState();
                    storePurchaseDetails.purchaseToken = purchases.get(0).getPurchaseToken();
                    storePurchaseDetails.developerPayload = purchases.get(0).getDeveloperPayload();
                    storePurchaseDetails.AutoRenewing = purchases.get(0).isAutoRenewing();

                    // Product fields come from the first queried SKU details entry, which is taken
                    // to describe the purchased product.
                    storePurchaseDetails.title = skuDetailsList.get(0).getTitle();
                    storePurchaseDetails.description = skuDetailsList.get(0).getDescription();
                    storePurchaseDetails.price = skuDetailsList.get(0).getPrice();
                    storePurchaseDetails.subscriptionPeriod =
                            skuDetailsList.get(0).getSubscriptionPeriod();
                    storePurchaseDetails.IntroductoryPricePeriod =
                            skuDetailsList.get(0).getIntroductoryPricePeriod();
                    storePurchaseDetails.IntroductoryPrice =
                            skuDetailsList.get(0).getIntroductoryPrice();
                    storePurchaseDetails.FreeTrialPeriod = skuDetailsList.get(0).getFreeTrialPeriod();
                    // Original price in micro-units of the currency, so 1990000 means 1.99.
                    storePurchaseDetails.price_amount_micros =
                            skuDetailsList.get(0).getOriginalPriceAmountMicros();
                    storePurchaseDetails.productId = skuDetailsList.get(0).getSku();
                    storePurchaseDetails.CurrencyCode = skuDetailsList.get(0).getPriceCurrencyCode();
                    storePurchaseDetails.type = skuDetailsList.get(0).getType();

                    SharedPreferences.Editor editor = settings.edit();
                    // Saved before the server call, so the details stay on the device whatever the
                    // report's outcome.
                    editor.putString("storePurchaseDetails", new Gson().toJson(storePurchaseDetails));
                    editor.apply();


                    // Reports the purchase to the server; its callbacks handle navigation and the
                    // subs_done flag.
                    PurchaseTask();
                }
            }
        };

        // The client delivers completed purchases to the listener above. The billing library
        // requires pending purchases to be enabled before build().
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Any setup result other than OK skips both queries, leaving skuDetailsList and
                // the purchase fields unset.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                                     @NonNull List<Purchase> list) {
                                    // subs_done becomes true only when the first owned purchase is
                                    // in the PURCHASED state; a pending purchase writes false.
                                    if (list.size() != 0) {
                                        settings.edit().putBoolean("subs_done",
                                                list.get(0).getPurchaseState()
                                                        == Purchase.PurchaseState.PURCHASED).apply();
                                        // Remembered so the details callback can tell whether the
                                        // owned product is the one being queried.
                                        matchSku = list.get(0).getSkus().get(0);
                                        storePurchaseDetails.orderId = list.get(0).getOrderId();
                                        storePurchaseDetails.packageName = list.get(0).getPackageName();
                                        storePurchaseDetails.purchaseTime = list.get(0).getPurchaseTime();
                                        storePurchaseDetails.purchaseState = list.get(0).getPurchaseState();
                                        storePurchaseDetails.purchaseToken = list.get(0).getPurchaseToken();
                                        storePurchaseDetails.developerPayload =
                                                list.get(0).getDeveloperPayload();
                                        storePurchaseDetails.AutoRenewing = list.get(0).isAutoRenewing();
                                    } else {
                                        // No owned in-app purchases writes false. This can
                                        // overwrite, or be overwritten by, the server check
                                        // started in init.
                                        settings.edit().putBoolean("subs_done", false).apply();
                                    }

                                    // The details query starts only after the purchase query has
                                    // answered, so matchSku is already set when the comparison
                                    // below runs.
                                    List<String> skuList = new ArrayList<>();
                                    skuList.add(SubscriptionId);

                                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                                    billingClient.querySkuDetailsAsync(params.build(),
                                            new SkuDetailsResponseListener() {
                                                @Override
                                                public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                                                 List<SkuDetails> list) {
                                                    // Stored before the loop, so myMethod and
                                                    // onPurchasesUpdated can use it even when no entry
                                                    // matches.
                                                    skuDetailsList = list;
                                                    for (int i = 0; i < list.size(); i++) {
                                                        Utility.p("BillingManagementDollop", "check matchSku::" + matchSku);
                                                        Utility.p("BillingManagementDollop",
                                                                "getSku()::" + list.get(i).getSku());
                                                        // With no owned purchase, matchSku is empty and
                                                        // nothing matches, so nothing is saved here. On a
                                                        // match, the record is completed from the first
                                                        // entry of the list.
                                                        if (matchSku.equals(list.get(i).getSku())) {
                                                            storePurchaseDetails.title =
                                                                    skuDetailsList.get(0).getTitle();
                                                            storePurchaseDetails.description =
                                                                    skuDetailsList.get(0).getDescription();
                                                            storePurchaseDetails.price =
                                                                    skuDetailsList.get(0).getPrice();
                                                            storePurchaseDetails.subscriptionPeriod =
                                                                    skuDetailsList.get(0).getSubscriptionPeriod();
                                                            storePurchaseDetails.IntroductoryPricePeriod =
                                                                    skuDetailsList.get(0).getIntroductoryPricePeriod();
                                                            storePurchaseDetails.IntroductoryPrice =
                                                                    skuDetailsList.get(0).getIntroductoryPrice();
                                                            storePurchaseDetails.FreeTrialPeriod =
                                                                    skuDetailsList.get(0).getFreeTrialPeriod();
                                                            storePurchaseDetails.price_amount_micros =
                                                                    skuDetailsList.get(0).getOriginalPriceAmountMicros();
                                                            storePurchaseDetails.productId =
                                                                    skuDetailsList.get(0).getSku();
                                                            storePurchaseDetails.CurrencyCode =
                                                                    skuDetailsList.get(0).getPriceCurrencyCode();
                                                            storePurchaseDetails.type = skuDetailsList.get(0).getType();

                                                            // Saves the record, which now combines the owned
                                                            // purchase and its product details.
                                                            SharedPreferences.Editor editor = settings.edit();
                                                            editor.putString("storePurchaseDetails",
                                                                    new Gson().toJson(storePurchaseDetails));
                                                            editor.apply();
                                                        }
                                                    }
                                                }
                                            });
                                }
                            });
                }
            }

            // A disconnect is ignored; this class does not reconnect or re-query.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Opens the Play purchase sheet for the first queried product. It requires that skuDetailsList
     * has been set with at least one entry, and the result arrives in onPurchasesUpdated.
     */
    public void myMethod() {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
        billingClient.launchBillingFlow(context, billingFlowParams);
    }

    private void PurchaseTask() {
        // A missing user id is sent as an empty string.
        String userId = SharedPreferenceUtil.readString(context, "userId", "");
        ApiService apiService =
                RetrofitClient.getClient().create(ApiService.class);
        // Sends the recorded purchase and product fields. Free-trial and introductory-price fields
        // are saved locally but are not part of this request.
        Call<PurchaseDetailResponse> loginResponseCall =
                apiService.purchaseDetail(userId, storePurchaseDetails.orderId,
                        storePurchaseDetails.packageName, storePurchaseDetails.productId,
                        storePurchaseDetails.purchaseTime, storePurchaseDetails.purchaseState,
                        storePurchaseDetails.purchaseToken, storePurchaseDetails.AutoRenewing,
                        storePurchaseDetails.type, storePurchaseDetails.price,
                        storePurchaseDetails.price_amount_micros, storePurchaseDetails.CurrencyCode,
                        storePurchaseDetails.subscriptionPeriod, storePurchaseDetails.title,
                        storePurchaseDetails.description,
                        storePurchaseDetails.developerPayload);
        loginResponseCall.enqueue(new Callback<PurchaseDetailResponse>() {
            @Override
            public void onResponse(Call<PurchaseDetailResponse> call,
                                   Response<PurchaseDetailResponse> response) {
                // Any response, including a non-success HTTP code, sends the user to HomeActivity.
                // CLEAR_TOP finishes any activities above an existing HomeActivity in the task.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

                // Re-reads the server status, so subs_done reflects the purchase that was just
                // reported.
                getSubscriptionApi();
            }

            @Override
            public void onFailure(Call<PurchaseDetailResponse> call, Throwable t) {
                // On a network failure subs_done is set false, and no navigation happens.
                settings.edit().putBoolean("subs_done", false).apply();
            }
        });
    }

    /**
     * Asks the server whether the stored user id has a subscription and copies the answer into
     * subs_done.
     */
    private void getSubscriptionApi() {
        String userId = SharedPreferenceUtil.readString(context, "userId", "");
        ApiService apiService =
                RetrofitClient.getClient().create(ApiService.class);
        Call<GetSubscriptionResponse> loginResponseCall = apiService.getSubscription(userId);
        loginResponseCall.enqueue(new Callback<GetSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetSubscriptionResponse> call,
                                   Response<GetSubscriptionResponse> response) {
                // Status 1 means subscribed; any other value, such as 0, writes false.
                if (response.body().getStatus() == 1) {
                    settings.edit().putBoolean("subs_done", true).apply();
                } else {
                    settings.edit().putBoolean("subs_done", false).apply();
                }
            }

            @Override
            public void onFailure(Call<GetSubscriptionResponse> call, Throwable t) {
                // A request that fails to complete is treated as not subscribed.
                settings.edit().putBoolean("subs_done", false).apply();
            }
        });
    }
}
