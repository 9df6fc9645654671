package zensavo.com.shoppinglist.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.modcore.GSModuleConfig;

/**
 * The shopping list module: its configuration, and the app's callback told when a shopping list
 * is created from a screen of the app.
 */
public class ShoppingListApi {

    /**
     * Told when the shopping list dialog of a screen created a list.
     */
    public interface OnShoppingListDetailDialogCallback {
        void onShoppingListCreated(AppCompatActivity activity);
    }

    private static ShoppingListApi sInstance;

    private final Context mContext;
    private final GSModuleConfig mModuleConfig;
    private OnShoppingListDetailDialogCallback mOnShoppingListDetailDialogCallback;

    private ShoppingListApi(Context context, GSModuleConfig moduleConfig) {
        mContext = context;
        mModuleConfig = moduleConfig;
    }

    public static void initialize(@NonNull Context context, @NonNull GSModuleConfig moduleConfig) {
        sInstance = new ShoppingListApi(context.getApplicationContext(), moduleConfig);
    }

    public static ShoppingListApi getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ShoppingListApi must be initialized before");
        }
        return sInstance;
    }

    public void setOnShoppingListDetailDialogCallback(OnShoppingListDetailDialogCallback callback) {
        mOnShoppingListDetailDialogCallback = callback;
    }
}
