/*
 * Contract for local storage of tracking events: save one, read up to a limit, rewrite sent
 * events, and delete sent or all events. Results and errors come back through the nested callback
 * interfaces rather than as return values.
 */
package com.zensavo.moddatatracking.api.data.local;

import com.zensavo.moddatatracking.api.data.beans.Event;

import java.util.List;

public interface EventDataSource {

    void saveEvent(final Event event, final EventCallback eventCallback);

    void getEventFromLimitAsync(int limit, final EventListCallback<Event> eventCallback);

    void updateEvents(final List<Event> eventsSent);

    void deleteEvent(final List<Event> sentEditoEventList, final EventCallback eventCallback);

    void deleteAllEventAsync(final EventCallback eventCallback);

    interface EventCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    interface EventListCallback<T> {
        void onSuccess(List<T> object);
    }
}
