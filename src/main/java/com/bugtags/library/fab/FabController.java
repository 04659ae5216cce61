/*
 * A floating report button drawn over other apps as three WindowManager windows, added in this
 * order: a full-screen background, an ExpandableMenu, and the action button. The button's window
 * position is clamped to screen bounds, snapped to the nearer side, saved to preferences, and the
 * menu is re-aligned beside it on every move. menuMode switches the menu between report items
 * (mode 0: report icon and avatar) and publish items (mode 1: tick and cross); each item sends a
 * broadcast and then collapses the menu. Window calls go through runSafely, which can send the
 * user to the overlay-permission screen. Visibility changes are blocked while suspended, and
 * visibleBeforeSuspend lets resume restore the earlier state.
 */
package com.bugtags.library.fab;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ImageUrls;
import com.bugtags.library.issue.log.ViewRecorder;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.ui.WordImageView;
import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.ImageSaver;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.PermissionUtils;
import com.bugtags.library.utils.PreferencesHelper;
import com.nineoldandroids.animation.ObjectAnimator;

public class FabController {

	/**
	 * Static sizes filled in from resources by each constructor before any layout math runs.
	 */
	private static int actionSize;
	private static int menuItemSize;
	private static int actionOffset;

	boolean expanded;
	/**
	 * While true, onButtonClick ignores taps; each slide sets it.
	 */
	boolean moving;
	WindowManager windowManager;
	View backgroundView;
	RelativeLayout actionView;
	private ImageView actionIcon;
	private ProgressBar progressBar;
	ExpandableMenu menu;
	private Point screenSize = new Point();
	int offsetX;
	int offsetY;
	int lastX;
	int lastY;
	/**
	 * 0 means the button is on the left and the menu opens rightward; 1 means it is on the right
	 * and the menu opens leftward.
	 */
	int expandDirection;

	/**
	 * Horizontal drag limits. minX is negative, so the button can tuck partly off the left edge.
	 */
	int minX;
	int maxX;
	
	private int minY;
	private int maxY;
	long lastTouchTime;

	/**
	 * Set once the overlay-permission screen has been opened after a failed window call; cleared
	 * only by recreate().
	 */
	private boolean overlayDenied = false;
	private BugtagsService service;

	private Handler handler;
	private String avatarUrl;
	private boolean active;
	private boolean pending;
	private boolean suspended;
	/**
	 * Recorded by show() and hide(), and read back by resume().
	 */
	private boolean visibleBeforeSuspend;
	/**
	 * 0 while the report and avatar items are shown, 1 while the publish (tick and cross) items
	 * are shown.
	 */
	private int menuMode;
	
	/**
	 * Button x when parked on the left: actionOffset px past the screen edge.
	 */
	private static int hiddenX;

	public FabController(BugtagsService service) {
		this.service = service;
		this.handler = new Handler();
		actionSize = this.service.getResources().getDimensionPixelSize(
				R.dimen.btg_fab_action_size);
		menuItemSize = this.service.getResources().getDimensionPixelSize(
				R.dimen.btg_fab_menu_item_size);
		actionOffset = this.service.getResources().getDimensionPixelOffset(
				R.dimen.btg_fab_action_offset);
		// Dimensions must be read before initViews, because the bounds and the default saved
		// position use them.
		hiddenX = -actionOffset;
		initViews();
		ImageSaver.setViewTag("X-COM-BUGTAGS-FAB-VIEW-TAG");
	}

	private void measureScreen() {
		this.windowManager = (WindowManager) service
				.getSystemService(Context.WINDOW_SERVICE);
		// getSize needs API 13; older devices fall back to the older width and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			windowManager.getDefaultDisplay().getSize(screenSize);
		} else {
			int w = windowManager.getDefaultDisplay().getWidth();
			int h = windowManager.getDefaultDisplay().getHeight();
			screenSize.set(w, h);
		}
		Logger.info("size: w:" + screenSize.x + " h:" + screenSize.y);
		updateBounds();
	}

	final void updateBounds() {
		minX = hiddenX;
		// For a 1080 px wide screen, actionSize 168 and offset 20, maxX = 1080-168+20 = 932, so
		// the button overhangs the right edge by the same offset as on the left.
		maxX = screenSize.x - actionSize + actionOffset;
		minY = getInsetPx(); // Status bar height.
		maxY = screenSize.y - actionSize - getInsetPx();
	}

	private int overlayWindowType() {
		return WindowManager.LayoutParams.TYPE_PHONE;
	}

	final void savePosition() {
		LayoutParams buttonParams = (LayoutParams) actionView
				.getLayoutParams();
		int ix = buttonParams.x;
		int iy = buttonParams.y;
		// Two separate edits and commits store x and y, which are read back by createActionButton.
		PreferencesHelper.getEditor(service)
				.putInt("x-com.bugtags.library-button_pos_x", ix)
				.commit();
		PreferencesHelper.getEditor(service)
				.putInt("x-com.bugtags.library-button_pos_y", iy)
				.commit();
		Logger.debug("update cache pos" + ix + ":" + iy);
	}

	final void updateMenuPosition() {
		LayoutParams buttonParams = (LayoutParams) actionView
				.getLayoutParams();
		final LayoutParams menuParams = (LayoutParams) menu
				.getLayoutParams();
		final int ix = buttonParams.x;
		final int iy = buttonParams.y;
		int fw;
		int fh;
		// Before the menu's first layout its measured size is 0, so the sizes precomputed by
		// measureItems stand in.
		if (menu.getMeasuredWidth() != 0) {
			fw = menu.getMeasuredWidth();
		} else {
			fw = menu.getExpectedWidth();
		}
		if (menu.getMeasuredHeight() != 0) {
			fh = menu.getMeasuredHeight();
		} else {
			fh = menu.getExpectedHeight();
		}

		// The menu is pinned to the button's side: at hiddenX on the left, or with its right edge
		// actionOffset past the screen on the right.
		int x = expandDirection == 0 ? hiddenX : screenSize.x - fw
				+ actionOffset;
		// Centres the menu on the button vertically. With iy 300, actionSize 168 and fh 120, y =
		// 300+84-60 = 324.
		int y = iy + actionSize / 2 - fh / 2;
		Logger.debug("ix : ", ix, " iy:", iy);
		Logger.debug("x : ", x, " y:", y);
		Logger.debug("fw : ", fw, " fh:", fh);
		menuParams.x = x;
		menuParams.y = y;
		// Passing the direction on makes the menu relayout its items on the matching side.
		menu.setExpandDir(expandDirection);
		runSafely(new UpdateMenuLayoutTask(this, menuParams));
	}

	private View.OnTouchListener createTouchListener() {
		return new ActionTouchListener(this);
	}

	private int getInsetPx() {
		// 25 dp rounded up to px; at density 2.75 that is 68.75, which becomes 69.
		return (int) Math.ceil(25f
				* service.getApplicationContext().getResources()
						.getDisplayMetrics().density);
	}

	final double dampedOscillation(long time, long duration) {
		// Decays from duration at time 0 while swinging in sign. With duration 500 and time 20 it
		// gives about 500 × 0.333 × -0.029 ≈ -4.9.
		return duration * Math.exp(-0.055 * time) * Math.cos(0.08 * time);
	}

	private void slideToLeft(int ix) {
		moving = true;
		final long duration = 500;
		// Distance left to travel to the parked position. With ix 300 and minX -20 it is 320.
		int distance = ix - minX;
		(new SlideLeftTimer(this, duration, 5, distance))
				.start();
	}

	final void moveTo(int x, int y, LayoutParams buttonParams) {
		if (x < minX) {
			x = minX;
		} else if (x > maxX) {
			x = maxX;
		}
		// The vertical lower bound is 0 here, not minY.
		if (y < 0) {
			y = 0;
		} else if (y > maxY) {
			y = maxY;
		}
		buttonParams.x = x;
		buttonParams.y = y;
		runSafely(new UpdateActionLayoutTask(this, buttonParams));
		// The menu follows every button move so it stays beside the button.
		updateMenuPosition();
	}

	private void applyLayout(final LayoutParams buttonParams) {
		runSafely(new ApplyLayoutTask(this, buttonParams));
	}

	private void runSafely(Runnable runnable) {
		// Any exception from a window operation is swallowed. Only when the overlay permission is
		// declared, the platform is API 23 or newer, and drawing overlays is not allowed does it
		// open the system settings page for this package.
		try {
			runnable.run();
		} catch (Exception exception) {
			boolean hasPermission = PermissionUtils
					.hasPermission(service, permission.SYSTEM_ALERT_WINDOW);
			if (hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& !Settings.canDrawOverlays(service)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + service.getPackageName()));
				// NEW_TASK is required to start an activity from a service context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(intent);
				overlayDenied = true;
			}

		}
	}

	private void slideToRight(int currentX) {
		moving = true;
		final long duration = 500;
		int distance = maxX - currentX;
		(new SlideRightTimer(this, duration, 5, distance))
				.start();
	}

	final void snapToEdge(int ix, int iy, final LayoutParams buttonParams) {
		// Whichever half of the screen holds the button's x decides the side it snaps to.
		if (ix < screenSize.x / 2) {
			slideToLeft(ix);
		} else {
			slideToRight(ix);
		}

	}

	private void createBackgroundView(boolean reload) {
		if (reload || backgroundView == null) {
			LayoutInflater li = (LayoutInflater) service
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			backgroundView = li.inflate(R.layout.btg_view_fab_bg, null);
			// The same tag string is passed to ImageSaver.setViewTag in the constructor.
			backgroundView.setTag("X-COM-BUGTAGS-FAB-VIEW-TAG");
			backgroundView.findViewById(R.id.closeTrigger).setOnClickListener(
					new CloseTriggerClickListener(this));
			int type = overlayWindowType();
			final LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, type,
					LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			// The background starts hidden and is shown only while the menu is expanded.
			backgroundView.setVisibility(View.GONE);
			runSafely(new AddBackgroundViewTask(this, params));
		}
	}

	private void createActionButton(boolean reload) {
		if (reload || actionView == null) {
			LayoutInflater li = (LayoutInflater) service
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			actionView = (RelativeLayout) li.inflate(
					R.layout.btg_view_fab_action, null);
			actionView.setTag("X-COM-BUGTAGS-FAB-VIEW-TAG");
			actionIcon = (ImageView) actionView
					.findViewById(R.id.fabButton);
			progressBar = (ProgressBar) actionView
					.findViewById(R.id.progressBar);
			int type = overlayWindowType();
			final LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					type,
					LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			actionView.setVisibility(View.GONE);
			actionView.setOnTouchListener(createTouchListener());
			
			// Defaults put the button at the top right, which relies on maxX already being set by
			// measureScreen.
			int ix = PreferencesHelper.getPreferences(service).getInt(
					"x-com.bugtags.library-button_pos_x", maxX);
			int iy = PreferencesHelper.getPreferences(service).getInt(
					"x-com.bugtags.library-button_pos_y", 0);
			
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.x = ix;
			params.y = iy;
			// A button on the right half opens the menu leftward. For example, x 932 on a 1080 px
			// screen gives 1.
			expandDirection = ix > screenSize.x / 2 ? 1 : 0;
			runSafely(new AddActionViewTask(this, params));
		}
	}

	private void createMenu(boolean reload) {
		if (reload || menu == null) {
			int type = overlayWindowType();
			// API 11 and below get the legacy menu variant.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
				this.menu = new LegacyExpandableMenu(service);
			} else {
				this.menu = new ExpandableMenu(service);
			}
			final LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					type,
					LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			menu.setTag("X-COM-BUGTAGS-FAB-VIEW-TAG");
			menu.setVisibility(View.GONE);
			runSafely(new AddMenuViewTask(this, params));
			// Runs before the action button exists during initViews, which is why addReportItems
			// checks actionIcon for null.
			addReportItems();
		}
	}

	private void hideButton() {
		if (active || pending) {
			// INVISIBLE rather than GONE; both flags are cleared, so a second call does nothing.
			actionView.setVisibility(View.INVISIBLE);
			active = false;
			pending = false;
		}
	}

	private void toggleMenu() {
		if (!expanded) {
			expandMenu();
		} else {
			collapseMenu();
		}
	}

	private void expandMenu() {
		if (!expanded) {
			backgroundView.setVisibility(View.VISIBLE);
			// Drops a pending delayed hide from a recent collapse, so it cannot hide the menu just
			// opened.
			handler.removeCallbacksAndMessages(null);
			menu.setVisibility(View.VISIBLE);
			menu.expand();
			float rotation = expandDirection == 0 ? 45.0f : -135.0f;
			ObjectAnimator anim = ObjectAnimator.ofFloat(
					actionIcon, "rotation",
					new float[] { rotation });
			anim.setDuration(300);
			anim.start();
			expanded = true;
		}
	}

	private void collapseMenu() {
		if (expanded) {
			backgroundView.setVisibility(View.GONE);
			handler.removeCallbacksAndMessages(null);
			// 200 ms matches the collapse animation (100 ms rotation plus the 100 ms delayed
			// slide) before the menu window is hidden.
			handler.postDelayed(new HideMenuTask(
					this), 200);
			menu.collapse();
			ObjectAnimator anim = ObjectAnimator.ofFloat(
					actionIcon, "rotation", new float[] { 0 });
			anim.setDuration(100);
			anim.start();
			expanded = false;
		}
	}

	final void onButtonClick() {
		if (!moving) {
			toggleMenu();
			// Only taps that actually toggle the menu are recorded.
			ViewRecorder.getInstance().record(actionView);
		}
	}

	private void addReportItems() {
		if (actionIcon != null) {
			actionIcon.setImageResource(R.drawable.btg_btn_fab);
		}
		menu.clearItems();
		ImageView reportActionIcon = new WordImageView(service);
		reportActionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		reportActionIcon.setImageResource(R.drawable.btg_btn_report);
		reportActionIcon.setOnClickListener(new ReportClickListener(this));
		reportActionIcon.setOnLongClickListener(new ReportLongClickListener(this));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				menuItemSize, menuItemSize);
		menu.addItem(reportActionIcon, params);
		CircleImageView avatarImageView = new CircleImageView(service);
		avatarImageView.setBorderColor(Color.TRANSPARENT);
		if (TextUtils.isEmpty(avatarUrl)) {
			avatarImageView.setBorderWidth(0);
			avatarImageView.setImageResource(R.drawable.btg_btn_user);
		} else {
			avatarImageView.setBorderWidth(10);
			CachedHttp.loadImage(avatarImageView,
					ImageUrls.imageUrl(avatarUrl, menuItemSize));
		}
		avatarImageView.setOnClickListener(new AvatarClickListener(this));
		params = new ViewGroup.LayoutParams(menuItemSize, menuItemSize);
		// The avatar must stay at index 1, because setAvatarUrl reads it back as getItemView(1).
		menu.addItem(avatarImageView, params);
		menuMode = 0;
	}

	final void addPublishItems() {
		if (actionIcon != null) {
			actionIcon.setImageResource(R.drawable.btg_btn_publish);
		}
		menu.clearItems();
		ImageView tickActionIcon = new WordImageView(service);
		tickActionIcon.setImageResource(R.drawable.btg_btn_tick);
		tickActionIcon.setOnClickListener(new TickClickListener(this));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				menuItemSize, menuItemSize);
		menu.addItem(tickActionIcon, params);

		ImageView crossActionIcon = new WordImageView(service);
		crossActionIcon.setImageResource(R.drawable.btg_btn_cross);
		crossActionIcon.setOnClickListener(new CrossClickListener(this));
		params = new ViewGroup.LayoutParams(menuItemSize, menuItemSize);
		menu.addItem(crossActionIcon, params);
		menuMode = 1;
	}

	final void sendTickBroadcast() {
		collapseMenu();
		service.sendBroadcast(new Intent(Bugtags
				.getConfirmAction()));
	}

	final void sendCrossBroadcast() {
		collapseMenu();
		service.sendBroadcast(new Intent(Bugtags
				.getCancelAction()));
	}

	final void sendReportBroadcast() {
		collapseMenu();
		service.sendBroadcast(new Intent(Bugtags
				.getRestartLogAction()));
		// The button is hidden only in report mode; in publish mode it stays visible.
		if (menuMode == 0) {
			hideButton();
		}
	}

	final void sendBugBroadcast() {
		collapseMenu();
		service.sendBroadcast(new Intent(Bugtags
				.getPortalAction()));
		if (menuMode == 0) {
			hideButton();
		}
	}

	final void onMainButtonClick() {
		// Already in publish mode: the main button does nothing.
		if (this.menuMode == 1) {
			return;
		}
		if (Bugtags.isSdkReady()
				|| !TextUtils.isEmpty(Bugtags.getAccessToken())) {
			collapseMenu();
			// Posted after collapseMenu, because collapseMenu clears all pending handler tasks.
			// Any expand or collapse within 300 ms still cancels it.
			handler.postDelayed(new ReportModeTask(this), 300);
			service.sendBroadcast(new Intent(
					Bugtags.getReportAction()));
			// Set straight away so repeated calls return early before the delayed task runs.
			menuMode = 1;
		} else {
			// If neither readiness check passes, it falls back to the portal broadcast instead of
			// entering publish mode.
			sendBugBroadcast();
		}
	}

	final void collapseAndHide() {
		collapseMenu();
		if (menuMode == 0) {
			hideButton();
		}

	}

	private void initViews() {
		// Screen bounds must exist before the button reads its default position. Windows of one
		// type stack in the order they are added, so the background sits under the menu and the
		// button.
		measureScreen();
		createBackgroundView(false);
		createMenu(false);
		createActionButton(false);
		updateMenuPosition();
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
		if (TextUtils.isEmpty(this.avatarUrl)) {
			// The cast is valid only in report mode, where index 1 is the CircleImageView avatar.
			if (menuMode == 0 && menu != null) {
				CircleImageView avatarImageView = (CircleImageView) menu
						.getItemView(1);
				if (avatarImageView != null) {
					avatarImageView.setBorderWidth(0);
					avatarImageView.setImageResource(R.drawable.btg_btn_user);
				}

			}
			return;
		}
		if (menuMode == 0 && menu != null) {
			CircleImageView avatarImageView = (CircleImageView) menu
					.getItemView(1);
			if (avatarImageView != null) {
				avatarImageView.setBorderWidth(10);
				CachedHttp.loadImage(avatarImageView,
						ImageUrls.imageUrl(this.avatarUrl, menuItemSize));
			}

		}
	}

	public void setActive(boolean active) {
		this.active = active;
		// Setting false only records the flag; the button and menu stay as they are.
		if (active) {
			this.show();
			this.expandMenu();
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setPending(boolean flag) {
		pending = flag;
		// Runs the main-button logic whichever value was passed.
		onMainButtonClick();
	}

	public boolean isPending() {
		return pending;
	}

	/** Temporarily hides the report FAB, regardless of active state. */
	public void suspend() {
		if (!suspended) {
			// hide() resets visibleBeforeSuspend to false, so the earlier value is saved and put
			// back around it.
			boolean visible = visibleBeforeSuspend;
			hide();
			visibleBeforeSuspend = visible;
			suspended = true;
		}
	}

	public void setProgressVisible(boolean visible) {
		if (progressBar != null) {
			progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** Restores the FAB to its state before {@link #suspend()} was called. */
	public void resume() {
		if (suspended) {
			suspended = false;
			// Clearing suspended first is required, because show() and hide() do nothing while it
			// is set.
			if (visibleBeforeSuspend) {
				show();
			} else {
				hide();
			}
		}
	}

	public void show() {
		if (!suspended) {
			actionView.setVisibility(View.VISIBLE);
			// Background and menu reappear only if the menu was left expanded.
			if (expanded) {
				backgroundView.setVisibility(View.VISIBLE);
				menu.setVisibility(View.VISIBLE);
			}
			visibleBeforeSuspend = true;
		}
	}

	public void hide() {
		if (!suspended) {
			actionView.setVisibility(View.GONE);
			backgroundView.setVisibility(View.GONE);
			menu.setVisibility(View.GONE);
			visibleBeforeSuspend = false;
		}
	}

	public void refresh() {
		if (!suspended) {
			// Rebuilding the report items also resets menuMode to 0.
			addReportItems();
			collapseMenu();
			hideButton();
		}
	}

	public void updatePosition() {
		measureScreen();
		updateBounds();
		if (expandDirection == 0) {
			slideToLeft(actionView.getLeft());
		} else {
			slideToRight(actionView.getRight());
		}
		// A suspended button is brought back once it has been repositioned.
		if (suspended) {
			resume();
		}
	}

	public void recreate() {
		// Cleared so that a new permission failure while rebuilding can set it again.
		overlayDenied = false;
		createBackgroundView(true);
		createMenu(true);
		createActionButton(true);
		updateMenuPosition();
	}

	public boolean isOverlayDenied() {
		return overlayDenied;
	}

	public int getMenuMode() {
		return menuMode;
	}
	
	public boolean isPublishMode(){
		return getMenuMode() == 1;
	}
}
