/*
 * Shows a group's members sorted by the pinyin of their nicknames, with a side bar for jumping to
 * letter sections. initView reads groupId from the launching intent, wires the side bar, and on a
 * tap opens FriendInfoActivity with the member's uid. initData fetches the members of that group,
 * fillData gives each member a sort letter, and the list is sorted before the adapter is
 * refreshed.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.adapter.GroupMemberListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CharacterParser;
import com.solmefen.yiddcustomer.utils.PinyinComparator;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.dialogTV)
    TextView dialogTV;
    private ArrayList<Friend> list = new ArrayList<>();
    private CharacterParser characterParser = CharacterParser.getInstance();
    private PinyinComparator pinyinComparator = new PinyinComparator();
    private GroupMemberListAdapter adapter;
    private String groupId = null;


    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "群成员";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_memberlist;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("groupId");
        sideBar.setTextView(dialogTV);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Stays 0 when the adapter is missing, scrolling to the top; -1 means the touched
                // letter has no section, so the list does not move.
                int position = 0;
                if (adapter != null) {
                    position = adapter.getPositionForSection(s.charAt(0));
                }
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        adapter = new GroupMemberListAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped member's uid goes to the profile screen under the key "id"; getItem
                // is read from the adapter, so it follows the sorted order shown.
                intent = new Intent(mContext, FriendInfoActivity.class);
                intent.putExtra("id", adapter.getItem(position).getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getNetwork().getGroupMember(groupId, new YDDNetworkListener<List<Friend>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Friend>> result) {
                try {
                    // Unlike the invite screen nothing is removed here; the plain
                    // notifyDataSetChanged suffices since the adapter holds this same list. A null
                    // nickname makes fillData throw, which is only printed, leaving the list
                    // unsorted and unrefreshed.
                    list.clear();
                    list.addAll(result.getResult());
                    fillData();
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinished() {
                closeNetDialog();
            }
        });
    }


    /**
     * Nicknames are trimmed so leading spaces do not turn the first pinyin character into a
     * non-letter. Members with isTrue 0 get "☆" whatever their name; others get the uppercased
     * first pinyin letter, e.g. "wang" gives "W", while "123" or empty pinyin gives "#".
     */
    private void fillData() {
        for (Friend friend : list) {
            String nickname = friend.getNickname().trim();
            String pinyin = characterParser.getSelling(nickname);
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (friend.getIsTrue() == 0) {
                friend.setSortLetters("☆");
            } else {
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    friend.setSortLetters(sortString);
                } else {
                    friend.setSortLetters("#");
                }
            }

        }
    }
}
