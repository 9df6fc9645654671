/*
 * Callback that receives either the stored unit or the failure of its lookup.
 */
package com.zensavo.modrecipes.data;

import com.zensavo.modrecipes.beans.get.RecipesUnit;

/**
 * Answer of RecipesDataSource.getUnit.
 */
public interface GetRecipesUnitCallback {
    void onSuccess(RecipesUnit unit);

    void onFailure(Throwable throwable);
}
