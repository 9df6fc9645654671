/*
 * Holds the identifiers of the user behind an event (user id, anonymous id, advertising id and rcu
 * id), together with a row id and the owning event id. It is built empty, from a user id and
 * anonymous id, or from a SebAnaUserCursor row. toJson writes the four identifiers.
 */
package com.sollenia.datatracking.beans;

import com.sollenia.datatracking.dbTools.user.SebAnaUserCursor;

import org.json.JSONException;
import org.json.JSONObject;

public class SebAnaUser {

    private static final String USER_ID_KEY = "userid";
    private static final String PUB_ID_KEY = "pubid";
    private static final String RCU_ID_KEY = "rcuid";
    private static final String ANONYMOUS_ID_KEY = "anonymousid";

    /**
     * Boxed, so it stays null until the cursor constructor or setId supplies it.
     */
    private Long mId = null;

    /**
     * Primitive, so it is 0 until set; getEventId boxes it and so never returns null.
     */
    private long mEventId;
    private String mUserId;
    private String mAnonymousId;
    private String mAdvertId;
    private String mRcuId;

    public SebAnaUser() {
    }

    public SebAnaUser(SebAnaUserCursor cursor) {
        this.mId = cursor.getId();
        this.mEventId = cursor.getEventId();
        this.mUserId = cursor.getUserId();
        this.mAnonymousId = cursor.getAnonymousId();
        this.mAdvertId = cursor.getAdvertId();
        this.mRcuId = cursor.getRcuId();
    }

    public SebAnaUser(String userId, String anonymousId) {
        this.mUserId = userId;
        this.mAnonymousId = anonymousId;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public Long getEventId() {
        return mEventId;
    }

    public void setEventId(long eventId) {
        this.mEventId = eventId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getAnonymousId() {
        return mAnonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.mAnonymousId = anonymousId;
    }

    public String getAdvertId() {
        return mAdvertId;
    }

    public void setAdvertId(String advertId) {
        this.mAdvertId = advertId;
    }

    public String getRcuId() {
        return mRcuId;
    }

    public void setRcuId(String rcuId) {
        this.mRcuId = rcuId;
    }

    /**
     * userid, pubid (taken from the advertising id) and rcuid fall back to an empty string when
     * null, so those three keys are always present. anonymousid is put as it is, and org.json
     * drops that key when the value is null.
     */
    @Deprecated
    public JSONObject toJson() throws JSONException {

        JSONObject user = new JSONObject();
        if (this.getUserId() != null) {
            user.put(USER_ID_KEY, this.getUserId());
        } else {
            user.put(USER_ID_KEY, "");
        }

        if (this.getAdvertId() != null) {
            user.put(PUB_ID_KEY, this.getAdvertId());
        } else {
            user.put(PUB_ID_KEY, "");
        }

        if (this.getRcuId() != null) {
            user.put(RCU_ID_KEY, this.getRcuId());
        } else {
            user.put(RCU_ID_KEY, "");
        }

        user.put(ANONYMOUS_ID_KEY, this.getAnonymousId());

        return user;
    }
}
