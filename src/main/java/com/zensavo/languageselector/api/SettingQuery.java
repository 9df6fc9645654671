package com.zensavo.languageselector.api;

import com.zensavo.languageselector.api.beans.SettingJson;
import com.zensavo.modcore.AbsGSQuery;

/**
 * Realm query over the stored settings; it maps no public column, so a filter condition is refused.
 */
public class SettingQuery extends AbsGSQuery<SettingJson, SettingQuery> {

    public SettingQuery() {
        mQuery = SettingApi.getInstance().getRealm().where(SettingJson.class);
    }

    @Override
    protected String getRealmColumn(String column) {
        return null;
    }

    @Override
    protected FIELD_TYPE getRealmType(String column) {
        return null;
    }
}
