/*
 * Shows the user's clerk contacts as an alphabetically indexed list. Each resume fetches the
 * friend list from the network. fillData then drops entries whose clerk flag is "0" and gives the
 * rest a sort letter, and the list is sorted and redrawn. The letter side bar jumps to the first
 * entry of the touched letter. The header row opens the add-friend screen, and tapping an entry
 * opens the friend info screen for that friend's user id.
 */
package com.solmefen.yiddcustomer.fragment.friend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.friend.AddFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.adapter.FriendListAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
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
import java.util.Iterator;

public class ClerkFragment extends BaseFragment {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.dialogTV)
    TextView dialogTV;

    /**
     * Backing data for the adapter, refilled in place by the network callback and fillData on
     * every successful fetch.
     */
    private ArrayList<Friend> list = new ArrayList<>();
    private FriendListAdapter adapter;
    private CharacterParser characterParser = CharacterParser.getInstance();
    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator = new PinyinComparator();
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("药师列表");
        // The list reloads on every resume, not once in initData, so it reflects changes made on
        // the add-friend or info screens after returning.
        initFragmentData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("药师列表");
    }

    @Override
    protected void initView(View contentView) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_list_headview, null);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mContext, AddFriendActivity.class);
                startActivity(intent);
            }
        });

        // The header occupies list position 0, which is why item clicks subtract one before
        // indexing the adapter.
        listView.addHeaderView(headerView);

        sideBar.setTextView(dialogTV);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = 0;
                if (adapter != null) {
                    position = adapter.getPositionForSection(s.charAt(0));
                }
                // A result of -1 means no entry carries that letter, so the list stays put. Before
                // the adapter exists the position stays 0 and the list jumps to the top.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

         adapter = new FriendListAdapter(mContext, list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(mContext, FriendInfoActivity.class);
                // Subtracting one skips the header row, e.g. a tap on list position 3 reads
                // adapter item 2.
                intent.putExtra("id", adapter.getItem(position - 1).getFriendUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    protected void initFragmentData() {
        getNetwork().getFriend(Cache.getUserId(), "2", new YDDNetworkListener<ArrayList<Friend>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Friend>> data) {
                try {
                    // Clearing before addAll makes a repeat fetch replace the entries rather than
                    // append duplicates. Any exception in this block, such as from a null result,
                    // is only printed.
                    list.clear();
                    list.addAll(data.getResult());

                    fillData();

                    //按照字母排序
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged();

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
                closeNetDialog();

            }

        });
    }

    /**
     * 为ListView填充数据
     */
    private void fillData() {
        // An explicit iterator lets non-clerk entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Friend> iterator = list.iterator();

        while (iterator.hasNext()) {
            Friend sortModel = iterator.next();
            if (sortModel.getIsClerk().equals("0")) {
                iterator.remove();
                continue;
            }
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getNickname());
            // The sort key is the first pinyin character in upper case, e.g. a pinyin of "wang"
            // gives "W".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if ("1".equals(sortModel.getType())) {
                // Entries of type "1" get the star letter whatever their name and skip the A–Z
                // check.
                sortModel.setSortLetters("☆");
                continue;
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                // Names whose first pinyin character is not a Latin letter, e.g. a digit, fall
                // under "#".
                sortModel.setSortLetters("#");
            }
        }
    }
}
