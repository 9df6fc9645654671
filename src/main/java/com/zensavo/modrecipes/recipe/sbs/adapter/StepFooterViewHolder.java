/*
 * View holder for the footer row after the recipe steps, offering share buttons and a report
 * entry. The constructor looks up the views, hides the Facebook button and wires every click to
 * the listener that bindData later stores. bindData also shows or hides the report and share rows.
 * bindData must therefore run before any click, because each handler calls the stored listener
 * directly.
 */
package com.zensavo.modrecipes.recipe.sbs.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensavo.modrecipes.R;

public class StepFooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until bindData runs; all four click handlers dereference it.
     */
    private StepsAdapter.StepsFooterOnClickListener mStepsFooterOnClickListener;

    private AppCompatTextView mTvEndWord;

    private ImageView mBtShareRecipeFacebook, mBtShareRecipeMail, mBtShareRecipeOthers;

    private LinearLayout mLlReportRecipe,mLlShareRecipe;

    public StepFooterViewHolder(View itemView) {
        super(itemView);
        mTvEndWord = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_footer_endword);
        mBtShareRecipeFacebook = (ImageView) itemView.findViewById(R.id.bt_sbs_footer_share_facebook);
        // Hidden at creation and never shown again in this class, although initViews still gives
        // it a description and a click handler.
        mBtShareRecipeFacebook.setVisibility(View.GONE);
        mBtShareRecipeMail = (ImageView) itemView.findViewById(R.id.bt_sbs_footer_share_mail);
        mBtShareRecipeOthers = (ImageView) itemView.findViewById(R.id.bt_sbs_footer_share_others);
        mLlReportRecipe = (LinearLayout) itemView.findViewById(R.id.ll_sbs_footer_report);
        mLlShareRecipe = (LinearLayout) itemView.findViewById(R.id.ll_sbs_footer_share);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        // Loads the font from the app assets each time a footer holder is created; the path must
        // match a file under assets/fonts.
        Typeface typefaceEndWord = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Satisfy-Regular.ttf");
        mTvEndWord.setTypeface(typefaceEndWord);

        mBtShareRecipeFacebook.setContentDescription(itemView.getContext().getString(R.string.recipes_detail_sbs_footer_share_facebook_accessibility));
        mBtShareRecipeFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button passes its own ShareRecipeTypes value to the same listener
                // method.
                mStepsFooterOnClickListener.onShareRecipeClicked(StepsAdapter.StepsFooterOnClickListener
                        .ShareRecipeTypes.FACEBOOK);
            }
        });

        mBtShareRecipeMail.setContentDescription(itemView.getContext().getString(R.string.recipes_detail_sbs_footer_share_email_accessibility));
        mBtShareRecipeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStepsFooterOnClickListener.onShareRecipeClicked(StepsAdapter.StepsFooterOnClickListener
                        .ShareRecipeTypes.MAIL);
            }
        });

        mBtShareRecipeOthers.setContentDescription(itemView.getContext().getString(R.string.recipes_detail_sbs_footer_share_other_accessibility));
        mBtShareRecipeOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStepsFooterOnClickListener.onShareRecipeClicked(StepsAdapter.StepsFooterOnClickListener
                        .ShareRecipeTypes.OTHERS);
            }
        });

        // Only the report row gets a click handler; the share row container is only shown or
        // hidden in bindData.
        mLlReportRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStepsFooterOnClickListener.onReportRecipeClicked();
            }
        });
    }

    /**
     * The report and share rows are shown or hidden on every bind, so a recycled holder does not
     * keep what an earlier bind set.
     */
    void bindData(StepsAdapter.StepsFooterOnClickListener stepsFooterOnClickListener,
            boolean showReportRecipe, boolean showShareRecipe) {
        // The listener is replaced on each bind, so a recycled holder reports clicks to the most
        // recently bound listener.
        mStepsFooterOnClickListener = stepsFooterOnClickListener;
        mLlReportRecipe.setVisibility(showReportRecipe ? View.VISIBLE : View.GONE);
        mLlShareRecipe.setVisibility(showShareRecipe ? View.VISIBLE : View.GONE);
    }
}
