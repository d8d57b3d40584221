package com.app.fluttr.makeyourmove;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import replacement.Server;

/**
 * What the jobs' tests share: the replacement server, other accounts driven through its API, a
 * stored login, and waiting for the app's asynchronous answers.
 */
public final class AppDriver {
    private static final AtomicInteger counter = new AtomicInteger();

    private AppDriver() {
    }

    /** Starts the server once and drops the REST client a previous test built on its own context. */
    public static Server server() {
        Server server = Server.startForApp();
        try {
            Field field = RestClient.class.getDeclaredField("apiServiceModel");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** A fresh value for unique emails, phone numbers and names. */
    public static int unique() {
        return (int) (System.nanoTime() % 100000) * 100 + counter.incrementAndGet() % 100;
    }

    /** POSTs a form to /api/users/name and returns the whole JSON answer, statusCode included. */
    public static JsonObject call(String name, String token, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.startForApp().getHttpPort() + "/api/users/" + name).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("authorization", "bearer " + (token == null ? "" : token));
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            JsonObject answer = new Gson().fromJson(bytes.toString("UTF-8"), JsonObject.class);
            answer.addProperty("statusCode", c.getResponseCode());
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An account that went through sign-up, phone, profile and tutorial; returns its profile
     * (data of profileSetup) with accessToken.
     */
    public static JsonObject newUser(String firstName, String gender, String interestedIn) {
        int n = unique();
        String token = call("signUp", null, "firstName", firstName, "lastName", "Tester", "dob", "631152000000",
                "email", "user" + n + "@example.com", "password", "secret12", "deviceType", "ANDROID")
                .getAsJsonObject("data").get("accessToken").getAsString();
        String otp = call("signUp2", token, "countryCode", "+61", "country", "AU", "phoneNo", String.valueOf(400000000 + n))
                .getAsJsonObject("data").get("otp").getAsString();
        call("checkOtp", token, "otp", otp, "deviceType", "ANDROID");
        JsonObject profile = call("profileSetup", token, "deviceType", "ANDROID", "skips", "false", "gender", gender,
                "interestedIn", "[{\"gender\":\"" + interestedIn + "\"}]", "description", firstName + " here").getAsJsonObject("data");
        call("viewedTutorial", token);
        profile.addProperty("accessToken", token);
        return profile;
    }

    /** Stores the session as the app does after a login. */
    public static Profile logIn(Context context, JsonObject profile) {
        Profile loginData = new Gson().fromJson(profile, Profile.class);
        Prefs.with(context).save("accessToken", loginData.accessToken);
        Prefs.with(context).save("loginData", loginData);
        Prefs.with(context).save("loginType", 231);
        Prefs.with(context).save("loginStatus", 1);
        return loginData;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, true);
    }

    /** Waits until the server holds what the app sent, leaving the app's replies queued on its main looper. */
    public static void waitForServer(String what, BooleanSupplier held) {
        waitFor(what, held, false);
    }

    private static void waitFor(String what, BooleanSupplier condition, boolean runMainLooper) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            if (runMainLooper) shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The id of the first request waiting for this user's answer, as the server lists them. */
    public static String firstRequest(JsonObject user) {
        return call("getAcceptedAndPendingFan", token(user), "pageNo", "0", "limit", "10").getAsJsonObject("data")
                .getAsJsonArray("pending").get(0).getAsJsonObject().get("requestId").getAsString();
    }

    public static String token(JsonObject user) {
        return user.get("accessToken").getAsString();
    }

    public static String id(JsonObject user) {
        return user.get("_id").getAsString();
    }

    /** Home as a logged-in user reaches it: the launcher, then what it starts. */
    public static HomeActivity home() {
        Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The next activity the app starts, past a request for the location permission. */
    public static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent() == null ? shadowOf(activity).getNextStartedActivity() : next;
    }

    /** The row of a list that shows the given name (tvName), or null. */
    public static View row(Activity activity, int listId, String name) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tvName);
            if (tvName != null && tvName.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the country picker (R.id.ccp), searches its list for the country and taps the row, as a user chooses one. */
    public static void chooseCountry(Activity activity, String country) {
        activity.findViewById(R.id.ccp).findViewById(com.hbb20.R.id.rlClickConsumer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog list = ShadowDialog.getLatestDialog();
        ((TextView) list.findViewById(com.hbb20.R.id.editText_search)).setText(country);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) list.findViewById(com.hbb20.R.id.recycler_countryDialog)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
