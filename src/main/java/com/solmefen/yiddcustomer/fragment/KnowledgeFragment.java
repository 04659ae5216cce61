/*
 * Shows the knowledge tab: a screen-width image slider with a page indicator, a grid of
 * recommended material categories, a short hot-material list and one gossip entry, each filled by
 * its own YDDNetWork request. onCreateView inflates once and keeps the root view, so the four
 * requests in initData run on first creation and again on each pull-to-refresh. Every request's
 * onFinished calls CancelRefresh, which counts completions in TASK_FLAG and stops the refresh
 * spinner only when the fourth arrives. Taps open the search, detail or list activities, passing
 * model objects through a Bundle.
 */
package com.solmefen.yiddcustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialDetailActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialSearchActivity;
import com.solmefen.yiddcustomer.adapter.MaterialCategoryGridAdapter;
import com.solmefen.yiddcustomer.adapter.MaterialHotListAdapter;
import com.solmefen.yiddcustomer.adapter.MaterialsPagerAdapter;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.models.GossipInfo;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.YDDNetWork;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.GridViewForScrollView;
import com.solmefen.yiddcustomer.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class KnowledgeFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @Bind(R.id.right_ib)
    protected ImageButton right_ib;
    @Bind(R.id.action_bar_title)
    protected TextView action_bar_title;
    @Bind(R.id.knowledge_fl)
    protected FrameLayout knowledge_fl;
    @Bind(R.id.knowledge_vp)
    protected ViewPager knowledge_vp;
    @Bind(R.id.knowledge_indicator)
    protected CirclePageIndicator knowledge_indicator;//滚动图的索引
    @Bind(R.id.gossip_ll)
    protected LinearLayout gossip_ll;
    @Bind(R.id.one_comment_ib)
    protected ImageButton one_comment_ib;
    /**
     * 刷新组件
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 推荐素材展示板块
     */
    protected GridViewForScrollView grid_material;
    /**
     * 热门素材展示
     */
    protected ListViewForScrollView list_hot_material;
    /**
     * Computed once in initView from the screen width; the slider frame, the pager and every
     * slider image use it as their height.
     */
    private int BoardHeight = 0;//滚动图区高度

    private List<ImageView> mMaterialIvs;
    private MaterialsPagerAdapter mPagerAdapter;
    private MaterialCategoryGridAdapter mCategoryGridAdapter;
    private MaterialHotListAdapter mListAdapter;

    private View rootView; // 父布局
    /**
     * Counts finished requests since the last reset; CancelRefresh sets it back to 0 when it
     * reaches 4.
     */
    private int TASK_FLAG = 0; //用来标记 是否已经完成了 刷新任务

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so inflation and the first data load happen only once;
        // later calls just rebind, because unbind cleared the bound fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_knowledge, null);
            ButterKnife.bind(this, rootView);
            initView();
            initData();
        } else {
            ButterKnife.bind(this, rootView);
        }
        // A reused view can still be attached to the old container, and a View may have only one
        // parent, so it is detached before being returned; otherwise adding it again throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        action_bar_title.setText("知识");
        initRightButton(R.mipmap.ic_top_search, 50);
        // These three widgets are not @Bind fields, so they are looked up by hand; knowledge_vp is
        // fetched again although ButterKnife already bound it.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        grid_material = (GridViewForScrollView) rootView.findViewById(R.id.grid_material);
        list_hot_material = (ListViewForScrollView) rootView.findViewById(R.id.list_hot_material);
        knowledge_vp = (ViewPager) rootView.findViewById(R.id.knowledge_vp);
        // While a finger drags the pager, pull-to-refresh is disabled so a sideways swipe is not
        // read as a pull; it is enabled again on up or cancel.
        knowledge_vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still scrolls.
                return false;
            }
        });
        swipeRefreshLayout.setColorScheme(R.color.app_basic);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Integer arithmetic: multiplying before dividing keeps the height-to-width ratio from
        // being truncated to zero or one.
        BoardHeight = (CommonUtil.getScreenWidth(getActivity()) * Constant.Screen.DEFAULT_MATERIAL_HEIGHT / Constant.Screen.DEFAULT_WITDH);
        // The frame sits in a LinearLayout and the pager in a FrameLayout, so each gets
        // LayoutParams of its own parent's type.
        knowledge_fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoardHeight));
        knowledge_vp.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoardHeight));

        // Only the hot list gets this listener; the category grid has none here.
        list_hot_material.setOnItemClickListener(this);
    }

    /**
     * 设置右按钮（右上角）
     *
     * @param resId 按钮背景
     * @param width 按钮宽度
     */
    protected void initRightButton(int resId, int width) {
        ImageButton rightButton = (ImageButton) rootView.findViewById(R.id.right_ib);
        // Does nothing when the layout has no right_ib.
        if (rightButton != null) {
            rightButton.setBackgroundResource(resId);
            rightButton.setVisibility(View.VISIBLE);
            // The width argument is in dp and converted to pixels; the height is fixed at 48 dp
            // and the button is pinned to the bottom-right corner.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(getActivity(), width), CommonUtil
                    .dip2px(getActivity(), 48));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rightButton.setLayoutParams(layoutParams);
        }
    }

    private void initData() {
        // Exactly four requests are started, matching the 4 checked in CancelRefresh; adding or
        // removing one here means changing that number too.
        getMaterialSlider();

        getMaterialCategory("2");//获取推荐素材分类

        getHotMaterial();

        getGossip();
    }

    private void getMaterialSlider() {
        YDDNetWork.getInstance().getMaterialTop(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData remoteReturnData) {
                // A null or unsuccessful result leaves the pager with whatever it showed before.
                if (remoteReturnData != null && remoteReturnData.isSuccessful()) {
                    List<MaterialInfo> materialInfos = (List<MaterialInfo>) remoteReturnData.getResult();
                    if (materialInfos != null) {
                        // One LayoutParams object is shared by all slider images, each BoardHeight
                        // tall.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                BoardHeight);
                        mMaterialIvs = new ArrayList<>();
                        for (MaterialInfo materialInfo : materialInfos) {
                            ImageView imageView = new ImageView(getActivity());
                            // The default background stays visible until the loaded image covers
                            // it.
                            imageView.setBackgroundResource(R.mipmap.bg_knowledge_top_default);
                            ImageLoader.getInstance().displayImage(materialInfo.getImage(), imageView, Variable.options);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mMaterialIvs.add(imageView);
                        }
                        // A new adapter and a new list of views are built on every load, replacing
                        // the previous ones.
                        mPagerAdapter = new MaterialsPagerAdapter(mMaterialIvs, getActivity(), materialInfos);
                        knowledge_vp.setAdapter(mPagerAdapter);

                        // The indicator is attached after the adapter is set, so it can read the
                        // page count.
                        knowledge_indicator.setViewPager(knowledge_vp);
                        knowledge_indicator.setSnap(true);//支持快照显示

                    }
                }
            }

            // Failures are ignored here, unlike getMaterialCategory, which shows them in a toast.
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    /**
     * pageID is passed through unchanged; initData asks for "2".
     */
    private void getMaterialCategory(String pageID) {
        YDDNetWork.getInstance().getMaterialCategory(pageID, new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData remoteReturnData) {
                if (remoteReturnData != null && remoteReturnData.isSuccessful()) {
                    List<MaterialCategoryInfo> materialCategoryInfos = (List<MaterialCategoryInfo>) remoteReturnData.getResult();
                    if (materialCategoryInfos != null) {
                        mCategoryGridAdapter = new MaterialCategoryGridAdapter(getActivity(), materialCategoryInfos);
                        grid_material.setAdapter(mCategoryGridAdapter);

                    }
                }
            }

            // Shows the server's error text directly to the user.
            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    private void getHotMaterial() {
        // The hot list adapter is replaced with a fresh one on each load rather than updated.
        YDDNetWork.getInstance().getMaterialList("0", 0, 5, "backward", new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData remoteReturnData) {
                if (remoteReturnData != null && remoteReturnData.isSuccessful()) {
                    List<MaterialInfo> materialInfos = (List<MaterialInfo>) remoteReturnData.getResult();
                    if (materialInfos != null) {
                        mListAdapter = new MaterialHotListAdapter(getActivity(), materialInfos);
                        list_hot_material.setAdapter(mListAdapter);

                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }


    private void getGossip() {
        YDDNetWork.getInstance().gossip(new YDDNetworkListener() {
            @Override
            public void onSuccess(RemoteReturnData remoteReturnData) {
                if (remoteReturnData != null && remoteReturnData.isSuccessful()) {
                    // Declared final so the click listeners below can capture it.
                    final GossipInfo gossipInfo = (GossipInfo) remoteReturnData.getResult();
                    if (gossipInfo != null) {
                        ImageLoader.getInstance().displayImage(gossipInfo.getMaterialCategoryImage(), one_comment_ib, Variable.options);
                        // A material id of 0 is treated as no linked material, so no click handler
                        // is set on the image button.
                        if (gossipInfo.getMaterialId() != 0) {
                            one_comment_ib.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), MaterialDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Builds a small MaterialInfo from the gossip's id, title and
                                    // image, stored under the same "materialInfo" key that
                                    // onItemClick uses for the detail screen.
                                    MaterialInfo materialInfo = new MaterialInfo(gossipInfo.getMaterialId(), gossipInfo.getMaterialTitle(), gossipInfo.getMaterialImage());
                                    bundle.putSerializable("materialInfo", materialInfo);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });
                        }
                        gossip_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), MaterialListActivity.class);
                                Bundle bundle = new Bundle();
                                // The numeric category id is turned into a string by
                                // concatenation, and the title is a fixed label.
                                MaterialCategoryInfo materialCategoryInfo =
                                        new MaterialCategoryInfo(gossipInfo.getMaterialCategoryId() + "", "流言终结者");
                                bundle.putSerializable("MaterialCategoryInfo", materialCategoryInfo);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound fields are cleared; rootView is kept for reuse, which is why onCreateView
        // binds again.
        ButterKnife.unbind(this);
    }

    /**
     * synchronized keeps the count correct if callbacks arrive on different threads. Example:
     * after initData, the first three onFinished calls raise TASK_FLAG to 1, 2 and 3 with the
     * spinner still running; the fourth makes it 4, which stops refreshing and resets the count to
     * 0. The layout is looked up by id rather than through the field.
     */
    public synchronized void CancelRefresh() {
        TASK_FLAG++;
        if (TASK_FLAG == 4) {
            ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout)).setRefreshing(false);
            TASK_FLAG = 0;
        }
    }

    /**
     * ButterKnife wires this to taps on right_ib when the view is bound.
     */
    @OnClick(R.id.right_ib)
    protected void Search() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MaterialSearchActivity.class);
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Runs all four requests again; the spinner stops once all four have called CancelRefresh.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the parent's id, so other adapter views could share this listener; clicks
        // from any other id are ignored.
        switch (parent.getId()) {
            case R.id.list_hot_material:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MaterialDetailActivity.class);
                Bundle bundle = new Bundle();
                // The click position indexes straight into the adapter's items, so the list must
                // have no header views for the two to line up.
                bundle.putSerializable("materialInfo", mListAdapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

}
