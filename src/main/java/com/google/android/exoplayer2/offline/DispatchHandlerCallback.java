/*
 * Handler.Callback that hands each Message to a static helper chosen by kind: 0 goes to
 * DownloadManager and any other value goes to ListenerSet. The helper's boolean is returned
 * unchanged, and Handler treats true as the message being handled.
 */
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.util.ListenerSet;

public final class DispatchHandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public DispatchHandlerCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                return DownloadManager.b((DownloadManager) obj, message);
            default:
                return ListenerSet.b((ListenerSet) obj, message);
        }
    }
}
