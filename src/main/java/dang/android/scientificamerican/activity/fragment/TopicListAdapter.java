/*
 * List adapter for the app's topics. It reads the count and the items from the App object through
 * the fragment's activity on every call, so it holds no copy of the list, and the fragment must
 * stay attached while the list queries it. Rows are recycled through a TopicViewHolder kept in
 * each row's tag. Each bind sets the title, the description, a fixed play icon and an image loaded
 * from the activity's assets.
 */
package dang.android.scientificamerican.activity.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.R;
import dang.android.scientificamerican.model.Topic;

class TopicListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	final TopicListFragment fragment;

	public TopicListAdapter(TopicListFragment fragment, LayoutInflater inflater)
	{
		super();
		this.fragment=fragment;
		this.inflater = inflater;
	}

	public int getCount()
	{
		return ((App) fragment.getActivity().getApplication()).getTopicList().getTopicCount();
	}

	public Object getItem(int pos)
	{
		return ((App) fragment.getActivity().getApplication()).getTopicList().getTopic(pos);
	}

	public long getItemId(int pos)
	{
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TopicViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in a holder on its tag. A recycled row gets its holder back from the
		// tag.
		if (convertView == null)
		{
			holder = new TopicViewHolder(this);

			convertView = inflater.inflate(R.layout.fragment_topic_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			holder.status = (ImageView) convertView.findViewById(R.id.status);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);

		}
		else
		{
			holder = (TopicViewHolder) convertView.getTag();
		}
		Topic topic = (Topic) getItem(position);

		holder.title.setText(topic.getTitle());
		holder.summary.setText(topic.getDescription());
		holder.status.setImageResource(R.drawable.play);

		try
		{
			// The icon is decoded from assets on every bind. A missing or unreadable asset leaves
			// whatever image the recycled row already showed.
			InputStream stream = fragment.getActivity().getAssets().open(topic.getIconFileName());
			Drawable image = Drawable.createFromStream(stream, null);
			stream.close();
			holder.image.setImageDrawable(image);
		}
		catch (Exception e)
		{ // stay silent when the icon cannot be loaded
		}
		return convertView;
	}
}
