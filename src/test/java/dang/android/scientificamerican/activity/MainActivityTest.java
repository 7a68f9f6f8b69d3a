/*
 * Robolectric tests that drive the launcher the way a user would: start-up and service binding,
 * tapping a topic with and without a network, a failing download, Back during a download, and the
 * quit dialog. TestHost supplies the bound service and the download server. Tests that point the
 * scientificamerican.downloadUrl system property elsewhere put the working base back in finally,
 * because the property outlives a single test.
 */
package dang.android.scientificamerican.activity;

import static dang.android.scientificamerican.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import dang.android.scientificamerican.App;
import dang.android.scientificamerican.R;
import dang.android.scientificamerican.TestHost;
import dang.android.scientificamerican.model.Lesson;
import dang.android.scientificamerican.service.SimplePlayerService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity main;
	private App app;

	@Before
	public void start()
	{
		// The binder must be registered before the activity is built, so that App's bindService
		// finds it. Idling the main looper then runs posted work such as the service connection
		// and the list layout.
		TestHost.registerPlayerService();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		app = (App) main.getApplication();
	}

	/**
	 * Position 0 is the Space topic and position 1 is Health, in the order the asset lists them.
	 */
	private void tapTopic(int position)
	{
		shadowOf((ListView) main.findViewById(android.R.id.list)).performItemClick(position);
	}

	/**
	 * This is the same folder that TestHost.putAudio writes to, so the tests can see what a
	 * download stored.
	 */
	private File storedAudio(String path)
	{
		return new File(Environment.getExternalStorageDirectory(), "ScientificAmerican/" + path);
	}

	@Test
	public void startShowsTheTopicsOfTheAssetsAndBindsThePlayer()
	{
		assertNotNull(app.getPlayerService());
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// The topic asset holds two topics, and row 1 is Health.
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("Health and the Body", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Short listening lessons about how the body keeps itself well.",
				((TextView) row.findViewById(R.id.summary)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.status)).getDrawable());
		assertEquals(32, ((ImageView) row.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void openingATopicDownloadsItsMissingAudioThenOpensThePlayer() throws Exception
	{
		// Health has no audio on storage yet, so both of its lessons go to DownloadTask as URL and
		// path pairs.
		TestHost.downloadServer();
		tapTopic(1);
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		// The progress message counts the files, so (2/2) shows that the second file was reached.
		assertEquals("Downloading lessons...(2/2)",
				((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString());
		// Each stored file must have the full byte length the stub server sends.
		assertEquals(8008, storedAudio("Health/health01.mp3").length());
		assertEquals(8008, storedAudio("Health/health02.mp3").length());

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		Lesson lesson = app.getLessonPlaylist().getCurrentLesson();
		assertEquals("health01", lesson.getBaseName());
		// The stored path can be written in a different but equal form, so it is compared after
		// canonicalising.
		assertEquals(storedAudio("Health/health01.mp3"), new File(lesson.getLocalPath()).getCanonicalFile());
		// The lesson's lyrics were loaded along with it when the lesson was selected.
		assertEquals(4, lesson.getEnglishLyrics().size());
	}

	@Test
	public void withoutANetworkNothingIsDownloadedAndTheLocalLessonsOpen() throws Exception
	{
		// Going offline after start-up but before the tap sends the click down the no-network
		// branch.
		TestHost.goOffline(main);
		// Only space02 has audio, so openPlayer sees that lesson 0 has none and picks the next
		// lesson with audio.
		TestHost.putAudio("Space", "space02");
		tapTopic(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("No network available, the lessons can not be downloaded."));
		// Nothing may be fetched while offline.
		assertFalse(storedAudio("Space/space01.mp3").exists());
		assertNotNull(shadowOf(main).getNextStartedActivity());
		assertEquals("space02", app.getLessonPlaylist().getCurrentLesson().getBaseName());
	}

	@Test
	public void aFailedDownloadIsToldAndWithNoAudioThePlayerStaysClosed() throws Exception
	{
		String server = TestHost.downloadServer();
		// The download base is moved under a folder the stub server does not have, so every
		// request gets a 404.
		System.setProperty(TestHost.DOWNLOAD_URL, server + "missing/");
		try
		{
			tapTopic(1);
			assertTrue(waitFor(() -> ShadowToast.showedToast("Failed to download the lessons, please try again later.")));
		}
		finally
		{
			// The working base is put back so that later tests in the same JVM can still download.
			System.setProperty(TestHost.DOWNLOAD_URL, server);
		}
		// No lesson got audio, so findNextIndex gives -1 and selectLesson throws. The exception's
		// message is what showErrorToast displays, and the player is never started.
		assertTrue(ShadowToast.showedToast("Invalid index : -1"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(storedAudio("Health/health01.mp3").exists());
	}

	@Test
	public void backDuringADownloadStopsItAndFetchesNoFurtherFile() throws Exception
	{
		// Each file arrives in two halves; the second waits until back has been pressed.
		CountDownLatch backPressed = new CountDownLatch(1);
		List<String> asked = new CopyOnWriteArrayList<String>();
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			// The response announces 16384 bytes but sends only half, so the client blocks in the
			// middle of the first file.
			exchange.sendResponseHeaders(200, 16384);
			exchange.getResponseBody().write(new byte[8192]);
			exchange.getResponseBody().flush();
			try
			{
				// The timeout keeps the handler from hanging the server if Back is never pressed.
				backPressed.await(5, TimeUnit.SECONDS);
			}
			catch (InterruptedException e)
			{
			}
			exchange.getResponseBody().write(new byte[8192]);
			exchange.close();
		});
		slow.start();
		String server = TestHost.downloadServer();
		System.setProperty(TestHost.DOWNLOAD_URL, "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
		try
		{
			tapTopic(1);
			// This waits until the first request has reached the server, so the task is surely in
			// its background work.
			assertTrue(waitFor(() -> !asked.isEmpty()));
			// Back on the progress dialog cancels the running download.
			ShadowDialog.getLatestDialog().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			// This releases the second half of the file, so the blocked read can return and the
			// task can notice it was cancelled.
			backPressed.countDown();
			CountDownLatch downloadEnded = new CountDownLatch(1);
			// The serial executor runs its jobs one after another, so this latch only opens once
			// the download task's background work has ended.
			AsyncTask.SERIAL_EXECUTOR.execute(downloadEnded::countDown);
			assertTrue(downloadEnded.await(10, TimeUnit.SECONDS));
		}
		finally
		{
			System.setProperty(TestHost.DOWNLOAD_URL, server);
			slow.stop(0);
		}
		// The cancelled file is not kept, the second lesson was never asked for, and the player
		// was not opened.
		assertFalse(storedAudio("Health/health01.mp3").exists());
		assertFalse(asked.contains("/Health/health02.mp3"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backAsksWhetherToQuitAndNoKeepsTheApp()
	{
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure to quit?", shadowOf(dialog).getMessage().toString());
		// Choosing No must close the dialog and keep the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		// Yes calls App.finalize() and then System.exit: the first half stops the player service.
		app.finalize();
		// Robolectric records stopService calls, which shows that finalize stopped the player
		// service.
		assertEquals(SimplePlayerService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
