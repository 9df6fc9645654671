package com.sollenia.datatracking.helpers;

import android.support.v4.app.Fragment;

import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.navigation.EventMobilePageLoad;
import com.sollenia.datatracking.beans.events.navigation.EventMobilePageUnload;

/**
 * The Class SebAnaTrackedSupportFragment.
 */
public abstract class SebAnaTrackedSupportFragment extends Fragment {

    /**
     * The member to store Element Type for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     */
    private String mSebAnaElementType = null;

    /**
     * The member to store Element Label for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     */
    private String mSebAnaElementLabel = null;

    /**
     * The member to store Element ID for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     */
    private String mSebAnaElementId = null;

    /**
     * The member to store Section Label for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     */
    private String mSebAnaSectionLabel = null;

    /**
     * the identifier of the fragment used to track unique navigation. This value is regenerated each
     * time {@link SebAnaTrackedSupportFragment#onStart() onStart} is called with both the section
     * label and the element type set.
     */
    private String mSebAnaPageUuid = null;

    /*
    Lifecycle
     */

    @Override
    public void onStart() {
        // The page_load below is sent only after the base class has run its own start, so
        // subclasses must set the tracking fields before calling super.onStart().
        super.onStart();
        // Section label and element type are both required. If either is null, no page_load is
        // sent and the page identifier keeps whatever value it already had.
        if (this.mSebAnaSectionLabel == null
                || this.mSebAnaElementType == null) {
            return;
        }

        // A fresh identifier on every tracked start makes each visible period a separate
        // navigation. The unload sent from onStop carries this same value.
        mSebAnaPageUuid = SebAnaTracker.generateUuid();
        // Send PageLoad
        EventMobilePageLoad tmpSebAnaMobileEvent = new EventMobilePageLoad(this.mSebAnaSectionLabel, this.mSebAnaElementType, mSebAnaPageUuid);
        // Label and ID are optional and are added to the event only when set.
        if (null != this.mSebAnaElementLabel) {
            tmpSebAnaMobileEvent.setParamElementLabel(mSebAnaElementLabel);
        }

        if (null != this.mSebAnaElementId) {
            tmpSebAnaMobileEvent.setParamElementId(mSebAnaElementId);
        }

        // Send Event
        SebAnaTracker.getInstance().addEvent(tmpSebAnaMobileEvent);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // The unload is sent only once an identifier exists, which means at least one start had
        // both required fields set.
        if(mSebAnaPageUuid != null){
            SebAnaTracker.getInstance().addEvent(new EventMobilePageUnload(mSebAnaPageUuid));
        }
    }

    /**
     * Returns null until the first start that had both the section label and the element type set.
     */
    protected String getUniqueNavigationIdentifier() {
        return mSebAnaPageUuid;
    }

    /**
     * @return the mSebAnaElementType
     */
    protected String getSebAnaElementType() {
        return this.mSebAnaElementType;
    }

    /**
     * @return the mSebAnaElementLabel
     */
    protected String getSebAnaElementLabel() {
        return this.mSebAnaElementLabel;
    }

    /**
     * @return the mSebAnaElementId
     */
    protected String getSebAnaElementId() {
        return this.mSebAnaElementId;
    }

    /**
     * @return the mSebAnaSectionLabel
     */
    protected String getSebAnaSectionLabel() {

        return this.mSebAnaSectionLabel;
    }

    /**
     * Sets the page type for the {@link SebAnaTrackedSupportFragment}. This is an obligatory field to set before
     * the fragment starts, as it is used in the {@link SebAnaTrackedSupportFragment#onStart() <code>onStart</code>} method.
     * Not setting this value will cause analytics to not send Event Page_Load.
     *
     * @param mPageType the mSebAnaElementType to set
     */
    protected void setSebAnaElementType(String mPageType) {
        this.mSebAnaElementType = mPageType;
    }

    /**
     * Identify the fragment by a label. This optional value is added to the Event Page_Load when set.
     *
     * @param mSebAnaElementLabel the mSebAnaElementLabel to set
     */
    protected void setSebAnaElementLabel(String mSebAnaElementLabel) {
        this.mSebAnaElementLabel = mSebAnaElementLabel;
    }

    /**
     * Sets the section of the app (eg: compte-de-chÃ¨que, credit-habitat...). Not setting this value
     * will cause analytics to not send Event Page_Load.
     *
     * @param mSebAnaSectionLabel the mSebAnaSectionLabel to set
     */
    protected void setSebAnaSectionLabel(String mSebAnaSectionLabel) {
        this.mSebAnaSectionLabel = mSebAnaSectionLabel;
    }

    /**
     * The member to store Element ID for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     *
     * @param mSebAnaElementId the mSebAnaElementId to set
     */
    protected void setSebAnaElementId(String mSebAnaElementId) {
        this.mSebAnaElementId = mSebAnaElementId;
    }

    /**
     * The member to store Element ID for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     *
     * @param mSebAnaElementId the mSebAnaElementId to set
     */
    protected void setSebAnaElementId(int mSebAnaElementId) {
        // The int is stored as its decimal text, for example 42 becomes "42".
        setSebAnaElementId(String.valueOf(mSebAnaElementId));
    }

    /**
     * The member to store Element ID for this Fragment. Set it before super.onStart() to take this
     * into account for page_load event.
     *
     * @param mSebAnaElementId the mSebAnaElementId to set
     */
    protected void setSebAnaElementId(Long mSebAnaElementId) {
        // A null Long clears the element ID, so it is left out of the page_load event.
        setSebAnaElementId(mSebAnaElementId == null ? null : String.valueOf(mSebAnaElementId));
    }
}
