/*
 * Base fragment that holds one text view from the fragment_textview layout; subclasses fill it
 * through setText.
 */
package dang.android.scientificamerican.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dang.android.scientificamerican.R;

public class TextFragment extends Fragment
{
	private TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_textview, container, false);
		textView = (TextView) view.findViewById(R.id.textView);
		return view;
	}

	public void setText(String text)
	{
		// Text set before onCreateView has run is dropped, not kept for later, because textView is
		// still null.
		if (textView != null)
			textView.setText(text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
