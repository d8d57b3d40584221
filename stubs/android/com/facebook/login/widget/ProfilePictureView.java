// Stand-in for the Facebook SDK's ProfilePictureView: only its log TAG is used.
package com.facebook.login.widget;

public final class ProfilePictureView {
    public static final String TAG = "ProfilePictureView";

    private ProfilePictureView() {
    }
}
