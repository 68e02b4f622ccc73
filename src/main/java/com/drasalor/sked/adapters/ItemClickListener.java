/*
 * Plays and stops a short preview of a ringtone choice when its row's play button is tapped. It
 * shares one MediaPlayer, one Handler and one pending task, all kept in AppState, with
 * StopPlaybackTask. Tapping a choice other than the one in the owner's currentUri sets the alarm
 * stream to full volume, swaps the button icons, starts looping playback and schedules a stop
 * after 3500 ms. Tapping the choice already playing stops it at once and resets the icons. Any
 * exception is printed and reported in a toast.
 */
package com.drasalor.sked.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.state.AppState;

/**
 * Item click listener
 */

final class ItemClickListener implements View.OnClickListener {
    /**
     * Row index captured when getView bound this listener; it is read from owner.items only at
     * click time, so it picks whatever item sits at that index then.
     */
    private int position;

    /**
     * Adapter whose selection, button and URI fields this listener and its StopPlaybackTask both
     * read and write.
     */
    final RingtoneAdapter owner;

    ItemClickListener(RingtoneAdapter owner, int p){
        this.owner = owner;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        try {
            // Cancels a stop task still pending from an earlier preview, so it cannot later reset
            // icons or release the player started below.
            if(AppState.handler != null
                    && AppState.handlerTask != null) AppState.handler.removeCallbacks(AppState.handlerTask);

            owner.selectedItem = owner.items.get(position);

            // currentUri holds the URI string of the sound now previewing, or "MUTE". A mismatch
            // starts a new preview; a match means the playing choice was tapped again, which stops
            // it.
            if(!owner.selectedItem.getCode().equals(owner.currentUri)) {
                owner.currentUri = "MUTE";

                // Resets the previous playing and last buttons to the play icon before the tapped
                // button takes over both roles.
                if(owner.playingButton != null) owner.updateButtonIcon(owner.playingButton);
                if(owner.lastButton != null) owner.updateButtonIcon(owner.lastButton);

                owner.playingButton = (ImageButton) v;

                owner.lastButton = owner.playingButton;
                owner.updateButtonIcon(owner.playingButton);

                // Shows the stop icon on the tapped button: white under the dark theme, black
                // otherwise.
                if(AppState.itemCatalog.getItemsByName().get("THEME")
                        .getValue().equals(owner.context.getResources().getString(R.string.DARK_THEME))){
                    owner.playingButton.setImageResource
                            (R.drawable.ic_stop_circle_outline_white_24dp);
                }
                else{
                    owner.playingButton.setImageResource
                            (R.drawable.ic_stop_circle_outline_black_24dp);
                }

                Uri customUri = Uri.parse(owner.selectedItem.getCode());
                // Sets the alarm stream to its maximum volume before playback; flag 0 means no
                // volume UI is shown.
                AudioManager audioManager = (AudioManager) owner.context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);

                // Fallback chain: default ringtone, then default notification sound, each time
                // also raising that stream to full volume.
                if(customUri == null){
                    customUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    audioManager = (AudioManager) owner.context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_RING,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);

                    if(customUri == null){
                        customUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        audioManager = (AudioManager) owner.context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
                    }
                }

                // Stores the played URI so that a second tap on this choice, whose code equals it,
                // takes the stop branch.
                owner.currentUri = customUri.toString();

                // Releases any existing player, stopping it first if it is playing, so that
                // AppState holds at most one player.
                if(AppState.mediaPlayer != null &&
                        AppState.mediaPlayer.isPlaying()){
                    AppState.mediaPlayer.stop();
                    AppState.mediaPlayer.release();
                    AppState.mediaPlayer = null;
                }
                else if(AppState.mediaPlayer != null) {
                    AppState.mediaPlayer.release();
                    AppState.mediaPlayer = null;
                }

                // If the URI cannot be played, create returns null, the next call throws, and the
                // catch below reports it; looping keeps the sound going until the stop task runs.
                AppState.mediaPlayer = MediaPlayer
                        .create(owner.context, customUri);

                AppState.mediaPlayer.setLooping(true);
                AppState.mediaPlayer.start();

                // Set a timer to stop the playback after 3.5 seconds
                AppState.handler = new Handler();
                // Handler and task are stored in AppState so the next click can cancel them; the
                // no-argument Handler posts to the current thread's looper.
                AppState.handlerTask = new StopPlaybackTask(ItemClickListener.this);
                AppState.handler.postDelayed(AppState.handlerTask, 3500);
            }

            else{
                // Stop branch: clearing the URI makes the next tap on this choice start playback
                // again.
                owner.currentUri = "MUTE";

                if(owner.playingButton != null) owner.updateButtonIcon(owner.playingButton);

                if(owner.lastButton != null) owner.updateButtonIcon(owner.lastButton);

                owner.currentUri = "MUTE";

                // Same release sequence as the play branch, leaving AppState.mediaPlayer null.
                if(AppState.mediaPlayer != null &&
                        AppState.mediaPlayer.isPlaying()){
                    AppState.mediaPlayer.stop();
                    AppState.mediaPlayer.release();
                    AppState.mediaPlayer = null;
                }
                else if(AppState.mediaPlayer != null) {
                    AppState.mediaPlayer.release();
                    AppState.mediaPlayer = null;
                }

                // Restores the play icon on the button that buttonsByKey maps to this choice's
                // description, then on the playing button.
                owner.updateButtonIcon
                        (owner.buttonsByKey.get(owner.selectedItem.getDescription()));

                if(owner.playingButton != null) owner.updateButtonIcon(owner.playingButton);
            }
        }
        catch(Exception e){
            // Reached on any failure above, such as a missing THEME catalog entry or a null
            // player.
            e.printStackTrace();
            Toaster.showMessage(owner.context, owner.context.getString(R.string.ERR_BUTTON_UNREADY));
        }
    }
}
