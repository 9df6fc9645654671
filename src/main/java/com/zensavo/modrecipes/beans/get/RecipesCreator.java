/*
 * Realm object holding only the creator's nickname; a RecipesRecipe reaches it through its creator
 * field.
 */
package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Author of a user generated recipe.
 */
public class RecipesCreator extends RealmObject {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
