/*
 * Ends a ringtone preview when the delay scheduled by ItemClickListener expires. It sets the
 * adapter's recorded URI back to "MUTE" and releases the shared AppState player, stopping it first
 * if it is playing. It then restores the play icon on the last tapped choice's button and on the
 * playing button, reaching the adapter through the listener's owner field.
 */
package com.drasalor.sked.adapters;

import com.drasalor.sked.state.AppState;

/**
 * StopPlaybackTask
 */
final class StopPlaybackTask implements Runnable {
    private ItemClickListener owner;

    StopPlaybackTask(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.currentUri = "MUTE";

        if (AppState.mediaPlayer != null
                && AppState.mediaPlayer.isPlaying()) {
            AppState.mediaPlayer.stop();
            AppState.mediaPlayer.release();
            AppState.mediaPlayer = null;
        } else if (AppState.mediaPlayer != null) {
            AppState.mediaPlayer.release();
            AppState.mediaPlayer = null;
        }
        owner.owner.updateButtonIcon
                (owner.owner
                        .buttonsByKey.get(owner.owner.selectedItem.getDescription()));

        if (owner.owner.playingButton != null) owner.owner.updateButtonIcon(owner.owner.playingButton);
    }
}
