/*
 * Lets nested filter fragments reach the search presenter through their parent.
 */
package com.zensavo.modrecipes.search.filter;

import com.zensavo.modrecipes.search.SearchContract;

public interface SearchPresenterView {
    SearchContract.Presenter getSearchPresenter();
}
