package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Body of the ingredient autocompletion: the recipes whose ingredients are proposed.
 */
public class RecipesAutoCompleteBody implements Serializable {
    private List<RecipesFieldFilter> fieldFilters = new ArrayList<>();

    /**
     * The recipes of that language and market, and of those domains when there are some.
     */
    public static RecipesAutoCompleteBody createDefault(String lang, String market, Set<String> domains) {
        RecipesAutoCompleteBody body = new RecipesAutoCompleteBody();
        body.add("lang.key", Collections.singleton(lang));
        body.add("market.key", Collections.singleton(market));
        if (domains != null && !domains.isEmpty()) {
            body.add("domain.key", domains);
        }
        return body;
    }

    private void add(String field, Set<String> values) {
        RecipesFieldFilter filter = new RecipesFieldFilter();
        filter.setField(field);
        filter.setValues(new HashSet<>(values));
        fieldFilters.add(filter);
    }
}
