package com.rendavik.apiresponseclasses;

/**
 * PurchaseDetail reply.
 */
public class PurchaseDetailResponse extends StatusResponse {
}
