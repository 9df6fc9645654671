/*
 * A card that inflates a fixed layout holding an icon, a text and a dismiss button, tints the icon
 * with a theme accent attribute, and passes dismiss-button clicks on to an optional listener. All
 * three constructors run the same init, so the card is built the same way from code or from XML.
 */
package com.zensavo.modrecipes.recipe.detail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;

public class ScaleDeclarationTile extends CardView {
    /**
     * Null until setOnDismissListener is called. The click handler reads this field at click time,
     * so the listener can be set before or after inflation.
     */
    private OnDismissListener mOnDismissListener;

    public ScaleDeclarationTile(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScaleDeclarationTile(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleDeclarationTile(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout's views as children of this card, so the findViewById lookups below
        // search inside it.
        inflate(context, R.layout.view_scale_declaration, this);
        ImageView ivScaleDeclaration = (ImageView) findViewById(R.id.iv_scale_declaration);
        ImageButton ibDismissScaleDeclaration = (ImageButton) findViewById(R.id.ib_dismiss_scale_declaration);
        TextView tvScaleDeclaration = (TextView) findViewById(R.id.tv_scale_declaration);

        // The drawable is tinted with whatever colour the current theme gives for the attribute,
        // so the icon follows the host's theme.
        ivScaleDeclaration.setImageDrawable(CharteUtils.getTintedDrawable(context, R.drawable.ic_grameez, R.attr.gs_accent_color_reverse));

        ibDismissScaleDeclaration.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing.
                if(mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
