/*
 * Reports transfer progress as an amount done so far against a total.
 */
package com.sc.scrxhttp.callback;

public interface ProgressCallback {
    void onProgress(long progress, long total);
}
