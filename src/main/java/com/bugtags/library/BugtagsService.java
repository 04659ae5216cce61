/*
 * Runs the floating-button controller as a started service that is driven entirely by intents.
 * Each start intent carries a type code, and onStartCommand dispatches it to the pause, resume,
 * reset, lock, unlock, progress or avatar handling. The invocation event in mEvent decides what
 * each handler does. setEvent switches modes by hiding the button and stopping the detector, and
 * unless the call is a start call it then reapplies onResume for the new mode. A detected shake
 * marks the button active.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ScreenshotHelper;
import com.bugtags.library.fab.FabController;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.ScreenMetrics;
import com.squareup.seismic.ShakeDetector;

public class BugtagsService extends Service implements ShakeDetector.Listener {
    /**
     * Marks that no event is saved; only mPreviousEvent is compared against it.
     */
    private static final int EVENT_ILLEGAL = -1;
    public static final String START_TYPE_KEY = "start_type";
    public static final String INVOCATION_EVENT_TYPE_KEY = "invocation_event_type";
    public static final String INVOCATION_EVENT_START_TYPE_KEY = "invocation_event_start_type";
    public final static int START_TYPE_RESUME = 1;
    public final static int START_TYPE_PAUSE = 2;
    public final static int START_TYPE_RESET = 3;
    public final static int START_TYPE_LOCK = 4;
    public final static int START_TYPE_UNLOCK = 5;
    public final static int START_TYPE_SHOW_PROGRESS = 6;
    public final static int START_TYPE_HIDE_PROGRESS = 7;
    public final static int START_TYPE_URL = 100;

    public final static int START_TYPE_SET_INVOCATION = 9;

    public static final String URL_KEY = "url";

    // invocation event: 1 uses the shake detector, 2 shows the button directly,
    // 99 is temporary and falls back to the previous event on reset
    private int mEvent;
    private int mPreviousEvent = EVENT_ILLEGAL;

    private SensorManager mSensorManager;
    private ShakeDetector mShakeDetector;

    private FabController mFab;

    /**
     * Clearing the screenshot helper's GL-ready flag makes captures after a pause take the
     * immediate save path until a GL frame is drawn again. In shake mode the detector is stopped,
     * so sensors are not listened to while paused.
     */
    private void onPause() {
        ScreenshotHelper.onPause();
        if (mEvent == 2) {
            if (mFab != null) {
                mFab.hide();
            }
        } else if (mEvent == 1) {
            if (mShakeDetector != null) {
                mShakeDetector.stop();
            }
            if (mFab != null) {
                mFab.hide();
            }
        } else if (mEvent == 99) {
            if (mFab != null) {
                mFab.hide();
            }
        }
    }

    /**
     * In shake mode the sensor manager and detector are created on the first resume and reused
     * afterwards, and the button is shown here only in publish mode.
     */
    private void onResume() {
        if (mEvent == 2) {
            if (mFab != null) {
                // A button whose overlay was denied is rebuilt before it is shown again.
                if (mFab.isOverlayDenied()) {
                    mFab.recreate();
                }
                mFab.show();
            }
        } else if (mEvent == 1) {
            if (mShakeDetector == null) {
                mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                mShakeDetector = new ShakeDetector(this);
            }
            mShakeDetector.start(mSensorManager);

            if (mFab != null && mFab.isPublishMode()) {
                mFab.show();
            }
        } else if (mEvent == 99) {
            if (mFab != null) {
                if (mFab.isOverlayDenied()) {
                    mFab.recreate();
                }
            }
            if (mFab != null && mFab.isPublishMode()) {
                mFab.show();
            }
        }
    }

    /**
     * For event 99, the saved event is restored after a pending button is refreshed. For example,
     * with event 1, setEvent(99, false) saves 1, and this reset calls setEvent(1, false) and
     * clears the saved value.
     */
    private void onReset() {
        if (mEvent == 2) {
            mFab.refresh();
        } else if (mEvent == 1) {
            if (mFab.isActive()) {
                mFab.refresh();
            }
        } else if (mEvent == 99) {
            if (mFab.isPending()) {
                mFab.refresh();
            }
            if (mPreviousEvent != EVENT_ILLEGAL) {
                setEvent(mPreviousEvent, false);
                mPreviousEvent = EVENT_ILLEGAL;
            }
        }
    }

    /**
     * Lock and unlock always act on the button in direct mode, in shake mode only while it is
     * active, and in mode 99 only while it is pending.
     */
    private void onLock() {
        if (mEvent == 2) {
            mFab.suspend();
        } else if (mEvent == 1) {
            if (mFab.isActive()) {
                mFab.suspend();
            }
        } else if (mEvent == 99) {
            if (mFab.isPending()) {
                mFab.suspend();
            }
        }
    }

    /**
     * Mirrors onLock, but resumes the button instead of suspending it.
     */
    private void onUnlock() {
        if (mEvent == 2) {
            mFab.resume();
        } else if (mEvent == 1) {
            if (mFab.isActive()) {
                mFab.resume();
            }
        } else if (mEvent == 99) {
            if (mFab.isPending()) {
                mFab.resume();
            }
        }
    }

    @Override
    public void hearShake() {
        // A shake only marks the button active; what that state shows is left to the controller.
        mFab.setActive(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is reached only through startService intents.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shared screen metrics are refreshed before the button is repositioned for the new
        // configuration.
        ScreenMetrics.refresh(this);
        mFab.updatePosition();
        Logger.info("config: ", newConfig);
        // The locale's string form, such as "en_US", becomes the SDK language.
        if (newConfig.locale != null) {
            Bugtags.setLanguage(newConfig.locale.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The controller is created once per service instance, and the handlers reached from
        // onStartCommand use it without null checks.
        mFab = new FabController(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing type reads as 0 and matches no branch, so such an intent does nothing.
            int type = intent.getIntExtra(START_TYPE_KEY, 0);
            Logger.info("onStartCommand type is: " + type);
            // The URL type is handled here and has no case in the switch; it only changes the
            // avatar.
            if (type == START_TYPE_URL && intent.getStringExtra(URL_KEY) != null) {
                mFab.setAvatarUrl(intent.getStringExtra(URL_KEY));
            }

            // A set-invocation intent without the event extra falls into the switch, where type 9
            // has no case, so it is ignored.
            if (type == START_TYPE_SET_INVOCATION && intent.hasExtra(INVOCATION_EVENT_TYPE_KEY)) {
                setEvent(intent.getIntExtra(INVOCATION_EVENT_TYPE_KEY, EVENT_ILLEGAL), intent.getBooleanExtra(INVOCATION_EVENT_START_TYPE_KEY, false));
            } else {
                switch (type) {
                    case START_TYPE_RESUME:
                        onResume();
                        break;
                    case START_TYPE_PAUSE:
                        onPause();
                        break;
                    case START_TYPE_RESET:
                        onReset();
                        break;
                    case START_TYPE_LOCK:
                        onLock();
                        break;
                    case START_TYPE_UNLOCK:
                        onUnlock();
                        break;
                    case START_TYPE_SHOW_PROGRESS:
                        mFab.setProgressVisible(true);
                        break;
                    case START_TYPE_HIDE_PROGRESS:
                        mFab.setProgressVisible(false);
                        break;
                }
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed until another start intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * With start true, onResume is skipped, so the new mode takes effect at the next resume
     * intent. Setting 99 twice in a row keeps the first saved event, because old is saved only
     * when it was not already 99.
     */
    public void setEvent(int event, boolean start) {
        Logger.info("setEvent :" + event + " fromStart:" + start);
        int old = mEvent;
        mEvent = event;
        // Whatever the old mode showed is hidden and sensing is stopped before the new mode
        // applies.
        if (mFab != null) {
            mFab.hide();
        }
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }

        if (!start) {
            onResume();
        }

        if (mEvent == 99) {
            if (old != 99) {
                mPreviousEvent = old;
            }
            if (mFab != null) {
                mFab.setPending(true);
            }
        }
    }
}
