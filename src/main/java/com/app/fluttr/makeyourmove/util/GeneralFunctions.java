/*
 * Static helpers with no shared state: fragment swaps, connectivity checks with an optional
 * dialog, keyboard hiding over a view tree, date parsing and formatting in the default locale,
 * permission checks, reading phone contacts, sampled bitmap decoding, and notification and GPS
 * prompts. The date helpers build on getDateFromFormat and getFormatFromDate. compareDate and
 * getDateInOutFormatString combine them, and getZeroTimeDate removes the time of day before
 * comparisons.
 */
package com.app.fluttr.makeyourmove.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.webservices.model.ContactModel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Helpers the screens share: fragments, network, keyboard, dates, permissions and contacts.
 */
public class GeneralFunctions {

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag, int container, boolean addToBackStack) {
        // replace removes the fragments in the container before adding the new one under the tag.
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(container, fragment, tag);
        if (addToBackStack) {
            // The tag also names the back-stack entry.
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // change can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * With show set, a missing connection is also told to the user.
     */
    public static boolean isConnectedToNetwork(Context context, boolean show) {
        boolean connected = isConnectingToInternet(context);
        // The dialog needs an Activity. With any other Context the result is returned silently.
        if (!connected && show && context instanceof Activity) {
            new DialogAll((Activity) context).showNoInternetDialog();
        }
        return connected;
    }

    /**
     * A touch on anything but a text field hides the keyboard.
     */
    public static void setupUI(View view, final Context context) {
        // Text fields are skipped so touching one keeps the keyboard. Returning false lets the
        // touch continue to the view's own handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(v, context);
                    return false;
                }
            });
        }
        // Recurses through the whole tree, so one call on the root covers it. Views added later
        // get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), context);
            }
        }
    }

    public static void hideKeyboard(View view, Context context) {
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hiding uses the window token of the touched view, with no flags.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * @return the calling code of the device's country, digits only, or "" when unknown
     */
    public static String getCountryZipCode() {
        // libphonenumber returns 0 for an unknown region, which becomes "". For example, region IN
        // gives "91".
        int code = PhoneNumberUtil.createInstance(MyApplication.getContext())
                .getCountryCodeForRegion(Locale.getDefault().getCountry());
        return code == 0 ? "" : String.valueOf(code);
    }

    public static Date getDateFromFormat(String date, String format) {
        try {
            // A new formatter on each call means no formatter state is shared between threads.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String getFormatFromDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * @return true when this year's birthday of the given birth date is today or already past
     */
    public static boolean compareDate(Date birthDate, String format) {
        // Formatting now and parsing it back drops the fields the format lacks. With a
        // day-month-year format this gives today at midnight.
        Date today = getDateFromFormat(getFormatFromDate(new Date(), format), format);
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(birthDate);
        // Moves the birth date into the current year. A lenient Calendar turns 29 February into 1
        // March in a non-leap year.
        birthday.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        // A birthday five days ago gives true, today gives true, and tomorrow gives false.
        return !getZeroTimeDate(birthday.getTime()).after(today);
    }

    /**
     * @param dob birth date in epoch milliseconds
     */
    public static int getAge(String dob) {
        Calendar birth = Calendar.getInstance();
        // The string must hold a number of milliseconds. Any other text throws
        // NumberFormatException.
        birth.setTimeInMillis(Long.parseLong(dob));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Someone born late in a year and checked earlier in a later year has not yet had this
        // year's birthday, so the year difference drops by one.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public static Date getZeroTimeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Midnight in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date yesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        // The same time of day, one day earlier.
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    public static String getDateInOutFormatString(String date, String inFormat, String outFormat) {
        Date parsed = getDateFromFormat(date, inFormat);
        // An unparseable input gives "" instead of null.
        return parsed == null ? "" : getFormatFromDate(parsed, outFormat);
    }

    public static String getDateInStringfromMiliseconds(long milliSeconds, String format) {
        return getFormatFromDate(getDatefromMiliseconds(milliSeconds), format);
    }

    public static Date getDatefromMiliseconds(long milliSeconds) {
        return new Date(milliSeconds);
    }

    public static void showSnackBar(View view, String message, Context context) {
        if (view != null) {
            // A null view shows nothing. Snackbar.make needs a view to find its parent.
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted. An empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param notGranted indexes into permissions of those refused; when Android will no longer
     *                   ask, the user is offered the app's settings instead
     */
    public static void handleDeniedPermissions(ArrayList<Integer> notGranted, String[] permissions, final Activity activity) {
        boolean askAgain = false;
        for (int index : notGranted) {
            // askAgain becomes true if Android would still show a rationale for any refused
            // permission. Only when none would is the settings dialog offered.
            askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index]);
        }
        if (!askAgain) {
            new AlertDialog.Builder(activity)
                    .setMessage("This needs a permission that was refused. Allow it in the app's settings.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in the system settings, where
                            // permissions can be changed.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    public static ArrayList<ContactModel> getPhoneContacts(Activity activity) {
        ArrayList<ContactModel> list = new ArrayList<>();
        // The query returns one row per phone number, so a contact with two numbers appears twice.
        // Rows are sorted by display name.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactModel contact = new ContactModel();
                // Column indexes follow the projection order: 0 is the name and 1 is the number.
                contact.name = cursor.getString(0);
                contact.phoneNo = cursor.getString(1);
                list.add(contact);
            }
            // A null cursor gives an empty list. Otherwise the cursor is closed after the last
            // row.
            cursor.close();
        }
        return list;
    }

    /**
     * Decodes a picture scaled down by powers of two to about 1024 pixels on its longer side.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int scale = 1;
        // Example: 5000x3000. 5000/2 = 2500 and 5000/4 = 1250 are both at least 1024, but 5000/8 =
        // 625 is not, so the scale stops at 4 and the decoded picture is 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= 1024) {
            scale *= 2;
        }
        // Fresh options, because the first pass set inJustDecodeBounds, which would stop the
        // pixels from being decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Removes the notification posted under this id, if it is still shown.
            manager.cancel(notifyId);
        }
    }

    public static void buildAlertMessageNoGps(final Activity activity) {
        // Not cancelable, so the user must choose Yes, which opens the location settings, or No.
        new AlertDialog.Builder(activity)
                .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
