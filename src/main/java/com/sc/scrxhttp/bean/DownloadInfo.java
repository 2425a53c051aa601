package com.sc.scrxhttp.bean;

/**
 * What a DownloadCallback is told about a download.
 */
public class DownloadInfo {
}
