/*
 * Builds a home screen from a banner slider, three single-product promo buttons, four
 * recommendation buttons, a gossip entry and a hot-topic list, each filled by its own network
 * request. The inflated root view is cached, so views are found and data loaded only on the first
 * onCreateView, while ButterKnife rebinds fields every time. Pull-to-refresh reruns all six
 * requests, and each request's onFinished calls CancelRefresh, which counts completions in the
 * shared Variable.TASK_FLAG and stops the spinner after the sixth. Between onStart and onStop a
 * single-thread scheduler advances the banner every four seconds by posting to a Handler that
 * moves the ViewPager.
 */
package com.solmefen.yiddcustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.base.CaptureActivity;
import com.solmefen.yiddcustomer.activity.LotteryActivity;
import com.solmefen.yiddcustomer.activity.subfunc.SignActivity;
import com.solmefen.yiddcustomer.activity.SignUp.SignUpActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialDetailActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsActivity;
import com.solmefen.yiddcustomer.activity.product.IndexActivity;
import com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity;
import com.solmefen.yiddcustomer.activity.sale.SaleProductActivity;
import com.solmefen.yiddcustomer.adapter.ProductsPagerAdapter;
import com.solmefen.yiddcustomer.adapter.TopicListAdapter;
import com.solmefen.yiddcustomer.config.Variable;
import com.solmefen.yiddcustomer.data.Cache;
import com.solmefen.yiddcustomer.models.GossipInfo;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.Topic;
import com.solmefen.yiddcustomer.network.YDDNetWork;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


	@Bind(R.id.board_fl)
	protected FrameLayout board_fl;

	@Bind(R.id.type_ll)
	protected LinearLayout type_ll;

	@Bind(R.id.card_ll)
	protected LinearLayout card_ll;

	@Bind(R.id.cart_ll)
	protected LinearLayout cart_ll;

	@Bind(R.id.sign_ll)
	protected LinearLayout sign_ll;

	@Bind(R.id.lottery_ib)
	protected ImageButton lottery_ib;

	@Bind(R.id.recommand_bl_ib)
	protected ImageButton recommand_bl_ib;

	@Bind(R.id.recommand_br_ib)
	protected ImageButton recommand_br_ib;

	@Bind(R.id.recommand_l_ib)
	protected ImageButton recommand_l_ib;

	@Bind(R.id.recommand_t_ib)
	protected ImageButton recommand_t_ib;

	@Bind(R.id.gossip_ll)
	protected LinearLayout gossip_ll;

	@Bind(R.id.sale_ll)
	protected LinearLayout sale_ll;

	/**
	 * Found with findViewById in initView, not bound by ButterKnife, so unbind leaves it set.
	 */
	protected ViewPager board_vp;

	protected SwipeRefreshLayout swipe_home_layout;

	private ProductsPagerAdapter mPagerAdapter;
	/**
	 * One ImageView per slider product, rebuilt on each successful slider load; ViewPagerTask uses
	 * its size to wrap the auto-scroll index.
	 */
	private List<ImageView> mProductsIVs;

	protected CirclePageIndicator board_indicator;
	protected ListViewForScrollView hottopic_lv;

	protected ImageButton free_get_ib, one_sale_ib, one_comment_ib;

	private TopicListAdapter mTopicAdapter;

	private View rootView;

	/**
	 * Banner height in pixels, derived from screen width in initView and reused for each slider
	 * image.
	 */
	private int BoardHeight = 0;

	/**
	 * The order l, t, bl, br is the order in which recommendation results are assigned: product 0
	 * goes to recommand_l_ib, product 3 to recommand_br_ib.
	 */
	private ImageButton[] recommand_arr = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
								ViewGroup container, Bundle savedInstanceState) {

		// rootView outlives onDestroyView, so a recreated view reuses the same tree and skips
		// initView and initData. Only pull-to-refresh reloads data after the first pass.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_home, null);
			ButterKnife.bind(HomeFragment.this, rootView);

			initView();
			initData();
		}else{
			ButterKnife.bind(HomeFragment.this, rootView);
		}


		// A cached root may still be attached to the previous container; it is detached here
		// because a view can have only one parent, and the caller must be able to add it again.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void initView(){
		hottopic_lv = (ListViewForScrollView)rootView.findViewById(R.id.hottopic_lv);
		swipe_home_layout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_home_layout);

		board_vp = (ViewPager)rootView.findViewById(R.id.board_vp);
		board_indicator = (CirclePageIndicator) rootView.findViewById(R.id.board_indicator);

		free_get_ib = (ImageButton)rootView.findViewById(R.id.free_get_ib);
		one_sale_ib = (ImageButton)rootView.findViewById(R.id.one_sale_ib);
		one_comment_ib = (ImageButton)rootView.findViewById(R.id.one_comment_ib);

		//ViewPager和下拉刷新冲突
		board_vp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Pull-to-refresh is disabled while a finger drags over the banner, so horizontal
				// swipes are not taken as a refresh, and re-enabled on UP or CANCEL. Returning
				// false leaves the event for the ViewPager to handle.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN: //当手指按下的时候
						break;
					case MotionEvent.ACTION_UP://当手指离开的时候
						swipe_home_layout.setEnabled(true);
						break;
					case MotionEvent.ACTION_MOVE:
						swipe_home_layout.setEnabled(false);
						break;
					case MotionEvent.ACTION_CANCEL:
						swipe_home_layout.setEnabled(true);
						break;
				}

				return false;
			}
		});

		swipe_home_layout.setOnRefreshListener(this);

		swipe_home_layout.setColorScheme(R.color.app_basic);

		// Integer arithmetic, multiplying before dividing to keep precision. For example, a
		// 1080-pixel screen and a 1:2 height-to-width ratio would give 540.
		BoardHeight = CommonUtil.getScreenWidth(getActivity()) * Constant.Screen.DEFAULT_AD_HEIGHT / Constant.Screen.DEFAULT_WITDH;

		// Each params class matches the layout holding the view: LinearLayout params for board_fl
		// and FrameLayout params for board_vp, both with the same height.
		board_fl.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, BoardHeight));
		board_vp.setLayoutParams(new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.MATCH_PARENT, BoardHeight));

		recommand_arr = new ImageButton[]{recommand_l_ib, recommand_t_ib,
				recommand_bl_ib, recommand_br_ib};

	}

	/**
	 * The six requests run at once and finish in any order. CancelRefresh waits for six
	 * completions, so adding or removing a request here means changing that count.
	 */
	private void initData(){
		getProductSlider();
		getFreeProduct();
		getSaleProduct();
		getRecommendProduct();
		getGossip();
		getHotTopic();
	}

	private void getProductSlider(){
		YDDNetWork.getInstance().getProductSlide(new YDDNetworkListener() {
			@Override
			public void onSuccess(RemoteReturnData data) {

				if(data.isSuccessful()){
					// Unchecked cast; the listener is raw, so the result type depends on what
					// getProductSlide delivers.
					List<ProductInfo> productInfos = (List<ProductInfo>)data.getResult();

					if(productInfos != null){

						// One params object is shared by every slider image, all of width
						// MATCH_PARENT and height BoardHeight.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);
						mProductsIVs = new ArrayList<ImageView>();

						for (ProductInfo productInfo : productInfos) {
							ImageView imageView = new ImageView(getActivity());
							// The default background stays visible until ImageLoader finishes
							// loading the product image.
							imageView.setBackgroundResource(R.mipmap.bg_home_top_default);

							ImageLoader.getInstance().displayImage(productInfo.getImage(), imageView, Variable.options);

							imageView.setLayoutParams(params);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							mProductsIVs.add(imageView);
						}

						// Each refresh builds a new adapter and attaches the indicator again, so
						// the page count follows the latest list.
						mPagerAdapter = new ProductsPagerAdapter(mProductsIVs, getActivity(), productInfos);

						board_vp.setAdapter(mPagerAdapter);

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
				CancelRefresh();
			}
		});
	}

	protected void getFreeProduct(){
		YDDNetWork.getInstance().getOneFreeProduct(new YDDNetworkListener() {
			@Override
			public void onSuccess(RemoteReturnData data) {
				if(data.isSuccessful()){
					final ProductInfo productInfo = (ProductInfo)data.getResult();

					if(productInfo != null){
						// The click listener is replaced on every successful load, so it always
						// captures the latest product.
						ImageLoader.getInstance().displayImage(productInfo.getImage(), free_get_ib, Variable.options);

						free_get_ib.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), SignUpActivity.class);
								Bundle bundle = new Bundle();
								// SignUpActivity reads these two keys from the extras.
								bundle.putString("productId", productInfo.getProductId());
								bundle.putString("eventId",productInfo.getEventId());
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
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

	private void getSaleProduct(){
		YDDNetWork.getInstance().getOneSaleProduct(new YDDNetworkListener() {
			@Override
			public void onSuccess(RemoteReturnData data) {
				if(data.isSuccessful()){
					final ProductInfo productInfo = (ProductInfo)data.getResult();

					if(productInfo != null){
						// This slot shows the recommend image rather than the main product image.
						ImageLoader.getInstance().displayImage(productInfo.getRecommendImage(),
								one_sale_ib, Variable.options);

						one_sale_ib.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										SaleProductActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("productId", productInfo.getProductId());
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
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

	private void getRecommendProduct() {
		YDDNetWork.getInstance().getRecommend(new YDDNetworkListener() {
			@Override
			public void onSuccess(RemoteReturnData data) {
				if (data.isSuccessful()) {
					final List<ProductInfo> productInfos = (List<ProductInfo>) data.getResult();

					if (productInfos != null) {

						// Each button is filled from the matching list position. For example, with
						// three products, l, t and bl get images and listeners, while br has its
						// listener cleared and keeps whatever image it last showed.
						for (int i = 0; i < recommand_arr.length; i++) {
							// A final copy of the index for the listener, which reads the list
							// when the button is tapped.
							final int Pos = i;

							if(i < productInfos.size()){
								ImageLoader.getInstance().displayImage(productInfos.get(Pos).
										getImage(), recommand_arr[Pos], Variable.options);
								recommand_arr[Pos].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										CommonUtil.launchProductDetail(getActivity(),
												productInfos.get(Pos).getProductId());
									}
								});

							}else{
								recommand_arr[Pos].setOnClickListener(null);
							}

						}


					}
				}
			}

			@Override
			public void onFailure(String reason) {
				// On failure all four buttons stop responding, but their images are left as they
				// were.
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

	private void getGossip(){
		YDDNetWork.getInstance().gossip(new YDDNetworkListener() {
			@Override
			public void onSuccess(RemoteReturnData data) {
				// Unlike the other requests, this one also guards against a null data object.
				if(data != null && data.isSuccessful()){
					final GossipInfo gossipInfo = (GossipInfo)data.getResult();

					if(gossipInfo != null){

						ImageLoader.getInstance().displayImage(
								gossipInfo.getMaterialCategoryImage(),
								one_comment_ib, Variable.options);

						// A detail listener is set only for a nonzero material id; otherwise
						// one_comment_ib keeps whatever listener it had.
						if(gossipInfo.getMaterialId() != 0){
							one_comment_ib.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											MaterialDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("materialInfo", new
											MaterialInfo(gossipInfo.getMaterialId(),
											gossipInfo.getMaterialTitle(),
											gossipInfo.getMaterialImage()));
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
						}


						gossip_ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										MaterialListActivity.class);
								Bundle bundle = new Bundle();
								// The numeric category id becomes a string through concatenation,
								// and the category title is the fixed literal below.
								MaterialCategoryInfo category = new MaterialCategoryInfo(gossipInfo.getMaterialCategoryId()+"",
										"\u6d41\u8a00\u7ec8\u7ed3\u8005");
								bundle.putSerializable("MaterialCategoryInfo",
										category);
								intent.putExtras(bundle);
								startActivity(intent);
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


	private void getHotTopic(){
		// This callback does not check isSuccessful: any non-null result replaces the list
		// adapter, and a failure reason is shown as a toast.
		YDDNetWork.getInstance().topicIndex(0, 10, new YDDNetworkListener<ArrayList<Topic>>() {
			@Override
			public void onSuccess(RemoteReturnData<ArrayList<Topic>> data) {
				if(data.getResult() != null){
					mTopicAdapter = new TopicListAdapter(getActivity(), data.getResult());
					hottopic_lv.setAdapter(mTopicAdapter);
					hottopic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tapped position is looked up in the current adapter to get the
							// topic id passed to TopicDetailActivity.
							if (mTopicAdapter != null) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), TopicDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("topicId", mTopicAdapter.getItem(position).getTopicId());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});
				}
			}

			@Override
			public void onFailure(String reason) {
				ToastUtil.showToast(reason);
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
		// Nulls the twelve annotated fields. rootView and the fields found by id are kept, and
		// onCreateView rebinds the annotated ones on reuse.
		ButterKnife.unbind(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The null check keeps a single scheduler. The first tick comes four seconds after start,
		// and later ticks come four seconds after each run ends.
		if(scheduledExecutorService == null){
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// shutdownNow stops pending ticks; setting the field to null lets the next onStart create
		// a fresh scheduler.
		scheduledExecutorService.shutdownNow();
		scheduledExecutorService = null;
	}

	@Override
	public void onRefresh() {
		// Reruns the same six requests as the first load, each ending in CancelRefresh.
		initData();
	}

	/**
	 * Synchronized on the fragment; the counter itself is the static Variable.TASK_FLAG. For
	 * example, after six onFinished calls it reaches 6, so the spinner stops and the counter
	 * resets to 0 for the next refresh.
	 */
	public synchronized void CancelRefresh() {
		Variable.TASK_FLAG++;
		if (Variable.TASK_FLAG == 6) {
			((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_home_layout)).setRefreshing(false);
			Variable.TASK_FLAG = 0;
		}
	}


	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Written by ViewPagerTask on the scheduler thread and read by PagerChangeHandler when it
	 * handles the message.
	 */
	private int currentItem;

	/**
	 * A Handler built with no looper uses the looper of the thread that constructs the fragment,
	 * so the page change runs there and not on the scheduler thread.
	 */
	private Handler PagerChangeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			((ViewPager)rootView.findViewById(R.id.board_vp)).setCurrentItem(
					currentItem);
		}
	};

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// slider not loaded yet or empty: nothing to scroll
			if (mProductsIVs == null || mProductsIVs.isEmpty()) {
				return;
			}
			// Wraps at the image count. For example, with three images, index 2 becomes (2+1)%3 =
			// 0, returning to the first page.
			currentItem = (currentItem + 1) % mProductsIVs.size();

			// The message carries no data; the handler reads currentItem when it runs.
			PagerChangeHandler.obtainMessage().sendToTarget();
		}
	}

	@OnClick(R.id.btn_qr_scan)
	protected void ScanCode(){
		// Tapping btn_qr_scan opens CaptureActivity with no extras.
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.type_ll)
	protected void launchIndexActivity(){
		Intent intent = new Intent(getActivity(), IndexActivity.class);
		startActivity(intent);
	}

	@OnClick(value = {R.id.sign_ll, R.id.cart_ll, R.id.card_ll, R.id.lottery_ib})
	protected void loginClick(View v){

		// With no cached user id, each of the four views opens LoginActivity; otherwise the view's
		// id picks the screen.
		if(StringUtils.isEmpty(Cache.getUserId())){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}else{
			switch (v.getId()){
				case R.id.card_ll:
					Intent intent1 = new Intent(getActivity(), CouponsActivity.class);
					startActivity(intent1);
					break;
				case R.id.cart_ll:
					Intent intent2 = new Intent(getActivity(), ShoppingCartActivity.class);
					// CLEAR_TOP means that if a ShoppingCartActivity is already in the task, the
					// activities above it are closed and it comes to the front instead of a second
					// copy being stacked.
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					break;
				case R.id.sign_ll:
					Intent intent = new Intent(getActivity(), SignActivity.class);
					startActivity(intent);
					break;
				case R.id.lottery_ib:
					Intent intent4 = new Intent(getActivity(), LotteryActivity.class);
					startActivity(intent4);
					break;
			}
		}



	}
}
