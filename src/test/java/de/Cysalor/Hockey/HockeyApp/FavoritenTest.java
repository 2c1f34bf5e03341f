/*
 * Tests the favourites screen, the league choice behind it and the info screen. Each test reaches
 * them through the launcher screen's Favoriten entry, starting from a fresh data copy.
 */
package de.Cysalor.Hockey.HockeyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Jobs 9, 10 and 14: favourites, league choice and info.
 */
public class FavoritenTest extends AppTest
{
	@Test
	public void OhneFavoritenZeigtHinweis() throws Exception
	{
		// Index 2 is the third non-blank text in view-tree order.
		assertTrue(Texte(StartenUndTippen("Favoriten", FavoritenActivity.class)).get(2).startsWith("Sie haben noch keine bevorzugten Ligen"));
	}

	@Test
	public void FavoritenZeigenAlterUndWerdenAlleAktualisiert() throws Exception
	{
		// Two favourites, one under each settings key, each id followed by a bar.
		Einstellung("FavoritenF", "BND-BL1-H|");
		Einstellung("FavoritenH", "BND-HBL-D|");
		Activity activity = StartenUndTippen("Favoriten", FavoritenActivity.class);
		List<String> listTexte = Texte(activity);
		// The text after each name is the age of its data. The start-up load has just fetched the
		// league that Neustart sets, hence 0m; the other league was never loaded, hence a dash.
		assertEquals("0m", listTexte.get(listTexte.indexOf("1. Bundesliga Herren") + 1));
		assertEquals("-", listTexte.get(listTexte.indexOf("Hallenbundesliga Damen") + 1));
		Menue(activity, "Alle aktualisieren");
		listTexte = Texte(activity);
		assertEquals("0m", listTexte.get(listTexte.indexOf("Hallenbundesliga Damen") + 1));
	}

	@Test
	public void AlleAktualisierenLaeuftNachVerlassenUndWiederkehrenWeiter() throws Exception
	{
		Einstellung("FavoritenF", "BND-BL1-H|");
		Einstellung("FavoritenH", "BND-HBL-D|");
		Activity activity = StartenUndTippen("Favoriten", FavoritenActivity.class);
		// the first league comes only after the screen has been left and shown again
		CountDownLatch latchAnfrage = new CountDownLatch(1);
		CountDownLatch latchAntwort = new CountDownLatch(1);
		// With no executor set, this server handles one request at a time. The first request
		// blocks on latchAntwort, and each request is then passed on to m_server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			latchAnfrage.countDown();
			try
			{
				latchAntwort.await();
			}
			catch (InterruptedException e)
			{
			}
			URL url = new URL("http", "127.0.0.1", m_server.getAddress().getPort(), exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
			// NO_PROXY is needed because the proxy properties now point at this server itself, so
			// a proxied call would come back here.
			byte[] abDaten = url.openConnection(java.net.Proxy.NO_PROXY).getInputStream().readAllBytes();
			exchange.sendResponseHeaders(200, abDaten.length);
			exchange.getResponseBody().write(abDaten);
			exchange.close();
		});
		server.start();
		Proxy(server);
		// Selected directly rather than through Menue, because Menue's Warten would wait out its
		// ten seconds while the request is held.
		activity.onOptionsItemSelected(new RoboMenuItem(activity).setTitle("Alle aktualisieren"));
		// Pausing and resuming only once the request is in flight interrupts the run mid-way.
		latchAnfrage.await();
		s_mapController.get(activity).pause().resume();
		latchAntwort.countDown();
		Warten();
		List<String> listTexte = Texte(activity);
		// The second league has an age only if the run went on after the screen came back.
		assertEquals("0m", listTexte.get(listTexte.indexOf("Hallenbundesliga Damen") + 1));
		server.stop(0);
	}

	@Test
	public void LigawahlOeffnetRegionenUndMerktHaken() throws Exception
	{
		// kept earlier: a league whose id begins with that of Oberliga Damen
		Einstellung("FavoritenF", "NRD-OL-DN|");
		Activity activityFavoriten = StartenUndTippen("Favoriten", FavoritenActivity.class);
		Menue(activityFavoriten, "Hinzufügen/Entfernen");
		Activity activity = Folgen(activityFavoriten, EinteilungActivity.class);
		assertTrue(Texte(activity).contains("Bundesligen"));
		assertFalse(Texte(activity).contains("Oberliga Damen"));
		// Each tap on a region toggles its list of leagues: open, closed, open again.
		Tippen(activity, "Norddeutschland");
		assertTrue(Texte(activity).contains("Oberliga Damen"));
		Tippen(activity, "Norddeutschland");
		assertFalse(Texte(activity).contains("Oberliga Damen"));
		Tippen(activity, "Norddeutschland");
		Tippen(activity, "Oberliga Damen");
		Verlassen(activity);

		// The choice must survive leaving the screen and a restart of the statics.
		Neustart();
		activityFavoriten = StartenUndTippen("Favoriten", FavoritenActivity.class);
		assertTrue(Texte(activityFavoriten).contains("Oberliga Damen"));
		Menue(activityFavoriten, "Hinzufügen/Entfernen");
		activity = Folgen(activityFavoriten, EinteilungActivity.class);
		Tippen(activity, "Norddeutschland");
		assertTrue(((CheckBox)Finden(activity, "Oberliga Damen")).isChecked());
		assertFalse(((CheckBox)Finden(activity, "Regionalliga Mädchen A")).isChecked());

		// Aktualisieren must fetch einteilung.xml again rather than show the stored copy.
		Aendern("einteilung.xml", "Norddeutschland", "Norddeutschland und Inseln");
		Menue(activity, "Aktualisieren");
		assertTrue(Texte(activity).contains("Norddeutschland und Inseln"));
	}

	@Test
	public void InfoZeigtVersionUndDatenstand() throws Exception
	{
		Activity activityFavoriten = StartenUndTippen("Favoriten", FavoritenActivity.class);
		Menue(activityFavoriten, "Info");
		List<String> listTexte = Texte(Folgen(activityFavoriten, InfoActivity.class));
		assertEquals("1.2.0.4 (4)", listTexte.get(listTexte.indexOf("Version:") + 1));
		// The first four characters of c_sHeute are the current year, and the data loaded at start
		// is dated today.
		assertTrue(listTexte.get(listTexte.indexOf("Struktur vom:") + 1).contains(c_sHeute.substring(0, 4)));
		// The two labels differ only in leading spaces, and indexOf matches exactly, so each finds
		// its own line.
		assertTrue(listTexte.get(listTexte.indexOf("        gültig bis:") + 1).contains("2027"));
		assertTrue(listTexte.get(listTexte.indexOf("           gültig bis:") + 1).contains("2027"));
	}
}
