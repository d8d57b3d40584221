// Stand-in for Facebook's user accounts: the one user who can sign in, with their photos, read from the JSON file named by the system property "facebook.user" (none set: nobody signs in).
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FacebookUser {
    private FacebookUser() {
    }

    public static JSONObject read() throws IOException, JSONException {
        String path = System.getProperty("facebook.user");
        return path == null ? null : new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }
}
