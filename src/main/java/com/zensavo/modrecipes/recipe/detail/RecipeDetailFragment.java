/*
 * Shows a recipe variant that RecipeDetailPresenter loads. onCreateView finds the views and builds
 * the detail blocks, then adds their views in order, and onViewCreated starts the presenter. The
 * presenter then calls back showRecipeVariant, showRecipeSteps and the other show methods, and
 * every block is handed the recipe, the load error, the started state and the fragment's resume
 * and pause. Step and footer clicks go to the presenter, but weighing, shares and the report go to
 * RecipesApi listeners or to other apps. setPresenter must run before the view is created, because
 * onViewCreated and the click handlers read mPresenter.
 */
package com.zensavo.modrecipes.recipe.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesIngredient;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesResourceMedia;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.recipe.ShareUtils;
import com.zensavo.modrecipes.recipe.detail.block.creator.CreatorBlock;
import com.zensavo.modrecipes.recipe.detail.block.difficulty.DifficultyWidget;
import com.zensavo.modrecipes.recipe.detail.block.ingredients.IngredientsBlock;
import com.zensavo.modrecipes.recipe.detail.block.kitchenwares.KitchenWaresBlock;
import com.zensavo.modrecipes.recipe.detail.block.packyield.PackYieldBlock;
import com.zensavo.modrecipes.recipe.detail.block.utensils.UtensilsBlock;
import com.zensavo.modrecipes.recipe.sbs.adapter.StatefulStep;
import com.zensavo.modrecipes.recipe.sbs.adapter.StepsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensavo.com.shoppinglist.api.ShoppingListApi;

/**
 * The recipe detail screen: the recipe's title, rating and favourite state, its blocks (the
 * screen's own and those the app gives through RecipesApi.putRecipeDetailBlockClass), and its steps,
 * which run the step by step, with the shares and the report at their end.
 */
public class RecipeDetailFragment extends Fragment implements RecipeDetailPresenter.View,
        StepsAdapter.StepsOnClickListener, StepsAdapter.StepsFooterOnClickListener {

    public static final String TAG = "RecipeDetailFragment";

    /**
     * The app opens the comments of the recipe.
     */
    public interface OnCommentsClickListener {
        /**
         * Called only once a variant is loaded, with the current activity and the variant shown,
         * when the rating label is clicked.
         */
        void onCommentsClicked(Activity activity, RecipesRecipe recipesRecipe);
    }

    /**
     * The app hears each share and gives the link that a mail or another app shares.
     */
    public interface OnShareRecipeClickListener {
        /**
         * Called first for every share type, before the link is requested.
         */
        void onShareRecipeClick();

        /**
         * The share happens only when the callback is called; with a null uri, mail and other apps
         * share an empty link, while Facebook shares without the link.
         */
        void onRecipeShareLinkRequested(@NonNull RecipesRecipe recipe, OnShareRecipeCallback shareRecipeCallback);
    }

    public interface OnShareRecipeCallback {
        /**
         * Null when no link could be made.
         */
        void onShareUriReady(Uri uri);
    }

    /**
     * Set by the presenter's constructor through setPresenter; the click handlers and
     * onViewCreated dereference it.
     */
    private RecipeDetailPresenter mPresenter;
    /**
     * Blocks in display order, rebuilt on each onCreateView; every lifecycle call and presenter
     * update below is forwarded to each of them.
     */
    private final List<RecipeDetailBlock> mBlocks = new ArrayList<>();
    /**
     * Receives the Facebook share's result through onActivityResult.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();
    private NestedScrollView mScrollView;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvRating;
    private View mBookmark;
    private DifficultyWidget mDifficultyWidget;
    private RecyclerView mRvSteps;
    /**
     * Made anew in showRecipeVariant for each loaded variant, so showRecipeSteps needs
     * showRecipeVariant to have run first, which the presenter's load order gives.
     */
    private StepsAdapter mStepsAdapter;

    public static RecipeDetailFragment newInstance() {
        return new RecipeDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe_detail, container, false);
        mScrollView = (NestedScrollView) view.findViewById(R.id.nsv_recipe_detail);
        mIvCover = (ImageView) view.findViewById(R.id.iv_recipe_detail_cover);
        mTvTitle = (TextView) view.findViewById(R.id.tv_recipe_detail_title);
        mTvRating = (TextView) view.findViewById(R.id.tv_recipe_detail_rating);
        mBookmark = view.findViewById(R.id.ib_recipe_detail_bookmark);
        mDifficultyWidget = (DifficultyWidget) view.findViewById(R.id.dw_recipe_detail_difficulty);
        mRvSteps = (RecyclerView) view.findViewById(R.id.rv_recipe_detail_steps);
        mRvSteps.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list sits inside the NestedScrollView, so it does not scroll itself; the outer view
        // scrolls, which scrollToCurrentStep relies on.
        mRvSteps.setNestedScrollingEnabled(false);

        mTvRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a variant is loaded or when the app set no comments listener.
                if (RecipesApi.getInstance().getOnCommentsClickListener() != null && mPresenter.getRecipeVariant() != null) {
                    RecipesApi.getInstance().getOnCommentsClickListener().onCommentsClicked(getActivity(), mPresenter.getRecipeVariant());
                }
            }
        });
        mBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first variant loads are dropped, since onBookmarkClicked reads
                // the recipe's functional id.
                if (mPresenter.getRecipeVariant() != null) {
                    mPresenter.onBookmarkClicked();
                }
            }
        });

        // onCreateView runs again when the view is recreated; clearing first keeps each block once
        // and gives fresh block instances for the new layout.
        mBlocks.clear();
        createBlocks();
        LinearLayout blocksLayout = (LinearLayout) view.findViewById(R.id.ll_recipe_detail_blocks);
        for (RecipeDetailBlock block : mBlocks) {
            // Block views are appended in list order, so the order built in createBlocks is the
            // order on screen.
            blocksLayout.addView(block.getView(inflater, blocksLayout));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the block views exist, because the presenter's answers are
        // forwarded to every block and view.
        mPresenter.start();
    }

    /**
     * The screen's blocks, then the app's: one of a type that the screen has takes its place.
     */
    private void createBlocks() {
        final PackYieldBlock packYieldBlock = new PackYieldBlock();
        packYieldBlock.setOnPackClickListener(new PackYieldBlock.OnPackClickListener() {
            @Override
            public void onPackClicked(RecipesPack recipesPack, String recipeFID, String recipeLang) {
                // Only a RecipeDetailActivity host can show the pack; in any other host the click
                // does nothing.
                if (getActivity() instanceof RecipeDetailActivity) {
                    ((RecipeDetailActivity) getActivity()).showPackDetail(recipesPack, recipeFID, recipeLang);
                }
            }
        });
        packYieldBlock.setOnYieldClickListener(new PackYieldBlock.OnYieldClickListener() {
            @Override
            public void onYieldClicked(final String[] variantsListYield, String yieldValue, String yieldUnit) {
                // The dialog checks the current yield; if yieldValue is not in the list, indexOf
                // returns -1 and no item is checked.
                new AlertDialog.Builder(getContext())
                        .setTitle(yieldUnit)
                        .setSingleChoiceItems(variantsListYield, Arrays.asList(variantsListYield).indexOf(yieldValue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Picking an item loads the variant the block maps to that yield;
                                // for example, the second entry of variantsListYield loads the
                                // variant for that yield, and the presenter then calls
                                // showRecipeVariant again.
                                mPresenter.loadRecipeVariant(packYieldBlock.getVariantIdFromYield(variantsListYield[which]));
                            }
                        }).show();
            }
        });
        IngredientsBlock ingredientsBlock = new IngredientsBlock();
        // "add to shopping lists" makes a list of the recipe's ingredients in the shopping list module
        ingredientsBlock.setShoppingActionListener(new IngredientsBlock.ShoppingActionListener() {
            @Override
            public void onAddToShoppingListsClick(String recipeName, List<String> ingredientsNameList) {
                ShoppingListApi.getInstance().createShoppingList((AppCompatActivity) getActivity(), recipeName, ingredientsNameList);
            }
        });
        // The screen's own five blocks in their default order, before any app block is merged in.
        mBlocks.addAll(Arrays.asList(new CreatorBlock(), packYieldBlock, ingredientsBlock, new UtensilsBlock(), new KitchenWaresBlock()));
        for (Class<? extends RecipeDetailBlock> blockClass : RecipesApi.getInstance().getRecipeDetailBlockClasses()) {
            try {
                // Each app block class is built by reflection, so it needs a public constructor
                // without arguments.
                RecipeDetailBlock block = blockClass.newInstance();
                // By default an app block goes at the end of the list.
                int index = mBlocks.size();
                for (int i = 0; i < mBlocks.size(); i++) {
                    // The first block with the same type is removed and the app block takes its
                    // index. For example, a match at index 2 puts the app block at 2; two app
                    // blocks of one type leave only the later one.
                    if (mBlocks.get(i).getType() == block.getType()) {
                        index = i;
                        mBlocks.remove(i);
                        break;
                    }
                }
                mBlocks.add(index, block);
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                // A block that cannot be built stops the screen at once instead of leaving it
                // without that block.
                throw new IllegalStateException("A recipe detail block needs a public constructor without argument", e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each block follows the fragment's resume.
        for (RecipeDetailBlock block : mBlocks) {
            block.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each block follows the fragment's pause.
        for (RecipeDetailBlock block : mBlocks) {
            block.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy rather than when only the view goes, so the recipe stays registered
        // with its addon while the view is recreated.
        mPresenter.destroyRecipe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager, so the result of a Facebook share
        // reaches it.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(RecipeDetailPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before each asynchronous update, so answers that come after
        // the fragment left its activity are dropped.
        return getActivity() != null && isAdded();
    }

    @Override
    public void showRecipeVariant(RecipesRecipe recipe) {
        mTvTitle.setText(recipe.getTitle());
        // A recipe without a community top recipe shows the label for a rating of 0.
        mTvRating.setText(RecipesHelper.getRatingLabel(getContext(),
                recipe.getCommunityTopRecipe() == null ? 0 : recipe.getCommunityTopRecipe().getRating()));
        mDifficultyWidget.setDifficultyDescription(recipe.getDifficulty());
        String coverUrl = getCoverUrl(recipe);
        if (coverUrl != null) {
            // Every "thumb" in the thumbnail URL becomes the "{size}" placeholder, and the URL is
            // given to the image loader with the HALF resolution type; without a cover the image
            // view is left as it is.
            GSImageLoaderManager.getInstance().loadImage(getContext(), mIvCover, coverUrl.replace("thumb", "{size}"), Resolution.RESOLUTION_TYPE.HALF);
        }
        // Blocks get the recipe before the steps adapter is replaced.
        for (RecipeDetailBlock block : mBlocks) {
            block.onRecipeLoaded(recipe);
        }
        // A new adapter for each variant, so a yield change starts with an empty list until
        // showRecipeSteps fills it; the fragment listens to both the step clicks and the footer
        // clicks.
        mStepsAdapter = new StepsAdapter(getContext(), this, this, true, ClassificationsHelper.isGourmetRecipe(recipe));
        mStepsAdapter.setIsUGCRecipe(RecipesHelper.isUGCRecipe(recipe));
        mRvSteps.setAdapter(mStepsAdapter);
    }

    @Override
    public void showLoadingRecipeVariantError() {
        // The error replaces the title, and the blocks are told so that each can show its own
        // state.
        mTvTitle.setText(R.string.recipes_detail_loading_error);
        for (RecipeDetailBlock block : mBlocks) {
            block.onRecipeLoadedError();
        }
    }

    @Override
    public void showRecipeSteps(List<StatefulStep> steps, boolean recipeIsStarted) {
        // The steps are set first; each block then learns whether the step by step has started.
        mStepsAdapter.setItems(steps);
        for (RecipeDetailBlock block : mBlocks) {
            block.onRecipeStateChanged(recipeIsStarted);
        }
    }

    @Override
    public void showStepChanged(int indexOfStepChanged) {
        // The index passed in is not used; the scroll reads the current step from the presenter.
        scrollToCurrentStep();
    }

    @Override
    public void showBookmarkState(boolean isBookmarked) {
        mBookmark.setSelected(isBookmarked);
    }

    @Override
    public void showAuthenticationScreen() {
        RecipesApi.getInstance().getOnUserInformationListener().showAuthenticationScreen((AppCompatActivity) getActivity());
    }

    /**
     * Brings the current step's card to the top of the screen (after the steps' header).
     */
    public void scrollToCurrentStep() {
        // The adapter position is the step index plus one because row 0 is the steps' header, so
        // step 2 is at position 3. If that row is not laid out, findViewByPosition returns null
        // and nothing scrolls.
        View step = mRvSteps.getLayoutManager().findViewByPosition(mPresenter.getStepIndex() + 1);
        if (step != null) {
            // The list does not scroll itself, so the target is the list's top in the scroll
            // content plus the row's top in the list.
            mScrollView.scrollTo(0, mRvSteps.getTop() + step.getTop());
        }
    }

    @Override
    public void onStartRecipeClicked() {
        mPresenter.startRecipe();
    }

    @Override
    public void onNextButtonClicked() {
        // The presenter moves the addon to the current step index plus one.
        mPresenter.nextStep();
    }

    @Override
    public void onRedoButtonClicked(int position) {
        // The adapter position given here is passed on as the step index to go back to.
        mPresenter.redoStep(position);
    }

    @Override
    public void onFinishRecipeClicked() {
        mPresenter.finishRecipe();
    }

    @Override
    public void onStartAlarmsButtonClicked() {
        mPresenter.startStepAlarms();
    }

    /**
     * The app's weighing screen weighs the ingredients of the step.
     */
    @Override
    public void onWeighingButtonClicked(int position) {
        // position indexes the steps of the variant shown, so a variant must be loaded.
        RecipesRecipe recipe = mPresenter.getRecipeVariant();
        RecipesStep step = recipe.getSteps().get(position);
        List<String> ingredientIds = new ArrayList<>();
        // A step without ingredients sends an empty id list.
        if (step.getIngredients() != null) {
            for (RecipesIngredient ingredient : step.getIngredients()) {
                ingredientIds.add(ingredient.getFid().getFunctionalId());
            }
        }
        // Without a weighing listener the click does nothing.
        if (RecipesApi.getInstance().getOnWeighingButtonClickedListener() != null) {
            RecipesApi.getInstance().getOnWeighingButtonClickedListener().onSbSWeighingButtonClicked(getActivity(),
                    recipe.getGroupingId().getFunctionalId(), recipe.getFunctionalId(), ingredientIds);
        }
    }

    /**
     * Mail and other apps share the link that the app gives; Facebook shares the recipe's app link.
     */
    @Override
    public void onShareRecipeClicked(final ShareRecipeTypes type) {
        final RecipesRecipe recipe = mPresenter.getRecipeVariant();
        OnShareRecipeClickListener listener = RecipesApi.getInstance().getOnShareRecipeClickListener();
        // Without a share listener the share happens at once, with no link.
        if (listener == null) {
            share(type, recipe, null);
            return;
        }
        listener.onShareRecipeClick();
        // The share waits for the app's callback, which may arrive after the fragment is gone;
        // share checks isActive for that case.
        listener.onRecipeShareLinkRequested(recipe, new OnShareRecipeCallback() {
            @Override
            public void onShareUriReady(Uri uri) {
                share(type, recipe, uri);
            }
        });
    }

    private void share(ShareRecipeTypes type, RecipesRecipe recipe, Uri uri) {
        // A late callback after the fragment left does nothing.
        if (!isActive()) {
            return;
        }
        // A null uri becomes an empty link for mail and other apps.
        String link = uri == null ? "" : uri.toString();
        switch (type) {
            case FACEBOOK:
                String coverUrl = getCoverUrl(recipe);
                // Facebook shares the cover URL, or an empty string without a cover, and the
                // recipe's functional id instead of the link; mCallbackManager receives the
                // result.
                ShareUtils.shareRecipeOnFacebook(recipe.getTitle(), getString(R.string.recipes_sharing_facebook_description),
                        coverUrl == null ? "" : coverUrl, recipe.getFunctionalId(), mCallbackManager, getActivity());
                break;
            case MAIL:
                Drawable cover = mIvCover.getDrawable();
                // The cover as it shows in the image view is attached; when the drawable is not a
                // BitmapDrawable, for example when nothing has loaded yet, the placeholder
                // resource is decoded instead.
                Bitmap bitmap = cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap()
                        : BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
                ShareUtils.shareRecipeOnMail(recipe.getTitle(), link, bitmap, getContext());
                break;
            case OTHERS:
                ShareUtils.shareRecipeOnOthers(recipe.getTitle(), link, getContext());
                break;
        }
    }

    /**
     * A user recipe is reported by mail to the address of the module's configuration.
     */
    @Override
    public void onReportRecipeClicked() {
        // The mailto address comes from the module configuration, and the subject is the title of
        // the variant shown.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                RecipesApi.getInstance().getModuleConfiguration().getUgcReportRecipeEmail(), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, mPresenter.getRecipeVariant().getTitle());
        // Nothing happens when no app handles mailto, since startActivity would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Nullable
    private static String getCoverUrl(RecipesRecipe recipe) {
        // The first cover media that has a media object gives its thumbnail; with no medias or no
        // such cover the result is null, and callers then skip the cover or use an empty string.
        if (recipe.getResourceMedias() != null) {
            for (RecipesResourceMedia media : recipe.getResourceMedias()) {
                if (media.isCover() && media.getMedia() != null) {
                    return media.getMedia().getThumbnail();
                }
            }
        }
        return null;
    }
}
