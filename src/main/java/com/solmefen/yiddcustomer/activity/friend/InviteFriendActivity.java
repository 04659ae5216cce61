/*
 * Shows the user's friends as a pinyin-sorted list where tapping a row toggles it as invited, and
 * returns the chosen entries to the caller. initView wires the side bar, row clicks and search box
 * to the shared list. initData fills that list from the network, tags each entry with a sort
 * letter in fillData and sorts it. Every handler changes flags on entries of that one list and
 * then hands it to the adapter again, while count tracks the toggles shown in countTV. Clicking
 * the invite view collects the invited entries into the activity result.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.content.Intent;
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
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.adapter.ListInviteFriendAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CharacterParser;
import com.solmefen.yiddcustomer.utils.PinyinComparator;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * NAME: InviteFriendActivity.java
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity {
    /**
     * 搜索框
     */
    @Bind(R.id.searchET)
    EditText searchET;
    /**
     * 边导航栏
     */
    @Bind(R.id.sideBar)
    SideBar sideBar;
    /**
     * 边导航文本
     */
    @Bind(R.id.dialogTV)
    TextView dialogTV;
    /**
     * 列表
     */
    @Bind(R.id.listView)
    ListView listView;
    /**
     * 邀请
     */
    @Bind(R.id.inviteTV)
    TextView inviteTV;
    /**
     * 数量
     */
    @Bind(R.id.countTV)
    TextView countTV;
    /**
     * 联系人组装列表
     */
    private ArrayList<Friend> list = new ArrayList<>();
    /**
     * 汉字转换为汉语拼音工具
     */
    private CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * 根据拼音来排列列表数据
     */
    private PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * 适配器
     */
    private ListInviteFriendAdapter adapter;
    /**
     * 邀请人数
     */
    private int count = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_invite_friend;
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
        inviteTV.setVisibility(View.VISIBLE);
        countTV.setVisibility(View.VISIBLE);
        countTV.setText("（0）");
        sideBar.setTextView(dialogTV);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Defaults to 0, so with no adapter a letter touch jumps to the top; -1 from the
                // adapter means no row has that letter, and the list is left where it is.
                int position = 0;
                if (adapter != null) {
                    position = adapter.getPositionForSection(s.charAt(0));
                }
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        adapter = new ListInviteFriendAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 记录数量
                 */
                for (Friend temp : list) {
                    // Rows are matched by friend user id rather than by position, so every entry
                    // sharing the tapped id is toggled and count moves once per such entry. For
                    // example, tapping an uninvited friend sets the flag and raises count from 2
                    // to 3, and tapping it again lowers it back to 2.
                    if (temp.getFriendUserId().equals(adapter.getItem(position).getFriendUserId())) {
                        if (temp.isInvited()) {
                            temp.setIsInvited(false);
                            count -= 1;
                        } else {
                            temp.setIsInvited(true);
                            count += 1;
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
                // An empty query clears every search flag. Otherwise the flag is set only on
                // entries whose nickname does not contain the query, compared upper-cased so that
                // "ann" matches "Anna".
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
        getNetwork().getFriend(Cache.getUserId(), "2", new YDDNetworkListener<ArrayList<Friend>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Friend>> data) {
                // The old entries are replaced, sort letters are assigned, and only then is the
                // list sorted and pushed to the adapter. An exception at any step is only printed,
                // which can leave the list cleared or unsorted on screen.
                try {
                    list.clear();
                    list.addAll(data.getResult());
                    fillData();
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, so the progress dialog is closed on success and on
                // failure alike.
                closeNetDialog();
            }
        });
    }

    /**
     * 点击添加事件
     */
    @OnClick(R.id.inviteTV)
    protected void addFriends() {
        // Builds the result from the invited flags rather than from count. With none selected a
        // toast is shown and the screen stays open. Otherwise the list travels as a Serializable
        // extra under "list", so each Friend must be serializable, and the activity finishes with
        // the invite result code.
        ArrayList<Friend> resultList = new ArrayList<>();
        for (Friend friend : list) {
            if (friend.isInvited()) {
                resultList.add(friend);
            }
        }
        if (resultList.size() == 0) {
            ToastUtil.showToast("您未选择好友");
        } else {
            intent = new Intent();
            intent.putExtra("list", resultList);
            setResult(Constant.Result.RESULT_INVITE, intent);
            finish();
        }
    }

    /**
     * 为ListView填充数据
     */
    private void fillData() {
        for (Friend friend : list) {
            String selling = characterParser.getSelling(friend.getNickname());
            // An empty spelling falls back to "#". Otherwise the first letter is upper-cased, so a
            // spelling starting with "z" gives "Z" and one starting with "3" gives "#".
            String sortString = selling.isEmpty() ? "#" : selling.substring(0, 1).toUpperCase();
            // Entries of type "1" get "☆" whatever their name, ahead of the letter check.
            if ("1".equals(friend.getType())) {
                friend.setSortLetters("☆");
            } else if (sortString.matches("[A-Z]")) {
                friend.setSortLetters(sortString);
            } else {
                friend.setSortLetters("#");
            }
        }
    }
}
