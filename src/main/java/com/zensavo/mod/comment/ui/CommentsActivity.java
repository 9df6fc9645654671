/*
 * Hosts the comment screens, reading the variant id, rate and rater count from the launching URI
 * in onCreate. It shows a list fragment and, on request, a writing fragment stacked over it, and
 * binds a new presenter to each fragment with one shared remote data source. Presenters are bound
 * again after every recreation, because the fragment manager restores only the fragments.
 */
package com.zensavo.mod.comment.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.gsmodnavigation.utils.UriQueryParameterHelper;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.data.CommentsDataSource;
import com.zensavo.mod.comment.data.remote.CommentsRemoteDataSource;
import com.zensavo.mod.comment.navigation.CommentNavigationDictionary.CommentPath;
import com.zensavo.mod.comment.ui.beans.SortType;
import com.zensavo.mod.comment.ui.fragments.CommentWritePresenter;
import com.zensavo.mod.comment.ui.fragments.CommentsFragment;
import com.zensavo.mod.comment.ui.fragments.CommentsPresenter;
import com.zensavo.mod.comment.ui.fragments.CommentsWriteFragment;

/**
 * The screen of {@link CommentPath}: the comments of a recipe variant, then the writing screen on
 * top of them. Its URI carries the variant id, its rate and its number of raters.
 */
public class CommentsActivity extends AppCompatActivity implements CommentsFragment.OnGoToWriteCommentCallback {

    private static final String TAG_LIST = "comments";
    private static final String TAG_WRITE = "comments_write";

    /**
     * One data source serves both presenters, so the list and the writing screen talk to the
     * server the same way.
     */
    private final CommentsDataSource mCommentsDataSource = new CommentsRemoteDataSource();
    private String mVariantId;
    private float mRate;
    private int mRaters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A theme id of 0 means none is configured. setTheme must run before super.onCreate for
        // the theme to apply to the views created afterwards.
        if (CommentsApi.getInstance().getModuleConfiguration().getTheme() != 0) {
            setTheme(CommentsApi.getInstance().getModuleConfiguration().getTheme());
        }
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        mVariantId = uri == null ? "" : UriQueryParameterHelper.getStringQueryParameter(uri, CommentPath.EXTRA_VARIANT_ID, "");
        // A missing parameter falls back to "0". A value that is not a number makes parseFloat or
        // parseInt throw NumberFormatException, which ends onCreate.
        mRate = uri == null ? 0 : Float.parseFloat(UriQueryParameterHelper.getStringQueryParameter(uri, CommentPath.EXTRA_RATE, "0"));
        mRaters = uri == null ? 0 : Integer.parseInt(UriQueryParameterHelper.getStringQueryParameter(uri, CommentPath.EXTRA_RATERS, "0"));

        // Fragments restored with the activity get their presenters again.
        Fragment list = getSupportFragmentManager().findFragmentByTag(TAG_LIST);
        if (list == null) {
            // The list starts unsorted, in the server's order, with the rate and raters from the
            // URI for its header.
            list = CommentsFragment.newInstance(mVariantId, SortType.NONE, mRate, mRaters);
            // commitNow adds the fragment right away, so it exists before the presenter is bound
            // to it on the next line.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, list, TAG_LIST).commitNow();
        }
        new CommentsPresenter((CommentsFragment) list, mVariantId, mCommentsDataSource);
        Fragment write = getSupportFragmentManager().findFragmentByTag(TAG_WRITE);
        // The writing fragment is present only when it was on the back stack at recreation; it
        // needs a presenter again as well.
        if (write != null) {
            presentWrite((CommentsWriteFragment) write);
        }
    }

    @Override
    public void goToWriteComment() {
        // The presenter is bound before the commit, so the fragment has it when it starts. The
        // back stack entry makes Back remove the writing screen and show the list again.
        CommentsWriteFragment write = CommentsWriteFragment.newInstance(mVariantId, mRate, mRaters);
        presentWrite(write);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, write, TAG_WRITE)
                .addToBackStack(TAG_WRITE)
                .commit();
    }

    private void presentWrite(CommentsWriteFragment write) {
        // The user information listener is taken from CommentsApi each time, so the presenter gets
        // whatever the module holds when the writing screen opens.
        new CommentWritePresenter(write, mVariantId, mCommentsDataSource, CommentsApi.getInstance().getOnUserInformationListener());
    }
}
