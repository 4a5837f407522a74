package com.rendavik.apiresponseclasses;

/**
 * changePassword reply.
 */
public class ChangePasswordResponse extends StatusResponse {
}
