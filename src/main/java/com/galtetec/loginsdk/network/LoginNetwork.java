package com.galtetec.loginsdk.network;

import com.galtetec.interactivesdk.utils.Utils;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the user JSON that the game receives after each sign-in.
 */
public class LoginNetwork {

    /**
     * Same fields as LoginUtils.getUserInfo plus the provider token; a missing phone, email or
     * display name becomes "0". Returns "" if the JSON cannot be built.
     */
    public static String loginNet(FirebaseUser user, String type, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user.getUid());
            json.put("displayName", orZero(user.getDisplayName()));
            json.put("email", orZero(user.getEmail()));
            json.put("phoneNumber", orZero(user.getPhoneNumber()));
            json.put("type", type);
            // type and token are put as given; JSONObject.put removes the key when the value is
            // null.
            json.put("token", token);
        } catch (JSONException e) {
            Utils.log(e.getMessage());
            // Failure is an empty string, not null.
            return "";
        }
        return json.toString();
    }

    /**
     * For example, a user with no phone gets phoneNumber "0" rather than a missing key.
     */
    private static String orZero(String value) {
        return value == null ? "0" : value;
    }
}
