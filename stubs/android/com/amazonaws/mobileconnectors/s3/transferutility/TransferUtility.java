// Stand-in for the AWS SDK's TransferUtility: an upload PUTs the file to the client's object URL on a background thread, reporting progress, then COMPLETED or (after onError) FAILED.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public final class TransferUtility {
    private static int nextId = 1;
    private final AmazonS3Client s3;

    /**
     * The context is ignored here, whereas the SDK's TransferUtility uses it for its local store
     * of transfer records.
     */
    public TransferUtility(AmazonS3Client s3, Context context) {
        this.s3 = s3;
    }

    public TransferObserver upload(final String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(nextId++);
        observer.state(TransferState.IN_PROGRESS);
        new Thread(() -> {
            try {
                // The upload is one plain unsigned PUT to the object URL, whereas the SDK signs
                // its requests and splits large files into multipart uploads.
                HttpURLConnection connection = (HttpURLConnection) s3.getUrl(bucket, key).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(file.length());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type != null) connection.setRequestProperty("Content-Type", type);
                long sent = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        observer.progress(sent += n, file.length());
                    }
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + key);
                observer.state(TransferState.COMPLETED);
            } catch (Exception e) {
                observer.error(e);
                observer.state(TransferState.FAILED);
            }
        }, "upload " + key).start();
        return observer;
    }
}
