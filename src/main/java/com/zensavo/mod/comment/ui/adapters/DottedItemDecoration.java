/*
 * Draws a thin dashed line along the bottom edge of the list's children, on top of them, with one
 * reused Paint and Path. The stroke width and the dash lengths scale with the screen density, and
 * the color comes from the app's charter attribute.
 */
package com.zensavo.mod.comment.ui.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.mod.comment.R;

/**
 * A dotted line under each item of the list but the last.
 */
public class DottedItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DottedItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        // With density 2, the stroke is 2 px wide and the dashes are 4 px long with 4 px gaps,
        // that is 1 dp each.
        mPaint.setStrokeWidth(density);
        mPaint.setColor(CharteUtils.getColor(context, R.attr.gs_content_color_light));
        mPaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of getChildCount, so the last child currently attached gets no line;
        // with zero or one child nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The shared path is reset before each line so that earlier segments are not drawn
            // again.
            mPath.reset();
            // The line is inset by the parent's horizontal padding on top of the child's own
            // bounds.
            mPath.moveTo(child.getLeft() + parent.getPaddingLeft(), child.getBottom());
            mPath.lineTo(child.getRight() - parent.getPaddingRight(), child.getBottom());
            canvas.drawPath(mPath, mPaint);
        }
    }
}
