/*
 * Writes every seek bar change to the dialog's stream volume and plays a feedback sound. fromUser
 * is not checked, so programmatic setProgress calls also land here.
 */
package dang.android.scientificamerican.dialog;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final VolumeDialog dialog;

    VolumeSeekListener(VolumeDialog dialog) {
        this.dialog = dialog;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.audioManager.setStreamVolume(dialog.streamType, progress, AudioManager.FLAG_PLAY_SOUND);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
