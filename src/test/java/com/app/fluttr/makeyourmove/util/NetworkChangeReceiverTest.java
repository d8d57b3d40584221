/*
 * A connectivity-change broadcast must lead the app to send a "refresh" broadcast carrying flag 1,
 * which the screens listen for.
 */
package com.app.fluttr.makeyourmove.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void aNetworkChangeAsksTheScreensToRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the receiver and lets it send its own
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent refresh = sent.stream().filter(i -> "refresh".equals(i.getAction())).findFirst().orElseThrow(AssertionError::new);
        // The default is 0, so a refresh without the flag extra fails here.
        assertEquals(1, refresh.getIntExtra("flag", 0));
    }
}
