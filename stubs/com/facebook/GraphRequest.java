// Stand-in for the Facebook SDK's Graph API request (a sign-in service, not rebuilt here): a /me request
// answers, on the main thread, with the fields asked for from the token's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Answers locally from the token's fields, with no network request. A null token gives a
        // null object, and the response carries no error or data, unlike the SDK's.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = token == null ? null : me();
            callback.onCompleted(me, new GraphResponse());
        });
    }

    private JSONObject me() {
        try {
            JSONObject me = new JSONObject();
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (field.equals("id")) {
                    me.put("id", token.userId);
                } else if (field.equals("name")) {
                    me.put("name", token.name);
                } else if (field.equals("picture") && token.pictureUrl != null) {
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.pictureUrl)));
                }
            }
            return me;
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
