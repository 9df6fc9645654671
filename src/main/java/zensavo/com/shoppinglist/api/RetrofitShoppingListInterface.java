package zensavo.com.shoppinglist.api;

/**
 * The module's service: the lists are kept on the phone only, so it calls nothing.
 */
public interface RetrofitShoppingListInterface {
}
