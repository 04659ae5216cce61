/*
 * Lists incoming friend requests and group invitations, one per row, each with an agree action
 * while it is still pending. For every row, getView picks a branch from requestType, with "0" for
 * a person and "1" for a group. The branch sets what a row click opens, the image, title and
 * message, and then either the agree button or a status label. Agreeing sends a request through
 * OkHttpClientManager while the hosting NewFriendActivity shows its progress dialog. On success
 * the row's status in the model becomes "1", so every later bind draws it as accepted.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.activity.friend.NewFriendActivity;
import com.solmefen.yiddcustomer.activity.group.GroupDetailActivity;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.InviteMessage;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 新的朋友适配器
 */
public class ListNewFriendAdapter extends ListDataAdapter<InviteMessage> {


    public ListNewFriendAdapter(Context mContext, ArrayList<InviteMessage> mData) {
        super(mContext, mData);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_new_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows whose requestType is neither "0" nor "1" are returned without being bound.
        InviteMessage userInfo = getItem(position);
        if (userInfo.getRequestType().equals("0")) {
            // Setting the listener on every bind replaces the one left on a recycled row. The item
            // is read again through position only when the click happens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    // The profile screen receives the requester's user id under the key "id".
                    intent.putExtra("id", getItem(position).getUserId());
                    context.startActivity(intent);
                }
            });
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                GlideImageLoaderUtils.displayImageInActivity(((Activity) context), getItem(position).getAvatar(), holder.imageIV);
            } else {
                // Cancels any pending load on the recycled image view so the default head stays.
                Glide.clear(holder.imageIV);
                holder.imageIV.setImageResource(R.mipmap.ic_default_head);
            }
            holder.nameTV.setText(getItem(position).getNickname());
            holder.messageTV.setText("对方请求添加您为好友");


            // The status is trimmed before matching. "0" means still pending and shows the agree
            // button. "1", "2" and "3" hide the button and show a fixed accepted, ignored or
            // refused label.
            switch (getItem(position).getStatus().trim()) {
                case "0":
                    holder.agreeBtn.setVisibility(View.VISIBLE);
                    holder.statusTV.setVisibility(View.GONE);
                    final ViewHolder agreeHolder = holder;
                    // The click handler casts the context to NewFriendActivity, so this adapter
                    // must be hosted by that screen. Its progress dialog opens before the request
                    // and is closed in onFinished.
                    holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((NewFriendActivity) context).showNetDialog();
                            // Sends the current user's id from Cache, the requester's user id and
                            // the action code "1".
                            OkHttpClientManager.getInstance().processRequestFriend(Cache.getUserId(), getItem
                                    (position).getUserId(), "1", new YDDNetworkListener<JsonElement>() {
                                @Override
                                public void onSuccess(RemoteReturnData<JsonElement> data) {
                                    // The row switches to the accepted look at once. The model's
                                    // status is set to "1" so that the rebind from
                                    // notifyDataSetChanged renders case "1" instead of the button.
                                    ToastUtil.showToast(data.getReason());
                                    agreeHolder.agreeBtn.setVisibility(View.GONE);
                                    agreeHolder.statusTV.setVisibility(View.VISIBLE);
                                    agreeHolder.statusTV.setText("已接受");
                                    getItem(position).setStatus("1");
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String error) {
                                    // On failure only the error is toasted, and the status stays
                                    // "0", so the button stays available for another attempt.
                                    ToastUtil.showToast(error);
                                }

                                @Override
                                public void onFinished() {
                                    ((NewFriendActivity) context).closeNetDialog();
                                }
                            });
                        }
                    });
                    break;
                case "1":
                    holder.agreeBtn.setVisibility(View.GONE);
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("已接受");
                    break;
                case "2":
                    holder.agreeBtn.setVisibility(View.GONE);
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("已忽略");
                    break;
                case "3":
                    holder.agreeBtn.setVisibility(View.GONE);
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("已拒绝");
                    break;
            }

        } else if (userInfo.getRequestType().equals("1")) {
            // A row click opens the group's detail screen, passing the group id under "groupId".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupDetailActivity.class);
                    intent.putExtra("groupId", getItem(position).getGroupId());
                    context.startActivity(intent);
                }
            });
            // Group rows use the group avatar and group name rather than the inviter's, and fall
            // back to the same default head image.
            if (!TextUtils.isEmpty(userInfo.getGroupAvatar())) {
                GlideImageLoaderUtils.displayImageInActivity(((Activity) context), getItem(position).getGroupAvatar(), holder.imageIV);
            } else {
                Glide.clear(holder.imageIV);
                holder.imageIV.setImageResource(R.mipmap.ic_default_head);
            }
            holder.nameTV.setText(getItem(position).getGroupName());
            holder.messageTV.setText("对方邀请您进群");
            switch (getItem(position).getStatus().trim()) {
                case "0":
                    holder.agreeBtn.setVisibility(View.VISIBLE);
                    holder.statusTV.setVisibility(View.GONE);
                    final ViewHolder agreeHolder = holder;
                    holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((NewFriendActivity) context).showNetDialog();
                            // Joining sends only the user id and group id. Success, failure and
                            // dialog handling are the same as in the friend-request branch.
                            OkHttpClientManager.getInstance().groupJoin(Cache.getUserId(), getItem(position).getGroupId(), new YDDNetworkListener<JsonElement>() {
                                @Override
                                public void onSuccess(RemoteReturnData<JsonElement> data) {
                                    ToastUtil.showToast(data.getReason());
                                    agreeHolder.agreeBtn.setVisibility(View.GONE);
                                    agreeHolder.statusTV.setVisibility(View.VISIBLE);
                                    agreeHolder.statusTV.setText("已接受");
                                    // Marking the item accepted in the model keeps recycled rows
                                    // from showing the agree button again.
                                    getItem(position).setStatus("1");
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String error) {
                                    ToastUtil.showToast(error);
                                }

                                @Override
                                public void onFinished() {
                                    ((NewFriendActivity) context).closeNetDialog();
                                }
                            });
                        }
                    });
                    break;
                case "1":
                    holder.agreeBtn.setVisibility(View.GONE);
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("已接受");
                    break;
                case "2":
                    holder.agreeBtn.setVisibility(View.GONE);
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("已忽略");
                    break;
                case "3":
                    holder.agreeBtn.setVisibility(View.GONE);
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("已拒绝");
                    break;
            }
        }

        return convertView;
    }


    /**
     * Holds one row's five views, bound by ButterKnife when created. It is stored in the row's tag
     * so recycled rows skip the lookups.
     */
    public class ViewHolder {
        @Bind(R.id.imageIV)
        ImageView imageIV;
        @Bind(R.id.nameTV)
        TextView nameTV;
        @Bind(R.id.agreeBtn)
        Button agreeBtn;
        @Bind(R.id.messageTV)
        TextView messageTV;
        @Bind(R.id.statusTV)
        TextView statusTV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
