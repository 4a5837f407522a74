/*
 * Mutable record for one in-app store purchase and its product listing, kept in public fields with
 * no accessors or validation. String fields start as empty strings, the two Long fields as 0 and
 * the boolean as false, so a new instance prints blanks and zeros rather than null. toString() is
 * the only behaviour.
 */
package com.rendavik.inapp;

public class StorePurchaseDetails {

    public String orderId = "";
    public String packageName = "";
    public String productId = "";
    public Long purchaseTime = Long.valueOf(0);
    /**
     * Primitive int with no initializer, so it reads 0 until a caller assigns it.
     */
    public int purchaseState;
    public String purchaseToken = "";
    public boolean AutoRenewing = false;
    public String type = "";
    public String price = "";
    public Long price_amount_micros = Long.valueOf(0);
    public String subscriptionPeriod = "";
    public String title = "";
    public String CurrencyCode = "";
    public String description = "";
    public String developerPayload = "";
    public String IntroductoryPricePeriod = "";
    public String IntroductoryPrice = "";
    public String FreeTrialPeriod = "";

    @Override
    public String toString() {
        // Builds one line in which string values are wrapped in single quotes and numbers and
        // booleans are left bare, with every value inserted as-is; a field set to null prints as
        // null.
        return "StorePurchaseDetails{" +
                "orderId='" + orderId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseState=" + purchaseState +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", AutoRenewing=" + AutoRenewing +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", price_amount_micros=" + price_amount_micros +
                ", subscriptionPeriod='" + subscriptionPeriod + '\'' +
                ", title='" + title + '\'' +
                ", CurrencyCode='" + CurrencyCode + '\'' +
                ", description='" + description + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", IntroductoryPricePeriod='" + IntroductoryPricePeriod + '\'' +
                ", IntroductoryPrice='" + IntroductoryPrice + '\'' +
                ", FreeTrialPeriod='" + FreeTrialPeriod + '\'' +
                '}';
    }
}
