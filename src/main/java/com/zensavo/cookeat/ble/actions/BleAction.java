package com.zensavo.cookeat.ble.actions;

public abstract class BleAction {
}
