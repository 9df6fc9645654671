package com.sollenia.datatracking.beans;

import android.content.Context;

import com.sollenia.datatracking.SebAnaTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This object will take care about event metadata (date, eventType) and store the parameter list.
 *
 */
@Deprecated
public class SebAnaEvent {

    /**
     * db specific values
     **/
    private Long _id;
    private Boolean isAlreadySent = false;
    /**
     * attributes
     **/
    private SebAnaContext context;
    private SebAnaUser user;
    private List<SebAnaParam> params;
    private String type;
    /**
     * Event Date
     */
    private Date date;
    /**
     * Library version
     */
    private String libVersion;

    /**
     * SSID taken from the tracker module configuration
     */
    private String ssid;

    /**
     * constructor
     * - set empty context and user.
     * - set empty list as params.
     */
    public SebAnaEvent() {
        // Type, date, library version and SSID stay null with this constructor; only the params
        // list, context and user are created.
        this.context = new SebAnaContext();
        this.user = new SebAnaUser();
        this.params = new ArrayList<>();
    }

    /**
     * Event constructor, sets type, date, library version and SSID, with empty params, context and user.
     *
     * @param context not used.
     */
    public SebAnaEvent(Context context) {
        // getEventType is called from the constructor, so an override runs before the subclass's
        // own fields are initialised and must not depend on them.
        this.type = this.getEventType();
        this.date = new Date();
        this.libVersion = SebAnaTracker.LIB_VERSION;
        // The tracker singleton and its module config must be in place before any event is built
        // this way.
        this.ssid = SebAnaTracker.getInstance().getModuleConfig().getSsid();
        this.params = new ArrayList<>();
        this.context = new SebAnaContext();
        this.user = new SebAnaUser();
    }

    /**
     * The list, context and user are kept as the same references, so later changes made by the
     * caller show up in this event.
     */
    public SebAnaEvent(Date date, String libVersion, String ssid, ArrayList<SebAnaParam> params, SebAnaContext context, SebAnaUser user) {
        this.type = this.getEventType();
        this.date = date;
        this.libVersion = libVersion;
        this.ssid = ssid;
        this.params = params;
        this.context = context;
        this.user = user;
    }

    /**
     * @return long
     */
    public Long get_id() {
        return _id;
    }

    /**
     * set id.
     *
     * @param _id long
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * @return Date
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * @return the event type, null by default.
     */
    public String getEventType() {
        return null;
    }

    /**
     * @return application library version.
     */
    public String getLibVersion() {
        return libVersion;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    /**
     * @return SSID.
     */
    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * @return params array.
     */
    public List<SebAnaParam> getParams() {
        return params;
    }

    public void setParams(ArrayList<SebAnaParam> list) {
        this.params = list;
    }

    public SebAnaContext getContext() {
        return context;
    }

    public void setContext(SebAnaContext context) {
        this.context = context;
    }

    public SebAnaUser getUser() {
        return user;
    }

    public void setUser(SebAnaUser user) {
        this.user = user;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParamUuid() {
        return null;
    }

    public void setParamUuid(String paramUuid) {

    }

    /**
     * Add or update a SebAnaParam.
     *
     * @param name  name of the parameter.
     * @param value value of the parameter.
     */
    public void setParam(String name, String value) {
        // Names match ignoring case, so "Foo" and "foo" are one parameter, and only the first
        // match is updated. A null name never matches and always adds a new entry.
        for (SebAnaParam param : params) {
            if (param.getName().equalsIgnoreCase(name)) {
                param.setValue(value);
                return;
            }
        }
        // if not exist, create new one.
        this.params.add(new SebAnaParam(this._id, name, value));
    }

    /**
     * Returns the value of a SebAnaParam, or null if there is none.
     *
     * @param name name of the parameter.
     */
    public String getParam(String name) {

        for (SebAnaParam param : params) {

            // First case-insensitive match wins, as in setParam.
            if (param.getName().equalsIgnoreCase(name)) {
                return param.getValue();
            }

        }
        return null;
    }

    public Boolean isAlreadySent() {
        return isAlreadySent;
    }

    public void setIsAlreadySent(Boolean pIsAlreadySent) {
        this.isAlreadySent = pIsAlreadySent;
    }


}
