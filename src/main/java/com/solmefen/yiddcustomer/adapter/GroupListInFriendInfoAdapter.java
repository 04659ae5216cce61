/*
 * Row adapter for the groups shown on a user's profile, each row with an avatar and a name. The
 * ViewHolder finds the two views once per inflated row. Each bind resets the avatar to the default
 * icon before loading a URL, if there is one.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

/**
 * 个人资料页中的群组列表（该用户加入的群）
 */
public class GroupListInFriendInfoAdapter extends ListDataAdapter<Group> {

    public GroupListInFriendInfoAdapter(Context context, List<Group> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row keep the layout params of
            // its XML root, while the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_group_in_friend_info, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Group group = getItem(position);
        holder.group_avatar_iv.setImageResource(R.mipmap.ic_group_default);
        // A group without an avatar keeps the default icon. The reset above also clears the
        // picture a recycled row showed for an earlier group.
        if (!TextUtils.isEmpty(group.getAvatar())) {
            // The cast requires the adapter's context to be an Activity, or it throws
            // ClassCastException.
            GlideImageLoaderUtils.displayImageInActivity((Activity) context, group.getAvatar(), holder.group_avatar_iv);
        }
        holder.group_name_tv.setText(group.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView group_avatar_iv;
        TextView group_name_tv;

        public ViewHolder(View view) {
            group_avatar_iv = (ImageView) view.findViewById(R.id.group_avatar_iv);
            group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
        }
    }
}
