/*
 * Robolectric tests for the settings screen, driven as a user would through Home's menu and
 * against the test server that AppDriver sets up before each test. They cover three flows: the
 * blocked-users list and its unblock action, inviting friends when there is no network and no
 * saved contacts, and inviting phone contacts who are not on the app by SMS. Contacts is an
 * in-memory contacts provider. It is registered under the contacts authority, so rows the test
 * inserts through the content resolver are the rows the app reads back when it builds the invite
 * list.
 */
package com.app.fluttr.makeyourmove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings reached from Home's menu: blocked users and inviting contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The phone's contacts: rows put in through the content resolver. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry is a two-element array of name then number, the same order as the cursor
         * columns built in query. The list lives in the provider instance and starts empty.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and sort order. Every query returns every
         * inserted row, in insertion order, under exactly the display-name and number columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /**
         * Keeps only the name and number from the values, and duplicates are kept as separate
         * rows. It returns the uri it was given rather than a uri for the new row.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs before every test, so each test starts against a freshly prepared server.
     */
    @Before
    public void setUp() {
        AppDriver.server();
    }

    /** Home's menu, Account settings, then the row named. */
    private SettingsActivity settings(JsonObject me, int row) {
        AppDriver.logIn(context, me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.itemAccountSettings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(row).performClick();
        return settings;
    }

    /**
     * Waits until the list has laid out more than i children, then returns the i-th visible child.
     * For example, i = 0 waits for one child. This is a view index, not an adapter position.
     */
    private static View row(RecyclerView list, int i) {
        AppDriver.waitFor("row " + i, () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    @Test
    public void blockedUserIsListedAndUnblocked() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        // The block is made on the server before the screen opens, so the list has Bob to load.
        AppDriver.call("blockByUser", token(ann), "userId", bob.get("_id").getAsString());
        SettingsActivity settings = settings(ann, R.id.tvBlockUsers);
        // The list view is looked up only after clicking the row, and findViewById returns null
        // until it exists, hence the wait.
        AppDriver.waitFor("the list", () -> settings.findViewById(R.id.rvBlockedUsers) != null);
        RecyclerView list = settings.findViewById(R.id.rvBlockedUsers);
        View bobRow = row(list, 0);
        assertEquals("Bob Tester", ((TextView) bobRow.findViewById(R.id.tvUserName)).getText().toString());

        bobRow.findViewById(R.id.tvUnblock).performClick();
        // After unblocking, the adapter must empty, and the server's own block list must also be
        // empty. That shows the unblock reached the server and not just the screen.
        AppDriver.waitFor("the row gone", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, AppDriver.call("listingBlockByUser", token(ann)).getAsJsonArray("data").size());
    }

    @Test
    public void invitingOfflineWithNoSavedContactsSaysSoAndLeavesTheScreenFree() {
        // Settings is built directly here, without going through Home.
        AppDriver.logIn(context, AppDriver.newUser("Ann", "FEMALE", "MALE"));
        // Granting contact access means the permission check cannot be what stops the flow before
        // the network check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The network is removed after setup but before the click, so only the invite action sees
        // the offline state.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.tvInviteFriends).performClick();
        AppDriver.waitFor("the no-internet message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        // No dialog that is still showing may be a bare ProgressBar. A loading indicator left up
        // after the message would fail here.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing() && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void contactsNotOnTheAppAreInvitedBySms() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        // Registering under the authority of Phone.CONTENT_URI means both the inserts below and
        // the app's own contact query reach the fake provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Bob's number is stored with a country prefix, and Zoe's number belongs to no user. Only
        // Zoe should be offered an invite, so the app must match Bob despite the prefix.
        for (String[] contact : new String[][]{{"Bob", "+61 " + bob.get("phoneNo").getAsString()}, {"Zoe", "+61 499 000 111"}}) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, contact[0]);
            values.put(Phone.NUMBER, contact[1]);
            context.getContentResolver().insert(Phone.CONTENT_URI, values);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        SettingsActivity settings = settings(ann, R.id.tvInviteFriends);
        AppDriver.waitFor("the list", () -> settings.findViewById(R.id.rvNonExistingUsers) != null);
        RecyclerView list = settings.findViewById(R.id.rvNonExistingUsers);
        View zoe = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Zoe", ((TextView) zoe.findViewById(R.id.tvUserName)).getText().toString());

        // The invitation is checked in what the server prints to System.out. Output is captured
        // here and restored in finally, so a failed assertion cannot leave System.out redirected
        // for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream server = new ByteArrayOutputStream();
        System.setOut(new PrintStream(server, true));
        try {
            zoe.findViewById(R.id.tvInviteFan).performClick();
            Intent sms = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sms.getAction());
            // The SMS intent carries the contact's number exactly as stored, spaces included.
            assertEquals("sms:+61 499 000 111", sms.getDataString());
            AppDriver.waitFor("the invitation", () -> server.toString().contains("Invite from Ann to +61 499 000 111"));
        } finally {
            System.setOut(out);
        }
        // The row is fetched again because the view may be rebound after inviting. The invited
        // state then shows the uninvite button in place of the invite one.
        View sent = row(list, 0);
        assertTrue(sent.findViewById(R.id.tvunInviteFan).isShown());
        assertFalse(sent.findViewById(R.id.tvInviteFan).isShown());
    }
}
