// Stand-in for the Facebook SDK's CallbackManager: passes the activity result of the sign-in screen to the callback registered for it.
package com.facebook;

import android.content.Intent;

public final class CallbackManager {
    private Callback callback;

    private CallbackManager() {
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callback != null && callback.onActivityResult(requestCode, resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
