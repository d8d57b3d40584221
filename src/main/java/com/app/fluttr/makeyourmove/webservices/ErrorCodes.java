/*
 * Turns a failed API reply into user feedback. checkCode parses the raw body as PojoSuccess and
 * picks the text to show. It then switches on the HTTP status from HTTPStatus to open a
 * login-expired dialog, a message dialog or an admin-block fragment. The chosen text passes from
 * the parsing step to the switch through the static message field, and nothing is shown when there
 * is no body or it cannot be read.
 */
package com.app.fluttr.makeyourmove.webservices;

import android.app.Activity;
import android.util.Log;

import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.activity.SearchActivity;
import com.app.fluttr.makeyourmove.activity.SettingsActivity;
import com.app.fluttr.makeyourmove.dialogfragment.BlockDeleteByAdminFragment;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ErrorCodes {
    /**
     * Static, so it keeps the text of the last call; the switch only runs after the current call
     * has set it.
     */
    private static String message;

    public static void checkCode(final Activity context, int code, ResponseBody response) {
        DialogAll dialog = new DialogAll(context);
        Gson gson = new Gson();
        PojoSuccess pojoSuccess = null;
        TypeAdapter<PojoSuccess> adapter = gson.getAdapter(PojoSuccess.class);
        // ResponseBody.string() reads the whole stream and closes it, so the body can be read only
        // once and must not have been consumed before it reaches here.
        if (response != null)
            try {
                pojoSuccess = adapter.fromJson(response.string());
                // Prefers the server's customMessage and falls back to msg only when customMessage
                // is empty, so customMessage "" with msg "Invalid" shows "Invalid".
                if (pojoSuccess.customMessage.isEmpty()) {
                    message = pojoSuccess.msg;
                } else {
                    message = pojoSuccess.customMessage;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        // When the body is null or reading it threw IOException, pojoSuccess stays null and no
        // dialog appears for any status, 401 included.
        if (pojoSuccess != null) {
            Log.e("API ERROR LOGIN", pojoSuccess.msg);
            switch (code) {
                // 401 ignores the parsed text and shows the login-expired dialog instead.
                case HTTPStatus.STATUS_INVALID_TOKEN:
                    dialog.loginExpiredDialog();
                    break;
                case HTTPStatus.USER_ALREADY_CHECKED_IN:
                    dialog.showDialog("", message, HTTPStatus.USER_ALREADY_CHECKED_IN);
                    break;
                case HTTPStatus.USER_NOT_FOUND:
                    dialog.showDialog("", message, HTTPStatus.USER_NOT_FOUND);
                    break;
                // 403 shows the admin-block fragment only in these four activities, and the tag
                // lookup stops a second copy from opening when several failing calls arrive.
                // LoginActivity gets a plain message dialog of the 400 kind, and any other
                // activity shows nothing.
                case HTTPStatus.CUSTOMER_BLOCKED:
                    BlockDeleteByAdminFragment blockDeleteByAdminFragment = new BlockDeleteByAdminFragment();
                    if (context instanceof HomeActivity) {
                        if (((HomeActivity) context).getSupportFragmentManager().findFragmentByTag("blockDeleteByAdminFragment") == null) {
                            blockDeleteByAdminFragment.show(((HomeActivity) context).getSupportFragmentManager(), "blockDeleteByAdminFragment");
                        }
                    } else if (context instanceof SearchActivity) {
                        if (((SearchActivity) context).getSupportFragmentManager().findFragmentByTag("blockDeleteByAdminFragment") == null) {
                            blockDeleteByAdminFragment.show(((SearchActivity) context).getSupportFragmentManager(), "blockDeleteByAdminFragment");
                        }
                    } else if (context instanceof SettingsActivity) {
                        if (((SettingsActivity) context).getSupportFragmentManager().findFragmentByTag("blockDeleteByAdminFragment") == null) {
                            blockDeleteByAdminFragment.show(((SettingsActivity) context).getSupportFragmentManager(), "blockDeleteByAdminFragment");
                        }
                    } else if (context instanceof ChatActivity) {
                        if (((ChatActivity) context).getSupportFragmentManager().findFragmentByTag("blockDeleteByAdminFragment") == null) {
                            blockDeleteByAdminFragment.show(((ChatActivity) context).getSupportFragmentManager(), "blockDeleteByAdminFragment");
                        }
                    } else if (context instanceof LoginActivity) {
                        dialog.showDialog("", message, HTTPStatus.BAD_REQUEST);
                    }
                    break;
                case HTTPStatus.BAD_REQUEST:
                    dialog.showDialog("", message, HTTPStatus.BAD_REQUEST);
                    break;
                case HTTPStatus.INTERNAL_SERVER_ERROR:
                    dialog.showDialog("", message, HTTPStatus.INTERNAL_SERVER_ERROR);
                    break;
                // Other codes, such as 204, pass without any feedback.
                default:
                    break;
            }
        }
    }
}
