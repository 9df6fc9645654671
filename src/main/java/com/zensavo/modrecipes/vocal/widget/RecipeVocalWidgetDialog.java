/*
 * Dialog that shows whether the vocal assistant is activated, read from the vocal preferences each
 * time the dialog is shown. Its button closes the dialog and, from an activity, navigates to the
 * slideshow screen.
 */
package com.zensavo.modrecipes.vocal.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalPrefHelper;

/**
 * The vocal assistant's widget: whether it is activated, and the way to its slideshow.
 */
public class RecipeVocalWidgetDialog extends AppCompatDialog {

    private final Context mContext;
    private final TextView mState;

    public RecipeVocalWidgetDialog(Context context) {
        // Math.max turns a vocal theme of zero or less into 0, and with 0 the dialog takes the
        // default dialog theme of the context.
        super(context, Math.max(0, RecipesApi.getInstance().getModuleConfiguration().getVocalTheme()));
        mContext = context;
        setContentView(R.layout.dialog_recipe_vocal_widget);
        mState = (TextView) findViewById(R.id.tv_vocal_widget_state);
        findViewById(R.id.bt_vocal_widget_slideshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Navigation needs an activity; with any other context, the button only closes the
                // dialog.
                if (mContext instanceof Activity) {
                    NavigationManager.getInstance().goTo((Activity) mContext, RecipeNavigationDictionary.VocalSlideshowPath.TAG);
                }
            }
        });
    }

    @Override
    public void show() {
        // The state is read on each show rather than once in the constructor, so a change made
        // after creation still appears.
        mState.setText(RecipeVocalPrefHelper.isVocalActivated()
                ? R.string.recipes_vocal_widget_activated : R.string.recipes_vocal_widget_not_activated);
        super.show();
    }
}
