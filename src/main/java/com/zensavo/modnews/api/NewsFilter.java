package com.zensavo.modnews.api;

import com.zensavo.modcore.filter.AbsGSFilter;

import java.util.ArrayList;

/**
 * Conditions on the stored news, by the public columns of NewsQuery.
 */
public class NewsFilter extends AbsGSFilter<NewsFilter> {
    public static final String APPLIANCES = "appliances";

    public NewsFilter() {
        filters = new ArrayList<>();
    }

    /**
     * News for one of these appliance ids; a single null asks for news without appliance.
     */
    public NewsFilter appliances(CLAUSE clause, String... appliances) {
        filters.add(new Filter(APPLIANCES, clause, appliances));
        return this;
    }
}
