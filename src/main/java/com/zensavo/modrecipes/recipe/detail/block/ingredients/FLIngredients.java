/*
 * Compound view for the ingredients section: it shows a list of ingredient lines, or a fallback
 * text when there are none, plus an add-to-shopping-lists row and a scale declaration tile whose
 * visibility and listeners the owner controls. The layout is inflated once in the constructor, and
 * click and dismiss handling is only forwarded to listeners supplied from outside.
 */
package com.zensavo.modrecipes.recipe.detail.block.ingredients;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.recipe.detail.view.ScaleDeclarationTile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FLIngredients extends FrameLayout {

    private ScaleDeclarationTile mScaleDeclarationTile;

    private ListView mIngredientsList;
    private TextView mNoneText;
    private View mAddToShoppingListsView;

    public FLIngredients(Context context) {
        super(context);
        initView();
    }

    public FLIngredients(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FLIngredients(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_recipe_detail_ingredients, null);

        mNoneText = (TextView) view.findViewById(R.id.tv_recipe_detail_ingredients_no_content);
        mIngredientsList = (ListView) view.findViewById(R.id.lv_recipe_detail_ingredients);
        mAddToShoppingListsView = view.findViewById(R.id.ll_add_to_shopping_lists);

        // The shopping-lists row starts visible; nothing in this class hides it afterwards.
        mAddToShoppingListsView.setVisibility(VISIBLE);

        mScaleDeclarationTile = (ScaleDeclarationTile) view.findViewById(R.id.scale_declaration_tile);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_shoppinglist);
        // The shopping list icon is tinted with the theme's primary colour attribute rather than
        // used as drawn.
        iv.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_shopping_list, R.attr.gs_primary_color));

        addView(view);
    }

    public void showScaleDeclarationTile(boolean visible) {
        mScaleDeclarationTile.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing null clears the tile's click listener, as with any View.
     */
    public void setOnScaleDeclarationTileClickListener(OnClickListener clickListener) {
        mScaleDeclarationTile.setOnClickListener(clickListener);
    }

    public void setOnScaleDeclarationTileDismissListener(ScaleDeclarationTile.OnDismissListener onDismissListener) {
        mScaleDeclarationTile.setOnDismissListener(onDismissListener);
    }

    /**
     * listIngredients must not be null, since size() is called on it first. Its iteration order is
     * kept when copied into the list, so a LinkedHashSet shows lines in insertion order; for
     * example {"a","b"} gives two rows, a then b.
     */
    public void setIngredientsList(Set<String> listIngredients) {
        if (listIngredients.size() > 0) {
            // Displays the list of ingredients
            List<String> ingredientsList = new ArrayList<String>();

            ingredientsList.addAll(listIngredients);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                    R.layout.item_ingredients_list, ingredientsList);

            mIngredientsList.setAdapter(dataAdapter);
            Utils.setListViewHeightBasedOnChildren(mIngredientsList);

            mNoneText.setVisibility(View.GONE);
            mIngredientsList.setVisibility(View.VISIBLE);
        } else {
            // An empty set shows the fixed text "Aucun." and hides the list instead of showing an
            // empty one.
            mNoneText.setText("Aucun.");
            mNoneText.setVisibility(View.VISIBLE);
            mIngredientsList.setVisibility(View.GONE);
        }

    }

    public void setOnAddToShoppingListsViewClickListener(OnClickListener clickListener) {
        mAddToShoppingListsView.setOnClickListener(clickListener);
    }
}
