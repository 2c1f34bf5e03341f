/*
 * Tests the launcher's league screen: the start image and start-up load, the tabs and reloading.
 * It also checks that loaded data and the last league shown carry over a restart through the app's
 * files and settings.
 */
package de.Cysalor.Hockey.HockeyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Jobs 1 to 4 and 15: the start, the league screen and the stored data.
 */
public class LigaTest extends AppTest
{
	@Test
	public void StartZeigtStartbildDannLiga() throws Exception
	{
		// the start-up load is held until the start image has been seen
		List<Runnable> listAufgaben = new ArrayList<Runnable>();
		// Tasks go into the list instead of running, so the start image can be checked before any
		// data arrives; the next test's Neustart puts s_executor back.
		ShadowPausedAsyncTask.overrideExecutor(listAufgaben::add);
		Activity activity = Starten();
		ImageView imageview = (ImageView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.startscreen_rabente, shadowOf(imageview.getBackground()).getCreatedFromResId());
		// The start must have queued exactly one background task.
		assertEquals(1, listAufgaben.size());
		// Run through s_executor so that Warten counts it.
		s_executor.execute(listAufgaben.get(0));
		Warten();
		List<String> listTexte = Texte(activity);
		// Sample texts from the header, the tables and the games; 0m is the age of the data just
		// loaded.
		for (String s : new String[] { "BND", "1. Bundesliga", "Herren", "Feld 2012", "0m", "Pokalturnier in Lüneburg", "Gruppe Nord", "HHC Möwen", "3:1" })
			assertTrue(s, listTexte.contains(s));
		// this week's games by time, without those of other weeks
		int iPos12 = listTexte.indexOf("HHC Möwen - LSV Hanse");
		int iPos13 = listTexte.indexOf("Münchner SC Isar - TV Würzburg");
		int iPos14 = listTexte.indexOf("Club an der Alster - Lüneburger HC");
		// iPos12 > 0 also proves the game was found, since indexOf gives -1 otherwise.
		assertTrue(iPos12 > 0 && iPos12 < iPos13 && iPos13 < iPos14);
		// The result text follows the pairing directly.
		assertEquals("3:1 (2:0)", listTexte.get(iPos12 + 1));
		assertFalse(listTexte.contains("LSV Hanse - Club an der Alster"));
	}

	@Test
	public void UnbekannteGemerkteLigaZeigtErsteLigaDerEinteilung() throws Exception
	{
		// A LigaId setting that no league in the loaded Einteilung has.
		Einstellung("LigaId", "XX-GIBTS-NICHT");
		Activity activity = Starten();
		Warten();
		assertTrue(Texte(activity).contains("Hallenbundesliga"));
	}

	@Test
	public void SpielplanZeigtAlleSpieltageOhneTabellen() throws Exception
	{
		Activity activity = Starten();
		Warten();
		Tippen(activity, "Spielplan");
		List<String> listTexte = Texte(activity);
		assertTrue(listTexte.contains("LSV Hanse - Club an der Alster"));
		assertTrue(listTexte.contains("Münchner SC Isar - TV Würzburg"));
		assertFalse(listTexte.contains("Gruppe Nord"));
		Tippen(activity, "Tabellen");
		assertTrue(Texte(activity).contains("Gruppe Nord"));
		assertFalse(Texte(activity).contains("LSV Hanse - Club an der Alster"));
	}

	@Test
	public void AktualisierenLaedtNeuUndBehaeltLigaBeiFehler() throws Exception
	{
		Activity activity = Starten();
		Warten();
		// This changes what the server sends, not the stored copy, so only a real reload shows
		// 4:1.
		Aendern("liga-FELD12.BND-BL1-H.xml", "3:1 (2:0)", "4:1 (2:0)");
		Tippen(activity, "Aktualisieren");
		assertTrue(Texte(activity).contains("4:1 (2:0)"));
		// With the service gone the reload fails, and the screen must still show the data loaded
		// before.
		DienstWeg();
		Tippen(activity, "Aktualisieren");
		assertTrue(Texte(activity).contains("4:1 (2:0)"));
	}

	@Test
	public void LigaAufDemSchirmWirdBeimNaechstenStartGeoeffnet() throws Exception
	{
		Einstellung("FavoritenH", "BND-HBL-D|");
		Activity activityFavoriten = StartenUndTippen("Favoriten", FavoritenActivity.class);
		Tippen(activityFavoriten, "Hallenbundesliga Damen");
		Activity activityLiga = Folgen(activityFavoriten, LigaActivity.class);
		assertTrue(Texte(activityLiga).contains("Staffel Nord"));
		// After leaving and a new process, the start must bring back the league last shown, not
		// the default that Neustart sets.
		Verlassen(activityLiga);
		Neustart();
		Activity activity = Starten();
		Warten();
		assertTrue(Texte(activity).contains("Hallenbundesliga"));
	}

	@Test
	public void GeladeneDatenZeigtDerNaechsteStartOhneDienst() throws Exception
	{
		Starten();
		Warten();
		Context context = RuntimeEnvironment.getApplication();
		// Files in the app's private storage; getFileStreamPath only builds the path, so exists()
		// checks that they were written.
		for (String sFileName : new String[] { "struktur.xml", "einteilung.xml", "FELD12.BND-BL1-H.xml2" })
			assertTrue(sFileName, context.getFileStreamPath(sFileName).exists());
		DienstWeg();
		Neustart();
		Activity activity = Starten();
		Warten();
		assertTrue(Texte(activity).contains("Gruppe Nord"));
		// The first Gebiet's text now comes from the stored struktur.xml, as the service cannot be
		// reached.
		assertEquals("Hamburg", Struktur.Instance.Gebiete.get(0).Text);
	}

	@Test
	public void AbgelaufeneDatenWerdenNeuGeladenUndBleibenBeiFehler() throws Exception
	{
		Starten();
		Warten();
		Aendern("struktur.xml", "Text=\"Hamburg\"", "Text=\"Hamburg und Umland\"");
		Aendern("einteilung.xml", "Text=\"Bundesligen\"", "Text=\"Bundesligen (neu)\"");
		Context context = RuntimeEnvironment.getApplication();
		// 8 * 24 * 60 * 60 * 1000L is 691,200,000 ms. The L keeps the product long, which matters
		// from 25 days up, where an int would pass 2,147,483,647.
		Date dateVorAchtTagen = new Date(System.currentTimeMillis() - 8 * 24 * 60 * 60 * 1000L);
		Struktur struktur = Struktur.LoadFromFile(context);
		struktur.GueltigBis = dateVorAchtTagen;
		struktur.DateLoaded = dateVorAchtTagen;
		struktur.SaveToFile(context);
		Einteilung einteilung = Einteilung.LoadFromFile(context);
		einteilung.GueltigBis = dateVorAchtTagen;
		einteilung.DateLoaded = dateVorAchtTagen;
		einteilung.SaveToFile(context);

		// First the service is gone: the expired files must still be shown as stored.
		DienstWeg();
		Neustart();
		Starten();
		Warten();
		assertEquals("Hamburg", Struktur.Instance.Gebiete.get(0).Text);
		assertEquals("Bundesligen", Einteilung.Instance.Regionen.get(0).Text);

		// Then the service is back: the same start must replace both files with the changed
		// versions.
		Proxy(m_server);
		Neustart();
		Starten();
		Warten();
		assertEquals("Hamburg und Umland", Struktur.Instance.Gebiete.get(0).Text);
		assertEquals("Bundesligen (neu)", Einteilung.Instance.Regionen.get(0).Text);
	}
}
