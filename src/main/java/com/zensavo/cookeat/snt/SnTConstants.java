package com.zensavo.cookeat.snt;

import android.support.annotation.DrawableRes;

import com.zensavo.cookeat.R;

/**
 * The recipe step types and the programs of the "PRO_AUT" appliances.
 */
public final class SnTConstants {

    private SnTConstants() {
    }

    /**
     * The step type keys of their recipes.
     */
    public enum STEP_TYPE {
        PREPARATION,
        COOKING
    }

    /**
     * The programs, by program key, with their dashboard icon.
     */
    public enum PROGRAMS {
        PROGRAM_500001(R.drawable.ic_snt_program_bread),
        PROGRAM_500002(R.drawable.ic_snt_program_yogurt),
        PROGRAM_500003(R.drawable.ic_snt_program_dessert);

        private final int mIconDrawableResId;

        PROGRAMS(@DrawableRes int iconDrawableResId) {
            mIconDrawableResId = iconDrawableResId;
        }

        @DrawableRes
        public int getIconDrawableResId() {
            return mIconDrawableResId;
        }
    }
}
