/*
 * Runs the app's home screen: a pull-to-refresh page that fills a banner carousel, a free-product
 * tile, a sale tile, four recommendation tiles, a "gossip" tile and a hot-topic list from six
 * separate network requests. initData fires all six at once, and each callback's onFinished
 * reports to CancelRefresh, which stops the refresh spinner once six completions have been
 * counted. The banner advances on its own: a single-thread scheduler started in onStart bumps
 * currentItem every four seconds and posts to PagerChangeHandler, which moves the ViewPager on the
 * Handler's thread. Touching the banner pauses that rotation through isContinue, and onStop shuts
 * the scheduler down. Scan results from CaptureActivity come back through onActivityResult, where
 * they are matched against two patterns.
 */
package com.solmefen.yiddcustomer.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.base.BrowseActivity;
import com.solmefen.yiddcustomer.activity.base.CaptureActivity;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsActivity;
import com.solmefen.yiddcustomer.activity.product.IndexActivity;
import com.solmefen.yiddcustomer.activity.product.SaleProductActivity;
import com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity;
import com.solmefen.yiddcustomer.activity.sign.SignUpActivity;
import com.solmefen.yiddcustomer.activity.subfunc.LotteryActivity;
import com.solmefen.yiddcustomer.activity.subfunc.SignActivity;
import com.solmefen.yiddcustomer.activity.task.TodayTaskActivity;
import com.solmefen.yiddcustomer.adapter.ProductsPagerAdapter;
import com.solmefen.yiddcustomer.adapter.TopicListAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.GossipInfo;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.ListViewForScrollView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.action_bar_title) protected TextView action_bar_title;
    @Bind(R.id.board_fl) protected FrameLayout board_fl;
    @Bind(R.id.sign_ll) protected LinearLayout sign_ll;
    @Bind(R.id.gossip_ll) protected LinearLayout gossip_ll;
    @Bind(R.id.cart_ll) protected LinearLayout cart_ll;
    @Bind(R.id.card_ll) protected LinearLayout card_ll;
    @Bind(R.id.recommand_l_ib) protected ImageButton recommand_l_ib;
    @Bind(R.id.recommand_t_ib) protected ImageButton recommand_t_ib;
    @Bind(R.id.recommand_bl_ib) protected ImageButton recommand_bl_ib;
    @Bind(R.id.recommand_br_ib) protected ImageButton recommand_br_ib;
    @Bind(R.id.sale_ll) protected LinearLayout sale_ll;
    @Bind(R.id.type_ll) protected LinearLayout type_ll;
    @Bind(R.id.lottery_ib) protected ImageButton lottery_ib;
    // 其他布局
    protected ViewPager board_vp;
    protected CirclePageIndicator board_indicator;
    protected ImageButton free_get_ib;
    protected ImageButton one_sale_ib;
    protected ImageButton one_comment_ib;
    protected ListViewForScrollView hottopic_lv;
    protected SwipeRefreshLayout swipe_home_layout;

    private ProductsPagerAdapter mPagerAdapter;
    private TopicListAdapter mTopicAdapter;
    /**
     * Banner height in pixels, set in initView from the screen width and reused by
     * getProductSlider for each banner image. It stays 0 until initView runs.
     */
    private int BoardHeight = 0;
    /**
     * Tile order matters: getRecommendProduct binds slot i to element i of the recommendation
     * list, so left, top, bottom-left, bottom-right take elements 0 to 3.
     */
    private ImageButton[] recommand_arr = null;
    /**
     * Volatile because ViewPagerTask reads it on the scheduler thread while getProductSlider
     * replaces it with a fresh list on each load.
     */
    private volatile List<ImageView> mProductsIVs;
    // 循环
    private volatile int currentItem;
    /**
     * Cleared while a finger is on the banner so the timer does not move the page mid-drag.
     */
    private volatile boolean isContinue = true;
    /**
     * Exists only between onStart and onStop. A shut-down executor cannot take new tasks, so each
     * onStart needs a fresh one.
     */
    private ScheduledExecutorService scheduledExecutorService = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment is not kept across configuration changes, so its views, adapters and timer
        // are rebuilt along with the activity.
        setRetainInstance(false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Begins the analytics page session; onPause ends it under the same page name so the two
        // calls pair up.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 添加广告刷新（4秒一次）
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // 当Activity显示出来后，每4秒切换一次图
            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // shutdownNow drops the pending banner task and interrupts a running one. Nulling the
        // field lets the next onStart pass its null check and build a new executor.
        scheduledExecutorService.shutdownNow();
        scheduledExecutorService = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding OkHttpUtils requests that carry the "post" tag, so their callbacks
        // do not touch views after destroy.
        OkHttpUtils.getInstance().cancelTag("post");
    }

    @Override
    protected void initView(View contentView) {
        this.action_bar_title.setText("首页");
        // 初始化顶部左右下的按钮并重新设置
        initLeftButton(R.mipmap.ic_top_notification, 46);
        initRightButton(R.mipmap.ic_top_qr_scan, 52);
        hottopic_lv = (ListViewForScrollView) contentView.findViewById(R.id.hottopic_lv);
        swipe_home_layout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_home_layout);
        // product
        board_vp = (ViewPager) contentView.findViewById(R.id.board_vp);
        board_indicator = (CirclePageIndicator) contentView.findViewById(R.id.board_indicator);
        // free one of today
        free_get_ib = (ImageButton) contentView.findViewById(R.id.free_get_ib);
        one_sale_ib = (ImageButton) contentView.findViewById(R.id.one_sale_ib);
        one_comment_ib = (ImageButton) contentView.findViewById(R.id.one_comment_ib);
        // Returning false leaves the event to the ViewPager, so swiping still works. The listener
        // only pauses rotation and disables the swipe-refresh layout, which keeps a horizontal
        // drag from being read as a pull-down.
        board_vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        swipe_home_layout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isContinue = true;
                        swipe_home_layout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // 手动翻页后自动轮播从当前页继续
        board_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
        swipe_home_layout.setOnRefreshListener(this);
        swipe_home_layout.setColorSchemeResources(R.color.app_basic);
        // 计算首页宽高
        BoardHeight = DensityUtil.getScreenWidth(mContext) * Constant.Screen.DEFAULT_AD_HEIGHT / Constant.Screen.DEFAULT_WITDH;
        // The LayoutParams types must match each view's parent: LinearLayout params for the frame
        // and FrameLayout params for the pager inside it. Both get the same height so the
        // indicator overlay lines up.
        board_fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BoardHeight));
        board_vp.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BoardHeight));
        // Built after ButterKnife has bound the four tiles, since it copies their current
        // references.
        recommand_arr = new ImageButton[]{recommand_l_ib, recommand_t_ib, recommand_bl_ib, recommand_br_ib};
    }

    //设置左边按钮的样式
    protected void initLeftButton(int resource, int width) {
        // Looks up the button in the inherited contentView. The null check lets layouts without a
        // left button skip styling.
        ImageButton left_ib = (ImageButton) contentView.findViewById(R.id.left_ib);
        if (left_ib != null) {
            left_ib.setBackgroundResource(resource);
            left_ib.setVisibility(View.VISIBLE);
            // Width comes in dp and is converted to pixels, while the height is fixed at 48 dp.
            // For example, 46 dp at density 2.0 gives 92 px by 96 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), width), DensityUtil.dip2px(mContext, 48.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            left_ib.setLayoutParams(layoutParams);
        }
    }

    //设置右边按钮的样式
    protected void initRightButton(int resource, int width) {
        // Mirrors initLeftButton, but pins the button to the parent's right edge.
        ImageButton right_ib = (ImageButton) contentView.findViewById(R.id.right_ib);
        if (right_ib != null) {
            right_ib.setBackgroundResource(resource);
            right_ib.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), width), DensityUtil.dip2px(mContext, 48.0F));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            right_ib.setLayoutParams(layoutParams);
        }
    }


    @Override
    protected void initData() {
        // All six requests run at once. Each one's onFinished calls CancelRefresh, which counts to
        // exactly six, so adding or removing a request here means changing that count too.
        getProductSlider();
        getFreeProduct();
        getSaleProduct();
        getRecommendProduct();
        getGossip();
        getHotTopic();
    }

    /**
     * 滚动图片
     */
    private void getProductSlider() {
        OkHttpClientManager.getInstance().getProductSlide(new YDDNetworkListener<List<ProductInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<ProductInfo>> data) {
                if (data.isSuccessful()) {
                    List<ProductInfo> productInfos = data.getResult();
                    if (productInfos != null) {
                        // One LayoutParams instance is shared by every banner image, so they all
                        // get full width and the BoardHeight computed in initView.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);
                        mProductsIVs = new ArrayList<>();
                        for (ProductInfo info : productInfos) {
                            // 设置图片的相关属性
                            ImageView imageView = new ImageView(mContext);
                            // The default background shows until Glide finishes loading the
                            // product image, and stays if loading fails.
                            imageView.setBackgroundResource(R.mipmap.bg_home_top_default);
                            GlideImageLoaderUtils.displayImageInFragment(HomeFragment.this, info.getImage(), imageView);
                            imageView.setLayoutParams(params);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mProductsIVs.add(imageView);
                        }
                        // The adapter gets the views and the product list in the same order, so
                        // page i shows image i and belongs to product i.
                        mPagerAdapter = new ProductsPagerAdapter(mProductsIVs, mContext, productInfos);
                        board_vp.setAdapter(mPagerAdapter);
                        // The indicator is attached after the adapter is set so it can read the
                        // page count. Snap mode moves its dot only when a page is selected.
                        board_indicator.setViewPager(board_vp);
                        board_indicator.setSnap(true);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onFinished() {
                // Counts this request toward the six that CancelRefresh waits for.
                CancelRefresh();
            }
        });
    }

    protected void getFreeProduct() {
        OkHttpClientManager.getInstance().getOneFreeProduct(new YDDNetworkListener<ProductInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<ProductInfo> data) {
                if (data.isSuccessful()) {
                    final ProductInfo productInfo = data.getResult();
                    if (productInfo != null) {
                        // The click listener is attached only when a product arrives. On a failed
                        // or empty reply, the button keeps whatever listener an earlier load gave
                        // it.
                        GlideImageLoaderUtils.displayImageInFragment(HomeFragment.this, productInfo.getImage(), free_get_ib);
                        free_get_ib.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, SignUpActivity.class);
                                Bundle bundle = new Bundle();
                                // SignUpActivity gets both the product id and the event id from
                                // the same result.
                                bundle.putString("productId", productInfo.getProductId());
                                bundle.putString("eventId", productInfo.getEventId());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    private void getSaleProduct() {
        OkHttpClientManager.getInstance().getOneSaleProduct(new YDDNetworkListener<ProductInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<ProductInfo> data) {
                if (data.isSuccessful()) {
                    final ProductInfo productInfo = data.getResult();
                    if (productInfo != null) {
                        // This tile uses the recommend image field, unlike the free tile, which
                        // uses the main image.
                        GlideImageLoaderUtils.displayImageInFragment(HomeFragment.this, productInfo.getRecommendImage(), one_sale_ib);
                        one_sale_ib.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, SaleProductActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", productInfo.getProductId());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    // 1-4 品类推荐
    private void getRecommendProduct() {
        OkHttpClientManager.getInstance().getRecommend(new YDDNetworkListener<List<ProductInfo>>() {
            @Override
            public void onSuccess(RemoteReturnData<List<ProductInfo>> data) {
                if (data.isSuccessful()) {
                    final List<ProductInfo> productInfos = data.getResult();
                    if (productInfos != null) {
                        // Walks the four fixed tiles, not the server list, so extra products are
                        // ignored. For example, with three products, tiles 0 to 2 get images and
                        // listeners, and tile 3 has its listener removed but keeps any image it
                        // already showed.
                        for (int i = 0; i < recommand_arr.length; i++) {
                            // A final copy of i for the click listener to capture. The listener
                            // reads productInfos at click time through that index.
                            final int Pos = i;
                            if (i < productInfos.size()) {
                                GlideImageLoaderUtils.displayImageInFragment(HomeFragment.this, productInfos.get(Pos).getImage(), recommand_arr[Pos]);
                                recommand_arr[Pos].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonUtil.launchProductDetail(mContext, productInfos.get(Pos));
                                    }
                                });
                            } else {
                                recommand_arr[i].setOnClickListener(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                // On failure, every tile loses its click target so stale products from a previous
                // refresh cannot be opened.
                for (int i = 0; i < recommand_arr.length; i++) {
                    recommand_arr[i].setOnClickListener(null);
                }
            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    private void getGossip() {
        OkHttpClientManager.getInstance().gossip(new YDDNetworkListener<GossipInfo>() {
            @Override
            public void onSuccess(RemoteReturnData<GossipInfo> data) {
                // This is the only handler that checks the reply object itself for null before
                // reading it.
                if (data != null) {
                    if (data.isSuccessful()) {
                        final GossipInfo gossipInfo = data.getResult();
                        if (gossipInfo != null) {
                            GlideImageLoaderUtils.displayImageInFragment(HomeFragment.this, gossipInfo.getMaterialCategoryImage(), one_comment_ib);
                            // A material id of 0 attaches no detail listener, so the tile keeps
                            // any listener from an earlier load.
                            if (gossipInfo.getMaterialId() != 0) {
                                one_comment_ib.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonUtil.launchMaterialDetail(mContext, new MaterialInfo(gossipInfo.getMaterialId(), gossipInfo.getMaterialTitle(), gossipInfo.getMaterialImage()));
                                    }
                                });
                            }
                            // The section header opens the material list for the returned
                            // category, whatever the material id was.
                            gossip_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, MaterialListActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The numeric category id becomes a string through
                                    // concatenation. The category title is fixed here rather than
                                    // taken from the reply.
                                    MaterialCategoryInfo category = new MaterialCategoryInfo("" + gossipInfo.getMaterialCategoryId(), "流言终结者");
                                    bundle.putSerializable("MaterialCategoryInfo", category);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    private void getHotTopic() {
        // Requests topics with the arguments 0 and 10. Unlike the other handlers, this one checks
        // only the result, not isSuccessful.
        OkHttpClientManager.getInstance().topicIndex(0, 10, new YDDNetworkListener<ArrayList<Topic>>() {
            @Override
            public void onSuccess(RemoteReturnData<ArrayList<Topic>> data) {
                if (data.getResult() != null) {
                    mTopicAdapter = new TopicListAdapter(mContext, data.getResult());
                    hottopic_lv.setAdapter(mTopicAdapter);
                    hottopic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The adapter is read when the click happens, so after a refresh the
                            // clicked position resolves against the newest topic list.
                            if (mTopicAdapter != null) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, TopicDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("topicId", mTopicAdapter.getItem(i).getTopicId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String reason) {
                // This is the only request that shows its failure reason to the user.
                ToastUtil.showToast(reason);
            }

            @Override
            public void onFinished() {
                CancelRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reruns all six loads, and CancelRefresh stops the spinner after the
        // sixth completion.
        initData();
    }

    /**
     * 每个请求结束时计数，六个请求都结束后停止下拉刷新
     */
    public synchronized void CancelRefresh() {
        // TASK_FLAG is a static counter in Variable, so it lives outside this fragment instance.
        // The method is synchronized on the fragment. For example, after five completions the
        // value is 5, and the sixth makes it 6, which stops the spinner and resets the count to 0
        // for the next refresh.
        Variable.TASK_FLAG++;
        if (Variable.TASK_FLAG == 6) {
            // Looks the layout up again in contentView instead of using the swipe_home_layout
            // field.
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_home_layout);
            refresh.setRefreshing(false);
            Variable.TASK_FLAG = 0;
        }
    }

    //扫码
    @OnClick(R.id.right_ib)
    protected void ScanCode() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // The request code ties the scan result back to onActivityResult.
        startActivityForResult(intent, Constant.Request.REQUSET_SCAN);
    }

    //打开今日任务
    @OnClick(R.id.left_ib)
    protected void StartTask() {
        Intent intent = new Intent(mContext, TodayTaskActivity.class);
        startActivity(intent);
    }

    //启动产品列表
    @OnClick(R.id.type_ll)
    protected void launchIndexActivity() {
        Intent intent = new Intent(mContext, IndexActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.sign_ll, R.id.cart_ll, R.id.lottery_ib, R.id.card_ll})
    protected void loginClick(View v) {
        // All four shortcuts need a logged-in user. An empty cached user id sends the user to
        // login instead of the requested screen.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent;
            switch (v.getId()) {
                case R.id.card_ll:
                    intent = new Intent(mContext, CouponsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.cart_ll:
                    intent = new Intent(mContext, ShoppingCartActivity.class);
                    // With CLEAR_TOP, if the cart activity is already in the task, the activities
                    // above it are closed and it is reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.sign_ll:
                    intent = new Intent(mContext, SignActivity.class);
                    startActivity(intent);
                    break;
                case R.id.lottery_ib:
                    intent = new Intent(mContext, LotteryActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 扫码后的处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results are handled here: both the request code and the result code must
        // match.
        if (requestCode == Constant.Request.REQUSET_SCAN && resultCode == Constant.Result.REUSLT_SCAN) {
            // barcode
            String barcode = data.getStringExtra("barcode");
            if (StringUtils.isEmpty(barcode)) {
                ToastUtil.showToast("未获取二维码数据");
            } else {
                // String.matches must match the whole barcode: a fixed product URL prefix followed
                // by exactly 15 characters from a set of digits and uppercase letters. The full
                // URL is passed on to BrowseActivity.
                if (barcode.matches("^http\\:\\/\\/www\\.store\\.example\\/product\\/mobile\\/barcode\\/[0123456789ABCDEFGHJKLMNPQRST]{15}$")) {
                    Intent intent;
                    intent = new Intent(mContext, BrowseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ScanURL", barcode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (barcode.matches("friend:[0-9]*$")) {
                    Intent intent = new Intent(mContext, FriendInfoActivity.class);
                    intent.putExtra("id", barcode.replace("friend:", ""));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("二维码错误");
                }
            }
        }
    }

    /**
     * * 轮播图切换任务
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // 轮播图未加载或为空时跳过
            if (isContinue && mProductsIVs != null && !mProductsIVs.isEmpty()) {
                // Wraps to the first page after the last. For example, with 3 images and
                // currentItem 2, the next value is (2+1)%3 = 0.
                currentItem = (currentItem + 1) % mProductsIVs.size();
                // The ViewPager must be changed on the Handler's thread, so the task only posts a
                // message and lets handleMessage apply the new index.
                PagerChangeHandler.obtainMessage().sendToTarget();
            }

        }
    }

    /**
     * * 接收子线程传递过来的数据
     */
    private Handler PagerChangeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Looks the pager up again in contentView and jumps to the index most recently stored
            // by ViewPagerTask or by a manual swipe.
            ViewPager board_vp = (ViewPager) contentView.findViewById(R.id.board_vp);
            board_vp.setCurrentItem(currentItem);
        }
    };
}
