/*
 * Shows friends in a letter-sorted list and implements SectionIndexer so rows and section codes
 * map both ways. The adapter keeps its own copy of the friends, and
 * notifyDataSetChanged(ArrayList) rebuilds that copy without entries whose isSearch flag is set.
 * For each row, getView compares the row's section with the first row of that section. That
 * comparison decides whether the letter header or the divider line is shown. It then fills in the
 * avatar, nickname, invite state and role icon.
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

/**
 * 好友列表
 */
public class ListInviteFriendAdapter extends ListDataAdapter<Friend> implements
		SectionIndexer {

	public ListInviteFriendAdapter(Context context, ArrayList<Friend> dataList) {
		super(context, dataList);
		// The caller's list is copied element by element, so later changes to it show up only
		// after notifyDataSetChanged(ArrayList).
		this.dataList = new ArrayList<Friend>();
		for (Friend data : dataList) {
			this.dataList.add(data);
		}
	}
	
	public void notifyDataSetChanged(ArrayList<Friend> dataList) {
		this.dataList.clear();
		for (Friend data : dataList) {
			// Unlike the constructor, this refresh skips entries flagged isSearch.
			if(!data.isSearch()){
				this.dataList.add(data);	
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first sort letter equals the section
		// code; returns -1 when none matches. An empty sort letter throws at charAt(0).
		for (int i = 0; i < getCount(); i++) {
			String l = dataList.get(i).getSortLetters();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, so a row sorted under "B" is in
		// section 66.
		return dataList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_list_invite_friend, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        holder.isInviteIV.setSelected(dataList.get(position).isInvited());
		
		int section = getSectionForPosition(position);

		// Example: sort letters A, A, B give sections 65, 65, 66. Row 1 maps back to row 0 and
		// hides its header, while row 2 is the first of section 66 and shows it.
		if (position == getPositionForSection(section)) {
			holder.catalogLL.setVisibility(View.VISIBLE);
		holder.catalogTV
					.setText(dataList.get(position).getSortLetters());
		// The "☆" group gets a fixed label in place of the symbol.
		if(dataList.get(position).getSortLetters().equals("☆")){
			holder.catalogTV.setText("益点点");
		}
			holder.lineV.setVisibility(View.GONE);
		} else {
			holder.catalogLL.setVisibility(View.GONE);
			holder.lineV.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(dataList.get(position).getAvatar())) {
			GlideImageLoaderUtils.displayImageInActivity(((Activity) context),dataList.get(position).getAvatar(),
					holder.avatarIV);
		}else{
			// Clearing cancels any pending load for this recycled view, so an earlier row's image
			// cannot replace the default head.
			Glide.clear(holder.avatarIV);
			holder.avatarIV.setImageResource(R.mipmap.ic_default_head);
		}
		holder.nameTV.setText(dataList.get(position).getNickname());
		if (dataList.get(position).getType().equals("1")) {
			holder.iconIV.setImageResource(R.mipmap.ic_friend_worker);
		}else if(dataList.get(position).getIsClerk().equals("1")){
			holder.iconIV.setImageResource(R.mipmap.ic_friend_clerk);
		}else if(dataList.get(position).getIsClerk().equals("0")){
			holder.iconIV.setImageResource(R.mipmap.ic_friend_customer);
		}
		return convertView;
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
		@Bind(R.id.lineV)
		View lineV;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
}
