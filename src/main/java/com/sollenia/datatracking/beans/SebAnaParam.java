/*
 * Plain mutable holder of one legacy event parameter. Its name and value can be read back through
 * getters, while the row id and the owning event id can only be set.
 */
package com.sollenia.datatracking.beans;

/**
 * A named parameter of a legacy {@link SebAnaEvent}, linked to its event row through eventId.
 */
public class SebAnaParam {

    /**
     * Left null by both constructors; only set_id fills it.
     */
    private Long _id;
    private Long eventId;
    private String name;
    private String value;

    public SebAnaParam() {
    }

    public SebAnaParam(Long eventId, String name, String value) {
        this.eventId = eventId;
        this.name = name;
        this.value = value;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
