/*
 * Sets up and drives the app's Robolectric tests. Before each test it copies the sample data files
 * into a temporary folder, with the sample date replaced by today, and serves that folder over a
 * local HTTP server that the app reaches as its http proxy. It also resets the app's statics.
 * Tests act only through these helpers: Starten or StartenUndTippen create activities, Tippen and
 * Menue act on the screen, Folgen creates the activity last asked for, and Texte reads the screen.
 * Every step that may start background work ends in Warten, which relies on s_executor counting
 * the AsyncTasks, so Neustart must install that executor before anything starts.
 */
package de.Cysalor.Hockey.HockeyApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.DataService;

/**
 * Runs the app under Robolectric against the data service stand-in, serving a copy of stubs/data
 * in which the sample matchday 2026-09-12 is moved to today, so that it falls in this week.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * Today in the same yyyy-MM-dd form as the sample date that Vorbereiten replaces; subclasses
	 * also take its first four characters as the current year.
	 */
	static final String c_sHeute = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Counts tasks handed to s_executor that have not finished. It rises before a task reaches the
	 * serial queue, so queued tasks count too and Warten never sees zero while a task waits behind
	 * another.
	 */
	static AtomicInteger s_iLaufend = new AtomicInteger();
	/**
	 * The AsyncTasks' own serial executor, counting the tasks that have not yet finished.
	 */
	static Executor s_executor = runnable -> {
		s_iLaufend.incrementAndGet();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try
			{
				runnable.run();
			}
			finally
			{
				// Lowered in finally, so a task that throws still lowers the count and Warten does
				// not sit out its full ten seconds.
				s_iLaufend.decrementAndGet();
			}
		});
	};
	/**
	 * Holds each activity made by Erzeugen with its controller, so Verlassen and tests can drive
	 * its lifecycle. It is static, so Aufraeumen must clear it.
	 */
	static Map<Activity, ActivityController<?>> s_mapController = new HashMap<Activity, ActivityController<?>>();

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	File m_fileDaten;
	HttpServer m_server;

	@Before
	public void Vorbereiten() throws Exception
	{
		m_fileDaten = m_folder.newFolder();
		// Files are read and written as ISO-8859-1, which maps every byte to one char and back, so
		// all bytes but the date come back unchanged; the path is relative, so tests must run from
		// the project root.
		for (File file : new File("stubs/data").listFiles())
			Schreiben(file.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).replace("2026-09-12", c_sHeute));
		m_server = DataService.Start(0, m_fileDaten);
		Proxy(m_server);
		Neustart();
	}

	@After
	public void Aufraeumen()
	{
		// The proxy properties stay set; the next Vorbereiten points them at its own server again.
		m_server.stop(0);
		s_mapController.clear();
	}

	/**
	 * Replaces sAlt by sNeu, ISO-8859-1 characters, in a file that the stand-in serves.
	 */
	void Aendern(String sFileName, String sAlt, String sNeu) throws Exception
	{
		String sInhalt = new String(Files.readAllBytes(new File(m_fileDaten, sFileName).toPath()), StandardCharsets.ISO_8859_1);
		Schreiben(sFileName, sInhalt.replace(sAlt, sNeu));
	}

	private void Schreiben(String sFileName, String sInhalt) throws Exception
	{
		Files.write(new File(m_fileDaten, sFileName).toPath(), sInhalt.getBytes(StandardCharsets.ISO_8859_1));
	}

	static void Proxy(HttpServer server)
	{
		// Plain http URLs of the app then reach the local server, which picks the file from path
		// and query alone, so the host named in the URL does not matter; https requests do not
		// follow these properties.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/**
	 * Requests to the data service fail from now on.
	 */
	static void DienstWeg()
	{
		// The proxy host stays as it was, and port 1 normally has no listener there, so
		// connections are refused until Proxy is called again.
		System.setProperty("http.proxyPort", "1");
	}

	/**
	 * A value in the app's settings, as an earlier run left it.
	 */
	static void Einstellung(String sKey, String sValue)
	{
		// commit writes synchronously, so the value is in place before an activity starts; mode 0
		// is Context.MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("HockeyAppPreferences", 0).edit().putString(sKey, sValue).commit();
	}

	/**
	 * A new process: the statics start over, the app's files and settings stay.
	 */
	static void Neustart()
	{
		Liga.Instance = new Liga();
		Liga.Displayed = null;
		Einteilung.Instance = new Einteilung();
		Struktur.Instance = new Struktur();
		Vereinsspiele.Instance = new Vereinsspiele();
		Settings.SaisonId = "FELD12";
		Settings.LigaId = "BND-BL1-H";
		// Tests that hold tasks in a list override the executor; this puts the counting one back.
		ShadowPausedAsyncTask.overrideExecutor(s_executor);
	}

	/**
	 * Starts the launcher activity that the manifest names; Warten lets its start-up load run.
	 */
	static Activity Starten() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("de.Cysalor.Hockey.HockeyApp");
		return Erzeugen(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/**
	 * Starts the app, lets its start-up load run and opens the screen behind sText.
	 */
	static <A extends Activity> A StartenUndTippen(String sText, Class<A> cls) throws Exception
	{
		Activity activityLiga = Starten();
		Warten();
		Tippen(activityLiga, sText);
		return Folgen(activityLiga, cls);
	}

	/**
	 * Starts the activity that activity asked for last, as the host would.
	 */
	static <A extends Activity> A Folgen(Activity activity, Class<A> cls) throws Exception
	{
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// request; if none was made, the intent is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		A activityNeu = Erzeugen(cls, intent);
		Warten();
		return activityNeu;
	}

	private static <A extends Activity> A Erzeugen(Class<A> cls, Intent intent)
	{
		// setup runs create, start, postCreate, resume and visible, as on a real launch.
		ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
		s_mapController.put(controller.get(), controller);
		return controller.get();
	}

	static void Verlassen(Activity activity)
	{
		// Works only for activities made by Erzeugen; it does not resume, so the activity stays
		// stopped.
		s_mapController.get(activity).pause().stop();
	}

	/**
	 * Waits until every AsyncTask has run its background part, then runs the main looper.
	 */
	static void Warten() throws Exception
	{
		// Polls at most 1000 rounds of 10 ms, that is ten seconds, and goes on without failing on
		// timeout; idle then runs what the tasks have posted to the main thread, such as their
		// results.
		for (int i = 0; i < 1000 && s_iLaufend.get() > 0; i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The texts that the screen shows, in order.
	 */
	static List<String> Texte(Activity activity)
	{
		List<String> listTexte = new ArrayList<String>();
		Sammeln(activity.findViewById(android.R.id.content), listTexte, null);
		return listTexte;
	}

	/**
	 * Walks the tree depth first in child order and adds each TextView's non-blank text, visible
	 * or not; buttons and check boxes count as TextViews. On the first text equal to sSuche it
	 * returns that view at once, so the list ends there.
	 */
	private static View Sammeln(View view, List<String> listTexte, String sSuche)
	{
		if (view instanceof TextView && !((TextView)view).getText().toString().trim().equals(""))
		{
			listTexte.add(((TextView)view).getText().toString());
			if (((TextView)view).getText().toString().equals(sSuche))
				return view;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				View viewGefunden = Sammeln(((ViewGroup)view).getChildAt(i), listTexte, sSuche);
				if (viewGefunden != null)
					return viewGefunden;
			}
		return null;
	}

	/**
	 * The first view on screen that shows sText.
	 */
	static View Finden(Activity activity, String sText)
	{
		return Sammeln(activity.findViewById(android.R.id.content), new ArrayList<String>(), sText);
	}

	/**
	 * Taps the first text sText on screen, that is the nearest view around it that takes taps.
	 */
	static void Tippen(Activity activity, String sText) throws Exception
	{
		View view = Finden(activity, sText);
		// The view or one of its parents must take taps; otherwise the walk leaves the view tree
		// and fails.
		while (!view.isClickable())
			view = (View)view.getParent();
		view.performClick();
		Warten();
	}

	/**
	 * Opens the options menu as the host does and selects the entry sTitel.
	 */
	static void Menue(Activity activity, String sTitel) throws Exception
	{
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// Every entry with that title is selected, not only the first; an unknown title selects
		// nothing and fails no assertion.
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem menuitem = menu.getItem(i);
			if (menuitem.getTitle().toString().equals(sTitel))
				activity.onOptionsItemSelected(menuitem);
		}
		Warten();
	}
}
