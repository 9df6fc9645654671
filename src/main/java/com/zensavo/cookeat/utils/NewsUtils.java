/*
 * Builds a NewsFilter tied to the user's selected appliances. With ids "a" and "b" selected, the
 * filter matches appliances equal to "a" or "b", or a null appliance value. With no selection, the
 * filter carries no appliance clause at all.
 */
package com.zensavo.cookeat.utils;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modcore.filter.AbsGSFilter;
import com.zensavo.modnews.api.NewsFilter;

import java.util.List;

public class NewsUtils {
    public static NewsFilter getApplianceConfiguredNewsFilter() {
        NewsFilter filter = new NewsFilter();

        //Load user appliance
        List<ApplianceUserApplianceSelection> applianceSelection = ApplianceApi.getInstance().getSelectedAppliances();

        if (!applianceSelection.isEmpty()) {
            //User or default appliances
            String[] appliances = new String[applianceSelection.size()];
            for (int i = 0; i < applianceSelection.size(); i++) {
                appliances[i] = applianceSelection.get(i).getAppliance().getId();
            }

            // The OR with a null EQUALS clause keeps items that have a null appliance value in the
            // results alongside those matching a selected id.
            filter.appliances(AbsGSFilter.CLAUSE.EQUALS, appliances)
                    .or()
                    .appliances(AbsGSFilter.CLAUSE.EQUALS, (String) null);
        }

        return filter;
    }
}
