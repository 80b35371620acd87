// Host part, compiled with the tests only, never into the app: the inbox of the backend stand-in
// (BackendServer), rqtypes 901, 900, 908 and 902. It keeps each
// member's messages, seeded from the catalogue's "inbox" (keyed by guest id), and answers from what
// the app has since marked read or deleted.
package com.hotel.roccoforte.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InboxDesk {

    /** Guest id → that member's messages, in the Notification model's keys. */
    private final JSONObject mInbox;

    InboxDesk(JSONObject catalogue) throws JSONException {
        mInbox = catalogue.getJSONObject("inbox");
    }

    /** 901: the messages of neorcha_profile_id; deleted ones stay, flagged with is_delete. */
    synchronized JSONObject list(BackendServer.Request r) throws JSONException {
        JSONArray messages = mInbox.optJSONArray(String.valueOf(r.param("neorcha_profile_id")));
        return result(messages == null ? new JSONArray() : messages);
    }

    /** 900: marks the message inbox_id read. */
    synchronized JSONObject markRead(BackendServer.Request r) throws JSONException {
        JSONObject message = find(r.param("inbox_id"));
        if (message == null) {
            return result("Fail");
        }
        message.put("is_read", 1);
        return result("Success");
    }

    /** 908: the message message_id (JSON null when there is none). */
    synchronized JSONObject message(BackendServer.Request r) throws JSONException {
        JSONObject message = find(r.param("message_id"));
        return result(message == null ? JSONObject.NULL : message);
    }

    /** 902: deletes the messages whose ids inboxId lists ("3" or "3,7,9"). */
    synchronized JSONObject delete(BackendServer.Request r) throws JSONException {
        for (String id : String.valueOf(r.param("inboxId")).split(",")) {
            JSONObject message = find(id.trim());
            if (message != null) {
                message.put("is_delete", 1);
            }
        }
        return result("Success");
    }

    /** The message with the id, whoever it belongs to, or null. */
    private JSONObject find(String id) throws JSONException {
        JSONArray guests = mInbox.names();
        for (int g = 0; guests != null && g < guests.length(); g++) {
            JSONArray messages = mInbox.getJSONArray(guests.getString(g));
            for (int i = 0; i < messages.length(); i++) {
                if (messages.getJSONObject(i).optString("id_notification").equals(id)) {
                    return messages.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }
}
