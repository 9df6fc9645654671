/*
 * Common base type for BLE actions; it declares no members itself.
 */
package com.zensavo.cookeat.ble.actions;

public abstract class BleAction {
}
