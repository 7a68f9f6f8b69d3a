package dang.android.scientificamerican.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of ISimplePlayer. The service runs in the app's own process, so asInterface always
 * finds the local object and no remote proxy is needed.
 */
public abstract class ISimplePlayerStub extends Binder implements ISimplePlayer
{
	private static final String DESCRIPTOR = "dang.android.scientificamerican.service.ISimplePlayer";

	public ISimplePlayerStub()
	{
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ISimplePlayer asInterface(IBinder binder)
	{
		if (binder == null)
			return null;
		// Gives null when the binder's local interface has another descriptor, because no remote
		// proxy is ever built here.
		return (ISimplePlayer) binder.queryLocalInterface(DESCRIPTOR);
	}

	public IBinder asBinder()
	{
		return this;
	}
}
