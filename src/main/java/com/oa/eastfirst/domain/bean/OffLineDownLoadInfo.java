package com.oa.eastfirst.domain.bean;

/**
 * What an offline-download step finished (handed to OfflineDownloadManager's listeners).
 */
public class OffLineDownLoadInfo {
}
