package com.allelor.netApi.exception;

/**
 * Thrown by HNSDK.initConfigeration when the SDK is already configured.
 */
public class SDKInitAgainException extends Exception {
    public SDKInitAgainException() {
        super("HNSDK is already configured");
    }
}
