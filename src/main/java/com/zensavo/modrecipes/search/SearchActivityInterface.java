/*
 * Contract the host activity meets so the search dialog can obtain its SearchFragment.
 */
package com.zensavo.modrecipes.search;

public interface SearchActivityInterface {
    SearchFragment getSearchFragment();
}
