package com.zensavo.mod.user.api.extra;

import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.Measure;
import com.zensavo.mod.user.beans.MeasureBody;
import com.zensavo.mod.user.beans.MeasureResponseBody;
import com.zensavo.mod.user.data.remote.DCPUserInterface;
import com.zensavo.mod.user.data.remote.callbacks.GenericCallback;
import com.zensavo.mod.user.data.remote.callbacks.GenericResponseCallback;

import java.util.List;

import retrofit2.http.Body;

/**
 * This class gives access to all DCP api concerning measures management.
 *
 * @hide
 */
public final class MeasureApi {
    private final DCPUserInterface mDcpUserInterface;
    private String mSourceSystem;

    public MeasureApi(final DCPUserInterface dcpUserInterface, final String sourceSystem) {
        mDcpUserInterface = dcpUserInterface;
        mSourceSystem = sourceSystem;
    }

    /**
     * Set the source system.
     *
     * @param pSourceSystem new source system to set.
     */
    public void setSourceSystem(String pSourceSystem) {
        mSourceSystem = pSourceSystem;
    }

    /**
     * Creation of a new set measure for a personal account or a DCP user.
     *
     * @param functionalId     The first unique information concerning the user.
     * @param measureBody      bean injected into the response body
     * @param gsdcpCallback Callback to run after method / awaiting result.
     */
    public void createMeasure(final String functionalId,
                              @Body MeasureBody measureBody,
                              final GSDCPCallback<List<Measure>> gsdcpCallback) {
        mDcpUserInterface.createMeasure(mSourceSystem, functionalId, measureBody).enqueue(new GenericCallback<>(gsdcpCallback));
    }

    /**
     * Get history data of one or more measures for a personal account or a DCP user.
     *
     * @param measureFrom          Timestamp which allow you to retrieve your history since the given timestamp.
     * @param numberOfMeasureNeeds Limit the number of measurement to retrieve.
     * @param functionalId         The first unique information concerning the user.
     * @param gsdcpCallback     Callback to run after method / awaiting result.
     */
    public void getMeasures(final long measureFrom,
                            final int numberOfMeasureNeeds,
                            final String functionalId,
                            final GSDCPCallback<MeasureResponseBody> gsdcpCallback) {
        mDcpUserInterface.getMeasures(measureFrom, numberOfMeasureNeeds, functionalId).enqueue(new GenericCallback<>(gsdcpCallback));
    }

    /**
     * This method allow you to delete a measure information using a specific measure id.
     *
     * @param measureId      The measure id chosen by the user.
     * @param gsdcpCallback   Callback to run after method / awaiting result.
     */
    public void deleteMeasure(final String measureId,
                              final GSDCPResponseCallback gsdcpCallback) {
        mDcpUserInterface.deleteMeasure(mSourceSystem, measureId).enqueue(new GenericResponseCallback<>(gsdcpCallback));
    }

}
