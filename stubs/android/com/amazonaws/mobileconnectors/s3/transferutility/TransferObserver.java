// Stand-in for the AWS SDK's TransferObserver: one upload, whose events go to its listener on the main looper.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public final class TransferObserver {
    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void state(final TransferState state) {
        main.post(() -> {
            if (listener != null) listener.onStateChanged(id, state);
        });
    }

    void progress(final long current, final long total) {
        main.post(() -> {
            if (listener != null) listener.onProgressChanged(id, current, total);
        });
    }

    void error(final Exception e) {
        main.post(() -> {
            if (listener != null) listener.onError(id, e);
        });
    }
}
