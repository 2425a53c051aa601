/*
 * Download callback whose results are DownloadInfo; progress updates arrive as the same type.
 */
package com.sc.scrxhttp.callback;

import com.sc.scrxhttp.bean.DownloadInfo;

public abstract class DownloadCallback extends HttpCallback<DownloadInfo> {
    public abstract void onProgress(DownloadInfo downloadInfo);
}
