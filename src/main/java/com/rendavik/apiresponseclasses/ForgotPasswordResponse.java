package com.rendavik.apiresponseclasses;

/**
 * forgotPassword reply.
 */
public class ForgotPasswordResponse extends StatusResponse {
}
