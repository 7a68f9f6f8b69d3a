/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog.
 */
package dang.android.scientificamerican;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener 
{
	public void onClick(DialogInterface dialoginterface, int i) 
	{
	}
}
