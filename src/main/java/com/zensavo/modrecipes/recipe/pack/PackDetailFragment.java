/*
 * The view side of pack detail: a header image and name, a recipe count with a list of recipe
 * titles, and a download button that sends the pack to an appliance through the presenter.
 * newInstance stores the name and image URL as arguments, which onCreateView reads. The presenter
 * comes from setPresenter and must be set before onResume, which calls loadPackDetail.
 * createPageLoadEvent also reads the pack id and name from it. Presenter callbacks fill the
 * adapter, show an error dialog, enable the button or close the screen through a back press.
 */
package com.zensavo.modrecipes.recipe.pack;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;

import java.util.ArrayList;
import java.util.List;

public class PackDetailFragment extends GSTrackablePageLoadFragment implements View.OnClickListener,
        PackDetailContract.View {
    /**
     * Used by the dialog fragment as the tag of this fragment.
     */
    public static final String TAG = "PackDetailFragment";

    private static final String EXTRA_PACK_NAME = "EXTRA_PACK_NAME";
    private static final String EXTRA_PACK_IMAGE_URL = "EXTRA_PACK_IMAGE_URL";

    private ImageView mIvPack;
    private ImageView mIvClose;
    private Button mBtDownloadPack;
    private RecyclerView mRvRecipes;
    private PackRecipesAdapter mAdapter;
    private TextView mTvPackName;
    private TextView mTvPackDescription;

    private PackDetailContract.Presenter mPresenter;

    /**
     * Either value may be null. A null name leaves the name text empty, and a null or empty URL
     * skips image loading.
     */
    public static PackDetailFragment newInstance(String packName, String packImageUrl) {
        PackDetailFragment packDetailFragment = new PackDetailFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PACK_NAME, packName);
        extras.putString(EXTRA_PACK_IMAGE_URL, packImageUrl);

        packDetailFragment.setArguments(extras);
        return packDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recipe_pack_detail, container, false);

        mIvClose = (ImageView) v.findViewById(R.id.iv_pack_detail_header_close);
        mIvPack = (ImageView) v.findViewById(R.id.iv_pack_detail_header);
        mTvPackName = (TextView) v.findViewById(R.id.tv_pack_detail_header_pack_name);
        mTvPackDescription = (TextView) v.findViewById(R.id.tv_fragment_pack_detail_description);
        mRvRecipes = (RecyclerView) v.findViewById(R.id.rv_fragment_pack_detail_recipes);
        mBtDownloadPack = (Button) v.findViewById(R.id.bt_fragment_pack_detail_download);

        mBtDownloadPack.setOnClickListener(this);
        // The close icon acts as a back press, so the host decides what closes, whether that is
        // the dialog or the activity.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mRvRecipes.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; showRecipesInPack swaps in the real titles once the search returns.
        mAdapter = new PackRecipesAdapter(new ArrayList<String>());
        mRvRecipes.setAdapter(mAdapter);
        // The list does not scroll on its own and moves with its scrolling parent instead.
        mRvRecipes.setNestedScrollingEnabled(false);

        Bundle extras = getArguments();
        if(extras != null) {
            mTvPackName.setText(extras.getString(EXTRA_PACK_NAME));
            final String imageUrl = extras.getString(EXTRA_PACK_IMAGE_URL);
            if(!TextUtils.isEmpty(imageUrl)) {
                // Loading waits for the first layout pass, so the header image view has its final
                // size when the loader gets it. The listener removes itself on its first call, so
                // the image loads once.
                mIvPack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mIvPack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Every "thumb" in the URL is replaced, e.g. ".../thumb/a.jpg" becomes
                        // ".../{size}/a.jpg", before the URL is passed to the loader with the
                        // THIRD resolution type.
                        String url = imageUrl.replace("thumb", "{size}");
                        GSImageLoaderManager.getInstance().loadImage(getActivity(), mIvPack, url,
                                Resolution.RESOLUTION_TYPE.THIRD);
                    }
                });
            }
        }

        boolean isDownloadPackButtonVisibleFromResources = getResources()
                .getBoolean(R.bool.recipes_is_download_pack_button_visible);

        // Stays false when the resource flag is off, so the appliance lookup is skipped. A null
        // appliance list also leaves it false. Example: flag on and appliances [not connectable,
        // connectable] gives true, and the loop stops at the second appliance.
        boolean isApplianceCompatible = false;
        if(isDownloadPackButtonVisibleFromResources) {
            List<RecipesAppliance> selectedAppliances = RecipesApi.getInstance().getSelectedAppliances();
            if(selectedAppliances != null) {
                for(RecipesAppliance appliance : selectedAppliances) {
                    if(appliance.isConnectable()) {
                        isApplianceCompatible = true;
                        break;
                    }
                }
            }
        }

        boolean isDownloadPackButtonVisible = isDownloadPackButtonVisibleFromResources && isApplianceCompatible;
        // Visibility is decided once, at view creation. GONE also removes the button's space from
        // the layout.
        mBtDownloadPack.setVisibility(isDownloadPackButtonVisible ? View.VISIBLE : View.GONE);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen repeats the recipe search and the
        // binary download.
        mPresenter.loadPackDetail();
    }

    @Override
    public void setPresenter(PackDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Presenter callbacks check this before touching views, because they can arrive after the
        // fragment has been detached.
        return getActivity() != null && isAdded();
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until the presenter holds downloaded binary data. After a failed
        // download clears it, they do nothing again.
        if(view == mBtDownloadPack && mPresenter.getPackBinary() != null) {
            mPresenter.transferPackToAppliance();
        }
    }

    @Override
    public void showRecipesInPack(List<String> recipeTitles) {
        mAdapter.setRecipes(recipeTitles);
        // The recipe count fills the format argument of the description string, e.g. 12 titles
        // gives the description built with 12.
        mTvPackDescription.setText(getString(R.string.recipes_detail_pack_description, recipeTitles.size()));
        mTvPackDescription.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadPackDetailError() {
        // A one-button dialog that only dismisses itself. The fragment stays open behind it.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(R.string.recipes_detail_pack_load_error_title_android);
        dialog.setMessage(getString(R.string.recipes_detail_pack_load_error_message_android));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.recipes_detail_pack_load_error_dismiss_button_android),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void enableTransferPack() {
        mBtDownloadPack.setEnabled(true);
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void closeView() {
        // Closes the same way as the close icon.
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        // Built from the presenter's pack key and name, so the presenter must be set before this
        // event is created.
        return new GSPageLoadEvent("RECIPE", "Recipe_Pack_Display",
                mPresenter.getPackId(), mPresenter.getPackName());
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        return RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
    }
}
