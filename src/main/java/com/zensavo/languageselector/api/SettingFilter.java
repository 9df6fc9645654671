package com.zensavo.languageselector.api;

import com.zensavo.modcore.filter.AbsGSFilter;

import java.util.ArrayList;

/**
 * Filter of the settings that {@link SettingApi#query} reads.
 */
public class SettingFilter extends AbsGSFilter<SettingFilter> {

    public SettingFilter() {
        filters = new ArrayList<>();
    }
}
