/*
 * Limits the module's Realm schema to the two list classes, as a library module.
 */
package zensavo.com.shoppinglist.api;

import io.realm.annotations.RealmModule;
import zensavo.com.shoppinglist.api.beans.ShoppingList;
import zensavo.com.shoppinglist.api.beans.ShoppingListItem;

@RealmModule(classes = {ShoppingList.class, ShoppingListItem.class}, library = true)
public class ShoppingListRealmModule {

}
