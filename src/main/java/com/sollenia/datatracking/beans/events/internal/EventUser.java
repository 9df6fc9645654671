/*
 * Mutable holder of the identifiers for the user behind an event: a user id, an anonymous id, an
 * advertising id and an RCU id, each replaceable through its setter after construction. toJson
 * serializes them into a JSONObject under the keys userid, pubid, rcuid and anonymousid.
 */
package com.sollenia.datatracking.beans.events.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUser {
    private static final String USER_ID_KEY = "userid";
    /**
     * The advertising id is serialized under this key, so the field name and the wire name differ.
     */
    private static final String PUB_ID_KEY = "pubid";
    private static final String RCU_ID_KEY = "rcuid";
    private static final String ANONYMOUS_ID_KEY = "anonymousid";


    private String mUserId;

    private String mAnonymousId;

    private String mAdvertId;

    private String mRcuId;

    /**
     * Parameters come in the order user id, anonymous id, advert id, RCU id, which is not the
     * serialized key order. All four are strings, so swapped arguments still compile.
     */
    public EventUser(final String userId, final String anonymousId, final String advertId, final String rcuId) {
        this.mUserId = userId;
        this.mAnonymousId = anonymousId;
        this.mAdvertId = advertId;
        this.mRcuId = rcuId;
    }

    // ------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(final String userId) {
        mUserId = userId;
    }

    public String getAnonymousId() {
        return mAnonymousId;
    }

    public void setAnonymousId(final String anonymousId) {
        mAnonymousId = anonymousId;
    }

    public String getAdvertId() {
        return mAdvertId;
    }

    public void setAdvertId(final String advertId) {
        mAdvertId = advertId;
    }

    public String getRcuId() {
        return mRcuId;
    }

    public void setRcuId(final String rcuId) {
        mRcuId = rcuId;
    }


    // ------------------------------------------------------------------------------------
    // MISCELANEOUS
    // ------------------------------------------------------------------------------------

    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // The user, advertising and RCU ids fall back to an empty string when null, so those three
        // keys are present in every output.
        if (getUserId() != null) {
            jsonObject.put(USER_ID_KEY, getUserId());
        } else {
            jsonObject.put(USER_ID_KEY, "");
        }

        if (getAdvertId() != null) {
            jsonObject.put(PUB_ID_KEY, getAdvertId());
        } else {
            jsonObject.put(PUB_ID_KEY, "");
        }

        if (getRcuId() != null) {
            jsonObject.put(RCU_ID_KEY, getRcuId());
        } else {
            jsonObject.put(RCU_ID_KEY, "");
        }

        // The anonymous id gets no fallback. If it is null, org.json's put drops the key, so
        // anonymousid is missing from the output rather than sent empty.
        jsonObject.put(ANONYMOUS_ID_KEY, getAnonymousId());

        return jsonObject;

    }

}
