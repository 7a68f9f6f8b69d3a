/*
 * Shows a seek bar bound to the music stream's volume. onCreate sizes the bar to the stream's
 * maximum and current level, then attaches VolumeSeekListener, which writes bar changes back
 * through the shared audioManager and streamType fields. Volume keys change the stream directly
 * and resync the bar, and onStart stretches the window to full width.
 */
package dang.android.scientificamerican.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.SeekBar;

import dang.android.scientificamerican.R;

public class VolumeDialog extends Dialog {

    private SeekBar volumeBar;
    int streamType = AudioManager.STREAM_MUSIC;
    AudioManager audioManager;
    private Context appContext = null;

    public VolumeDialog(Context context) {
        super(context);
        appContext = context;
        this.setCancelable(true);
    }

    @Override
    public void onCreate(Bundle icicle) {
        setContentView(R.layout.dialog_volume);
        volumeBar = (SeekBar) this.findViewById(R.id.volume_bar);
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        volumeBar.setMax(audioManager.getStreamMaxVolume(streamType));
        volumeBar.setKeyProgressIncrement(1);
        // The level is set before the listener is attached, so opening the dialog does not rewrite
        // the volume or play the feedback sound.
        volumeBar.setProgress(audioManager.getStreamVolume(streamType));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware volume keys step the music stream here, then the bar is resynced to the new
        // level; the key is consumed so that the window does not step the volume again.
        if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(streamType, keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            // If the level moved, setProgress fires the listener, which sets the same level again
            // and plays the sound.
            volumeBar.setProgress(audioManager.getStreamVolume(streamType));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

}
