/*
 * Drives playback controls through a MediaSessionCompat and a media-style notification for the
 * app's MusicPlayer. A client binds, takes the service from LocalBinder and calls attachHost,
 * which fetches the player, registers this as its playback callback, builds the session and
 * replays the bind intent's action; a start command does the same using the static host activity.
 * Notification buttons send intents back to this service, handleAction turns them into transport
 * controls, and the session callback acts on the player and redraws the notification. The
 * notification id 1 ties showNotification to onTaskRemoved.
 */
package impulses.audio.player.notificationManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;
import impulses.audio.player.activities.PrefsUtils;
import impulses.audio.player.interfaces.PlayerHost;
import impulses.audio.player.ui.player.MusicPlayer;

public class MediaPlayerService extends Service implements MusicPlayer.PlaybackCallback{

    private MediaPlayer mediaPlayer;
    private boolean started = false;

    /**
     * Replaced on each setupMediaSession call after the old one is released; non-null whenever
     * player is, because both places that assign player call setupMediaSession right after.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Assigned in showNotification and onTaskRemoved before use; null until one of them runs.
     */
    private NotificationManager notificationManager;
    MusicPlayer player;
    /**
     * The intent from onBind, kept so attachHost can replay its action once the player is known.
     */
    Intent startIntent;

    private PlayerHost host;
    private MediaControllerCompat controller;

   /**
    * channelId names the channel created in createNotificationChannel and is also given to the
    * Android O+ builder, so the two must stay the same for the notification to appear.
    */
   String channelName="my_package_channel";
   String channelId="my_package_channel_1";

    String channelDescription="my_package_first_channel";

    /**
     * Must run after onBind, since it reads startIntent set there. If the host returns no player,
     * no session or controller is created and handleAction drops the replayed action.
     */
    public void attachHost(PlayerHost host){
        this.host = host;
        player = this.host.getMusicPlayer();
        if(player!=null){
            player.playbackCallback = this;
        }
        setupMediaSession();
        // A null intent or an intent without an action is ignored.
        handleAction(startIntent);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        startIntent = intent;
        // Each call returns a new binder, and every binder leads to this one service.
        return new LocalBinder();
    }

    /**
     * Works only in-process: getService hands the client this very object, to which it then passes
     * its PlayerHost through attachHost.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            // MusicPlayer.hostActivity is static; if it is null or not a HomeActivity, the failure
            // is logged and player keeps the value it had.
            player = ((HomeActivity) MusicPlayer.hostActivity).getMusicPlayer();
        }catch(Exception e){
            e.printStackTrace();
        }

        if(player!=null) {
            player.playbackCallback = this;
        }

        // Each start command builds a fresh MediaSessionCompat and controller, in place of the
        // previous ones, as long as a player exists.
        setupMediaSession();
        handleAction(intent);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Reached from onStartCommand and attachHost. Each action is matched ignoring case and sent to
     * the matching transport control, which the session delivers to the callback set in
     * setupMediaSession; with no controller yet, or an unknown action, nothing happens.
     */
    private void handleAction(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        if (controller != null && action.equalsIgnoreCase("action_play")) {
            controller.getTransportControls().play();
        } else if (controller != null && action.equalsIgnoreCase("action_pause")) {
            controller.getTransportControls().pause();
        }else if (controller != null && action.equalsIgnoreCase("action_fast_foward")) {
            controller.getTransportControls().fastForward();
        }else if (controller != null && action.equalsIgnoreCase("action_rewind")) {
            controller.getTransportControls().rewind();
        } else if (controller != null && action.equalsIgnoreCase("action_previous")) {
            controller.getTransportControls().skipToPrevious();
        }else if (controller != null && action.equalsIgnoreCase("action_next")) {
            controller.getTransportControls().skipToNext();
        }else if (controller != null && action.equalsIgnoreCase("action_stop")) {
            controller.getTransportControls().stop();
        }
    }

    /*
        Display Notification
     */
   private void showNotification(NotificationCompat.Action action) {

       // Fetched before createNotificationChannel, which uses this field.
       notificationManager =
               (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

       createNotificationChannel();

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();

        // Index 1 is the second added action: Previous is 0, the passed play or pause action is 1
        // and Next is 2, so only the passed action shows when the notification is collapsed.
        mediaStyle.setShowActionsInCompactView(new int[] { 1 });
        // Reads the current session's token, so setupMediaSession must have created a session
        // first.
        mediaStyle.setMediaSession(mediaSession.getSessionToken());

       Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
       intent.setAction("action_stop");
       // Request code 1 is shared with createAction's PendingIntents; they stay distinct because
       // their intents carry different actions.
       PendingIntent stopPlayingPendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);

       // The second line shows the artist in song mode. It is empty otherwise, or when no player
       // is attached or no song is set.
       String artistLine;
       if(player!=null) {
           if (MusicPlayer.songMode && MusicPlayer.currentSong != null) {
               artistLine = MusicPlayer.currentSong.getArtist();
           } else {
               artistLine = "";
           }
       }else{
           artistLine="";
       }
       // Tapping the notification body opens HomeActivity.
       Intent notificationIntent = new Intent(this, HomeActivity.class);
       PendingIntent pendingIntent =
               PendingIntent.getActivity(this, 0, notificationIntent, 0);

       Bitmap bitmap = null;
       // Any failure reading the art, such as a null player or a drawable that is not a
       // BitmapDrawable, is logged and leads to the default image below.
       try {
           bitmap = ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap();
       }catch(Exception e){
           e.printStackTrace();
       }
       if(bitmap==null) {
           bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_defaultmusic);
       }
       // The accent color comes from the saved theme preference.
       int color = PrefsUtils.getInt("pref_theme_color", getApplicationContext());
       NotificationCompat.Builder builder;
        // Android O and later need the channel id; the older branch builds the same notification
        // without one. Both branches read the title from player.titleView, so a player must be
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this,channelId)
                    .setStyle(mediaStyle)
                    .setSmallIcon(R.drawable.ic_music_notify) // notification icon
                   .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                   .setDeleteIntent(stopPlayingPendingIntent)
                   .addAction(createAction(R.drawable.ic_skip_previous_notif, "Previous", "action_previous"))
                    .addAction( action )
                   .addAction(createAction(R.drawable.ic_skip_next_notif, "Next", "action_next"))
                   .setContentTitle(player.titleView.getText()) // title for notification
                   .setContentText(artistLine)// message for notification
                   .setLargeIcon(bitmap)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setColor(color)
                    .setAutoCancel(true) // clear notification after click
                    .setContentIntent(pendingIntent);

        }else {
            builder = new NotificationCompat.Builder(this)
                    .setStyle(mediaStyle)
                    .setSmallIcon(R.drawable.ic_music_notify) // notification icon
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDeleteIntent(stopPlayingPendingIntent)
                    .addAction(createAction(R.drawable.ic_skip_previous_notif, "Previous", "action_previous"))
                    .addAction( action )
                    .addAction(createAction(R.drawable.ic_skip_next_notif, "Next", "action_next"))
                    .setContentTitle(player.titleView.getText()) // title for notification
                    .setContentText(artistLine)// message for notification
                    .setLargeIcon(bitmap)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setColor(color)
                    .setAutoCancel(true) // clear notification after click
                    .setContentIntent(pendingIntent);
        }
        try {
            // Posting under id 1 replaces any earlier notification from this service;
            // onTaskRemoved cancels the same id.
            notificationManager.notify(1, builder.build());
        }catch(Exception e){
           e.printStackTrace();
        }
       // Brings session metadata and playback state in line with what the notification just
       // showed.
       updateSession();

    }

    /**
     * Must run after notificationManager is assigned. Below Android O there are no channels and
     * nothing is done.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a notification button that sends intentAction to this service's onStartCommand, where
     * handleAction turns it into a transport control. For example, Next sends "action_next", which
     * ends in the callback's onSkipToNext.
     */
    private NotificationCompat.Action createAction(int icon, String title, String intentAction) {
        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, 0);

       return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
    }


    /*
        Update the media session metadata and playback state
     */
    void updateSession(){
        // Refreshes metadata and playback state on the existing session without replacing it; with
        // a player present the session exists, so these calls do not hit null.
        if(player!=null) {
            this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

            // Song mode shows the current song's title and artist; otherwise the list name with an
            // empty artist. Song mode with no current song leaves the metadata empty.
            if (MusicPlayer.songMode) {
                if (MusicPlayer.currentSong != null) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MusicPlayer.currentSong.getTitle());
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, MusicPlayer.currentSong.getArtist());
                }
            } else if (MusicPlayer.currentList != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MusicPlayer.currentList.getName());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
            }
            // Art is attached only when the view holds a BitmapDrawable that has a bitmap.
            if (player.albumArt.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap() != null) {
                try {
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.mediaSession.setMetadata(builder.build());
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            // Play, pause, the play/pause toggle and both skips are advertised; fast-forward and
            // rewind are not in this mask.
            stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
            try {
                if (MusicPlayer.mediaPlayer != null) {
                    // The reported state follows the real MediaPlayer.
                    stateBuilder.setState(MusicPlayer.mediaPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mediaSession.setPlaybackState(stateBuilder.build());
            // Activating the session lets media buttons and system controls reach it.
            this.mediaSession.setActive(true);
        }
    }

    /**
     * Releases the previous session, creates a new one and replaces controller on each call.
     * Without a player nothing is created and controller stays null.
     */
    private void setupMediaSession() {
        if(player!=null) {
            // Create media session
            player.playbackCallback = this;
            // Media button events for the session go to the MediaButtonReceiver component in this
            // package.
            ComponentName mediaButtonReceiverComponentName = new ComponentName(this.getPackageName(), MediaButtonReceiver.class.getName());
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mediaButtonReceiverComponentName);

            mediaPlayer = MusicPlayer.mediaPlayer;

            if (this.mediaSession != null) {
                // The old session is released before a new one is made, so one active session
                // remains; controller is replaced below to match.
                this.mediaSession.release();
            }
            // Built on the application context; the string is only a tag for debugging.
            this.mediaSession = new MediaSessionCompat(getApplication(), "sample session", mediaButtonReceiverComponentName, null);
            //set meta data
            this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

            // Same metadata choice as updateSession.
            if (MusicPlayer.songMode) {
                if (MusicPlayer.currentSong != null) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MusicPlayer.currentSong.getTitle());
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, MusicPlayer.currentSong.getArtist());
                }
            } else if (MusicPlayer.currentList != null) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, MusicPlayer.currentList.getName());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "");
            }
            // Art is added only when the view exists and its drawable is a BitmapDrawable.
            if(player.albumArt!=null&&player.albumArt.getDrawable() instanceof BitmapDrawable) {
                if (((BitmapDrawable) player.albumArt.getDrawable()).getBitmap() != null) {
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, ((BitmapDrawable) player.albumArt.getDrawable()).getBitmap());
                }
            }
            this.mediaSession.setMetadata(builder.build());
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
            try {
                if (MusicPlayer.mediaPlayer != null) {
                    stateBuilder.setState(MusicPlayer.mediaPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mediaSession.setPlaybackState(stateBuilder.build());
            this.mediaSession.setActive(true);
            // handleAction goes through this controller, so it must be refreshed whenever the
            // session is replaced; before the first session it is null.
            controller = mediaSession.getController();

            // Each handler acts on player, then redraws the notification with the button the user
            // will need next.
            this.mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onPlay() {
                    super.onPlay();
                    try {
                        Log.d("MediaService", "onPlay");
                        if (player != null) {
                            // skipNextPlayToggle lets one play request pass without toggling: if
                            // it is true, playback is left as it is, the flag is cleared, and the
                            // notification still shows Pause.
                            if (!player.skipNextPlayToggle) {
                                player.togglePlayback();
                            }
                            player.skipNextPlayToggle = false;
                            showNotification(createAction(R.drawable.ic_pause_notif, "Pause", "action_pause"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPause() {
                    super.onPause();
                    try {
                        // If MusicPlayer.mediaPlayer is null, the isPlaying call throws, the catch
                        // logs it and the notification is not redrawn.
                        if (player != null) {
                            // Same toggle as play, only while playing. The notification then
                            // offers Play.
                            if (MusicPlayer.mediaPlayer.isPlaying()) {
                                player.togglePlayback();
                            }
                            showNotification(createAction(R.drawable.ic_play_notif, "Play", "action_play"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                    try {
                        if (player != null) {
                            // performAction receives 2 here and 3 in onSkipToPrevious, the same
                            // codes AudioPlayerBroadcastReceiver sends for next and previous.
                            player.performAction(2);
                            // The redraw waits 100 ms on the current thread's looper, so it reads
                            // the title and art as they stand after performAction and the delay;
                            // Pause is shown whatever the playback state.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showNotification(createAction(R.drawable.ic_pause_notif, "Pause", "action_pause"));
                                }
                            }, 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();
                    try {
                        if (player != null) {
                            player.performAction(3);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showNotification(createAction(R.drawable.ic_pause_notif, "Pause", "action_pause"));
                                }
                            }, 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFastForward() {
                    super.onFastForward();
                    Log.d("MediaService", "onFastForward");
                    if (player != null) {
                        player.playbackControls.fastForward();
                    }
                    // As with skipping, the redraw after 100 ms offers Pause.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNotification(createAction(R.drawable.ic_pause_notif, "Pause", "action_pause"));
                        }
                    }, 100);
                }

                @Override
                public void onRewind() {
                    super.onRewind();
                    Log.d("MediaService", "onRewind");
                    if (player != null) {
                        player.playbackControls.rewind();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNotification(createAction(R.drawable.ic_pause_notif, "Pause", "action_pause"));
                        }
                    }, 100);
                }

                @Override
                public void onStop() {
                    super.onStop();
                }

                @Override
                public void onSeekTo(long pos) {
                    super.onSeekTo(pos);
                }


            });
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // setupMediaSession creates a session only once a player exists.
        if (mediaSession != null) {
            mediaSession.release();
        }
        return super.onUnbind(intent);
    }

    /**
     * Called by MusicPlayer through playbackCallback. While playing, the notification offers
     * Pause; when paused, or with no MediaPlayer at all, it offers Play.
     */
    @Override
    public void updatePlayPauseNotification() {
        if(MusicPlayer.mediaPlayer!=null) {
            if (MusicPlayer.mediaPlayer.isPlaying()) {
                showNotification(createAction(R.drawable.ic_pause_notif, "Pause", "action_pause"));
                return;
            }
        }
        showNotification(createAction(R.drawable.ic_play_notif, "Play", "action_play"));
    }

    /**
     * When the user removes the app's task, the notification posted under id 1 is cancelled. The
     * manager is fetched again because showNotification may never have assigned it.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
