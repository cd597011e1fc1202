/*
 * Wraps the system DownloadManager: enqueue returns the id the system assigns, and getStatusById
 * looks that id up again to read its status column.
 */
package com.valretix.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

/**
 * 系统 DownloadManager 的封装
 */
public class DownloadManagerPro {
    private final DownloadManager mDownloadManager;

    public DownloadManagerPro(Context context) {
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(DownloadManager.Request request) {
        return mDownloadManager.enqueue(request);
    }

    /**
     * A DownloadManager.STATUS_* value, or -1 when the system has no such download.
     */
    public int getStatusById(long downloadId) {
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return -1;
        }
        try {
            // moveToFirst is false when the system holds no row for the id, giving -1; the finally
            // closes the cursor on every path, including when getInt throws.
            return cursor.moveToFirst()
                    ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            cursor.close();
        }
    }
}
