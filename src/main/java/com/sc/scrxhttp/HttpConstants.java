/*
 * Shared constants: a timeout value of 15 with no unit given here, and content-type strings for
 * JSON, plain-text and binary bodies.
 */
package com.sc.scrxhttp;

public class HttpConstants {
    public static final int TIME_OUT = 15;

    public static final String MIME_TYPE_JSON = "application/json; charset=utf-8";
    public static final String MIME_TYPE_TEXT = "text/plain; charset=utf-8";
    public static final String MIME_TYPE_BINARY = "application/octet-stream";
}
