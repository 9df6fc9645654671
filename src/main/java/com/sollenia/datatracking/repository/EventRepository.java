package com.sollenia.datatracking.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.SebAnaParam;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventParam;
import com.sollenia.datatracking.dbTools.SebAnaSQLiteOpenHelper;
import com.sollenia.datatracking.dbTools.context.SebAnaContextContentValues;
import com.sollenia.datatracking.dbTools.context.SebAnaContextSelection;
import com.sollenia.datatracking.dbTools.event.SebAnaEventContentValues;
import com.sollenia.datatracking.dbTools.event.SebAnaEventSelection;
import com.sollenia.datatracking.dbTools.param.SebAnaParamContentValues;
import com.sollenia.datatracking.dbTools.param.SebAnaParamCursor;
import com.sollenia.datatracking.dbTools.param.SebAnaParamSelection;
import com.sollenia.datatracking.dbTools.user.SebAnaUserContentValues;
import com.sollenia.datatracking.dbTools.user.SebAnaUserSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * An event is stored as one row in the event table plus rows in the param, context and user
 * tables, all keyed by the event row id. Every method locks on the shared open helper, so
 * operations on it run one at a time.
 */
public class EventRepository {
    private SebAnaSQLiteOpenHelper mSqLiteOpenHelper;

    public EventRepository(@NonNull Context context) {
        mSqLiteOpenHelper = SebAnaSQLiteOpenHelper.newInstance(context);
    }


    //SAVE

    /**
     * Persists a legacy event with its context, parameters and user informations.
     *
     * @param sebAnaEvent Event to be stored on local persistence
     * @return id of the created database row
     */
    public long saveEvent(@NonNull final SebAnaEvent sebAnaEvent) {
        // The event row is inserted first because its generated id is the key written into every
        // param, context and user row below.
        synchronized (mSqLiteOpenHelper) {
            long eventId;
            SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();

            // Add new values to event table
            SebAnaEventContentValues eventContentValues = EventModelMapper.transformEventToContentValues(sebAnaEvent);
            // Each child row inserted below carries this id, which is also returned to the caller.
            eventId = eventContentValues.insert(db);

            //add new values to param table
            for (SebAnaParam sebAnaParam : sebAnaEvent.getParams()) {
                SebAnaParamContentValues paramContentValues = EventModelMapper.transformEventParamToContentValues(sebAnaParam, eventId);
                paramContentValues.insert(db);
            }

            //add new values to context table
            SebAnaContextContentValues eventContextContentValues = EventModelMapper.transformEventContextToContentValues(sebAnaEvent.getContext(), eventId);
            eventContextContentValues.insert(db);

            //add new values to user table
            SebAnaUserContentValues userContentValues = EventModelMapper.transformEventUserToContentValues(sebAnaEvent.getUser(), eventId);
            userContentValues.insert(db);

            return eventId;
        }
    }


    /**
     * Persists a new event with its context, parameters and user informations.
     *
     * @param event Event to be stored on local persistence
     * @return id of the created database row
     */
    public long saveEvent(@NonNull final Event event) {
        // Same order as the legacy overload: event row first, then the child rows that reference
        // its id.
        synchronized (mSqLiteOpenHelper) {
            long eventId;
            SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();

            // Add new values to event table
            SebAnaEventContentValues eventContentValues = EventModelMapper.transformEventToContentValues(event);
            eventId = eventContentValues.insert(db);

            //add new values to param table
            for (EventParam param : event.getParams()) {
                SebAnaParamContentValues paramContentValues = EventModelMapper.transformEventParamToContentValues(param, eventId);
                paramContentValues.insert(db);
            }

            //add new values to context table
            SebAnaContextContentValues contextContentValues = EventModelMapper.transformEventContextToContentValues(event.getContext(), eventId);
            contextContentValues.insert(db);

            //add new values to user table
            SebAnaUserContentValues userContentValues = EventModelMapper.transformEventUserToContentValues(event.getUser(), eventId);
            userContentValues.insert(db);

            return eventId;
        }
    }


    /**
     * Marks the event as already sent in database.
     *
     * @param eventId ID of the event
     */
    public void updateEventAlreadySent(long eventId) {
        // Only the already-sent flag is written; the other columns keep their values. Matching on
        // the row id selects at most one row.
        synchronized (mSqLiteOpenHelper) {
            SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();

            SebAnaEventSelection eventSelection = new SebAnaEventSelection();
            eventSelection.id(eventId);

            SebAnaEventContentValues contentValues = new SebAnaEventContentValues();
            contentValues.putIsAlreadySent(true);
            contentValues.update(db, eventSelection);
        }
    }


    /**
     * Delete the events in database that match event ID
     *
     * @param eventId ID of the event
     */
    public void deleteEvent(long eventId) {
        // The event row and every param, context and user row with this event id are removed, so
        // none of its rows remain.
        synchronized (mSqLiteOpenHelper) {
            SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
            SebAnaEventSelection where = new SebAnaEventSelection();
            where.id(eventId);
            where.delete(db);

            SebAnaParamSelection paramSelection = new SebAnaParamSelection();
            paramSelection.eventId(eventId);
            paramSelection.delete(db);

            SebAnaContextSelection contextSelection = new SebAnaContextSelection();
            contextSelection.eventId(eventId);
            contextSelection.delete(db);

            SebAnaUserSelection userSelection = new SebAnaUserSelection();
            userSelection.eventId(eventId);
            userSelection.delete(db);
        }
    }


    /**
     * @param limit Limit the number of returned rows
     * @return The list of events (with its context, parameters and user informations) stored in local persistence
     */
    public List<Event> getEvents(@Nullable Integer limit) {
        // Stays empty when no row matches, so callers never get null.
        List<Event> events = new ArrayList<>();
        synchronized (mSqLiteOpenHelper) {
            SQLiteDatabase db = mSqLiteOpenHelper.getReadableDatabase();
            String query = EventRepositorySqlRequest.getEventsQuery(limit);
            // The query inner-joins context and user, so an event lacking either row is never
            // returned.
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    //get event
                    Event event = EventModelMapper.transformCursorToEvent(cursor);

                    ArrayList<EventParam> eventParams = new ArrayList<>();
                    // A single param that fails to map drops the whole event rather than returning
                    // it with a partial param list.
                    boolean paramsAreValid = true;

                    //retrieve the event params from database
                    SebAnaParamSelection paramSelection = new SebAnaParamSelection();
                    // Params are fetched with one extra query per event row.
                    paramSelection.eventId(new long[]{event.getId()});
                    SebAnaParamCursor paramCursor = paramSelection.query(db);

                    if (paramCursor.moveToFirst()) {
                        do {
                            //get params
                            EventParam eventParam = EventModelMapper.transformCursorToEventParam(paramCursor);
                            if (eventParam != null) {
                                eventParams.add(eventParam);
                            } else {
                                paramsAreValid = false;
                            }
                        } while (paramCursor.moveToNext());
                    }
                    // Closed on every pass so that one cursor per event is not left open.
                    paramCursor.close();

                    //add compiled event to result list
                    if (paramsAreValid && event.getType() != EventType.UNKNOWN) {
                        event.setParams(eventParams);
                        events.add(event);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return events;
    }


    /**
     * @deprecated
     * <p>You should now use method {@link #getEvents(Integer) getEvents} instead.</p>
     * Only events whose type is {@link EventType#UNKNOWN} are returned.
     *
     * @param limit Limit the number of returned rows
     * @return The list of events (with its context, parameters and user informations) stored in local persistence
     */
    @Deprecated
    public List<SebAnaEvent> getEventsLegacy(@Nullable Integer limit) {
        List<SebAnaEvent> events = new ArrayList<>();
        synchronized (mSqLiteOpenHelper) {
            SQLiteDatabase db = mSqLiteOpenHelper.getReadableDatabase();
            String query = EventRepositorySqlRequest.getEventsQuery(limit);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    //get event
                    SebAnaEvent event = EventModelMapper.transformCursorToSebAnaEvent(cursor);

                    ArrayList<SebAnaParam> eventParams = new ArrayList<>();
                    boolean params_are_valid = true;

                    //retrieve the event params from database
                    SebAnaParamSelection paramSelection = new SebAnaParamSelection();
                    paramSelection.eventId(new long[]{event.get_id()});
                    SebAnaParamCursor paramCursor = paramSelection.query(db);

                    if (paramCursor.moveToFirst()) {
                        do {
                            //get params
                            SebAnaParam eventParam = EventModelMapper.transformCursorToSebAnaParam(paramCursor);
                            if (eventParam != null) {
                                eventParams.add(eventParam);
                            } else {
                                params_are_valid = false;
                            }
                        } while (paramCursor.moveToNext());
                    }
                    paramCursor.close();

                    //add compiled event to result list
                    if (params_are_valid && EventType.fromStringValue(event.getType()) == EventType.UNKNOWN) {
                        event.setParams(eventParams);
                        events.add(event);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return events;
    }

    /**
     * The selections carry no condition, so every row of all four tables is deleted.
     */
    public void deleteAll() {
        synchronized (mSqLiteOpenHelper) {
            SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
            SebAnaEventSelection eventSelection = new SebAnaEventSelection();
            eventSelection.delete(db);
            SebAnaParamSelection paramSelection = new SebAnaParamSelection();
            paramSelection.delete(db);
            SebAnaContextSelection contextSelection = new SebAnaContextSelection();
            contextSelection.delete(db);
            SebAnaUserSelection userSelection = new SebAnaUserSelection();
            userSelection.delete(db);
        }
    }
}
