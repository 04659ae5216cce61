/*
 * Lists friends grouped under letter headers, with distance, last login, avatar, name and a role
 * icon on each row. The section methods map a row to the first character of its sort letters and
 * find the first row carrying a given character. getView combines them to show a header only on
 * the first row of each group. Groups therefore appear as single blocks only when dataList is
 * ordered by sort letters.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.utils.DateUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FriendListAdapter extends ListDataAdapter<Friend> implements SectionIndexer {
    public FriendListAdapter(Context context, ArrayList<Friend> dataList) {
        super(context, dataList);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top: returns the first row whose upper-cased first sort character
        // equals the section code, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, so 'B' gives 66.
        return dataList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_friend, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Friend friend = dataList.get(position);
        String time = friend.getLastlogin();
        String distance = friend.getDistance();
        try {
            // Builds "distance/time", where "-1" marks an unknown distance. Example: distance
            // "2.5" gives "2.5km/" followed by the text DateUtil.friendlyTime makes from the last
            // login.
            if (distance.equals("-1")) {
                distance = "未知/";
            } else {
                distance = distance + "km/";
            }
            if (StringUtils.notEmpty(time)) {
                // Last login must be in yyyy-MM-dd HH:mm:ss form; a parse failure, or a null
                // distance, lands in the catch and leaves placeTV empty.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
                time = DateUtil.friendlyTime(date);
            } else {
                time = "未知";
            }
            holder.placeTV.setText(distance + time);
        } catch (Exception e) {
            holder.placeTV.setText("");
            e.printStackTrace();
        }
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its group. Example: sort letters A, A, B put
        // headers on rows 0 and 2, and row 1 shows the divider line instead.
        if (position == getPositionForSection(section)) {
            holder.catalogLL.setVisibility(View.VISIBLE);
            holder.catalogTV.setText(dataList.get(position).getSortLetters());
            // The star group gets a fixed label in place of the star character.
            if(dataList.get(position).getSortLetters().equals("☆"))
                holder.catalogTV.setText("益点点");
            holder.lineV.setVisibility(View.GONE);
        } else {
            holder.catalogLL.setVisibility(View.GONE);
            holder.lineV.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(dataList.get(position).getAvatar())) {
            // The cast requires the adapter to be created with an Activity as its context.
            GlideImageLoaderUtils.displayImageInActivity((Activity) context, dataList.get(position).getAvatar(), holder.avatarIV);
        } else {
            // Clearing first stops an image still loading for this view's previous item from
            // replacing the default head.
            Glide.clear(holder.avatarIV);
            holder.avatarIV.setImageResource(R.mipmap.ic_default_head);
        }
        holder.nameTV.setText(dataList.get(position).getNickname());
        // Type "1" takes priority over isClerk; both getters must return non-null here, or equals
        // throws.
        if(dataList.get(position).getType().equals("1"))
        {
            holder.iconIV.setImageResource(R.mipmap.ic_friend_worker);
        }
        else if(dataList.get(position).getIsClerk().equals("1"))
        {
            holder.iconIV.setImageResource(R.mipmap.ic_friend_clerk);
        }
        else if(dataList.get(position).getIsClerk().equals("0")){
            holder.iconIV.setImageResource(R.mipmap.ic_friend_customer);
        }
        return convertView;
    }


    public class ViewHolder {
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
        @Bind(R.id.catalogTV)
        TextView catalogTV;
        @Bind(R.id.catalogLL)
        LinearLayout catalogLL;
        @Bind(R.id.iconIV)
        ImageView iconIV;
        @Bind(R.id.avatarIV)
        ImageView avatarIV;
        @Bind(R.id.nameTV)
        TextView nameTV;
        @Bind(R.id.placeTV)
        TextView placeTV;
        @Bind(R.id.lineV)
        View lineV;
    }
}
