/*
 * Realm model of one item, holding only its name; Realm builds instances through the empty
 * constructor.
 */
package zensavo.com.shoppinglist.api.beans;

import io.realm.RealmObject;

/**
 * An item of a shopping list.
 */
public class ShoppingListItem extends RealmObject {

    private String name;

    public ShoppingListItem() {
    }

    public ShoppingListItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
