/*
 * Turns notification broadcast actions into calls on the PlayerControl that the receiving Context
 * implements. Play/pause marks playback as on, refreshes the notification, then passes code 6;
 * next and previous pass 2 and 3. Actions that match none of the three do nothing.
 */
package impulses.audio.player.notificationManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {

    PlayerControl control;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiving Context must implement PlayerControl; otherwise this cast throws
        // ClassCastException outside any try.
        control = (PlayerControl) context;
        // An intent with no action yields null here, and the first equalsIgnoreCase call then
        // throws.
        String action = intent.getAction();
        // Matching ignores case, so an action differing only in letter case still triggers.
        if (action.equalsIgnoreCase("impulses.audio.player.mp3player.ACTION_PLAY_PAUSE")) {
            // Exceptions from the control are logged and the broadcast ends.
            try{
                // setPlaying(true) runs only when not already playing, so refreshNotification sees
                // the playing state before performAction receives 6.
                if(!control.isPlaying()){
                    control.setPlaying(true);
                }
                control.refreshNotification();
                control.performAction(6);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("impulses.audio.player.mp3player.ACTION_NEXT")) {
            try {
                control.performAction(2);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equalsIgnoreCase("impulses.audio.player.mp3player.ACTION_PREV")) {

            try {
                control.performAction(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Methods the receiving Context must supply; onReceive calls isPlaying, setPlaying,
     * refreshNotification and performAction.
     */
    public interface PlayerControl {

        void refreshNotification();
        void performAction(int actionState);
        void setPlaying(boolean isPlaying);
        boolean isPlaying();
        MediaPlayer getMediaPlayer();
    }
}
