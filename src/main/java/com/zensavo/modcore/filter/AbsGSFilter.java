package com.zensavo.modcore.filter;

import java.io.Serializable;
import java.util.List;

/**
 * Conditions on a module's public columns, joined by AND, with or() between groups. A module's
 * filter creates the list and adds its conditions; its query maps the columns.
 *
 * @param <T> the module's own filter class
 */
public abstract class AbsGSFilter<T extends AbsGSFilter<T>> implements Serializable {

    public enum CLAUSE {
        EQUALS
    }

    protected List<Filter> filters;

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * The conditions added after this call form another group, of which either may hold.
     */
    @SuppressWarnings("unchecked")
    public T or() {
        filters.add(new Filter(null, null));
        return (T) this;
    }

    /**
     * One condition: the column holds one of the values (a null clause stands for or()).
     */
    public static class Filter implements Serializable {
        public final String column;
        public final CLAUSE clause;
        public final String[] values;

        public Filter(String column, CLAUSE clause, String... values) {
            this.column = column;
            this.clause = clause;
            this.values = values;
        }
    }
}
