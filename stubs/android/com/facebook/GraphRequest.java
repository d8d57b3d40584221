// Stand-in for the Facebook SDK's GraphRequest: answers "me" / "<user id>" and "<user id>/<edge>" (e.g. photos) from the signed-in FacebookUser, keeping only the asked "fields" (and id); callbacks on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The request is answered on the main looper from the local user file instead of over the
        // network, and nothing is returned where the SDK returns a GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        try {
            JSONObject user = FacebookUser.read();
            String[] path = graphPath.replaceFirst("^/", "").split("/");
            if (accessToken == null || user == null || !accessToken.getUserId().equals(user.getString("id")))
                throw new FacebookException("Error validating access token");
            if (!path[0].equals("me") && !path[0].equals(accessToken.getUserId()))
                throw new FacebookException("Unsupported get request: " + graphPath);
            if (path.length == 1) return select(user);
            JSONObject edge = user.optJSONObject(path[1]);
            JSONArray items = edge == null ? new JSONArray() : edge.getJSONArray("data"), data = new JSONArray();
            for (int i = 0; i < items.length(); i++) data.put(select(items.getJSONObject(i)));
            return new JSONObject().put("data", data);
        } catch (Exception e) {
            Log.e("GraphRequest", graphPath + ": " + e);
            // A failure gives only a null JSON object here; the SDK's response also carries a
            // FacebookRequestError.
            return null;
        }
    }

    private JSONObject select(JSONObject object) throws JSONException {
        String fields = parameters.getString("fields");
        if (fields == null) return object;
        JSONObject selected = new JSONObject();
        for (String field : ("id," + fields).split(",")) {
            String name = field.trim().split("[.{]")[0];
            if (object.has(name)) selected.put(name, object.get(name));
        }
        return selected;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
