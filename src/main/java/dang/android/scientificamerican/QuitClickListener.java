/*
 * Handler for the quit confirmation's Yes button; it exits the whole app through UiHelper.exitApp,
 * using the activity it was built with.
 */
package dang.android.scientificamerican;

import android.app.Activity;
import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener 
{
	QuitClickListener(Activity activity) 
	{
		this.activity = activity;
	}

	private final Activity activity;
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		UiHelper.exitApp(activity);
	}
}
