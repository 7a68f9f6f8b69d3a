/*
 * Shows the three repeat modes in a list; tapping one stores it through PlayRepeatPrefs and closes
 * the dialog. onCreate must run before any click, because it creates the adapter that onItemClick
 * reads the chosen mode from. The adapter is handed this dialog so its rows can load strings from
 * the dialog's context.
 */
package dang.android.scientificamerican.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import dang.android.scientificamerican.R;
import dang.android.scientificamerican.PlayRepeatPrefs;
import dang.android.scientificamerican.RepeatMode;

public class PlayModeDialog extends Dialog implements OnItemClickListener {

    private PlayModeAdapter modeAdapter;

    public PlayModeDialog(Context context) {
        super(context);
        this.setCancelable(true);
    }

    @Override
    public void onCreate(Bundle icicle) {
        setContentView(R.layout.dialog_playmode);
        ListView dialogListView = (ListView) this
                .findViewById(R.id.modeList);
        dialogListView.setCacheColorHint(Color.TRANSPARENT);
        dialogListView.setBackgroundColor(Color.WHITE);
        modeAdapter = new PlayModeAdapter(this, getLayoutInflater());
        dialogListView.setAdapter(modeAdapter);
        dialogListView.setClickable(true);
        dialogListView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        RepeatMode mode = (RepeatMode)modeAdapter.getItem(position);
        PlayRepeatPrefs.setRepeatMode(getContext(), mode);
        // The dialog is cancelable, so Back closes it without changing the saved mode.
        dismiss();
    }
}
