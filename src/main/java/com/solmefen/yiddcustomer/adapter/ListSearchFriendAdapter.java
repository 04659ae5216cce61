/*
 * Shows friend search results. Each row has an avatar, a nickname, a distance-and-last-login line
 * and a role icon. Row views are reused through a holder kept in the view's tag.
 */
package com.solmefen.yiddcustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.ListDataAdapter;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.utils.DateUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果
 */
public class ListSearchFriendAdapter extends ListDataAdapter<Friend> {

	public ListSearchFriendAdapter(Context context, List<Friend> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_search_friend, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The context must be an Activity for this cast. The avatar URL is passed on without an
		// emptiness check.
		GlideImageLoaderUtils.displayImageInActivity(((Activity) context),getItem(position).getAvatar(),
				holder.avatarIV);
		holder.nameTV.setText(getItem(position).getNickname());
		Friend friend = dataList.get(position);
		String time = friend.getLastlogin();
		String dis = friend.getDistance();
		// Builds "distance/time". A distance of "-1" becomes an unknown label and any other value
		// gets "km" appended. For example, "2.5" reads "2.5km/" followed by DateUtil's friendly
		// text for the login time.
		try {
			if (dis.equals("-1")) {
				dis = "未知"+"/";
			}else{
				dis = dis+"km"+"/";
			}
			if (StringUtils.notEmpty(time)) {
				// lastlogin must match yyyy-MM-dd HH:mm:ss. A parse error, or a null distance
				// failing at equals, lands in the catch and leaves the line empty.
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date currentTime = format.parse(time);
				time = DateUtil.friendlyTime(currentTime);
			}else{
				time = "未知";
			}

			holder.placeTV.setText(dis+time);
		} catch (Exception e) {
			holder.placeTV.setText("");
			e.printStackTrace();
		}
		// The role icon is set only when type is non-empty. Type "1" gives the worker icon;
		// otherwise isClerk "1" or "0" picks the clerk or customer icon.
		if(StringUtils.notEmpty(dataList.get(position).getType())){
			if (dataList.get(position).getType().equals("1")) {
				holder.iconIV.setImageResource(R.mipmap.ic_friend_worker);
			}else if(dataList.get(position).getIsClerk().equals("1")){
				holder.iconIV.setImageResource(R.mipmap.ic_friend_clerk);
			}else if(dataList.get(position).getIsClerk().equals("0")){
				holder.iconIV.setImageResource(R.mipmap.ic_friend_customer);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		@Bind(R.id.iconIV)
		ImageView iconIV;
		@Bind(R.id.avatarIV)
		ImageView avatarIV;
		@Bind(R.id.nameTV)
		TextView nameTV;
		@Bind(R.id.placeTV)
		TextView placeTV;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
}
