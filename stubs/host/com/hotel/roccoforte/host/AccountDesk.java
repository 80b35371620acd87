// Host part, compiled with the tests only, never into the app: the backend stand-in's member store
// for the account requests (660 register, 664 sign in, 911 sign-in
// tracking, 665 recover password, 659 update profile, 667 change password). It starts with the
// catalogue's "members" (each {"auth", "profile", "result"} as parseProfile reads them) and keeps
// what the app registers and changes, and the session tokens it hands out, for the JVM's life.
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountDesk {

    /** The profile's string keys; parseProfile needs every one of them, even in a failed sign-in. */
    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "title", "email", "mobile_number",
            "phone_number", "fax_number", "comm_phone", "comm_text", "comm_email", "postal_address1",
            "postal_address2", "zip_code", "city", "country", "nationality", "company_name", "date_of_birth"};

    private final List<JSONObject> mMembers = new ArrayList<>();
    private final Map<String, JSONObject> mSessions = new HashMap<>();
    private int mTrackedSignIns;

    AccountDesk(JSONObject catalogue) {
        JSONArray members = catalogue.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            mMembers.add(members.optJSONObject(i));
        }
    }

    // ---- lookups (also for the other desks) ------------------------------------------------

    /** The member whose login is this e-mail (any case), or null. */
    JSONObject memberByEmail(String email) {
        for (JSONObject member : mMembers) {
            if (member.optJSONObject("auth").optString("email").equalsIgnoreCase(email)) return member;
        }
        return null;
    }

    /** The member with this guest id (auth.id_guest, sent as neorcha_profile_id / id_guest), or null. */
    JSONObject memberByGuestId(String guestId) {
        for (JSONObject member : mMembers) {
            if (member.optJSONObject("auth").optString("id_guest").equals(guestId)) return member;
        }
        return null;
    }

    /** The member signed in with this session token (pref token, sent as tokenId), or null. */
    JSONObject memberByToken(String token) {
        return token == null ? null : mSessions.get(token);
    }

    // ---- rqtype handlers ---------------------------------------------------------------------

    /** 664: checks memberlogin and password; answers result (with a new token), auth and profile. */
    JSONObject signIn(BackendServer.Request r) throws JSONException {
        JSONObject member = memberByEmail(r.param("memberlogin"));
        if (member == null || !member.getJSONObject("auth").getString("password").equals(r.param("password"))) {
            return new JSONObject()
                    .put("result", status(member == null ? "4" : "6").put("error_details", "Wrong e-mail address or password"))
                    .put("auth", new JSONObject())
                    .put("profile", profile(new JSONObject(), new JSONObject()));
        }
        String token = UUID.randomUUID().toString();
        mSessions.put(token, member);
        JSONObject result = new JSONObject(member.getJSONObject("result").toString()).put("status", "0").put("token", token);
        return new JSONObject().put("result", result)
                .put("auth", member.getJSONObject("auth"))
                .put("profile", member.getJSONObject("profile"));
    }

    /** 911: counts the sign-ins the app reports. */
    JSONObject trackSignIn() throws JSONException {
        return new JSONObject().put("result", ++mTrackedSignIns);
    }

    /** 665: the result word for memberlogin: "success" for a member, "fail_memberlogin" otherwise. */
    JSONObject recoverPassword(BackendServer.Request r) throws JSONException {
        return new JSONObject().put("result", memberByEmail(r.param("memberlogin")) != null ? "success" : "fail_memberlogin");
    }

    /** 660: a RegisterProfile body ({"auth","profile"}) becomes a new member with the next guest id. */
    JSONObject register(BackendServer.Request r) throws JSONException {
        JSONObject body = new JSONObject(r.body);
        JSONObject auth = body.getJSONObject("auth");
        if (memberByEmail(auth.getString("email")) != null) {
            return result(status("2").put("error_details", "This e-mail address is already registered."));
        }
        long guestId = 0;
        for (JSONObject member : mMembers) {
            guestId = Math.max(guestId, member.getJSONObject("auth").getLong("id_guest"));
        }
        String id = String.valueOf(guestId + 1);
        JSONObject member = new JSONObject()
                .put("auth", new JSONObject().put("id_guest", id).put("email", auth.getString("email"))
                        .put("password", auth.getString("password")))
                .put("profile", profile(body.getJSONObject("profile"), new JSONObject()))
                .put("result", new JSONObject().put("cloudref", "CR" + id).put("synxisid", "SX" + id));
        mMembers.add(member);
        return result(status("0").put("cloudref", "CR" + id).put("synxisid", "SX" + id));
    }

    /** 659: the member of result.token takes the sent profile (and its login e-mail). */
    JSONObject update(BackendServer.Request r) throws JSONException {
        JSONObject body = new JSONObject(r.body);
        JSONObject sent = body.optJSONObject("result");
        JSONObject member = memberByToken(sent == null ? null : sent.optString("token", null));
        if (member == null) {
            return result(status("3"));
        }
        JSONObject profile = profile(body.getJSONObject("profile"), member.getJSONObject("profile"));
        JSONObject holder = memberByEmail(profile.getString("email"));
        if (holder != null && holder != member) {
            return result(status("2").put("error_details", "This e-mail address is already registered."));
        }
        member.put("profile", profile);
        member.getJSONObject("auth").put("email", profile.getString("email"));
        return result(status("0"));
    }

    /** 667: the member of tokenId gets new_password if password is the current one (8 characters at least). */
    JSONObject changePassword(BackendServer.Request r) throws JSONException {
        JSONObject member = memberByToken(r.param("tokenId"));
        if (member == null) {
            return result(status("3"));
        }
        JSONObject auth = member.getJSONObject("auth");
        String newPassword = r.param("new_password");
        if (!auth.getString("password").equals(r.param("password")) || newPassword == null || newPassword.length() < 8) {
            return result(status("6"));
        }
        auth.put("password", newPassword);
        return result(status("0"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A profile as parseProfile reads it: the sent keys over the old ones, every string key present. */
    private static JSONObject profile(JSONObject sent, JSONObject old) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : PROFILE_KEYS) {
            profile.put(key, sent.has(key) ? sent.getString(key) : old.optString(key));
        }
        if (sent.has("newsletterEnabled")) {
            profile.put("preferences", new JSONObject().put("email", sent.getBoolean("newsletterEnabled") ? "1" : "0"));
        } else if (old.has("preferences")) {
            profile.put("preferences", old.get("preferences"));
        }
        return profile;
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }
}
