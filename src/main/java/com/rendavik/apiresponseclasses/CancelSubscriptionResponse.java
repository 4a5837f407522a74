package com.rendavik.apiresponseclasses;

/**
 * cancelSubscription reply.
 */
public class CancelSubscriptionResponse extends StatusResponse {
}
