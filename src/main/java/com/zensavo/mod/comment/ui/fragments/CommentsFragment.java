/*
 * Shows a variant's comments in an endlessly scrolling list under a header with the average rate,
 * the number of raters and a rate adjective, all passed in through arguments. The presenter does
 * the loading: onResume starts it, scrolling asks it for further pages through loadCommentPage,
 * and it answers with showComments, showNoCommentsAvailable or showLoadingCommentsError. Tapping
 * the header or the write field hands off to the host activity's OnGoToWriteCommentCallback, and
 * the toolbar's close button finishes the activity.
 */
package com.zensavo.mod.comment.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.mod.comment.R;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.ui.adapters.CommentsAdapter;
import com.zensavo.mod.comment.ui.adapters.DottedItemDecoration;
import com.zensavo.mod.comment.ui.adapters.EndlessRecyclerViewScrollListener;
import com.zensavo.mod.comment.ui.beans.CommentData;
import com.zensavo.mod.comment.ui.beans.SortType;
import com.zensavo.mod.comment.utils.CommentUtils;
import com.zensavo.mod.comment.utils.Preconditions;

import java.util.List;

/**
 * Shows the comment list of a recipe variant with its rating header.
 * <p>
 * The presenter must be set before the fragment's onResume() is called.
 */
public class CommentsFragment extends GSTrackablePageLoadFragment implements CommentsContract.View {

    /**
     * Page index that starts a fresh list, the same value the presenter uses for its first page.
     */
    private static final int FIRST_PAGE = 0;

    private CommentsAdapter mCommentsAdapter;
    private CommentsContract.Presenter mPresenter;


    private String mVariantId;

    private FamiliarRecyclerView mRvComments;
    private TextView mRecipeRateTextView;
    private TextView mRecipeRatersTextView;
    private TextView mHeaderAdjective;
    private View mHeaderInformations;
    private View mHeaderEmpty;
    private ImageView mNotAvailableImageView;
    private LinearLayout mNoCommentsAvailableLayout;
    private Toolbar mToolbar;
    private EndlessRecyclerViewScrollListener mScrollListener;
    /**
     * Average rate and rater count from the arguments; both must be above zero for the header to
     * show them.
     */
    private float mRate;
    private int mRatersNumber;
    private SortType sortType;

    /**
     * The sort type is stored by its name, and the keys must match those read back in onCreate.
     */
    public static CommentsFragment newInstance(String variantId, SortType sortType, float rate, int ratersNumber) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle answer = new Bundle();
        answer.putString("sortType", sortType.toString());
        answer.putString("extra_variantId", variantId);
        answer.putFloat("extra_rate", rate);
        answer.putInt("extra_raters", ratersNumber);
        fragment.setArguments(answer);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // SortType.valueOf throws IllegalArgumentException if the stored name matches no
            // constant; missing keys fall back to NONE, an empty variant id and zeros.
            sortType = SortType.valueOf(args.getString("sortType", "NONE"));
            mVariantId = args.getString("extra_variantId", "");
            mRate = args.getFloat("extra_rate", 0);
            mRatersNumber = args.getInt("extra_raters", 0);
        } else {
            sortType = SortType.NONE;
            mVariantId = "";
            mRate = 0;
            mRatersNumber = 0;
        }
        // Without an options menu the fragment is not told of the toolbar's close button.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_comments_main, container, false);

        mRvComments = (FamiliarRecyclerView) view.findViewById(R.id.frv_comments);
        mNoCommentsAvailableLayout = (LinearLayout) view.findViewById(R.id.ll_comments_no_comments_available);
        mNotAvailableImageView = (ImageView) view.findViewById(R.id.iv_comments_image_no_comments);
        mRecipeRateTextView = (TextView) view.findViewById(R.id.tv_comments_main_rate);
        mRecipeRatersTextView = (TextView) view.findViewById(R.id.tv_comments_main_raters);
        mHeaderInformations = view.findViewById(R.id.ll_comments_main_informations);
        mHeaderEmpty = view.findViewById(R.id.ll_comments_main_empty);
        mHeaderAdjective = (TextView) view.findViewById(R.id.tv_comments_adjective);
        // Its click opens comment writing through the host activity.
        EditText mAddMoreButton = (EditText) view.findViewById(R.id.et_comments_write);

        mAddMoreButton.setOnClickListener(getGoToWriteCommentClickListener());

        mRvComments.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvComments.addItemDecoration(new DottedItemDecoration(getActivity().getApplicationContext()));
        // The listener reports page numbers as the user nears the end of the list, and each one is
        // forwarded to loadCommentPage.
        mScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mRvComments.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadCommentPage(page);
            }
        };
        mRvComments.addOnScrollListener(mScrollListener);

        mCommentsAdapter = new CommentsAdapter(sortType);
        mRvComments.setAdapter(mCommentsAdapter);
        mRvComments.setHasFixedSize(true);

        mToolbar = (Toolbar) view.findViewById(R.id.tb_comments);
        mToolbar.setTitle(R.string.comment_general_title);
        mToolbar.setNavigationContentDescription(R.string.comment_generic_back_button_accessibility);
        mToolbar.setNavigationIcon(CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_clear_white_24dp, R.attr.gs_content_color_reverse));

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        // Relies on the header views found above and on the rate fields set in onCreate.
        setHeaderInformations();

        // Make whole header go to write comment
        view.findViewById(R.id.ll_comments_main_header).setOnClickListener(getGoToWriteCommentClickListener());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start runs on every resume; the presenter itself skips reloading when the list already
        // has items.
        mPresenter.start();
        if (getView() != null) {
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll listener so it no longer triggers loads after the view is gone.
        mRvComments.removeOnScrollListener(mScrollListener);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close button ends the whole activity rather than popping this fragment.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setToolBarTitle() {
        // Only a positive total changes the title; for example 12 comments gives the title
        // followed by " (12)" and a content description beginning with "12 ".
        if (mPresenter.getTotalElements() > 0) {
            mToolbar.setTitle(getString(R.string.comment_general_title) + " (" + mPresenter.getTotalElements() + ')');
            mToolbar.setContentDescription(mPresenter.getTotalElements() + " " + getString(R.string.comment_general_title));
        }
    }

    private View.OnClickListener getGoToWriteCommentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the callback on the host activity the click only logs an error.
                if (getActivity() instanceof OnGoToWriteCommentCallback) {
                    ((OnGoToWriteCommentCallback) getActivity()).goToWriteComment();
                } else {
                    Log.e(CommentsFragment.class.getSimpleName(),
                            "The activity of CommentsFragment should implement the OnGoToWriteCommentCallback " +
                                    "if you want to go to the comment edition view.");
                }
            }
        };
    }

    private void setHeaderInformations() {
        // Either value at zero or below shows the empty header instead, for example a rate of 4.2
        // with 0 raters.
        if (mRate <= 0 || mRatersNumber <= 0) {
            mHeaderInformations.setVisibility(View.GONE);
            mHeaderEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecipeRateTextView.setText(getString(R.string.comment_list_rating_formatter, mRate));
            mRecipeRateTextView.setContentDescription(CommentUtils.getRatingForAccessibility(getContext(), mRate));
            // Singular and plural use separate strings.
            if (mRatersNumber == 1) {
                mRecipeRatersTextView.setText(getString(R.string.comment_list_according_to_gourmet, 1));
            } else {
                mRecipeRatersTextView.setText(getString(R.string.comment_list_according_to_gourmets, mRatersNumber));
            }
            mHeaderAdjective.setText(rateToAdjective(mRate));
        }
    }

    private String rateToAdjective(float rate) {
        // Buckets by upper bound: 1.0 maps to the first adjective, 3.5 to the fourth, and anything
        // above 4 to the fifth.
        return rate <= 1 ? getString(R.string.comment_write_recipe_rate_one) :
                rate <= 2 ? getString(R.string.comment_write_recipe_rate_two) :
                        rate <= 3 ? getString(R.string.comment_write_recipe_rate_three) :
                                rate <= 4 ? getString(R.string.comment_write_recipe_rate_four) :
                                        getString(R.string.comment_write_recipe_rate_five);
    }

    protected void loadCommentPage(int page) {
        // The first page clears the list and the scroll listener's paging state, so pages are
        // appended again from the start.
        if (page == FIRST_PAGE) {
            mScrollListener.resetState();
            mCommentsAdapter.removeAllItems();
        }
        // Only starts the request; items arrive later through showComments.
        mPresenter.loadComments(mVariantId, page);
    }

    @Override
    public void showComments(List<CommentData> comments) {
        // Appends to what is already shown, so pages accumulate, and then the whole list is
        // redrawn.
        mCommentsAdapter.addItems(comments);
        mCommentsAdapter.notifyDataSetChanged();
        // Refreshed after each page because the presenter updates its total as each page arrives.
        setToolBarTitle();
    }

    @Override
    public void showLoadingCommentsError() {
        // A load failure is shown as the empty state when no comments are shown yet.
        if (!hasContent()) {
            showNoCommentsAvailable();
        }
    }

    @Override
    public void showNoCommentsAvailable() {
        // Hides the list entirely in favour of the empty-state layout and image.
        mRvComments.setVisibility(View.GONE);
        mNoCommentsAvailableLayout.setVisibility(View.VISIBLE);
        mNotAvailableImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasContent() {
        // Used by the presenter to skip reloading and by the error path to choose the empty state.
        return mCommentsAdapter.getItemCount() > 0;
    }

    @Override
    public void setPresenter(CommentsContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        // Presenter callbacks check this and drop their results once the fragment is no longer
        // added to its activity.
        return isAdded();
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        // Page load event tied to the variant id, for the event collector.
        return new GSPageLoadEvent("RECIPE", "Recipe_Comment_List", mVariantId, "");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        return CommentsApi.getInstance().getModuleConfiguration().getEventCollector();
    }

    /**
     * Implemented by the host activity to open comment writing; checked with instanceof on each
     * click.
     */
    public interface OnGoToWriteCommentCallback {

        void goToWriteComment();
    }
}
