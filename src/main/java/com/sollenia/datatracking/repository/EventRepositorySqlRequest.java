/*
 * Builds the raw SQL that reads stored events joined with their context and user rows, with an
 * optional row limit.
 */
package com.sollenia.datatracking.repository;

import com.sollenia.datatracking.dbTools.context.SebAnaContextColumns;
import com.sollenia.datatracking.dbTools.event.SebAnaEventColumns;
import com.sollenia.datatracking.dbTools.user.SebAnaUserColumns;

class EventRepositorySqlRequest {
    /**
     * Inner joins on the event id mean an event lacking a context row or a user row is left out of
     * the result.
     */
    private static final String QUERY_ALL_EVENTS_WITH_CONTEXT_AND_USER =
            "SELECT event.*, context.*, user.* FROM "
                    + SebAnaEventColumns.TABLE_NAME + " as event INNER JOIN "
                    + SebAnaContextColumns.TABLE_NAME + " as context  ON event._id = context."
                    + SebAnaContextColumns.EVENT_ID + " INNER JOIN "
                    + SebAnaUserColumns.TABLE_NAME + " as user  ON event._id = user."
                    + SebAnaUserColumns.EVENT_ID;


    static String getEventsQuery(Integer limit) {
        String query = QUERY_ALL_EVENTS_WITH_CONTEXT_AND_USER;
        // Null or negative limits add no clause; a limit of 5 yields the base query followed by "
        // LIMIT 5".
        if (limit != null && limit >= 0) {
            query += " LIMIT " + limit;
        }

        return query;
    }
}
