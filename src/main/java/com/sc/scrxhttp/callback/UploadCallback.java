/*
 * Upload callback that combines typed result events with progress reporting; it declares no
 * members of its own.
 */
package com.sc.scrxhttp.callback;

public abstract class UploadCallback<T> extends HttpCallback<T> implements ProgressCallback {

}
