/*
 * Mutable carrier of everything stored and sent for one event. Each field is written and read only
 * through its own setter and getter, with no checks and no defaults beyond Java's, so a fresh
 * Event has id 0, sent flag false and null for every other field.
 */
package com.sollenia.datatracking.beans.events.internal;

import com.sollenia.datatracking.EventType;

import java.util.Date;
import java.util.List;

/**
 * An event as it is stored and sent: its type and params with the context, user, date, library
 * version and ssid, and its row id and sent flag.
 */
public class Event {

    /**
     * Primitive, so an Event whose id was never set reads 0 rather than null.
     */
    private long mId;
    private boolean mIsAlreadySent;
    private EventType mType;
    /**
     * setParams keeps the given list itself, and getParams hands back that same list, so changes
     * made through either are seen by the event.
     */
    private List<EventParam> mParams;
    private EventContext mContext;
    private EventUser mUser;
    /**
     * The Date object is kept as passed, so changing it afterwards changes this event's date too.
     */
    private Date mDate;
    private String mLibVersion;
    private String mSsid;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public boolean isAlreadySent() {
        return mIsAlreadySent;
    }

    public void setIsAlreadySent(boolean isAlreadySent) {
        mIsAlreadySent = isAlreadySent;
    }

    public EventType getType() {
        return mType;
    }

    public void setType(EventType type) {
        mType = type;
    }

    public List<EventParam> getParams() {
        return mParams;
    }

    public void setParams(List<EventParam> params) {
        mParams = params;
    }

    public EventContext getContext() {
        return mContext;
    }

    public void setContext(EventContext context) {
        mContext = context;
    }

    public EventUser getUser() {
        return mUser;
    }

    public void setUser(EventUser user) {
        mUser = user;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getLibVersion() {
        return mLibVersion;
    }

    public void setLibVersion(String libVersion) {
        mLibVersion = libVersion;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }
}
