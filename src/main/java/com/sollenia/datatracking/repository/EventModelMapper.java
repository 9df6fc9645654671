/*
 * Converts tracking events between in-memory beans and database rows, in both the legacy SebAna*
 * form and the current Event* form. Writes produce one ContentValues object per table: event,
 * param, context and user. The last three carry the event row id that the caller passes in, so the
 * event row has to be inserted first to obtain that id. Reads take a cursor whose current row
 * holds event, context and user columns together and build one complete bean. Params are read one
 * per row from their own cursor.
 */
package com.sollenia.datatracking.repository;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.SebAnaContext;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.SebAnaParam;
import com.sollenia.datatracking.beans.SebAnaUser;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventContext;
import com.sollenia.datatracking.beans.events.internal.EventParam;
import com.sollenia.datatracking.beans.events.internal.EventUser;
import com.sollenia.datatracking.dbTools.context.SebAnaContextColumns;
import com.sollenia.datatracking.dbTools.context.SebAnaContextContentValues;
import com.sollenia.datatracking.dbTools.event.SebAnaEventColumns;
import com.sollenia.datatracking.dbTools.event.SebAnaEventContentValues;
import com.sollenia.datatracking.dbTools.param.SebAnaParamContentValues;
import com.sollenia.datatracking.dbTools.param.SebAnaParamCursor;
import com.sollenia.datatracking.dbTools.user.SebAnaUserColumns;
import com.sollenia.datatracking.dbTools.user.SebAnaUserContentValues;

import java.util.Date;

class EventModelMapper {

    /**
     * new Date(long) treats the value as milliseconds since the epoch. A null value passes through
     * as null instead of becoming a Date.
     */
    private static Date getDateFromLong(Long longDate) {
        if (longDate == null) {
            return null;

        } else {
            return new Date(longDate);
        }
    }

    /**
     * The legacy event type is stored as-is. The row id and the already-sent flag are not put
     * here.
     */
    static SebAnaEventContentValues transformEventToContentValues(@NonNull SebAnaEvent event) {
        SebAnaEventContentValues eventCV = new SebAnaEventContentValues();

        eventCV.putType(event.getType());
        eventCV.putDate(event.getDate());
        eventCV.putLibVersion(event.getLibVersion());
        eventCV.putSsid(event.getSsid());

        return eventCV;
    }

    /**
     * Writes the same columns as the legacy overload, but the type enum is stored through toString
     * and read back through EventType.fromStringValue. A null type throws NullPointerException.
     */
    static SebAnaEventContentValues transformEventToContentValues(@NonNull Event event) {
        SebAnaEventContentValues eventCV = new SebAnaEventContentValues();

        eventCV.putType(event.getType().toString());
        eventCV.putDate(event.getDate());
        eventCV.putLibVersion(event.getLibVersion());
        eventCV.putSsid(event.getSsid());

        return eventCV;
    }

    /**
     * eventId links the param row to its event row, and the legacy param name is stored unchanged.
     */
    static SebAnaParamContentValues transformEventParamToContentValues(@NonNull SebAnaParam eventParam, long eventId) {
        SebAnaParamContentValues eventParamCV = new SebAnaParamContentValues();

        eventParamCV.putName(eventParam.getName());
        eventParamCV.putValue(eventParam.getValue());
        eventParamCV.putEventId(eventId);

        return eventParamCV;
    }

    /**
     * The enum key is stored through toString. transformCursorToEventParam maps it back with
     * EventParamKey.fromStringValue and drops the param when that lookup returns null.
     */
    static SebAnaParamContentValues transformEventParamToContentValues(@NonNull EventParam eventParam, long eventId) {
        SebAnaParamContentValues eventParamCV = new SebAnaParamContentValues();

        eventParamCV.putName(eventParam.getKey().toString());
        eventParamCV.putValue(eventParam.getValue());
        eventParamCV.putEventId(eventId);

        return eventParamCV;
    }

    /**
     * Copies all eight context fields plus the id of the owning event.
     */
    static SebAnaContextContentValues transformEventContextToContentValues(@NonNull SebAnaContext eventContext, long eventId) {
        SebAnaContextContentValues eventContextCV = new SebAnaContextContentValues();

        eventContextCV.putApplicationName(eventContext.getApplicationName());
        eventContextCV.putApplicationVersion(eventContext.getApplicationVersion());
        eventContextCV.putLocale(eventContext.getLocale());
        eventContextCV.putApplicationLangMarket(eventContext.getApplicationLangMarket());
        eventContextCV.putModel(eventContext.getModel());
        eventContextCV.putOsVersion(eventContext.getOsVersion());
        eventContextCV.putPlatform(eventContext.getPlatform());
        eventContextCV.putDeviceType(eventContext.getDeviceType());
        eventContextCV.putEventId(eventId);

        return eventContextCV;
    }

    /**
     * Writes the same eight fields as the legacy overload in a different order, which changes
     * nothing because values are put by column name.
     */
    static SebAnaContextContentValues transformEventContextToContentValues(@NonNull EventContext eventContext, long eventId) {
        SebAnaContextContentValues eventContextCV = new SebAnaContextContentValues();

        eventContextCV.putApplicationName(eventContext.getApplicationName());
        eventContextCV.putApplicationVersion(eventContext.getApplicationVersion());
        eventContextCV.putLocale(eventContext.getLocale());
        eventContextCV.putApplicationLangMarket(eventContext.getApplicationLangMarket());
        eventContextCV.putModel(eventContext.getModel());
        eventContextCV.putOsVersion(eventContext.getOsVersion());
        eventContextCV.putDeviceType(eventContext.getDeviceType());
        eventContextCV.putEventId(eventId);
        eventContextCV.putPlatform(eventContext.getPlatform());

        return eventContextCV;
    }

    /**
     * The legacy and current user overloads write identical columns: four ids plus the owning
     * event id.
     */
    static SebAnaUserContentValues transformEventUserToContentValues(@NonNull SebAnaUser eventUser, long eventId) {
        SebAnaUserContentValues eventUserCV = new SebAnaUserContentValues();

        eventUserCV.putUserId(eventUser.getUserId());
        eventUserCV.putAnonymousId(eventUser.getAnonymousId());
        eventUserCV.putAdvertId(eventUser.getAdvertId());
        eventUserCV.putRcuId(eventUser.getRcuId());
        eventUserCV.putEventId(eventId);

        return eventUserCV;
    }

    static SebAnaUserContentValues transformEventUserToContentValues(@NonNull EventUser eventUser, long eventId) {
        SebAnaUserContentValues eventUserCV = new SebAnaUserContentValues();

        eventUserCV.putUserId(eventUser.getUserId());
        eventUserCV.putAnonymousId(eventUser.getAnonymousId());
        eventUserCV.putAdvertId(eventUser.getAdvertId());
        eventUserCV.putRcuId(eventUser.getRcuId());
        eventUserCV.putEventId(eventId);

        return eventUserCV;
    }

    /**
     * Reads only the cursor's current row and never moves the cursor, so the caller does the
     * iteration. Every lookup goes through getColumnIndex, so the cursor must expose every named
     * column of the event, context and user tables.
     */
    @Deprecated
    static SebAnaEvent transformCursorToSebAnaEvent(Cursor cursor) {
        SebAnaEvent event = new SebAnaEvent();
        event.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
        event.setType(cursor.getString(cursor.getColumnIndex(SebAnaEventColumns.TYPE)));
        // isNull is checked before getLong because reading a NULL date through getLong could yield
        // 0 instead of null.
        event.setDate(getDateFromLong(cursor.isNull(cursor.getColumnIndex(SebAnaEventColumns.DATE)) ? null : cursor.getLong(cursor.getColumnIndex(SebAnaEventColumns.DATE))));
        event.setLibVersion(cursor.getString(cursor.getColumnIndex(SebAnaEventColumns.LIB_VERSION)));
        event.setSsid(cursor.getString(cursor.getColumnIndex(SebAnaEventColumns.SSID)));
        // The sent flag is stored as an integer: zero means not sent, and any other value means
        // sent.
        event.setIsAlreadySent(cursor.getInt(cursor.getColumnIndex(SebAnaEventColumns.IS_ALREADY_SENT)) != 0);

        SebAnaContext context = new SebAnaContext();
        // The legacy context and user each record their event id from their own EVENT_ID column.
        // The current Event reader below does not read those columns.
        context.setEventId(cursor.getLong(cursor.getColumnIndex(SebAnaContextColumns.EVENT_ID)));
        context.setApplicationName(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.APPLICATION_NAME)));
        context.setApplicationVersion(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.APPLICATION_VERSION)));
        context.setLocale(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.LOCALE)));
        context.setApplicationLangMarket(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.APPLICATION_LANG_MARKET)));
        context.setModel(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.MODEL)));
        context.setOsVersion(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.OS_VERSION)));
        context.setPlatform(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.PLATFORM)));
        context.setDeviceType(cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.DEVICE_TYPE)));
        event.setContext(context);

        SebAnaUser user = new SebAnaUser();
        user.setEventId(cursor.getLong(cursor.getColumnIndex(SebAnaUserColumns.EVENT_ID)));
        user.setUserId(cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.USER_ID)));
        user.setAnonymousId(cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.ANONYMOUS_ID)));
        user.setRcuId(cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.RCU_ID)));
        user.setAdvertId(cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.ADVERT_ID)));
        event.setUser(user);

        return event;
    }

    /**
     * Uses the same row layout as the legacy reader, but parses the type into EventType and builds
     * context and user through constructors. Params are not read here; they come from
     * transformCursorToEventParam.
     */
    static Event transformCursorToEvent(Cursor cursor) {
        Event event = new Event();

        event.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        event.setType(EventType.fromStringValue(cursor.getString(cursor.getColumnIndex(SebAnaEventColumns.TYPE))));
        event.setDate(getDateFromLong(cursor.isNull(cursor.getColumnIndex(SebAnaEventColumns.DATE)) ? null : cursor.getLong(cursor.getColumnIndex(SebAnaEventColumns.DATE))));
        event.setLibVersion(cursor.getString(cursor.getColumnIndex(SebAnaEventColumns.LIB_VERSION)));
        event.setSsid(cursor.getString(cursor.getColumnIndex(SebAnaEventColumns.SSID)));
        event.setIsAlreadySent(cursor.getInt(cursor.getColumnIndex(SebAnaEventColumns.IS_ALREADY_SENT)) != 0);

        // The constructor arguments are positional, so their order must match EventContext's
        // parameter order; here PLATFORM comes before DEVICE_TYPE.
        event.setContext(new EventContext(
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.APPLICATION_NAME)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.APPLICATION_VERSION)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.LOCALE)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.APPLICATION_LANG_MARKET)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.MODEL)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.OS_VERSION)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.PLATFORM)),
                cursor.getString(cursor.getColumnIndex(SebAnaContextColumns.DEVICE_TYPE))
        ));

        // These arguments are positional as well, and ADVERT_ID is passed before RCU_ID.
        event.setUser(new EventUser(
                cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.USER_ID)),
                cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.ANONYMOUS_ID)),
                cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.ADVERT_ID)),
                cursor.getString(cursor.getColumnIndex(SebAnaUserColumns.RCU_ID))
        ));

        return event;
    }

    /**
     * Returns null whenever EventParamKey.fromStringValue gives null for the stored name. The
     * value is copied as read, with no check.
     */
    @Nullable
    static EventParam transformCursorToEventParam(SebAnaParamCursor cursor) {
        EventParamKey key = EventParamKey.fromStringValue(cursor.getName());
        String value = cursor.getValue();

        if (key == null) {
            return null;

        } else {
            return new EventParam(key, value);
        }
    }

    /**
     * The legacy param keeps its raw name together with its row id and event id, none of which the
     * current EventParam carries.
     */
    @Deprecated
    static SebAnaParam transformCursorToSebAnaParam(SebAnaParamCursor cursor) {
        SebAnaParam sebAnaParam = new SebAnaParam();
        sebAnaParam.set_id(cursor.getId());
        sebAnaParam.setEventId(cursor.getEventId());
        sebAnaParam.setName(cursor.getName());
        sebAnaParam.setValue(cursor.getValue());

        return sebAnaParam;
    }
}
