/*
 * Holds app-wide constants: date and time patterns, numeric codes, SharedPreferences keys,
 * broadcast and push field names, report reasons, photo picker labels, and storage and chat server
 * settings. GPSTrackerNew writes the latitude and longitude keys, and S3BucketUtil reads the
 * bucket and Cognito pool names.
 */
package com.app.fluttr.makeyourmove.util;

public class Constants {

    /**
     * Day-first pattern, whereas DATEFORMAT_FOR_FB is month-first, so the same digits read as
     * different days under the two.
     */
    public static final String DATEFORMAT_FOR_APPEND = "dd/MM/yyyy";
    public static final String DATEFORMAT_FOR_FB = "MM/dd/yyyy";
    /**
     * hh is the 12-hour clock and a is the AM/PM marker, so a time renders like 09:30 PM.
     */
    public static final String TIME_FORMAT = "hh:mm a";

    //  Signup process states.
    public static final int SIGN_UP_PROCESS = 2;
    /**
     * Millisecond-precision pattern with a literal T between date and time and no time zone field.
     */
    public static final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * Numeric codes that tell a Facebook login apart from a normal one.
     */
    public static final int TYPE_FB = 12332;
    public static final int TYPE_NORMAL = 231;

    // for zone intersecting
    public static final int ZONE_OUT = 2121;

    // Constants for shared pref
    public static final String LOGIN_DATA = "loginData";
    /**
     * SharedPreferences key names; renaming one leaves values stored under the old name
     * unreachable.
     */
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String LOGIN_STATUS = "loginStatus";
    public static final String PUSH_TOKEN = "pushToken";
    public static final String OTP = "otp";

    public static final String SIGNUP_DATA = "signupdata";
    public static final String LOGIN_TYPE = "loginType";
    public static final String SERVICE_STARTED = "serviceStarted";
    public static final String ZONE_ID = "zoneId";
    public static final String APPROVED_LIST = "approvedList";
    public static final String PENDING_LIST = "pendingList";
    public static final String IN_ZONE = "inZone";
    public static final String INTERSECTING_ZONE_LIST = "intersectingZoneList";

    public static final String CONTACTS = "CONTACTS";
    public final static String DECLINE = "DECLINE";
    public final static String ACCEPT = "ACCEPT";


    //Gps parameters
    public static final String CURRENT_LATITUDE = "currentLatitude";
    /**
     * GPSTrackerNew saves the longitude under this exact string, so readers must use this constant
     * rather than retyping the key.
     */
    public static final String CURRENT_LONGITUDE = "currentLogitude";


    // location permissions

    public static final int PERMISSION_ALL = 1;

    // Parameters for push notifications

    public static final String ACCEPT_NOTIFY = "acceptNotify";
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String CHAT_ID = "chatId";
    public static final String DEVICE_TYPE = "ANDROID";


    // Constants for Report Reasons
    public static final String REPORT_FAKE = "FAKE_ACCOUNT";
    public static final String REPORT_OTHERS = "OTHERS";
    public static final String REPORT_INAPPROPRIATE = "INAPPROPRIATE_OR_OFFENSIVE";


    /**
     * Package-private, so only classes in this util package can read these picker labels and
     * request codes.
     */
    static final String FACEBOOK = "Choose from facebook";
    static final String GALLERY = "Choose from Library";
    static final String TAKEPHOTO = "Take Photo";
    static final String CANCEL = "Cancel";
    static final int PHOTO_REQUEST_CAMERA = 0;
    static final int PHOTO_REQUEST_CROP = 2;
    public static final String PATH_PROFILE = "Sampleapp/ProfilePic";
    public static final String IMAGENAME = "profilepic";
    public static final String IMAGENAME_THUMB = "profilepic_thumb";

    /**
     * S3BucketUtil reads this identity pool to build its Cognito credentials provider.
     */
    static final String COGNITO_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static final String COGNITO_POOL_REGION = "us-west-2";

    static final String BUCKET_NAME = "sampleapp-s3-bucket";
    public static final String BUCKET_REGION = "us-west-2";
    /**
     * Takes the JVM system property when it is set and the literal default otherwise, evaluated
     * once when the class loads.
     */
    public static final String S3_SERVER = System.getProperty("makeyourmove.s3", "https://s3-us-west-2.amazonaws.com/sampleapp-s3-bucket/");
    public static final String CHAT_SERVER_URL = System.getProperty("makeyourmove.chat", "http://203.0.113.1:8001");

    static final int DELETE_POST = 1;
    /**
     * Request code for picking from the gallery, distinct from the camera and crop codes 0 and 2.
     */
    static final int PHOTO_REQUEST_GALLERY = 144;
}
