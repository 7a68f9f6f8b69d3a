/*
 * Single-method callback that reports a changed integer index to a listener.
 */
package dang.android.scientificamerican.activity.fragment;

public interface IndexListener
{
	public void onIndexChanged(int index);
}
