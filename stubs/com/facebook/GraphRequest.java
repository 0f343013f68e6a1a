// Stand-in for the Facebook SDK's GraphRequest. The Graph API is not rebuilt here: requests are
// answered in-process, on the main thread, from the stand-in Facebook (FacebookStandIn):
// "me" gives the token's user (id, name, token_for_business, as the "fields" parameter asks);
// "me/friends" and "me/taggable_friends" give an empty list; other paths, and any request without
// a token, give an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
    }

    /**
     * The answer is built on the calling thread before this returns, and only the callback is
     * posted to the main looper; the SDK instead sends the request over the network in the
     * background.
     */
    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(this, null, new FacebookRequestError(104, "An access token is required to request this resource."));
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        String fields = parameters.getString("fields");
        int query = path.indexOf('?');
        if (query >= 0) {
            for (String pair : path.substring(query + 1).split("&")) {
                if (pair.startsWith("fields=")) {
                    fields = pair.substring("fields=".length());
                }
            }
            path = path.substring(0, query);
        }
        // Any non-GET method fails with error 100 here, whereas the SDK sends POST and DELETE
        // requests to the Graph API.
        if (httpMethod != HttpMethod.GET) {
            return new GraphResponse(this, null, new FacebookRequestError(100, "Unsupported " + httpMethod + " request."));
        }
        String[] user = FacebookStandIn.user();
        if (user == null || !user[0].equals(accessToken.getUserId())
                || !FacebookStandIn.accessToken(user[0]).equals(accessToken.getToken())) {
            return new GraphResponse(this, null, new FacebookRequestError(190, "Error validating access token: the session is invalid."));
        }
        try {
            if (path.equals("me")) {
                JSONObject me = new JSONObject();
                String wanted = fields == null ? "id,name" : "id," + fields;
                // Only id, name and token_for_business are filled; any other field is dropped
                // silently, whereas the Graph API reports an unknown field as error 100.
                for (String field : wanted.split(",")) {
                    String name = field.trim();
                    if (name.equals("id")) {
                        me.put("id", user[0]);
                    } else if (name.equals("name")) {
                        me.put("name", user[1]);
                    } else if (name.equals("token_for_business")) {
                        me.put("token_for_business", FacebookStandIn.tokenForBusiness(user[0]));
                    }
                }
                return new GraphResponse(this, me, null);
            }
            if (path.equals("me/friends") || path.equals("me/taggable_friends")) {
                JSONObject list = new JSONObject();
                list.put("data", new JSONArray());
                list.put("summary", new JSONObject().put("total_count", 0));
                return new GraphResponse(this, list, null);
            }
        } catch (JSONException e) {
            return new GraphResponse(this, null, new FacebookRequestError(1, e.toString()));
        }
        return new GraphResponse(this, null, new FacebookRequestError(803, "Unsupported get request: " + graphPath));
    }
}
