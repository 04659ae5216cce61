/*
 * Shows Group items as list rows with an avatar, a name and a distance label. getView inflates a
 * row only when no recycled view is passed in, and keeps its ViewHolder in the row's tag so the
 * ButterKnife lookups run once per inflated row. It then fills the holder from the item at the
 * given position.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.List;

public class GroupListAdapter extends ListDataAdapter<Group> {

    public GroupListAdapter(Context context) {
        super(context);
    }

    public GroupListAdapter(Context context, List<Group> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getDistance must not return null, since equals is called on it; any value other than
        // "-1" gets a "km" suffix, e.g. "3.2" becomes "3.2km".
        String placeStr=getItem(position).getDistance();
        if(placeStr.equals("-1")){//表示还未位置上报
            placeStr="未知";
        }else{
            placeStr=placeStr+"km";
        }
        holder.placeTV.setText(placeStr);
        // Setting the default icon first means a recycled row does not keep the previous group's
        // picture when this group has no avatar.
        holder.group_avatar_iv.setImageResource(R.mipmap.ic_group_default);
        if(!TextUtils.isEmpty(getItem(position).getAvatar())){
            // The cast requires the adapter to have been built with an Activity as its context.
            GlideImageLoaderUtils.displayImageInActivity((Activity) context,getItem(position).getAvatar(),holder.group_avatar_iv);
        }
        holder.group_name_tv.setText(getItem(position).getName());

        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.group_avatar_iv)
        ImageView group_avatar_iv;
        @Bind(R.id.group_name_tv)
        TextView group_name_tv;
        @Bind(R.id.placeTV)
        TextView placeTV;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
