/*
 * Static UI helpers shared by activities: toasts, error logging, the play-mode and volume dialogs,
 * and a quit confirmation whose Yes button ends the app through exitApp.
 */
package dang.android.scientificamerican;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import dang.android.scientificamerican.dialog.PlayModeDialog;
import dang.android.scientificamerican.dialog.VolumeDialog;

public class UiHelper
{
	public static void exitApp(Activity activity)
	{
		((App) activity.getApplication()).finalize();
		// The finalize call above stops the player service first; System.exit(0) then ends the
		// whole process without the activity finishing.
		System.exit(0);
	}

	public static void showPlayModeDialog(Activity activity,DialogInterface.OnDismissListener listener)
	{
		PlayModeDialog dialog = new PlayModeDialog(activity);
		// The caller's dismiss listener runs after the user closes the dialog.
		dialog.setOnDismissListener(listener);
		dialog.setTitle(activity.getString(R.string.title_dialog_playmode));
		dialog.show();
	}
	
	public static void showErrorToast(Context context, Exception exception)
	{
		// Shows the exception's message, which is null for exceptions created without one.
		Toast.makeText(context, exception.getMessage(),Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(Context context,String message)
	{
		Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(Context context,String message)
	{
		Toast.makeText(context, message,Toast.LENGTH_LONG).show();
	}
	
	public static void logError(Exception exp)
	{
		// Errors are only printed to standard error; nothing is shown to the user.
		exp.printStackTrace();
	}
	
	public static void confirmQuit(Activity activity)
	{
		// Yes exits through QuitClickListener; No uses CancelClickListener, which does nothing, so
		// the dialog just closes.
		new AlertDialog.Builder(activity)  
        .setTitle("Quit")  
        .setMessage("Are you sure to quit?")  
        .setPositiveButton("Yes", new QuitClickListener(activity))  
        .setNegativeButton("No", new CancelClickListener())  
        .create().show();  
	}
	
	public static void showVolumeDialog(Activity activity)
	{
		VolumeDialog dialog = new VolumeDialog(activity);
		dialog.setTitle(activity.getString(R.string.title_dialog_volume));
		dialog.show();
	}
}
