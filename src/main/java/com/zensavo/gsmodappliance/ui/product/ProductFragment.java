/*
 * Shows the user's chosen appliances and accessories, the domains still open for picking and the
 * accessories on offer, and lets the user toggle deletion mode, remove entries and finish.
 * onCreate builds the presenter and the change listeners, and onCreateView binds the views. After
 * that the presenter drives rendering through the ProductContract.View methods, and each
 * showAppliances or showAccessory call rebuilds its click listeners and adapters. Row clicks
 * either go back to the presenter or are forwarded to the parent fragment, which is cast to
 * ApplianceApiClickListener. Listeners on ApplianceApi are registered only between onResume and
 * onPause, and each change they report triggers a reload through the presenter.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.UserAccessoriesChangeListener;
import com.zensavo.gsmodappliance.api.UserAppliancesChangeListener;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnAccessoryClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceGroupClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;
import com.zensavo.gsmodappliance.util.ApplianceApiClickListener;
import com.zensavo.gsmodappliance.util.ApplianceUtils;
import com.zensavo.gsmodappliance.util.Preconditions;
import com.zensavo.gsmodappliance.util.PrefHelper;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod.imageloader.ImageLoaderUtils;

import java.util.List;
import java.util.Map;

/**
 * The deletion toggle lives either in an inline button or in an options menu item, and
 * isDeleteButtonEmbedded decides which one is used.
 */
public class ProductFragment extends GSTrackablePageLoadFragment implements ProductContract.View {
    private final static String TAG = ProductFragment.class.getSimpleName();

    /**
     * Assigned only in setPresenter. Lifecycle callbacks and every click handler dereference it,
     * so it must be set before onResume runs.
     */
    private ProductContract.Presenter mPresenter;

    /**
     * All four adapters stay null until the first showAppliances or showAccessory call creates
     * them. Each later call replaces them with new instances.
     */
    private AppliancesSelectedAdapter mAppliancesSelectedAdapter;
    private AccessoriesSelectedAdapter mAccessoriesSelectedAdapter;
    private AppliancesDomainAdapter mAppliancesAdapter;
    private AccessoriesAdapter mAccessoriesAdapter;

    private RecyclerView mAppliancesRecyclerView;
    private RecyclerView mAppliancesSelectedRecyclerView;
    private RecyclerView mAccessoryRecyclerView;
    private RecyclerView mAccessorySelectedRecyclerView;
    private TextView mAddAppliancesTitle;
    private View mDiscoverModeView;

    private UserAppliancesChangeListener mUserAppliancesChangeListener;

    private UserAccessoriesChangeListener mUserAccessoriesChangeListener;

    private TextView mMyAppliancesTitle;
    private TextView mMyAccessoriesSelectedTitle;
    private TextView mMyAccessoryTitle;

    private OnAccessoryClickListener mOnAccessoryClickListener;
    private OnApplianceGroupClickListener mOnItemClickListener;
    private OnApplianceClickListener mOnSelectedApplianceClickListener;
    private OnApplianceManualClickListener mOnSelectedApplianceManualClickListener;
    /**
     * Created by initAppliancesListeners and read only when the discover tile set up in
     * showDiscoverTile is tapped.
     */
    private OnDiscoverTileClickListener mOnDiscoverTileClickListener;
    private OnApplianceRemoveClickListener mOnSelectedApplianceRemoveClickListener;
    private OnApplianceClickListener mOnSelectedAccessoryClickListener;
    private OnApplianceManualClickListener mOnSelectedAccessoryManualClickListener;
    private OnApplianceRemoveClickListener mOnSelectedAccessoryRemoveClickListener;

    /**
     * Inline deletion toggle, wired only when isDeleteButtonEmbedded is true. Otherwise it is
     * hidden and mRemoveModeItem plays its role.
     */
    private Button mButtonDelete;

    private AppCompatButton mButtonfinish;
    private LinearLayout mLayoutAccessories;
    private LinearLayout mLayoutSelectedAccessories;

    private View mAppliancesSelectedRootView;
    private View mAccessoryRootView;
    /**
     * First item of the inflated menu. It stays null on the embedded path, and also after
     * recreation until onCreateOptionsMenu inflates the menu again.
     */
    private MenuItem mRemoveModeItem;
    private View mSelectedProductsDivider;

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    public ProductFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built from this view and the ApplianceApi data source but is not kept
        // here. mPresenter is filled only through setPresenter.
        new ProductPresenter(ApplianceApi.getInstance().getApplianceDataSource(), this);

        // The updated list passed in is ignored; the presenter is asked to load the appliances
        // again instead.
        mUserAppliancesChangeListener = new UserAppliancesChangeListener() {
            @Override
            public void onUserAppliancesChange(List<ApplianceUserApplianceSelection> updatedUserAppliances) {
                mPresenter.loadAppliances();
            }
        };

        // Same pattern for accessories: the passed list is ignored and the presenter reloads them.
        mUserAccessoriesChangeListener = new UserAccessoriesChangeListener() {
            @Override
            public void onUserAccessoriesChange(List<ApplianceUserApplianceSelection> updatedUserAccessories) {
                mPresenter.loadAccessory();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_product, container, false);
        // Without this call onCreateOptionsMenu would not run, and that method is where the
        // deletion menu item is created on the non-embedded path.
        setHasOptionsMenu(true);

        mDiscoverModeView = root.findViewById(R.id.appliance_discover_cardview);
        mSelectedProductsDivider = root.findViewById(R.id.iv_divider_selected_products);
        mAppliancesSelectedRootView = root.findViewById(R.id.ll_frag_product_appliances_selected);
        mAppliancesRecyclerView = (RecyclerView) root.findViewById(R.id.rv_appliances);
        mAppliancesSelectedRecyclerView = (RecyclerView) root.findViewById(R.id.rv_selected_appliances);

        mAppliancesRecyclerView.setHasFixedSize(true);
        mAppliancesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On first creation the adapter fields are still null here. showAppliances and
        // showAccessory later attach freshly built adapters to these lists.
        mAppliancesRecyclerView.setAdapter(mAppliancesAdapter);

        mAppliancesSelectedRecyclerView.setHasFixedSize(true);
        mAppliancesSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAppliancesSelectedRecyclerView.setAdapter(mAppliancesSelectedAdapter);

        mMyAppliancesTitle = (TextView) root.findViewById(R.id.tv_frag_product_my_appliances);
        mAddAppliancesTitle = (TextView) root.findViewById(R.id.tv_select_appliance_title);
        mButtonDelete = (Button) root.findViewById(R.id.bt_delete_appliances);

        // On the embedded path a single button toggles both deletion modes together. Its label is
        // set at once by updateModeItemState, which reads the presenter's modes, so mPresenter
        // must already be assigned at this point.
        if (isDeleteButtonEmbedded()) {
            mButtonDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mPresenter.toggleDeletionModeAppliance();
                    mPresenter.toggleDeletionModeAccessory();
                }
            });
            updateModeItemState();
        } else {
            // Hidden here because the menu item inflated in onCreateOptionsMenu provides the
            // toggle instead.
            mButtonDelete.setVisibility(View.GONE);
        }


        // mLayoutSelectedAccessories is looked up below with this same id, so both fields refer to
        // one view.
        mAccessoryRootView = root.findViewById(R.id.ll_frag_product_accessories_selected);
        mMyAccessoryTitle = (TextView) root.findViewById(R.id.tv_frag_product_my_accessory);
        mMyAccessoriesSelectedTitle = (TextView) root.findViewById(R.id.tv_frag_product_my_accessories_selected);
        mAccessoryRecyclerView = (RecyclerView) root.findViewById(R.id.rv_accessory);
        mAccessoryRecyclerView.setHasFixedSize(true);
        mAccessoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAccessoryRecyclerView.setAdapter(mAccessoriesAdapter);

        mAccessorySelectedRecyclerView = (RecyclerView) root.findViewById(R.id.rv_accessories_selected);

        mAccessorySelectedRecyclerView.setHasFixedSize(true);
        mAccessorySelectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAccessorySelectedRecyclerView.setAdapter(mAccessoriesSelectedAdapter);

        mButtonfinish = (AppCompatButton) root.findViewById(R.id.bt_appliance_accessory_terminate);
        mButtonfinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.finish();
            }
        });

        mLayoutAccessories = (LinearLayout) root.findViewById(R.id.ll_frag_product_accessory);
        mLayoutSelectedAccessories = (LinearLayout) root.findViewById(R.id.ll_frag_product_accessories_selected);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started before the change listeners are registered. onPause removes the
        // listeners again, so no reload is triggered while the fragment is paused.
        mPresenter.start();
        ApplianceApi.getInstance().registerUserAppliancesChangeListener(mUserAppliancesChangeListener);
        ApplianceApi.getInstance().registerUserAccessoriesChangeListener(mUserAccessoriesChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplianceApi.getInstance().unregisterUserAppliancesChangeListener(mUserAppliancesChangeListener);
        ApplianceApi.getInstance().unregisterUserAccessoriesChangeListener(mUserAccessoriesChangeListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu item is used only when the button is not embedded. The size check stops a
        // repeated call from inflating duplicate items, and it keeps mRemoveModeItem pointing at
        // the first item.
        if (!isDeleteButtonEmbedded()) {
            if (menu.size() == 0) {
                inflater.inflate(R.menu.menu_myproduct, menu);
                mRemoveModeItem = menu.getItem(0);
            }
            // Runs even when the menu was already filled, so the item's title and visibility are
            // refreshed from the presenter each time.
            updateModeItemState();
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_toggle_remove_product) {
            // Both modes toggle together, matching the inline button's behaviour. The home arrow,
            // handled below, acts like the back key.
            mPresenter.toggleDeletionModeAppliance();
            mPresenter.toggleDeletionModeAccessory();
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(ProductContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        // The view counts as active only while the fragment is added to an activity.
        return isAdded();
    }

    /**
     * Builds the appliance click listeners. showAppliances calls this every time, so each new pair
     * of adapters receives fresh instances.
     */
    private void initAppliancesListeners() {
        mOnDiscoverTileClickListener = new OnDiscoverTileClickListener() {

            @Override
            public void onDiscoverTileClick() {
                // The presenter applies the default selection first, and only then is the parent
                // told that an appliance was selected. The cast throws ClassCastException if the
                // parent fragment does not implement ApplianceApiClickListener.
                mPresenter.selectDefaultAppliances();
                ((ApplianceApiClickListener) getParentFragment()).onApplianceSelected();
            }
        };
        // Tapping a domain group passes the domain key, plus whether ApplianceUtils.hasFamily
        // finds a family among that group's appliances.
        mOnItemClickListener = new OnApplianceGroupClickListener() {
            @Override
            public void onApplianceGroupClick(Map.Entry<String, List<Appliance>> appliance) {
                ((ApplianceApiClickListener) getParentFragment()).onDomainSelected(appliance.getKey(),
                        ApplianceUtils.hasFamily(appliance.getValue()));
            }
        };
        // A selected appliance opens the value of its first domain, flagged by whether the
        // appliance has a family.
        mOnSelectedApplianceClickListener = new OnApplianceClickListener() {
            @Override
            public void onApplianceClick(ApplianceUserApplianceSelection applianceUserAppliance) {
                ((ApplianceApiClickListener) getParentFragment()).onDomainSelected(applianceUserAppliance.getAppliance().getDomains().first().getVal(), applianceUserAppliance.getAppliance().getApplianceFamily() != null);
            }
        };
        // For appliances, the manual is requested by appliance id.
        mOnSelectedApplianceManualClickListener = new OnApplianceManualClickListener() {
            @Override
            public void onApplianceManualClick(ApplianceUserApplianceSelection applianceUserAppliance) {
                ((ApplianceApiClickListener) getParentFragment()).onApplianceManualSelected(applianceUserAppliance.getAppliance().getId());
            }
        };
        // Removal goes through the presenter rather than straight to the adapter.
        mOnSelectedApplianceRemoveClickListener = new OnApplianceRemoveClickListener() {
            @Override
            public void onApplianceRemoveClick(ApplianceUserApplianceSelection applianceUserAppliance) {
                mPresenter.removeAppliance(applianceUserAppliance);
            }
        };
    }

    /**
     * Rebuilt by every showAccessory call, so each new pair of accessory adapters gets fresh
     * listeners.
     */
    private void initAccessoryListeners() {
        mOnAccessoryClickListener = new OnAccessoryClickListener() {
            @Override
            public void onAccessoryClick(ApplianceUserApplianceSelection accessory) {
                // The presenter adds the accessory first, and then the parent fragment is
                // notified.
                mPresenter.addAccessory(accessory);
                ((ApplianceApiClickListener) getParentFragment()).onAccessorySelected();
            }
        };
        mOnSelectedAccessoryClickListener = new OnApplianceClickListener() {
            @Override
            public void onApplianceClick(ApplianceUserApplianceSelection applianceUserAppliance) {
            }
        };
        // Unlike appliances, an accessory's manual is requested by its first domain value.
        // AccessoriesAdapter receives this same listener too.
        mOnSelectedAccessoryManualClickListener = new OnApplianceManualClickListener() {
            @Override
            public void onApplianceManualClick(ApplianceUserApplianceSelection applianceUserAppliance) {
                ((ApplianceApiClickListener) getParentFragment()).onAccessoryManualSelected(applianceUserAppliance.getAppliance().getDomains().first().getVal());

            }
        };

        mOnSelectedAccessoryRemoveClickListener = new OnApplianceRemoveClickListener() {
            @Override
            public void onApplianceRemoveClick(ApplianceUserApplianceSelection applianceUserAppliance) {
                mPresenter.removeAccessory(applianceUserAppliance);
            }
        };
    }

    @Override
    public void showAppliances(List<ApplianceUserApplianceSelection> selectedAppliances,
                               Map<String, List<Appliance>> appliancesByDomain,
                               ProductPresenter.DELETION_MODE deletionMode) {
        // Listeners and adapters must exist before showModeAppliance runs, because that method
        // sets the mode on the newly built selected-appliance adapter.
        initAppliancesListeners();
        mAppliancesAdapter = new AppliancesDomainAdapter(mOnItemClickListener);
        mAppliancesSelectedAdapter = new AppliancesSelectedAdapter(mOnSelectedApplianceClickListener, mOnSelectedApplianceManualClickListener, mOnSelectedApplianceRemoveClickListener);

        showModeAppliance(deletionMode);

        mAppliancesRecyclerView.setAdapter(mAppliancesAdapter);
        mAppliancesSelectedRecyclerView.setAdapter(mAppliancesSelectedAdapter);

        // An empty selection hides both the title and the selected block. With one or more
        // selected appliances, both are shown.
        mMyAppliancesTitle.setVisibility(selectedAppliances.isEmpty() ? View.GONE : View.VISIBLE);
        mAppliancesSelectedRootView.setVisibility(selectedAppliances.isEmpty() ? View.GONE : View.VISIBLE);

        mAppliancesSelectedAdapter.setAppliances(selectedAppliances);
        mAppliancesAdapter.setAppliancesMap(appliancesByDomain);

        // The pick-a-domain title appears only while at least one domain remains in the map.
        if (appliancesByDomain.isEmpty()) {
            mAddAppliancesTitle.setVisibility(View.GONE);
        } else {
            mAddAppliancesTitle.setVisibility(View.VISIBLE);
        }

        //Loading to update button finish visibility
        manageButtonFinishState(mPresenter.getFinishState());
    }

    @Override
    public void showAccessory(List<ApplianceUserApplianceSelection> allAccessories,
                              List<ApplianceUserApplianceSelection> selectedAccessories,
                              ProductPresenter.DELETION_MODE deletionMode, ProductPresenter.ACCESSORY_STATE state) {

        // As in showAppliances, the adapters are built before showModeAccessory and
        // showAccessoryState run, so the mode reaches the new selected-accessory adapter.
        initAccessoryListeners();
        mAccessoriesAdapter = new AccessoriesAdapter(mOnAccessoryClickListener, mOnSelectedAccessoryManualClickListener);
        mAccessoriesSelectedAdapter = new AccessoriesSelectedAdapter(mOnSelectedAccessoryClickListener, mOnSelectedAccessoryManualClickListener, mOnSelectedAccessoryRemoveClickListener);

        showModeAccessory(deletionMode);
        showAccessoryState(state);

        mAccessoryRecyclerView.setAdapter(mAccessoriesAdapter);
        mAccessorySelectedRecyclerView.setAdapter(mAccessoriesSelectedAdapter);

        mMyAccessoriesSelectedTitle.setVisibility(selectedAccessories.isEmpty() ? View.GONE : View.VISIBLE);
        mAccessoryRootView.setVisibility(selectedAccessories.isEmpty() ? View.GONE : View.VISIBLE);

        mAccessoriesAdapter.setAccessories(allAccessories);
        mAccessoriesSelectedAdapter.setAccessories(selectedAccessories);

        // These two layouts follow ApplianceApi.hasSelectedAccessories, not the lists passed in,
        // so exactly one of them ends up visible. The second line sets the final visibility of the
        // view shared with mAccessoryRootView.
        mLayoutAccessories.setVisibility(!ApplianceApi.getInstance().hasSelectedAccessories() ? View.VISIBLE : View.GONE);
        mLayoutSelectedAccessories.setVisibility(ApplianceApi.getInstance().hasSelectedAccessories() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoAppliance() {
    }

    @Override
    public void showSeparator(boolean display) {
        // The divider between the selected products and the rest is removed from layout entirely
        // when display is false.
        mSelectedProductsDivider.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showModeAppliance(ProductPresenter.DELETION_MODE deletionMode) {
        // The label is refreshed first. showAppliances calls this method only after it has created
        // mAppliancesSelectedAdapter.
        updateModeItemState();

        mAppliancesSelectedAdapter.setMode(deletionMode);
    }

    /**
     * mAccessoriesSelectedAdapter is null until showAccessory has run, which it never does when no
     * accessory is offered; there is then no row to set.
     */
    @Override
    public void showModeAccessory(ProductPresenter.DELETION_MODE deletionMode) {
        updateModeItemState();

        if (mAccessoriesSelectedAdapter != null) {
            mAccessoriesSelectedAdapter.setMode(deletionMode);
        }
    }

    @Override
    public void showAccessoryState(ProductPresenter.ACCESSORY_STATE accessoryState) {
        // The title is always shown. ADDED selects the owned-accessory wording, and any other
        // state, including null, selects the add-accessory wording.
        mMyAccessoryTitle.setVisibility(View.VISIBLE);
        if (accessoryState == ProductPresenter.ACCESSORY_STATE.ADDED) {
            mMyAccessoryTitle.setText(R.string.applianceselection_my_accessory_title);
        } else {
            mMyAccessoryTitle.setText(R.string.applianceselection_my_accessory_addaccessory_title);
        }
    }

    @Override
    public void showDiscoverTile() {
        // The tap is routed through mOnDiscoverTileClickListener. Showing the tile also hides the
        // my-appliances title that showAppliances may have made visible.
        mDiscoverModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnDiscoverTileClickListener.onDiscoverTileClick();

            }
        });
        mDiscoverModeView.setVisibility(View.VISIBLE);
        mMyAppliancesTitle.setVisibility(View.GONE);
    }

    @Override
    public void dismissDiscoverTile() {
        mDiscoverModeView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // The result code is set on the host activity before it closes, so the activity's caller
        // receives it.
        getActivity().setResult(200);
        getActivity().finish();
    }

    @Override
    public void manageButtonFinishState(ProductPresenter.FINISH_STATE finishSate) {
        // ENABLE shows a tappable button, DISABLE shows it but disabled, and INVISIBLE removes it
        // from layout. Any other value, such as null, leaves the button as it was.
        if (finishSate == ProductPresenter.FINISH_STATE.ENABLE) {
            mButtonfinish.setVisibility(View.VISIBLE);
            mButtonfinish.setEnabled(true);
        } else if (finishSate == ProductPresenter.FINISH_STATE.DISABLE) {
            mButtonfinish.setVisibility(View.VISIBLE);
            mButtonfinish.setEnabled(false);
        } else if (finishSate == ProductPresenter.FINISH_STATE.INVISIBLE) {
            mButtonfinish.setVisibility(View.GONE);
        }
    }

    /**
     * True only on a tablet once the first-launch selection is done; phones, or tablets before
     * that point, use the menu item. The check runs on every call, so a change in either input
     * switches the path for later calls.
     */
    private boolean isDeleteButtonEmbedded() {
        return ImageLoaderUtils.isTablet(getContext()) && PrefHelper.isFirstLaunchSelectionDone();
    }

    /**
     * Writes the deletion label and visibility to whichever control isDeleteButtonEmbedded
     * selects. On the embedded path mRemoveModeItem is never touched, so it may stay null there.
     */
    private void updateModeItemState() {
        if (!isDeleteButtonEmbedded() && mRemoveModeItem == null) {
            // in case of activity recreation the mRemoveModeItem is null and methods
            // toggleDeletionMode* invoke methods to update state of this item
            return;
        }
        ProductPresenter.DELETION_MODE deletionModeAppliances = mPresenter.getDeletionModeAppliances();
        ProductPresenter.DELETION_MODE deletionModeAccessory = mPresenter.getDeletionModeAccessory();

        // REMOVE in either mode beats END, and END beats INACTIVE; the control is hidden only when
        // both modes are INACTIVE. For example, appliances END with accessory REMOVE gives the
        // remove label, and appliances INACTIVE with accessory END gives the end label. A pair
        // that matches no branch leaves the control unchanged.
        if (deletionModeAppliances == ProductPresenter.DELETION_MODE.REMOVE || deletionModeAccessory == ProductPresenter.DELETION_MODE.REMOVE) {
            if (isDeleteButtonEmbedded()) {
                mButtonDelete.setText(R.string.applianceselection_my_products_remove);
                mButtonDelete.setVisibility(View.VISIBLE);
            } else {
                mRemoveModeItem.setTitle(R.string.applianceselection_my_products_remove);
                mRemoveModeItem.setVisible(true);
            }

        } else if (deletionModeAppliances == ProductPresenter.DELETION_MODE.END || deletionModeAccessory == ProductPresenter.DELETION_MODE.END) {
            if (isDeleteButtonEmbedded()) {
                mButtonDelete.setText(R.string.applianceselection_my_products_end);
                mButtonDelete.setVisibility(View.VISIBLE);
            } else {
                mRemoveModeItem.setTitle(R.string.applianceselection_my_products_end);
                mRemoveModeItem.setVisible(true);
            }
        } else if (deletionModeAppliances == ProductPresenter.DELETION_MODE.INACTIVE && deletionModeAccessory == ProductPresenter.DELETION_MODE.INACTIVE) {
            if (isDeleteButtonEmbedded()) {
                mButtonDelete.setText(R.string.applianceselection_my_products_remove);
                mButtonDelete.setVisibility(View.GONE);
            } else {
                mRemoveModeItem.setTitle(R.string.applianceselection_my_products_remove);
                mRemoveModeItem.setVisible(false);
            }
        }
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        // Page-load event naming this screen by a category and a page name.
        return new GSPageLoadEvent("ACCOUNT", "Account_Appliance_List");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        // The collector comes from the module configuration held by ApplianceApi.
        return ApplianceApi.getInstance().getModuleConfiguration().getEventCollector();
    }
}
