package standins;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import impulses.audio.player.PrefsManager;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.notificationManager.MediaPlayerService;
import impulses.audio.player.ui.player.MusicPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The host's part, as a phone does it: grants the storage permission, loads the media stand-in,
 * starts the ad server stand-in from stubs/ads.tsv,
 * hands HomeActivity the player service when it binds, and opens HomeActivity.
 */
public class Phone {
    public static MediaPlayerService service;

    public static ActivityController<HomeActivity> open(File mediaData) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaStoreStandIn.install(mediaData);
        // A fresh install: the process-wide preferences start empty.
        PrefsManager.getInstance().clear();
        // A fresh process: no track loaded and no MediaPlayer left from before.
        if (MusicPlayer.mediaPlayer != null) {
            MusicPlayer.mediaPlayer.release();
        }
        MusicPlayer.mediaPlayer = null;
        MusicPlayer.currentSong = null;
        MusicPlayer.currentList = null;
        AdServerStandIn.start(new File("stubs/ads.tsv"));
        MediaSessionStandIn.install();
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                service.onBind(new Intent(app, MediaPlayerService.class)));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idleMainLooper();
        return home;
    }

    /**
     * A finger's tap on row index of a list, as the touchscreen delivers it.
     */
    public static void tapRow(RecyclerView list, int index) {
        View row = list.getChildAt(index);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + 1, row.getTop() + 1, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        idleMainLooper();
    }

    /**
     * Delivers a broadcast to the receivers that activity registered, with the activity as their
     * context, as the device does (Robolectric would hand them its base context).
     */
    public static void broadcast(Activity activity, Intent intent) {
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.intentFilter.matchAction(intent.getAction())) {
                registered.broadcastReceiver.onReceive(activity, intent);
            }
        }
        idleMainLooper();
    }

    /**
     * Lets the main looper run until the condition holds (replies from the ad stand-in come on
     * other threads), for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idleMainLooper();
        }
    }

    /**
     * The texts that the view shows, in drawing order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
