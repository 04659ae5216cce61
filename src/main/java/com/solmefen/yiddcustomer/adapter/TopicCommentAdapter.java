/*
 * Binds each TopicComment of a topic's comment list to a recycled row showing nickname, content
 * and like count, and wires two row actions. Both actions first check Cache.getUserId(), and with
 * no user id they open LoginActivity instead. Tapping the comment area opens SubmitCommentActivity
 * for a quote reply, and the result goes back to the hosting TopicDetailActivity under
 * Constant.COMMENT_REQUEST. Tapping the like area sends a like request through the hosting
 * BaseActivity's network manager, which shows a progress dialog that onFinished closes. On success
 * it writes the server's like count back into the list item and redraws.
 */
package com.solmefen.yiddcustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.nearby.SubmitCommentActivity;
import com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.TopicComment;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.List;

public class TopicCommentAdapter extends ListDataAdapter<TopicComment> {
    /**
     * Topic that the listed comments belong to; it is passed on to the quote-reply screen so the
     * reply is attached to the same topic.
     */
    private String topicId;
    public TopicCommentAdapter(Context context, List<TopicComment> dataList,String topicId) {
        super(context, dataList);
        this.topicId = topicId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag; only a newly inflated row builds
        // and tags a holder, so view binding runs once per new row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_topic_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Listeners are attached on every bind, replacing those left from the row's previous item,
        // and they capture this item and its position.
        final TopicComment info = getItem(position);

        holder.nickname_tv.setText(info.getNickname());
        holder.comment_content_tv.setText(info.getContent());
        holder.thumbup_num_tv.setText(info.getLikeCount());

        holder.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty cached user id is treated as not logged in, so the user is sent to log
                // in first.
                if(StringUtils.isEmpty(Cache.getUserId())){
                    intent.setClass(context, LoginActivity.class);
                    ((TopicDetailActivity)context).startActivity(intent);
                }else {
                    intent.setClass(context, SubmitCommentActivity.class);
                    // The extras mark this as a quote of an existing comment and carry the topic
                    // id plus the quoted comment author's user id.
                    Bundle bundle = new Bundle();
                    bundle.putString("COMMENT_TYPE",Constant.COMMENT_TYPE.QUOTE_COMMENT);
                    bundle.putString("topicId",topicId);
                    bundle.putString("commentUserId",info.getUserId());
                    intent.putExtras(bundle);
                    // request code for submitting a comment
                    ((TopicDetailActivity)context).startActivityForResult(intent,Constant.COMMENT_REQUEST);
                }
            }
        });

        holder.thumbup_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StringUtils.isEmpty(Cache.getUserId())){
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    ((TopicDetailActivity)context).startActivity(intent);
                }else {
                    ((BaseActivity)context).getNetwork().LikeComment(info.getTopicCommentId(), new YDDNetworkListener<TopicComment>() {
                        @Override
                        public void onSuccess(RemoteReturnData<TopicComment> data) {
                            // getNetwork() showed the progress dialog before this request was
                            // sent; a null response leaves the item's count unchanged.
                            if(data!=null){
                                TopicComment topicComment = data.getResult();
                                ToastUtil.showToast("点赞成功");
                                // Stores the like count returned by the server in the item at the
                                // position captured when the row was bound, then
                                // notifyDataSetChanged redraws the rows so the new count appears.
                                getItem(position).setLikeCount(topicComment.getLikeCount());
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(String reason) {
                            ToastUtil.showToast(reason);
                        }

                        @Override
                        public void onFinished() {
                            ((BaseActivity)context).closeNetDialog();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, bound once by ButterKnife from the inflated item_topic_comment
     * layout, so later binds of a recycled row skip view lookups.
     */
    static class ViewHolder {

        @Bind(R.id.nickname_tv)
        TextView nickname_tv;
        @Bind(R.id.comment_content_tv)
        TextView comment_content_tv;
        @Bind(R.id.thumbup_num_tv)
        TextView thumbup_num_tv;
        @Bind(R.id.quote_comment_ib)
        ImageButton quote_comment_ib;
        @Bind(R.id.thumbup_comment_ib)
        ImageButton thumbup_comment_ib;
        @Bind(R.id.comment_ll)
        LinearLayout comment_ll;
        @Bind(R.id.thumbup_ll)
        LinearLayout thumbup_ll;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
