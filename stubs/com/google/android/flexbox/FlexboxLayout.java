// Stand-in for flexbox's FlexboxLayout (com.google.android.flexbox), whose served layout code needs androidx.core.
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the flexbox library's FlexboxLayout (com.google.android.flexbox 3.0.0, whose layout
 * code needs androidx.core, which this support-library build lacks; its AAR still gives the
 * attributes read here): children flow in rows that wrap, each row placed by justifyContent
 * (flex_start, flex_end or center), rows apart by the height of dividerDrawableHorizontal and items
 * by the width of dividerDrawableVertical.
 */
public class FlexboxLayout extends ViewGroup {

    private int mJustifyContent;
    private Drawable mDividerDrawableHorizontal;
    private Drawable mDividerDrawableVertical;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexboxLayout);
        mJustifyContent = a.getInt(R.styleable.FlexboxLayout_justifyContent, 0);
        mDividerDrawableHorizontal = a.getDrawable(R.styleable.FlexboxLayout_dividerDrawableHorizontal);
        mDividerDrawableVertical = a.getDrawable(R.styleable.FlexboxLayout_dividerDrawableVertical);
        a.recycle();
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    public Drawable getDividerDrawableHorizontal() {
        return mDividerDrawableHorizontal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // Children always wrap to a new row, which flexbox does only when flexWrap is wrap;
            // flexDirection and flexWrap are never read here.
            if (lineWidth > 0 && lineWidth + gap() + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight + lineGap();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap() : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int end = start;
            int lineWidth = 0;
            int lineHeight = 0;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int next = lineWidth + (lineWidth > 0 ? gap() : 0) + child.getMeasuredWidth();
                if (lineWidth > 0 && next > maxWidth) {
                    break;
                }
                lineWidth = next;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // Only justifyContent 1 (flex_end) and 2 (center) shift a row. Any other value packs
            // the row at the start as flex_start does, including space_between and space_around.
            int left = getPaddingLeft() + (mJustifyContent == 1 ? maxWidth - lineWidth : mJustifyContent == 2 ? (maxWidth - lineWidth) / 2 : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    left += child.getMeasuredWidth() + gap();
                }
            }
            top += lineHeight + lineGap();
            start = end;
        }
    }

    /**
     * The divider's size always separates items, and the divider is never drawn, unlike
     * FlexboxLayout, which spaces and draws dividers only where its showDivider flags ask.
     */
    private int gap() {
        return mDividerDrawableVertical == null ? 0 : Math.max(0, mDividerDrawableVertical.getIntrinsicWidth());
    }

    private int lineGap() {
        return mDividerDrawableHorizontal == null ? 0 : Math.max(0, mDividerDrawableHorizontal.getIntrinsicHeight());
    }
}
