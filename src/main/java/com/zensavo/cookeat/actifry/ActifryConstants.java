package com.zensavo.cookeat.actifry;

import android.support.annotation.DrawableRes;

import com.zensavo.cookeat.R;

/**
 * The Actifry's recipe step types and the programs of its Genius range.
 */
public final class ActifryConstants {

    private ActifryConstants() {
    }

    /**
     * The step type keys of the Actifry's recipes.
     */
    public enum STEP_TYPE {
        PREPARATION,
        COOKING
    }

    /**
     * The Genius programs, by program key, with their dashboard icon. The manual program lets the
     * user set the temperature and time.
     */
    public enum GeniusPrograms {
        PROGRAM_300001(R.drawable.ic_actifry_program_manual),
        PROGRAM_300002(R.drawable.ic_actifry_program_fries),
        PROGRAM_300003(R.drawable.ic_actifry_program_meat),
        PROGRAM_300004(R.drawable.ic_actifry_program_vegetables),
        PROGRAM_300005(R.drawable.ic_actifry_program_dessert);

        private final int mIconDrawableResId;

        GeniusPrograms(@DrawableRes int iconDrawableResId) {
            mIconDrawableResId = iconDrawableResId;
        }

        @DrawableRes
        public int getIconDrawableResId() {
            return mIconDrawableResId;
        }

        public static boolean isValidEnum(String programId) {
            for (GeniusPrograms program : values()) {
                if (program.name().equals(programId)) {
                    return true;
                }
            }
            return false;
        }

        public static boolean isGeniusManualMode(String programId) {
            return PROGRAM_300001.name().equals(programId);
        }
    }
}
