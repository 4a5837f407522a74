/*
 * Holds one purchase record as Gson maps it from JSON. Each private field is bound by
 * @SerializedName to the key of the same name and is read and written only through plain getters
 * and setters. The class is Serializable, so an instance can be written with Java serialization.
 */
package com.rendavik.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The purchase an account holds, in the login and getSubscription replies. cancelReason
 * is null while it is not cancelled.
 */
public class SubDetails implements Serializable {

    /**
     * Gson fills these fields by reflection. A key that is absent from the JSON leaves its field
     * null, just as a cancelled-free reply leaves cancelReason null.
     */
    @SerializedName("orderId")
    private String orderId;

    @SerializedName("productId")
    private String productId;

    @SerializedName("purchaseToken")
    private String purchaseToken;

    @SerializedName("linkedPurchaseToken")
    private String linkedPurchaseToken;

    @SerializedName("cancelReason")
    private String cancelReason;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getLinkedPurchaseToken() {
        return linkedPurchaseToken;
    }

    public void setLinkedPurchaseToken(String linkedPurchaseToken) {
        this.linkedPurchaseToken = linkedPurchaseToken;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    @Override
    public String toString() {
        // Prints every field, purchase tokens included, each inside single quotes. A null field
        // prints as the word null inside the quotes rather than being left out.
        return "SubDetails{orderId='" + orderId + "', productId='" + productId + "', purchaseToken='" + purchaseToken
                + "', linkedPurchaseToken='" + linkedPurchaseToken + "', cancelReason='" + cancelReason + "'}";
    }
}
