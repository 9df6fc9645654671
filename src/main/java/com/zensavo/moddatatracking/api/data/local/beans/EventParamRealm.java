/*
 * Realm model for one event parameter, a name and a value stored as strings. The public getters,
 * setters and toString all go through the realmGet$/realmSet$ accessors rather than the fields. A
 * managed proxy subclass that overrides them therefore reads and writes the database, while an
 * unmanaged instance just uses the plain fields.
 */
package com.zensavo.moddatatracking.api.data.local.beans;

import io.realm.RealmObject;
import io.realm.com_zensavo_moddatatracking_api_data_local_beans_EventParamRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EventParamRealm extends RealmObject
        implements com_zensavo_moddatatracking_api_data_local_beans_EventParamRealmRealmProxyInterface {

    private String mParamName;
    private String mParamValue;

    public EventParamRealm() {
        // Managed proxies get their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getParamName() {
        return realmGet$mParamName();
    }

    public void setParamName(String paramName) {
        realmSet$mParamName(paramName);
    }

    public String getParamValue() {
        return realmGet$mParamValue();
    }

    public void setParamValue(String paramValue) {
        realmSet$mParamValue(paramValue);
    }

    @Override
    public String toString() {
        return "EventParamRealm{" + "paramName='" + realmGet$mParamName() + '\'' + ", paramValue='"
            + realmGet$mParamValue() + '\'' + '}';
    }

    /**
     * Unmanaged implementation of the proxy interface: these return or assign the fields directly
     * and are overridden in managed objects.
     */
    @Override
    public String realmGet$mParamName() {
        return mParamName;
    }

    @Override
    public String realmGet$mParamValue() {
        return mParamValue;
    }

    @Override
    public void realmSet$mParamName(String paramName) {
        this.mParamName = paramName;
    }

    @Override
    public void realmSet$mParamValue(String paramValue) {
        this.mParamValue = paramValue;
    }
}
