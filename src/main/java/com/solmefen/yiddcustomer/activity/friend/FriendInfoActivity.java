/*
 * Shows the profile of the user whose id arrives in the "id" extra. initData requests the profile;
 * the reply caches the user, fills the header and the distance and last-login line, chooses
 * buttons by friendship, and loads that user's groups into the list. The root layout stays hidden
 * until a reply with a result arrives. The chat, delete and add buttons act on the loaded friend,
 * and successful delete or add calls rerun initData to refresh the screen. Viewing someone else
 * also records a browse, and tapping a group row opens that group's details.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.group.GroupDetailActivity;
import com.solmefen.yiddcustomer.activity.group.MyGroupActivity;
import com.solmefen.yiddcustomer.adapter.GroupListInFriendInfoAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.UserInfo;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ActivityManagerUtils;
import com.solmefen.yiddcustomer.utils.DateUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 个人资料
 */

public class FriendInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.rootLL)
    LinearLayout rootLL;
    @Bind(R.id.avatarIV)
    ImageView avatarIV;
    @Bind(R.id.nameTV)
    TextView nameTV;
    @Bind(R.id.strangerTV)
    TextView strangerTV;
    @Bind(R.id.placeTV)
    TextView placeTV;
    @Bind(R.id.idTV)
    TextView idTV;
    @Bind(R.id.dateTV)
    TextView dateTV;
    @Bind(R.id.groupLL)
    LinearLayout groupLL;
    @Bind(R.id.moreTV)
    TextView moreTV;
    @Bind(R.id.addBtn)
    Button addBtn;
    @Bind(R.id.blackBtn)
    Button blackBtn;
    @Bind(R.id.helloBtn)
    Button helloBtn;


    /**
     * The adapter wraps the same list object, so initData refills the list in place and then
     * notifies the adapter.
     */
    private GroupListInFriendInfoAdapter adapter;
    private ArrayList<Group> list = new ArrayList<Group>();

    /**
     * Set only by a successful profile reply; the click handlers read it, so they rely on the
     * profile having loaded.
     */
    private Friend friend;
    private String id = null;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_friend_info;
    }


    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "个人资料";
    }

    @Override
    protected void initView() {
        // Hidden until the profile arrives, so empty placeholders never show.
        rootLL.setVisibility(View.GONE);
        adapter = new GroupListInFriendInfoAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        getNetwork().profile(Cache.getUserId(), id, new YDDNetworkListener<Friend>() {
            @Override
            public void onSuccess(RemoteReturnData<Friend> data) {
                // A reply without a result leaves the screen hidden, and the cache and views are
                // not touched.
                if (data.getResult() == null) {
                    return;
                }
                rootLL.setVisibility(View.VISIBLE);
                friend = data.getResult();

                /**
                 * 更新缓存
                 */
                if(friend!=null){
                    // Updates the local database and the IM user cache so chat screens show the
                    // current nickname and avatar.
                    DBUtils.getInstance(mContext).insertUserInfo(new UserInfo(friend.getId(), friend.getNickname(), friend.getAvatar()));
                    RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(friend.getId(), friend.getNickname(), Uri.parse(friend.getAvatar())));
                }

                GlideImageLoaderUtils.displayImageInActivity((Activity) mContext, friend.getAvatar(), avatarIV);
                nameTV.setText(friend.getNickname());
                 String time=friend.getLastLoginTime();
                String  distance=friend.getDistance();
                // Builds the place line. Distance "3.2" becomes "3.2km/" and "-1" becomes "未知/". A
                // time in yyyy-MM-dd HH:mm:ss form is turned into relative text by
                // DateUtil.friendlyTime, and an empty time becomes "未知", giving for example
                // "3.2km/未知". A null distance or unparseable time is caught, and placeTV keeps its
                // earlier text.
                try
                {
                    if(distance.equals("-1")){
                        distance="未知/";
                    }else
                    {
                        distance+="km/";
                    }
                    if(StringUtils.notEmpty(time)){
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date   date   =   formatter.parse(time);
                        time= DateUtil.friendlyTime(date);
                    }else{
                        time="未知";
                    }
                    placeTV.setText(distance+time);
                }
                catch(Exception   e)
                {
                    e.printStackTrace();
                }

                // An is_friend value of "1" means already friends: delete and chat show, and the
                // stranger label and add button hide. Any other value reverses this and also hides
                // delete and chat.
                if (friend.getIs_friend().equals("1")) {
                    strangerTV.setVisibility(View.GONE);
                    addBtn.setVisibility(View.GONE);
                    blackBtn.setText("删除好友");
                    blackBtn.setVisibility(View.VISIBLE);
                    helloBtn.setText("聊天");
                    helloBtn.setVisibility(View.VISIBLE);
                } else {
                    strangerTV.setVisibility(View.VISIBLE);
                    addBtn.setVisibility(View.VISIBLE);
                    blackBtn.setText("拉入黑名单");
                    blackBtn.setVisibility(View.GONE);
                    helloBtn.setText("打招呼");
                    helloBtn.setVisibility(View.GONE);
                }
                strangerTV.setVisibility(friend.getIs_friend().equals("1") ? View.GONE : View.VISIBLE);
                idTV.setText("点点号：" + friend.getId());
                addBtn.setVisibility(friend.getIs_friend().equals("1") ? View.GONE : View.VISIBLE);
                dateTV.setText(friend.getRegisterTime());
                // Clearing before addAll keeps the list from doubling when initData reruns after
                // add or delete. An empty group list hides the whole group section; otherwise the
                // "more" link is hidden.
                list.clear();
                list.addAll(friend.getGroupList());
                if (list.size() <= 0) {
                    groupLL.setVisibility(View.GONE);
                } else {
                    groupLL.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    moreTV.setVisibility(View.GONE);
                }

                // On the viewer's own profile, all four relationship controls are hidden. This
                // must follow the friendship block, because it overrides that block's visibility
                // choices.
                if (id.equals(Cache.getUserId())) {
                    strangerTV.setVisibility(View.GONE);
                    addBtn.setVisibility(View.GONE);
                    blackBtn.setVisibility(View.GONE);
                    helloBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String reason) {
                // Any failed profile load closes the screen and shows the server's reason.
                finish();
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
        // Browse recording runs alongside the profile request, never for the viewer's own id, and
        // its result is ignored.
        if(!Cache.getUserId().equals(id)){
            OkHttpClientManager.getInstance().recordBrose(Cache.getUserId(), id, new YDDNetworkListener<JsonElement>() {
                @Override
                public void onSuccess(RemoteReturnData<JsonElement> data) {

                }

                @Override
                public void onFailure(String reason) {

                }

                @Override
                public void onFinished() {

                }
            });
        }


    }

    /**
     * moreTV is bound here and to moreList, but this switch has no case for it, so moreList does
     * the work.
     */
    @Override
    @OnClick({R.id.helloBtn, R.id.blackBtn, R.id.moreTV, R.id.addBtn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.helloBtn:
                // Other activities are finished with MainActivity and FriendInfoActivity passed
                // in, then the private chat opens with the loaded id and nickname, and this screen
                // closes.
                ActivityManagerUtils.create().finishForIM(MainActivity.class,FriendInfoActivity.class);
                RongIM.getInstance().startPrivateChat(mContext, friend.getId(), friend.getNickname());
                finish();
                break;
            case R.id.blackBtn:
                // blackBtn is shown only for friends, where it reads as delete. Success reloads
                // the profile through initData, so the buttons follow the new relationship the
                // server reports.
                getNetwork().deleteFriend(Cache.getUserId(), friend.getId(), new YDDNetworkListener<JsonElement>() {
                    @Override
                    public void onSuccess(RemoteReturnData<JsonElement> data) {
                        ToastUtil.showToast("删除成功");
                        initData();
                    }

                    @Override
                    public void onFailure(String reason) {
                        ToastUtil.showToast(reason);
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
                break;
            case R.id.addBtn:
                // Sends a fixed request message; the toast shows whatever reason the server
                // returns, and initData then refreshes the buttons.
                getNetwork().requestFriend(friend.getId(), "请添加我为好友",
                        new YDDNetworkListener<JsonElement>() {
                            @Override
                            public void onSuccess(RemoteReturnData<JsonElement> data) {
                                ToastUtil.showToast(data.getReason());
                                initData();
                            }

                            @Override
                            public void onFailure(String reason) {
                                ToastUtil.showToast(reason);
                            }

                            @Override
                            public void onFinished() {
                                closeNetDialog();
                            }
                        });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        Intent intent = new Intent();
        intent.setClass(this, GroupDetailActivity.class);
        // The position indexes the adapter's groups; the row id is not used.
        intent.putExtra("groupId", adapter.getItem(position).getGid());
        startActivity(intent);
    }

    @OnClick(R.id.moreTV)
    protected void moreList() {
        launch(MyGroupActivity.class);
    }
}
