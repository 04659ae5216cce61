/*
 * Lets the user pick friends to invite into a group and sends all picks in one request. initView
 * reads groupId and groupName from the launching intent and wires the side bar, list taps and
 * search box. initData fetches the candidates for that group, drops entries whose isService is 1,
 * gives each remaining friend a sort letter from the pinyin of its nickname, and sorts them with
 * PinyinComparator. Taps toggle each Friend's invited flag and keep count in step, and search sets
 * an isSearch flag on each Friend instead of shrinking the list. The invite button collects the
 * flagged user ids and posts them with the group id and name.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.InviteGroupMemberAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CharacterParser;
import com.solmefen.yiddcustomer.utils.PinyinComparator;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupInviteFriendActivity extends BaseActivity {
    @Bind(R.id.inviteTV)
    TextView inviteTV;
    @Bind(R.id.countTV)
    TextView countTV;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.dialogTV)
    TextView dialogTV;
    @Bind(R.id.searchET)
    EditText searchET;
    /**
     * Holds every loaded candidate; the adapter is built over this same list instance and each
     * change is pushed to it with notifyDataSetChanged(list).
     */
    private ArrayList<Friend> list = new ArrayList<>();
    private List<String> inviteList = new ArrayList<>();
    private CharacterParser characterParser = CharacterParser.getInstance();
    private PinyinComparator pinyinComparator = new PinyinComparator();
    private InviteGroupMemberAdapter adapter;
    /**
     * Number of friends currently flagged as invited, shown in countTV; only the item click toggle
     * changes it.
     */
    private int count = 0;
    private String groupId = null;
    private String groupName = null;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_invite_friend;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "邀请好友";
    }

    @Override
    protected void initView() {
        // Both extras go straight into the network calls; groupName is used only by the invite
        // request.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");

        inviteTV.setVisibility(View.VISIBLE);
        countTV.setVisibility(View.VISIBLE);
        countTV.setText("（" + count + "）");
        sideBar.setTextView(dialogTV);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Starts at 0 so a touch before the adapter exists scrolls to the top; a section
                // lookup of -1, a letter with no entries, leaves the scroll where it is.
                int position = 0;
                if (adapter != null)
                    position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        adapter = new InviteGroupMemberAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the tapped item in list by userId and flips each match, so with duplicate
                // userIds every copy flips and count moves once per copy.
                for (Friend friend : list) {
                    if (friend.getUserId().equals(adapter.getItem(position).getUserId())) {
                        if (friend.isInvited()) {
                            friend.setIsInvited(false);
                            count--;
                        } else {
                            friend.setIsInvited(true);
                            count++;
                        }
                        countTV.setText("（" + count + "）");
                    }
                }
                adapter.notifyDataSetChanged(list);
            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears isSearch on every friend; otherwise isSearch is set true when
                // the nickname does not contain the text, ignoring case, e.g. typing "an" leaves
                // "Anna" false and sets "Bob" true.
                if (TextUtils.isEmpty(s)) {
                    for (Friend friend : list) {
                        friend.setIsSearch(false);
                    }
                } else {
                    for (Friend friend : list) {
                        if (friend.getNickname().toUpperCase().contains(s.toString().toUpperCase())) {
                            friend.setIsSearch(false);
                        } else {
                            friend.setIsSearch(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged(list);
            }
        });
    }

    @Override
    protected void initData() {
        getNetwork().getInviteGroupMemberList(groupId, new YDDNetworkListener<List<Friend>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<Friend>> result) {
                // fillData runs before the sort so removed entries are never sorted and every
                // remaining friend already has its sort letter. Any exception, e.g. addAll on a
                // null result, is only printed and the adapter is not refreshed.
                try {
                    list.clear();
                    list.addAll(result.getResult());
                    fillData();
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged(list);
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

    @OnClick(R.id.inviteTV)
    protected void addFriends() {
        // This local list of numeric ids hides the field of the same name; parseInt throws
        // NumberFormatException for a non-numeric userId.
        ArrayList<Integer> inviteList = new ArrayList<>();
        for (Friend friend : list) {
            if (friend.isInvited()) {
                inviteList.add(Integer.parseInt(friend.getUserId()));
            }
        }

        if (inviteList.size() == 0) {
            ToastUtil.showToast("您未选择好友");
        } else {
            inviteFriend(inviteList);
        }
    }

    //批量邀请好友
    private void inviteFriend(List<Integer> inviteList) {
        // Disabled while the request runs so repeated taps cannot send it twice; onFinished
        // re-enables it on both success and failure, and success also closes the screen after
        // showing the server's reason.
        inviteTV.setEnabled(false);

        getNetwork().groupInvite(groupId, groupName, inviteList, new YDDNetworkListener<Group>() {
            @Override
            public void onSuccess(RemoteReturnData<Group> result) {
                ToastUtil.showToast(result.getReason());
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinished() {
                inviteTV.setEnabled(true);
                closeNetDialog();
            }
        });
    }


    /**
     * An explicit iterator is used because entries are removed during the walk. Sort letter is the
     * first pinyin character uppercased, e.g. "zhang" gives "Z"; empty pinyin or a non-letter
     * first character gives "#".
     */
    private void fillData() {
        for (Iterator<Friend> iterator = list.iterator(); iterator.hasNext(); ) {
            Friend friend = iterator.next();
            //如果是专属客服，不显示
            if (friend.getIsService() == 1) {
                iterator.remove();
            } else {
                String nickname = friend.getNickname();
                String pinyin = characterParser.getSelling(nickname);
                String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                if (1 == friend.getIsService()) {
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
}
