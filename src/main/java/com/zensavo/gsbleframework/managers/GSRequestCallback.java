/*
 * Receives the outcome of one BLE read or write request, matched to it by request id.
 */
package com.zensavo.gsbleframework.managers;

import com.zensavo.gsbleframework.beans.GSBleAppliance;

public interface GSRequestCallback {
	/**
	 * Progress is -10 when none was sent; the callback stays registered until progress reaches
	 * 100.
	 */
	void onSuccess(GSBleAppliance oBleAppliance, long requestId, int progress);

	/**
	 * Also called with requestId -1 when arguments are rejected before sending.
	 */
	void onFail(GSBleAppliance oBleAppliance, long requestId);
}
