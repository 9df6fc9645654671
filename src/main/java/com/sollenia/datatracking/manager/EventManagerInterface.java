package com.sollenia.datatracking.manager;

import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.events.AbsEvent;

/**
 * Interface used to handle the {@link com.sollenia.datatracking.SebAnaTracker SebAnaTracker} events.
 */
public interface EventManagerInterface {

    /**
     * Use {@link #onEventAdded(AbsEvent)}
     */
    @Deprecated
    void onEventAdded(SebAnaEvent sebAnaEvent);

    /**
     * Records a tracked event. In EventManager it is queued on a single worker thread and stored
     * with user, context, date and configuration data added when that task runs. Sending happens
     * later, through the periodic check or when the application goes to the background.
     */
    void onEventAdded(AbsEvent event);

    /**
     * Use to handle the change in the user tracking policy acceptance.
     *
     * @param policyAcceptance The boolean value of the policy acceptance, null if it's being removed.
     */
    void onUserTrackingPolicyChanged(Boolean policyAcceptance);

    /**
     * Use to handle a change in the user status, specially important for the creation of a new
     * anonymousId.
     *
     * @param userConnected True if a user is authenticated, false if it´s anonymous.
     * @param userId        If a user is authenticated, the provided userId | null otherwise.
     */
    void onUserConnectionChanged(boolean userConnected, String userId);

    /**
     * Use to handle a change in the application's language or market.
     *
     * @param lang   The new language key.
     * @param market The new market key.
     */
    void onLangAndMarketChanged(String lang, String market);

    /**
     * Use to handle the moment where the application goes from foreground to background, which
     * will check the database for data to send to the servers.
     */
    void onApplicationBecomeBackground();

}
