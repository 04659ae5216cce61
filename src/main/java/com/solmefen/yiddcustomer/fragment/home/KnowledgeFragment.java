/*
 * Shows a knowledge screen made of an auto-scrolling image carousel, a category grid, a
 * hot-material list and a gossip entry, each filled by its own network request. initData fires the
 * four requests, and each listener's onFinished calls CancelRefresh, which counts completions and
 * stops the pull-to-refresh spinner on the fourth. Pulling down reruns initData. A single-thread
 * scheduler started in onStart and stopped in onStop advances currentItem every four seconds and
 * posts to a Handler that moves the ViewPager. Touching the pager pauses the advance through
 * isContinue and disables pull-to-refresh while the finger is down.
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
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialListActivity;
import com.solmefen.yiddcustomer.activity.knowledge.MaterialSearchActivity;
import com.solmefen.yiddcustomer.adapter.MaterialCategoryGridAdapter;
import com.solmefen.yiddcustomer.adapter.MaterialHotListAdapter;
import com.solmefen.yiddcustomer.adapter.MaterialsPagerAdapter;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.models.GossipInfo;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.models.MaterialInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.GlideImageLoaderUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.view.GridViewForScrollView;
import com.solmefen.yiddcustomer.view.ListViewForScrollView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class KnowledgeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	@Bind(R.id.action_bar_title)
	protected TextView action_bar_title;

	@Bind(R.id.knowledge_fl) protected FrameLayout knowledge_fl;
	@Bind(R.id.knowledge_vp)
	protected ViewPager knowledge_vp;
	@Bind(R.id.knowledge_indicator)
	protected CirclePageIndicator knowledge_indicator;
	/**
	 * Volatile because ViewPagerTask reads it on the scheduler thread while onSuccess replaces it
	 * on the callback side. It stays null until the first slider response, and its size bounds the
	 * carousel index.
	 */
	private volatile List<ImageView> mMaterialIvs;
	private MaterialsPagerAdapter mPagerAdapter;

	/**
	 * Set in initView from the screen width and reused for the carousel frame, the pager and each
	 * slide's layout params. It is 0 until initView runs.
	 */
	private int BoardHeight = 0;

	protected GridViewForScrollView grid_material;
	protected ListViewForScrollView list_hot_material;
	private MaterialCategoryGridAdapter mCategoryGridAdapter;
	private MaterialHotListAdapter mListAdapter;

	@Bind(R.id.gossip_ll) protected LinearLayout gossip_ll;
	@Bind(R.id.one_comment_ib) protected ImageButton one_comment_ib;

	@Bind(R.id.right_ib)
	protected ImageButton right_ib;

	protected SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Counts how many of initData's four requests have finished in the current round;
	 * CancelRefresh resets it to 0 when it reaches 4.
	 */
	private int TASK_FLAG = 0;

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.setRetainInstance(false);
	}

	@Override protected int setLayoutId() {
		return R.layout.fragment_knowledge;
	}

	@Override public void onResume() {
		super.onResume();
		// The page name passed to the analytics start call is paired with the identical onPageEnd
		// call in onPause.
		MobclickAgent.onPageStart("知识");
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("知识");
	}

	@Override public void onStart() {
		super.onStart();
		// A shut-down executor cannot be restarted, so onStop nulls this field and the next
		// onStart builds a fresh one. The null check keeps it to one scheduler per start.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// With a fixed delay, the first advance comes 4 seconds after start and each later one
			// 4 seconds after the previous run finishes.
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS);
		}
	}

	@Override public void onStop() {
		super.onStop();
		// shutdownNow cancels the pending advances, so the carousel does not move while the
		// fragment is stopped.
		scheduledExecutorService.shutdownNow();
		scheduledExecutorService = null;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Cancels any OkHttpUtils requests tagged "post" when the fragment is destroyed.
		OkHttpUtils.getInstance().cancelTag("post");
	}

	@Override
	protected void initView(View contentView) {
		action_bar_title.setText("知识");
		// The search button is sized 50 dp by the second argument of initRightButton.
		initRightButton(R.mipmap.ic_top_search, 50);

		swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);

		grid_material = (GridViewForScrollView) contentView.findViewById(R.id.grid_material);
		list_hot_material = (ListViewForScrollView) contentView.findViewById(R.id.list_hot_material);
		knowledge_vp = (ViewPager) contentView.findViewById(R.id.knowledge_vp);
		// Returning false leaves scrolling to the pager itself. During DOWN and MOVE the carousel
		// pauses and the SwipeRefreshLayout is disabled, so a horizontal drag is not taken as a
		// pull. UP and CANCEL restore both, and CANCEL matters because the gesture can end without
		// an UP.
		knowledge_vp.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						swipeRefreshLayout.setEnabled(false);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						isContinue = true;
						swipeRefreshLayout.setEnabled(true);
						break;
					default:
						break;
				}
				return false;
			}
		});
		// 手动翻页后自动轮播从当前页继续
		knowledge_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				currentItem = position;
			}
		});

		swipeRefreshLayout.setColorSchemeResources(R.color.app_basic);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The height keeps the width-to-height ratio of the two constants. Multiplying before
		// dividing keeps integer precision: with a hypothetical ratio of 400 over 750 on a 1080 px
		// screen, 1080 * 400 / 750 = 576 px.
		BoardHeight = DensityUtil.getScreenWidth(mContext) * Constant.Screen.DEFAULT_MATERIAL_HEIGHT / Constant.Screen.DEFAULT_WITDH;
		// The frame gets LinearLayout params and the pager gets FrameLayout params, matching their
		// parents. Both replace the height from the layout XML with BoardHeight.
		knowledge_fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BoardHeight));
		knowledge_vp.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BoardHeight));
		list_hot_material.setOnItemClickListener(this);
	}

	/**
	 * Finds right_ib in contentView and, only if it exists, shows it with the given background.
	 * The height argument is used as the button's width in dp, and the height is fixed at 48 dp.
	 * The rules anchor it to the bottom-right of its RelativeLayout parent.
	 */
	protected void initRightButton(int resource, int height) {
		ImageButton right_ib = (ImageButton) contentView.findViewById(R.id.right_ib);
		if (right_ib != null) {
			right_ib.setBackgroundResource(resource);
			right_ib.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), height),
							DensityUtil.dip2px(getActivity(), 48));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			right_ib.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initData() {
		// Exactly four requests start here, and that count must stay in step with the 4 checked in
		// CancelRefresh, or the spinner will not stop.
		getMaterialSlider();
		getMaterialCategory("2");
		getHotMaterial();
		getGossip();
	}

	private void getMaterialSlider() {
		OkHttpClientManager.getInstance().getMaterialTop(new YDDNetworkListener() {

			@SuppressWarnings("unchecked")
			@Override public void onSuccess(RemoteReturnData data) {
				// Slides are rebuilt only for a successful, non-null result; otherwise the
				// carousel keeps whatever it showed before.
				if (data != null && data.isSuccessful()) {
					List<MaterialInfo> materialInfos = (List<MaterialInfo>) data.getResult();
					if (materialInfos != null) {
						RelativeLayout.LayoutParams params =
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BoardHeight);
						// The list is replaced with a new reference rather than cleared and
						// refilled, so the scheduler thread sees either the old list or the
						// complete new one through the volatile field.
						mMaterialIvs = new ArrayList<>();
						for (MaterialInfo info : materialInfos) {
							ImageView i = new ImageView(getActivity());
							// The default background shows until Glide's image load completes.
							i.setBackgroundResource(R.mipmap.bg_knowledge_top_default);
							GlideImageLoaderUtils.displayImageInFragment(KnowledgeFragment.this, info.getImage(), i);
							i.setLayoutParams(params);
							i.setScaleType(ImageView.ScaleType.FIT_XY);
							mMaterialIvs.add(i);
						}

						mPagerAdapter = new MaterialsPagerAdapter(mMaterialIvs, getActivity(), materialInfos);
						knowledge_vp.setAdapter(mPagerAdapter);
						// The indicator is attached after the adapter is set, so it reads the new
						// page count.
						knowledge_indicator.setViewPager(knowledge_vp);
						knowledge_indicator.setSnap(true);
					}
				}
			}

			// onFinished calls CancelRefresh no matter what onSuccess did, and failures of this
			// request show nothing.
			@Override public void onFailure(String reason) {} @Override public void onFinished() {
				CancelRefresh();
			}
		});
	}

	private void getMaterialCategory(String type) {
		OkHttpClientManager.getInstance().getMaterialCategory(type, new YDDNetworkListener() {

			@SuppressWarnings("unchecked")
			@Override public void onSuccess(RemoteReturnData data) {
				if (data != null && data.isSuccessful()) {
					List<MaterialCategoryInfo> categoryInfos = (List<MaterialCategoryInfo>) data.getResult();
					if (categoryInfos != null) {
						mCategoryGridAdapter = new MaterialCategoryGridAdapter(getActivity(), categoryInfos);
						grid_material.setAdapter(mCategoryGridAdapter);
					}
				}
			}

			@Override public void onFailure(String reason) {
				// Of the four requests, only a category failure surfaces its reason to the user.
				ToastUtil.showToast(reason);
			}

			@Override public void onFinished() {
				CancelRefresh();
			}
		});
	}

	private void getHotMaterial() {
		OkHttpClientManager.getInstance()
				.getMaterialList("0", 0, 5, "backward", new YDDNetworkListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(RemoteReturnData data) {
						if (data != null && data.isSuccessful()) {
							List<MaterialInfo> materialInfos = (List<MaterialInfo>) data.getResult();
							if (materialInfos != null) {
								// A new adapter is created each time, and onItemClick later reads
								// items from it.
								mListAdapter = new MaterialHotListAdapter(getActivity(), materialInfos);
								list_hot_material.setAdapter(mListAdapter);
							}
						}
					}

					@Override
					public void onFailure(String s) {

					}

					@Override
					public void onFinished() {
						CancelRefresh();
					}
				});
	}

	private void getGossip() {
		OkHttpClientManager.getInstance().gossip(new YDDNetworkListener() {

			@Override public void onSuccess(RemoteReturnData data) {
				// A null or unsuccessful response leaves the gossip views and their listeners as
				// they were.
				if (data == null || !data.isSuccessful()) return;
				final GossipInfo gossipInfo = (GossipInfo) data.getResult();
				if (gossipInfo != null) {
					GlideImageLoaderUtils.displayImageInFragment(KnowledgeFragment.this, gossipInfo.getMaterialCategoryImage(), one_comment_ib);
					// The detail click is attached only when the material id is nonzero. With 0
					// the image still loads, but no listener is set in this call.
					if(gossipInfo.getMaterialId() != 0){
					one_comment_ib.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CommonUtil.launchMaterialDetail(getActivity(),
									new MaterialInfo(gossipInfo.getMaterialId(), gossipInfo.getMaterialTitle(), gossipInfo.getMaterialImage()));
						}
					});}
					gossip_ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), MaterialListActivity.class);
							Bundle bundle = new Bundle();
							// The numeric category id becomes a String by concatenation with ""
							// and is paired with a fixed title for the list screen.
							MaterialCategoryInfo category = new MaterialCategoryInfo("" + gossipInfo.getMaterialCategoryId(), "流言终结者");
							bundle.putSerializable("MaterialCategoryInfo", category);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});

				}

			}

			@Override public void onFailure(String reason) {} @Override public void onFinished() {
				CancelRefresh();
			}
		});
	}

	// stops the refresh indicator once all four requests of initData have finished
	public synchronized void CancelRefresh() {
		// Synchronized so that concurrent callbacks each count once. After three onFinished calls
		// TASK_FLAG is 3, and the fourth makes it 4, which stops the spinner and resets the count
		// for the next refresh. If any request never reaches onFinished, the count stays below 4.
		TASK_FLAG++;
		if (TASK_FLAG == 4) {

			SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefreshLayout);
			swipeLayout.setRefreshing(false);
			TASK_FLAG = 0;
		}
	}

	@OnClick(R.id.right_ib)
	protected void Search(){
		// Reached through the binder's right_ib listener and opens the material search screen.
		Intent intent=new Intent();
		intent.setClass(getActivity(), MaterialSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// A pull reruns all four requests, and CancelRefresh stops the spinner after the fourth
		// finishes.
		initData();
	}

	/**
	 * Written by the touch listener and read by ViewPagerTask on the scheduler thread, hence
	 * volatile.
	 */
	private volatile boolean isContinue = true;
	private ScheduledExecutorService scheduledExecutorService = null;

	private class ViewPagerTask implements Runnable {
		@Override public void run() {
			// The advance is skipped while paused or before any slides exist. The modulo wraps the
			// index: with 3 slides, 2 becomes (2 + 1) % 3 = 0.
			if (isContinue && mMaterialIvs != null && !mMaterialIvs.isEmpty()) {
				currentItem = (currentItem + 1) % mMaterialIvs.size();
				// The ViewPager may only be changed on the thread that owns its views, so the task
				// only posts a message. The Handler was built without a Looper and uses the Looper
				// of the thread that created the fragment.
				PagerChangeHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Shared by the scheduler task, the Handler and the page-change listener, so a manual swipe
	 * resets where auto-advance continues from.
	 */
	private volatile int currentItem;
	private Handler PagerChangeHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			// The pager is looked up again from contentView, and currentItem is read when the
			// message is handled, not when it was posted.
			ViewPager knowledge_vp = (ViewPager) contentView.findViewById(R.id.knowledge_vp);
			knowledge_vp.setCurrentItem(currentItem);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Dispatches on the source view's id, and only the hot-material list is registered with
		// this listener in initView.
		switch (adapterView.getId()) {
			case R.id.list_hot_material:
				// The clicked row's item from the current list adapter is passed to the detail
				// screen.
				CommonUtil.launchMaterialDetail(getActivity(), mListAdapter.getItem(position));
				break;
		}
	}
}
