package com.zensavo.cookeat.kitchenscale.declaration.repository;

import android.support.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

/**
 * Whether the user declared a kitchen scale (selected it among his accessories). The local source
 * keeps it, in the app's preferences (Hawk) when none is given; a remote one, if given, is told.
 */
public class ScaleDeclarationRepository {

    /** A place that keeps the declaration. */
    public interface ScaleDeclarationDataSource {
        void setScaleDeclarationState(boolean declared);
    }

    static final String KEY_SCALE_DECLARED = "kitchenscale.declared";

    private final ScaleDeclarationDataSource mLocalDataSource;
    private final ScaleDeclarationDataSource mRemoteDataSource;

    public ScaleDeclarationRepository(@Nullable ScaleDeclarationDataSource localDataSource,
                                      @Nullable ScaleDeclarationDataSource remoteDataSource) {
        mLocalDataSource = localDataSource != null ? localDataSource : new ScaleDeclarationDataSource() {
            @Override
            public void setScaleDeclarationState(boolean declared) {
                Hawk.put(KEY_SCALE_DECLARED, declared);
            }
        };
        mRemoteDataSource = remoteDataSource;
    }

    public void setScaleDeclarationState(boolean declared) {
        mLocalDataSource.setScaleDeclarationState(declared);
        if (mRemoteDataSource != null) {
            mRemoteDataSource.setScaleDeclarationState(declared);
        }
    }
}
