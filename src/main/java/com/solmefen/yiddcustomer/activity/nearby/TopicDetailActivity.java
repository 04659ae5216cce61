/*
 * Shows one topic, identified by the "topicId" intent extra, as a header above a paged list of its
 * comments. initTopicDetail loads the topic, builds the header and then requests the first page of
 * comments. Pages are fetched with mOffset and mLimit. mOffset is reset to 0 on pull-to-refresh
 * and after a comment is posted, and a response at offset 0 replaces the adapter instead of
 * appending. Liking and commenting both send the user to LoginActivity when no user id is cached.
 * The inflated header is kept in a field so LikeTopic can update its like count.
 */
package com.solmefen.yiddcustomer.activity.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.adapter.TopicCommentAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.models.TopicComment;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class TopicDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadListener {
    /**
     * Looked up by hand in initView rather than bound, and must be set before the listeners are
     * attached there.
     */
    protected SwipeRefreshLayout swipe_topic_comment_layout;
    protected LoadMoreListView comment_list_view;
    @Bind(R.id.write_comment_rl)
    protected RelativeLayout write_comment_rl;
    /**
     * Assigned only when topic details load; LikeTopic reads it, which works because the like
     * button lives inside this header.
     */
    private View DetailHeader;
    private String topicId = null;
    private TopicCommentAdapter mTopicCommentAdapter;
    /**
     * Number of comments already in the adapter; 0 means the next response builds a new adapter.
     */
    private int mOffset = 0;
    /**
     * Page size; a page with fewer items than this marks the end of the list.
     */
    private int mLimit = 10;


    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "话题";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initView() {
        swipe_topic_comment_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_topic_comment_layout);
        comment_list_view = (LoadMoreListView) findViewById(R.id.comment_list_view);
        // Null when the extra is missing, in which case neither details nor comments are loaded.
        topicId = getIntent().getStringExtra("topicId");
        swipe_topic_comment_layout.setOnRefreshListener(this);
        swipe_topic_comment_layout.setColorSchemeResources(R.color.app_basic);
        comment_list_view.setOnLoadListener(this);

    }

    @Override
    protected void initData() {
        if (topicId != null) {
            initTopicDetail(topicId);
        }
    }

    private void initTopicDetail(String topicId) {
        getNetwork().topicDetails(topicId, new YDDNetworkListener<Topic>() {
            @Override
            public void onSuccess(RemoteReturnData<Topic> data) {
                if (data.getResult() != null) {
                    Topic topic = data.getResult();
                    DetailHeader = View.inflate(TopicDetailActivity.this, R.layout.layout_topic_header, null);
                    TextView titleTv = (TextView) DetailHeader.findViewById(R.id.topic_title_tv);
                    TextView contentTv = (TextView) DetailHeader.findViewById(R.id.topic_content_tv);
                    TextView commentNumTv = (TextView) DetailHeader.findViewById(R.id.comment_num_tv);
                    TextView likeCountTv = (TextView) DetailHeader.findViewById(R.id.like_count_tv);
                    TextView nameTV = (TextView) DetailHeader.findViewById(R.id.nameTV);
                    TextView timeTv = (TextView) DetailHeader.findViewById(R.id.time_tv);
                    ImageView contentIv = (ImageView) DetailHeader.findViewById(R.id.topic_content_iv);
                    ImageButton thumbupIv = (ImageButton) DetailHeader.findViewById(R.id.thumbup_iv);
                    LinearLayout layout = (LinearLayout) DetailHeader.findViewById(R.id.comment_ll);
                    LinearLayout thumbup_ll = (LinearLayout) DetailHeader.findViewById(R.id.thumbup_ll);

                    titleTv.setText(topic.getSubject());
                    if (TextUtils.isEmpty(topic.getNickname())) {
                        nameTV.setText("来自：佚名");
                    } else {
                        nameTV.setText("来自：" + topic.getNickname());
                    }

                    contentTv.setText(topic.getContent());
                    if (StringUtils.isEmpty(topic.getImage())) {
                        contentIv.setVisibility(View.GONE);
                    } else {
                        contentIv.setVisibility(View.VISIBLE);
                        GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, topic.getImage(), contentIv);
                    }

                    // Shows placeholder text when the topic has no update time.
                    timeTv.setText(StringUtils.notEmpty(topic.getUpdateTime())?topic.getUpdateTime():"XXXX-XX-XX");
                    commentNumTv.setText(topic.getComment_num());
                    likeCountTv.setText(topic.getLikeCount());

                    //点赞
                    thumbup_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LikeTopic();
                        }
                    });
                    //添加头部view
                    comment_list_view.setAdapter(null);
                    comment_list_view.addHeaderView(DetailHeader);
                    comment_list_view.setLoadable(true);
                    initCommentList();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtil.showToast(strMsg);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    private void LikeTopic() {
        // Without a cached user id, opens login and sends no like request.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(TopicDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        getNetwork().LikeTopic(topicId, new YDDNetworkListener<Topic>() {
            @Override
            public void onSuccess(RemoteReturnData<Topic> data) {
                if (data.getResult() != null) {
                    Topic topic = data.getResult();
                    TextView likeCountTv = (TextView) DetailHeader.findViewById(R.id.like_count_tv);
                    // Shows the like count returned by the server instead of counting up locally.
                    likeCountTv.setText(topic.getLikeCount());
                    ToastUtil.showToast("点赞成功");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtil.showToast(strMsg);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }

    private void initCommentList() {
        getNetwork().topicComment(topicId, mOffset, mLimit, new YDDNetworkListener<ArrayList<TopicComment>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<TopicComment>> data) {
                if (data.getResult() != null) {
                    List<TopicComment> topicComments = data.getResult();
                    // Example: the first page returns 10 items, so the adapter is created, mOffset
                    // becomes 10 and loading stays on; the next page returns 4, which are
                    // appended, mOffset becomes 14, and because 4 < 10 loading is turned off.
                    if (mOffset == 0) {
                        mTopicCommentAdapter = new TopicCommentAdapter(TopicDetailActivity.this, topicComments, topicId);
                        comment_list_view.setAdapter(mTopicCommentAdapter);
                    } else {
                        mTopicCommentAdapter.addItems(topicComments);
                    }
                    // Taking the offset from the adapter's count keeps it equal to what is shown,
                    // whether the page replaced or extended the list.
                    mOffset = mTopicCommentAdapter.getCount();

                    if (topicComments.size() < mLimit) {
                        comment_list_view.setLoadable(false);
                    } else {
                        comment_list_view.setLoadable(true);
                    }
                } else {
                    // A null result stops further load-more requests.
                    comment_list_view.setLoadable(false);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                ShowFailureMsg(strMsg);
            }

            @Override
            public void onFinished() {
                // Stops both the pull-to-refresh spinner and the load-more footer, since either
                // one may have started this request.
                swipe_topic_comment_layout.setRefreshing(false);
                comment_list_view.onLoadMoreComplete();
                closeNetDialog();
            }
        });
    }

    //下拉执行刷新评论list
    @Override
    public void onRefresh() {
        comment_list_view.setLoadable(true);
        // Resetting the offset makes the response replace the list instead of appending to it.
        mOffset = 0;
        if (topicId != null) {
            initCommentList();
        }
    }

    //上拉加载更多评论list
    @Override
    public void onLoadMore() {
        // Continues from the current mOffset, just after the last loaded comment.
        initCommentList();
    }

    @OnClick(R.id.write_comment_rl)
    protected void AddComment() {
        if (StringUtils.isEmpty(Cache.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(TopicDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (topicId != null) {
            Intent intent = new Intent();
            intent.setClass(TopicDetailActivity.this, SubmitCommentActivity.class);
            Bundle bundle = new Bundle();
            // Tells the comment screen the type and topic; its result comes back through
            // onActivityResult.
            bundle.putString("COMMENT_TYPE", "1");
            bundle.putString("topicId", topicId);
            intent.putExtras(bundle);
            startActivityForResult(intent, Constant.COMMENT_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful result, reloads the comments from the start so a newly posted comment
        // appears.
        if (resultCode == RESULT_OK && requestCode == requestCode) {
            comment_list_view.setLoadable(true);
            mOffset = 0;
            if (topicId != null) {
                initCommentList();
            }
        }
    }

}
