/*
 * Adapts a copied list of Friend records into a letter-grouped list for choosing friends to
 * invite. Each row shows a selectable invite marker, the avatar and the nickname. A catalog header
 * appears on the first row of each sort letter, found through the SectionIndexer methods.
 * notifyDataSetChanged(ArrayList) replaces the contents with the given friends whose search flag
 * is false.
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
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;

import java.util.ArrayList;

public class InviteGroupMemberAdapter extends ListDataAdapter<Friend> implements SectionIndexer {

    public InviteGroupMemberAdapter(Context context,ArrayList<Friend> dataList) {
        super(context, dataList);
        // The adapter keeps its own ArrayList filled with the caller's elements, so adding or
        // removing items in the caller's list later does not change the rows.
        this.dataList=new ArrayList<>();
        for (Friend friend : dataList) {
            this.dataList.add(friend);
        }
    }

    /**
     * Rebuilds the adapter's list in place, skipping friends whose isSearch is true, then
     * refreshes the view. The element objects are shared with the caller's list.
     */
    public void notifyDataSetChanged(ArrayList<Friend> dataList){
        this.dataList.clear();
        for (Friend friend : dataList) {
            if(!friend.isSearch()){
                this.dataList.add(friend);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @Bind(R.id.catalogLL)
        LinearLayout catalogLL;
        @Bind(R.id.catalogTV)
        TextView catalogTV;
        @Bind(R.id.iconIV)
        ImageView iconIV;

        @Bind(R.id.avatarIV)
        ImageView avatarIV;

        @Bind(R.id.nameTV)
        TextView nameTV;

        @Bind(R.id.isInviteIV)
        ImageView isInviteIV;
        @Bind(R.id.lineV)  View lineV;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据分类的首字母索引，获取第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first index whose uppercased first character equals sectionIndex, or -1; the
        // scan runs once per getView call.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getSortLetters();
            // 获取大写首字母
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    //根据dataList中的position获取分类的首字母的ASCII码
    @Override
    public int getSectionForPosition(int position) {
        return dataList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_invite_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected state of the invite icon follows isInvited, so the layout's selector
        // drawable decides how it looks.
        holder.isInviteIV.setSelected(dataList.get(position).isInvited());

        int section = getSectionForPosition(position);
        // The header appears only where this row is the first with its sort character, the same
        // rule as in the group member list.
        if (position == getPositionForSection(section)) {
            holder.catalogLL.setVisibility(View.VISIBLE);
            holder.catalogTV.setText(dataList.get(position).getSortLetters());
            if (dataList.get(position).getSortLetters().equals("☆")) {
                // Here the "☆" group gets its own fixed title instead of the symbol.
                holder.catalogTV.setText("益点点");
            }
            holder.lineV.setVisibility(View.GONE);
        } else {
            holder.catalogLL.setVisibility(View.GONE);
            holder.lineV.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(dataList.get(position).getAvatar())){
            GlideImageLoaderUtils.displayImageInActivity((Activity) context,dataList.get(position).getAvatar(),holder.avatarIV);
        }else{
            // Cancels any load still pending on the recycled view before showing the default head.
            Glide.clear(holder.avatarIV);
            holder.avatarIV.setImageResource(R.mipmap.ic_default_head);
        }
        holder.nameTV.setText(dataList.get(position).getNickname());

        return convertView;
    }
}
