/*
 * Holds one play-mode row's label and icon views, stored as the row's tag for reuse.
 */
package dang.android.scientificamerican.dialog;

import android.widget.ImageView;
import android.widget.TextView;

final class ModeViewHolder {
    final PlayModeAdapter adapter;
    public TextView text;
    public ImageView icon;

    ModeViewHolder(PlayModeAdapter adapter) {
        this.adapter = adapter;
    }
}
