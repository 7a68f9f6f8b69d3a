/*
 * Backs the play-mode list with three fixed rows: no repeat, repeat one and repeat all. getItem
 * maps a row position to its RepeatMode. getView inflates or reuses a row, then fills in that
 * mode's label and pressed-style icon, loading the strings from the owning dialog's context.
 */
package dang.android.scientificamerican.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dang.android.scientificamerican.R;
import dang.android.scientificamerican.RepeatMode;

class PlayModeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final PlayModeDialog owner;

    public PlayModeAdapter (PlayModeDialog owner, LayoutInflater inflater) {
        super();
        this.owner = owner;
        this.inflater = inflater;
    }
    
    public int getCount() {
        // Fixed at three, matching the three cases getItem tells apart.
        return 3;
    }

    public Object getItem(int position) {
        RepeatMode mode = null;
        switch (position) {
            case 0:
                mode = RepeatMode.norepeat;
                break;
            case 1:
                mode = RepeatMode.repeatone;
                break;
            // Any position other than 0 or 1 lands here, so position 2 and out-of-range values
            // both give repeat all.
            default:
                mode = RepeatMode.repeatall;
                break;
        }

        return mode;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so callers read the mode from getItem instead.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ModeViewHolder viewHolder;
        // A row is inflated only when there is no recycled view to reuse. Its child views are
        // cached in a ModeViewHolder tag, so a reused row skips findViewById.
        if (convertView == null) {
            viewHolder = new ModeViewHolder(this);
            convertView = inflater.inflate(R.layout.dialog_playmode_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_mode);
            viewHolder.text = (TextView) convertView.findViewById(R.id.txt_mode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ModeViewHolder) convertView.getTag();
        }
        
        RepeatMode mode = (RepeatMode) getItem(position);
        if (mode == RepeatMode.norepeat) {
            viewHolder.text.setText(owner.getContext().getString(R.string.menu_norepeat));
            viewHolder.icon.setImageResource(R.drawable.btn_norepeat_press);
        } else if (mode == RepeatMode.repeatone) {
            viewHolder.text.setText(owner.getContext().getString(R.string.menu_repeatone));
            viewHolder.icon.setImageResource(R.drawable.btn_repeatone_press);
        } else {
            viewHolder.text.setText(owner.getContext().getString(R.string.menu_repeatall));
            viewHolder.icon.setImageResource(R.drawable.btn_repeatall_press);
        }
        return convertView;
    }

}
