package com.batch.android.messaging.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that sizes itself to keep the aspect ratio of a target size, when one is set.
 */
public class AspectRatioFrameLayout extends FrameLayout
{
    /**
     * Target size, if you provide one aspect ratio will be used
     */
    private Point targetSize;

    public AspectRatioFrameLayout(Context context, Point imageSize)
    {
        super(context);

        initTargetSize(imageSize);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initTargetSize(Point imageSize)
    {
        setTargetSize(imageSize);
    }

    public void setTargetSize(Point size)
    {
        // Sizes with either side at 1 or less are stored as null, so onMeasure falls back to
        // default measuring. For example, (1, 500) becomes null, and null stays null.
        this.targetSize = size != null && (size.x <= 1 || size.y <= 1) ? null : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Do default measurement if no target size if provided
        if (this.targetSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int leWidth = MeasureSpec.getSize(widthMeasureSpec);
        int leHeight = MeasureSpec.getSize(heightMeasureSpec);

        // This is the width that fits the available height. For a 16x9 target in
        // a 1000x900 spec it is 900 * 16 / 9 = 1600.
        double widthAccordingToMaxHeight = leHeight * ((double) this.targetSize.x / this.targetSize.y);
        double heightAccordingToMaxWidth = leWidth * ((double) this.targetSize.y / this.targetSize.x);

        // 1600 > 1000, so the width is the limit and the height becomes 1000 * 9 / 16 = 562.
        // Otherwise the height is kept and the width shrinks.
        if (widthAccordingToMaxHeight > leWidth) {
            leHeight = (int) heightAccordingToMaxWidth;
        } else {
            leWidth = (int) widthAccordingToMaxHeight;
        }

        // Both sides are forced to EXACTLY whatever the incoming mode. Under UNSPECIFIED the spec
        // size may be 0, which gives a 0 result.
        super.onMeasure(MeasureSpec.makeMeasureSpec(leWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(leHeight, MeasureSpec.EXACTLY));
    }
}
