package com.sollenia.datatracking.helpers;

import android.app.Activity;

import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.navigation.EventMobilePageLoad;
import com.sollenia.datatracking.beans.events.navigation.EventMobilePageUnload;

/**
 * This is SeB Analytics sub-class for Activity class
 * that automatically creates and uploads into the queue
 * EventMobilePageLoad and EventMobilePageUnload events
 * in {@link #onStart()} and {@link #onStop()}.
 *
 * For the best measurement functionality subclass this class
 * within main activities of your app.
 */
public abstract class SebAnaTrackedActivity extends Activity {

    private String mSebAnaElementType = null;    // summary data type
    private String mSebAnaElementLabel = null;    // summary data label
    private String mSebAnaElementId = null;    // summary data id
    private String mSebAnaSectionLabel = null;    // data section label
    /**
     * Set only when onStart sends a load event. onStop sends an unload only while it is non-null,
     * so the unload carries the uuid of its load.
     */
    private String mSebAnaPageUuid = null;    // automatically generated page uuid



    @Override
    protected void onStart() {
        // Android requires the superclass call; leaving it out throws at runtime.
        super.onStart();
        // Section label and element type must both be set before this runs, for example in
        // onCreate; otherwise no load event is sent and no new uuid is made.
        if(mSebAnaSectionLabel!=null && mSebAnaElementType!=null) {
            // Each qualifying start gets a new uuid, which pairs this load with the next unload.
            mSebAnaPageUuid = SebAnaTracker.generateUuid();
            EventMobilePageLoad event = new EventMobilePageLoad(
                    mSebAnaSectionLabel, mSebAnaElementType, mSebAnaPageUuid
            );
            // Label and id are optional and are added only when set.
            if(mSebAnaElementLabel!=null) {
                event.setParamElementLabel(mSebAnaElementLabel);
            }
            if(mSebAnaElementId!=null) {
                event.setParamElementId(mSebAnaElementId);
            }
            SebAnaTracker.getInstance().addEvent(event);
        }
    }

    @Override
    protected void onStop() {
        // Android requires the superclass call; leaving it out throws at runtime.
        super.onStop();
        // The uuid is not reset here; it keeps the value from the last start that sent a load.
        if(mSebAnaPageUuid!=null) {
            SebAnaTracker.getInstance().addEvent(
                    new EventMobilePageUnload(mSebAnaPageUuid)
            );
        }
    }


    /**
     * returns SeB Analytics page identifier
     *
     * @return automatically generated Universally Unique Identifier
     */
    protected String getUniqueNavigationIdentifier() {
        // Null until an onStart has sent a load event.
        return mSebAnaPageUuid;
    }
    /**
     * returns data object type
     *
     * @return data object type
     */
    protected String getSebAnaElementType() {
        return mSebAnaElementType;
    }
    /**
     * returns data object with basic description
     *
     * @return data object description
     */
    protected String getSebAnaElementLabel() {
        return mSebAnaElementLabel;
    }
    /**
     * returns data identifier
     *
     * @return data identifier
     */
    protected String getSebAnaElementId() {
        return mSebAnaElementId;
    }
    /**
     * returns current data section label
     *
     * @return data section label
     */
    protected String getSebAnaSectionLabel() {
        return mSebAnaSectionLabel;
    }

    /**
     * sets current data object type for measurement context
     *
     * @param elementType data object type
     */
    protected void setSebAnaElementType(String elementType) {
        // Read at the next onStart; changing it later does not alter a load event already sent.
        mSebAnaElementType = elementType;
    }
    /**
     * sets current data object label for measurement context
     *
     * @param elementLabel data object label or description
     */
    protected void setSebAnaElementLabel(String elementLabel){
        mSebAnaElementLabel = elementLabel;
    }
    /**
     * sets current data section label
     *
     * @param sectionLabel current data section label
     */
    protected void setSebAnaSectionLabel(String sectionLabel) {
        mSebAnaSectionLabel = sectionLabel;
    }
    /**
     * sets current data object identifier for measurement context
     *
     * @param elementId data object identifier
     */
    protected void setSebAnaElementId(String elementId) {
        mSebAnaElementId = elementId;
    }
    protected void setSebAnaElementId(int elementId) {
        // Stored as decimal text, so 42 becomes "42".
        setSebAnaElementId(String.valueOf(elementId));
    }
    protected void setSebAnaElementId(Long elementId) {
        // A null Long clears the element ID, so it is left out of the page_load event.
        setSebAnaElementId(elementId == null ? null : String.valueOf(elementId));
    }


}
