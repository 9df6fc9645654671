/*
 * Stores shopping lists in the module's own Realm and supplies the Realm name, schema version,
 * module, context and config that its AbsGSCoreApi base asks for, behind one instance that
 * initialize builds and getInstance returns. createShoppingList writes a list and its items in one
 * transaction, logs a feedback action, shows a dialog with the list on the given activity and then
 * notifies the registered callback. getShoppingLists reads the lists back as copies detached from
 * Realm, while the base class's filtered query throws.
 */
package zensavo.com.shoppinglist.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zensavo.appfeedback.service.FeedbackManager;
import com.zensavo.appfeedback.utils.FeedbackConstants;
import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.filter.AbsGSFilter;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.Sort;
import zensavo.com.shoppinglist.R;
import zensavo.com.shoppinglist.api.beans.ShoppingList;
import zensavo.com.shoppinglist.api.beans.ShoppingListItem;

/**
 * The shopping list module: the lists kept in its Realm, the detail dialog of a list created from
 * a screen of the app, and the app's callback told when a list is created.
 */
public class ShoppingListApi extends AbsGSCoreApi<AbsGSFilter, ShoppingList> {

    private static final String REALM_NAME = "shoppinglist.realm";
    private static final int REALM_SCHEMA_VERSION = 0;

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
        init();
    }

    public static void initialize(@NonNull Context context, @NonNull GSModuleConfig moduleConfig) {
        // Each call replaces the instance; keeping the application context means the singleton
        // does not hold the caller's activity.
        sInstance = new ShoppingListApi(context.getApplicationContext(), moduleConfig);
    }

    public static ShoppingListApi getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ShoppingListApi must be initialized before");
        }
        return sInstance;
    }

    /**
     * Only one callback is kept: a later call replaces it, and null stops the notification, since
     * createShoppingList checks for null before calling it.
     */
    public void setOnShoppingListDetailDialogCallback(OnShoppingListDetailDialogCallback callback) {
        mOnShoppingListDetailDialogCallback = callback;
    }

    /**
     * Creates the list named name with one item per name of itemNames (a recipe's ingredients),
     * counts it for the feedback, shows its detail on the activity and tells the app's callback.
     */
    public void createShoppingList(@NonNull AppCompatActivity activity, String name, List<String> itemNames) {
        // Items are added to the still unmanaged list's RealmList, so copyToRealm stores the list
        // and its items together. itemNames must not be null; an empty list gives a stored list
        // with no items.
        ShoppingList shoppingList = new ShoppingList(name);
        for (String itemName : itemNames) {
            shoppingList.getItems().add(new ShoppingListItem(itemName));
        }
        // The write runs on the calling thread before any UI work, so the list is already stored
        // when the dialog opens.
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.copyToRealm(shoppingList);
        realm.commitTransaction();
        realm.close();
        // One feedback action is logged per created list.
        FeedbackManager.getInstance().logAction(FeedbackConstants.SCENARIO.USER_CREATED_SHOPPING_LIST);

        final AppCompatDialog dialog = new AppCompatDialog(activity);
        dialog.setContentView(R.layout.shoppinglist_dialog_detail);
        ((TextView) dialog.findViewById(R.id.tv_shopping_list_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.tv_shopping_list_items)).setText(TextUtils.join("\n", itemNames));
        // Closing only dismisses the dialog; the stored list is not touched.
        dialog.findViewById(R.id.bt_shopping_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The callback runs right after show, while the dialog is open, and gets the same
        // activity.
        if (mOnShoppingListDetailDialogCallback != null) {
            mOnShoppingListDetailDialogCallback.onShoppingListCreated(activity);
        }
    }

    /**
     * The lists kept, oldest first.
     */
    public List<ShoppingList> getShoppingLists() {
        Realm realm = getRealm();
        // copyFromRealm detaches the results before close, so the returned objects stay readable
        // after the Realm is closed; the ArrayList gives the caller a plain modifiable list.
        List<ShoppingList> shoppingLists = new ArrayList<>(realm.copyFromRealm(realm.where(ShoppingList.class).findAll()));
        realm.close();
        return shoppingLists;
    }

    @NonNull
    @Override
    public String getRealmName() {
        return REALM_NAME;
    }

    @Override
    protected int getRealmSchemaVersion() {
        return REALM_SCHEMA_VERSION;
    }

    @NonNull
    @Override
    public Object getRealmModule() {
        // A new module object on each call, limiting this Realm's schema to ShoppingList and
        // ShoppingListItem.
        return new ShoppingListRealmModule();
    }

    @NonNull
    @Override
    public Context getContext() {
        return mContext;
    }

    @NonNull
    @Override
    public GSModuleConfig getModuleConfiguration() {
        return mModuleConfig;
    }

    @NonNull
    @Override
    public Class getRetrofitInterfaceClass() {
        return RetrofitShoppingListInterface.class;
    }

    /**
     * Every call throws, whatever the filter, sort or callback, and the callback is never invoked.
     */
    @Override
    public void query(AbsGSFilter filter, String sortedField, Sort sortOrder, GSQueryCallback<ShoppingList> callback) {
        // The lists are read through getShoppingLists().
        throw new UnsupportedOperationException("Not implemented");
    }
}
