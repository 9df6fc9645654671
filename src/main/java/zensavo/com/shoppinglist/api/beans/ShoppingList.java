/*
 * Realm model of a named list; items starts as an empty unmanaged RealmList so callers can fill it
 * before copying it into Realm, and the empty constructor is the one Realm uses.
 */
package zensavo.com.shoppinglist.api.beans;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A shopping list, as the module's Realm keeps it.
 */
public class ShoppingList extends RealmObject {

    private String name;
    private RealmList<ShoppingListItem> items = new RealmList<>();

    public ShoppingList() {
    }

    public ShoppingList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RealmList<ShoppingListItem> getItems() {
        return items;
    }
}
