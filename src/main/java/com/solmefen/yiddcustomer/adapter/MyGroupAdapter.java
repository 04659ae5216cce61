/*
 * Adapter for the user's groups. Each bind fills the avatar, name, member count and introduction
 * of one group. The count and introduction rows are hidden when their text is empty and shown
 * otherwise; both branches set visibility, so a recycled row never keeps a previous group's state.
 * The ViewHolder looks up the four views once per inflated row.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.util.List;

/**
 * 我的群组列表适配器（群头像、群名称、群人数、群介绍）
 */
public class MyGroupAdapter extends ListDataAdapter<Group> {

    public MyGroupAdapter(Context context, List<Group> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_my_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Group group = getItem(position);

        // The default icon goes in first. A non-empty avatar URL then loads over it, which needs
        // the context to be an Activity because of the cast.
        holder.group_avatar_iv.setImageResource(R.mipmap.ic_group_default);
        if (!TextUtils.isEmpty(group.getAvatar())) {
            GlideImageLoaderUtils.displayImageInActivity((Activity) context, group.getAvatar(), holder.group_avatar_iv);
        }
        holder.group_name_tv.setText(group.getName());

        // 群人数：有上限时显示“人数/上限”
        if (StringUtils.notEmpty(group.getUserCount())) {
            String count = group.getUserCount();
            // For example, a count of 35 with a maximum of 200 shows "35/200人", and with no
            // maximum it shows "35人". A maximum without a count hides the row.
            if (StringUtils.notEmpty(group.getMaxUserCount())) {
                count = count + "/" + group.getMaxUserCount();
            }
            holder.group_count_tv.setText(count + "人");
            holder.group_count_tv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the empty line takes up no space.
            holder.group_count_tv.setVisibility(View.GONE);
        }

        if (StringUtils.notEmpty(group.getIntroduct())) {
            holder.group_introduct_tv.setText(group.getIntroduct());
            holder.group_introduct_tv.setVisibility(View.VISIBLE);
        } else {
            holder.group_introduct_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView group_avatar_iv;
        TextView group_name_tv;
        TextView group_count_tv;
        TextView group_introduct_tv;

        ViewHolder(View convertView) {
            group_avatar_iv = (ImageView) convertView.findViewById(R.id.group_avatar_iv);
            group_name_tv = (TextView) convertView.findViewById(R.id.group_name_tv);
            group_count_tv = (TextView) convertView.findViewById(R.id.group_count_tv);
            group_introduct_tv = (TextView) convertView.findViewById(R.id.group_introduct_tv);
        }
    }
}
