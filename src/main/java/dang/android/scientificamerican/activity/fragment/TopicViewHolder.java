/*
 * Caches a topic row's title, summary, status and image views so getView can rebind a recycled row
 * without looking them up again.
 */
package dang.android.scientificamerican.activity.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class TopicViewHolder
{
	final TopicListAdapter adapter;

	TopicViewHolder(TopicListAdapter adapter)
	{
		this.adapter=adapter;
	}
	public TextView title;
	public TextView summary;
	public ImageView status;
	public ImageView image;

}
