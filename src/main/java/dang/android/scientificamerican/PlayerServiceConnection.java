package dang.android.scientificamerican;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import dang.android.scientificamerican.service.ISimplePlayerStub;

/**
 * Mirrors the binding state into App.playerService so callers can test it for null.
 */
class PlayerServiceConnection implements ServiceConnection
{
	final App app;

	PlayerServiceConnection(App app)
	{
		this.app = app;
	}

	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		// asInterface gives the service's own binder as the player; the service runs in this process.
		this.app.playerService = ISimplePlayerStub.asInterface(binder);
		System.out.println("UIonServiceConnected" + app.playerService);
	}

	public void onServiceDisconnected(ComponentName name)
	{
		// A disconnect makes getPlayerService return null until the service reconnects.
		this.app.playerService = null;
		System.out.println("UIonServiceDisconnected" + app.playerService);
	}
}
