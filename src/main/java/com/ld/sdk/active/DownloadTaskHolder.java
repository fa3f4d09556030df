/*
 * Links one DownloadManager to a view, extra data and completion listener, with a done flag that
 * starts false.
 */
package com.ld.sdk.active;

public class DownloadTaskHolder {

    final DownloadManager manager;
    Object view;
    Object extra;

    TaskDoneListener callback;
    Boolean done;

    public DownloadTaskHolder(DownloadManager manager) {
        this.manager = manager;
        this.done = false;
    }
}
