package dang.android.scientificamerican;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import dang.android.scientificamerican.service.SimplePlayerService;

/**
 * What Android does for the app and Robolectric leaves out: the bound player service, audio that
 * MediaPlayer can play, and the download server on 127.0.0.1.
 */
public final class TestHost
{
	/**
	 * System property holding the download server's base URL. Tests point it elsewhere to steer
	 * downloads and set it back in finally.
	 */
	public static final String DOWNLOAD_URL = "scientificamerican.downloadUrl";

	/** Creates the real service and registers its binder for App's bindService. */
	public static SimplePlayerService registerPlayerService()
	{
		App app = (App) RuntimeEnvironment.getApplication();
		SimplePlayerService service = Robolectric.buildService(SimplePlayerService.class).create().get();
		// The intent is not read by onBind, so null gives the same stub that App's bindService
		// receives.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SimplePlayerService.class),
				service.onBind(null));
		return service;
	}

	/** Every source plays for durationMs. */
	public static void playableAudio(int durationMs)
	{
		// The second MediaInfo value is the preparation delay; 0 means prepare() returns at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** Puts the lessons' audio of a topic on storage, where ResourceManager looks for it. */
	public static void putAudio(String topic, String... baseNames) throws IOException
	{
		// Same folder the tests read with storedAudio: ScientificAmerican/<topic> under external
		// storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "ScientificAmerican/" + topic);
		dir.mkdirs();
		for (String baseName : baseNames)
			new File(dir, baseName + ".mp3").createNewFile();
	}

	/**
	 * The download server's base URL: the one given with -D (python3 -m http.server over
	 * stubs/download-server, as the README starts it), else that folder served here.
	 */
	public static String downloadServer() throws IOException
	{
		// Started only once per JVM; later calls reuse the URL kept in the property, and the
		// server is never stopped.
		if (System.getProperty(DOWNLOAD_URL) == null)
		{
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				File file = new File("stubs/download-server" + exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				// A length of -1 sends no body, while 0 would mean a chunked body of unknown
				// length.
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			System.setProperty(DOWNLOAD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
		return System.getProperty(DOWNLOAD_URL);
	}

	/** Neither Wi-Fi nor mobile data. */
	public static void goOffline(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	/** Runs the main looper until the condition holds or about four seconds have passed. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// 400 rounds of 10 ms make the four seconds. Each round also runs main-thread work that
		// other threads posted, such as AsyncTask results.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/** Moves the clock, and with it playback, while the main looper runs. */
	public static void playFor(long millis)
	{
		// ShadowMediaPlayer follows this clock, not wall time, so playback positions move with it.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
