/*
 * Declares the app's server endpoints as a Retrofit interface: each method maps to one POST path,
 * and RestClient builds the implementation, whose interceptor adds the bearer token to every
 * request. Most methods are form-encoded, so each key and value of the passed HashMap becomes one
 * form field; the Double maps of getZones and checkCurrentZone are sent as the text of each
 * number. Calling a method only builds a Call, and nothing is sent until the caller runs execute
 * or enqueue on it. Gson parses successful bodies into the named Pojo type, while a failing reply
 * is not converted, and ErrorCodes.checkCode can read its raw body instead.
 */
package com.app.fluttr.makeyourmove.webservices;

import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojoacceptedandpendingfan.PojoAcceptedAndPendingFan;
import com.app.fluttr.makeyourmove.webservices.model.pojoblockedusers.PojoBlockedUsers;
import com.app.fluttr.makeyourmove.webservices.model.pojogetchat.PojoGetChat;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.PojoContacts;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcurrentzone.PojoGetCurrentZone;
import com.app.fluttr.makeyourmove.webservices.model.pojogetusercount.PojoGetUserCount;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.PojoGetZone;
import com.app.fluttr.makeyourmove.webservices.model.pojosearchzone.PojoSearchZone;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojoviewothersprofile.PojoViewOthersProfile;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.PojoZoneActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    //SignUp
    @FormUrlEncoded
    @POST("/api/users/signUp")
    Call<PojoSignUp> signup(@FieldMap HashMap<String, String> params);

    /**
     * Posts to a second signup path with the same form-map argument and the same PojoSignUp reply
     * as signup, so one response handler can serve both; which fields each path expects and
     * returns is decided by the server, not by this interface.
     */
    @FormUrlEncoded
    @POST("/api/users/signUp2")
    Call<PojoSignUp> signUp2(@FieldMap HashMap<String, String> params);


    //email login
    @FormUrlEncoded
    @POST("/api/users/emailLogin")
    Call<PojoSignUp> login(@FieldMap HashMap<String, String> params);

    //logout
    @POST("/api/users/userLogout")
    Call<PojoSuccess> logOut();

    //Forgot Password
    @FormUrlEncoded
    @POST("/api/users/forgotPassword")
    Call<PojoSuccess> forgotPassword(@FieldMap HashMap<String, String> params);

    //Get User Count in Zone
    @FormUrlEncoded
    @POST("/api/users/getUserCountInZone")
    Call<PojoGetUserCount> getUserCountInZone(@FieldMap HashMap<String, String> params);

    //Get Zone
    @FormUrlEncoded
    @POST("/api/users/getZone")
    Call<PojoGetZone> getZones(@FieldMap HashMap<String, Double> params);

    //Get Chat History
    @FormUrlEncoded
    @POST("/api/users/getChatHistory")
    Call<PojoGetChat> getChatHistory(@FieldMap HashMap<String, String> params);

    //Get Current Zone
    @FormUrlEncoded
    @POST("/api/users/checkCurrentZone")
    Call<PojoGetCurrentZone> checkCurrentZone(@FieldMap HashMap<String, Double> params);

    //Update User Profile
    @FormUrlEncoded
    @POST("/api/users/updateProfile")
    Call<PojoSignUp> updateProfile(@FieldMap HashMap<String, String> params);

    //Search User
    @FormUrlEncoded
    @POST("/api/users/searchFan")
    Call<PojoAcceptedAndPendingFan> searchUser(@FieldMap HashMap<String, String> params);

    //Accepted and Pending Fan
    @FormUrlEncoded
    @POST("/api/users/getAcceptedAndPendingFan")
    Call<PojoAcceptedAndPendingFan> getAcceptedAndPendingFan(@FieldMap HashMap<String, String> params);

    //addFan
    @FormUrlEncoded
    @POST("/api/users/addFans")
    Call<PojoSuccess> addFan(@FieldMap HashMap<String, String> params);

    //Search Zone
    @FormUrlEncoded
    @POST("/api/users/searchZone")
    Call<PojoSearchZone> searchZone(@FieldMap HashMap<String, String> params);

    //Exit Zone
    @FormUrlEncoded
    @POST("/api/users/exitZone")
    Call<PojoSuccess> exitZone(@FieldMap HashMap<String, String> params);

    //User report
    @FormUrlEncoded
    @POST("/api/users/reportByUser")
    Call<PojoSuccess> reportByUser(@FieldMap HashMap<String, String> params);

    //User accept reject request
    @FormUrlEncoded
    @POST("/api/users/acceptFanRequest")
    Call<PojoSuccess> acceptRejectFan(@FieldMap HashMap<String, String> params);

    //User block
    @FormUrlEncoded
    @POST("/api/users/blockByUser")
    Call<PojoSuccess> blockByUser(@FieldMap HashMap<String, String> params);

    //User unblock
    @FormUrlEncoded
    @POST("/api/users/unblockUser")
    Call<PojoSuccess> unblockUser(@FieldMap HashMap<String, String> params);

    //User List Block
    @POST("/api/users/listingBlockByUser")
    Call<PojoBlockedUsers> listingBlockByUser();

    //Deactivate account
    @FormUrlEncoded
    @POST("/api/users/deactivateAccount")
    Call<PojoSuccess> deactivateAccount(@FieldMap HashMap<String, String> params);

    //Activate account
    @FormUrlEncoded
    @POST("/api/users/activateAccount")
    Call<PojoSignUp> activateAccount(@FieldMap HashMap<String, String> params);

    //Edit Email or Phone validate dublicate
    @FormUrlEncoded
    @POST("/api/users/checkDuplicateEmailPhone")
    Call<PojoSuccess> emailExist(@FieldMap HashMap<String, String> params);

    //Edit Change Phone
    @FormUrlEncoded
    @POST("/api/users/changePhoneNo")
    Call<PojoSignUp> changePhoneNo(@FieldMap HashMap<String, String> params);

    //Update Profile Info
    @FormUrlEncoded
    @POST("/api/users/updateProfileInfo")
    Call<PojoSignUp> updateProfileInfo(@FieldMap HashMap<String, String> params);

    //Sort by
    @FormUrlEncoded
    @POST("/api/users/getSortedZoneData")
    Call<PojoSearchZone> getSortedZoneData(@FieldMap HashMap<String, String> params);
    
    //Check dublicate user
    @FormUrlEncoded
    @POST("/api/users/CheckFbId")
    Call<PojoSignUp> checkFbId(@FieldMap HashMap<String, String> params);
    
    //Optional Signup
    @FormUrlEncoded
    @POST("/api/users/profileSetup")
    Call<PojoSignUp> signupOptional(@FieldMap HashMap<String, String> params);

    //Social
    @FormUrlEncoded
    @POST("/api/users/SocialSignUp")
    Call<PojoSignUp> signUpFb(@FieldMap HashMap<String, String> params);

    //Activity
    @FormUrlEncoded
    @POST("/api/users/getZoneAnalytics")
    Call<PojoZoneActivity> getZoneActivity(@FieldMap HashMap<String, String> params);

    //Notification Settings
    @FormUrlEncoded
    @POST("/api/users/notificationSettings")
    Call<PojoSignUp> notificationSettings(@FieldMap HashMap<String, String> params);

    //Send Invite
    @FormUrlEncoded
    @POST("/api/users/sendInvite")
    Call<PojoSuccess> sendInvite(@FieldMap HashMap<String, String> params);

    //Contact Sync
    @FormUrlEncoded
    @POST("/api/users/getContactList")
    Call<PojoContacts> getContactList(@FieldMap HashMap<String, String> params);

    //delete Friend
    @FormUrlEncoded
    @POST("/api/users/deleteFriend")
    Call<PojoSuccess> deleteFriend(@FieldMap HashMap<String, String> params);

    //Verify Otp
    @FormUrlEncoded
    @POST("/api/users/checkOtp")
    Call<PojoSuccess> verifyOtp(@FieldMap HashMap<String, String> params);

    //Resend Otp
    @FormUrlEncoded
    @POST("/api/users/resendOtp")
    Call<PojoSignUp> resendOtp(@FieldMap HashMap<String, String> params);

    //Update Device Token
    @FormUrlEncoded
    @POST("/api/users/updateDeviceToken")
    Call<PojoSuccess> updateDeviceToken(@FieldMap HashMap<String, String> params);

    //Viewed Tutorial
    @POST("/api/users/viewedTutorial")
    Call<PojoSuccess> viewedTutorial();

    //View Others Profile
    @FormUrlEncoded
    @POST("/api/users/viewOthersProfile")
    Call<PojoViewOthersProfile> viewOthersProfile(@FieldMap HashMap<String, String> params);
    
}
