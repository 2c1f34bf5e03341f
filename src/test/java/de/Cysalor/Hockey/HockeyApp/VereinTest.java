/*
 * Tests the club screens: choosing a club through the region list, the club's games for this week
 * or all days, and its matchday and tournaments. It also checks that leaving a screen during a
 * load posts no timer. Each test enters through the launcher screen's Mein Verein entry, so before
 * any choice the club shown is the app's default one.
 */
package de.Cysalor.Hockey.HockeyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Jobs 11 to 13: club choice, club games and club matchday.
 */
public class VereinTest extends AppTest
{
	/**
	 * Taps Vereinswahl on the given club games screen and returns the region list it opens.
	 */
	private Activity Vereinswahl(Activity activityVereinsspiele) throws Exception
	{
		Tippen(activityVereinsspiele, "Vereinswahl");
		return Folgen(activityVereinsspiele, StrukturActivity.class);
	}

	@Test
	public void VereinswahlOeffnetVereineUndMerktGebiet() throws Exception
	{
		Activity activity = Vereinswahl(StartenUndTippen("Mein Verein", VereinsspieleActivity.class));
		List<String> listTexte = Texte(activity);
		// Before any choice, Hamburg lists above Schleswig-Holstein, and clubs stay hidden until
		// their region is tapped.
		assertTrue(listTexte.indexOf("Hamburg") < listTexte.indexOf("Schleswig-Holstein"));
		assertFalse(listTexte.contains("Lübeck - LSV Hanse"));
		Tippen(activity, "Schleswig-Holstein");
		assertTrue(Texte(activity).contains("Kiel - KHF"));
		Tippen(activity, "Lübeck - LSV Hanse");
		Activity activityVereinsspiele = Folgen(activity, VereinsspieleActivity.class);
		assertTrue(Texte(activityVereinsspiele).contains("Lübecker Sportverein Hanse"));
		assertTrue(Texte(activityVereinsspiele).contains("HHC Möwen - Hanse 1. Herren"));

		activity = Vereinswahl(activityVereinsspiele);
		listTexte = Texte(activity);
		// After a club there was chosen, its region moves above Hamburg.
		assertTrue(listTexte.indexOf("Schleswig-Holstein") < listTexte.indexOf("Hamburg"));
		Aendern("struktur.xml", "Niedersachsen", "Niedersachsen und Bremen");
		// Replaces every Nr="3" with an empty value; the reloaded structure must still be shown.
		Aendern("struktur.xml", "Nr=\"3\"", "Nr=\"\"");
		Menue(activity, "Aktualisieren");
		assertTrue(Texte(activity).contains("Niedersachsen und Bremen"));
	}

	@Test
	public void VereinsspieleZeigenDieseWocheOderAlleTage() throws Exception
	{
		Activity activity = StartenUndTippen("Mein Verein", VereinsspieleActivity.class);
		List<String> listTexte = Texte(activity);
		assertTrue(listTexte.contains("Hamburger Hockey-Club Möwen"));
		int iPosHeim = listTexte.indexOf("Möwen 1. Herren - LSV Hanse");
		// Order as listed: the two pairings that start with the club, then the one where it plays
		// second, then the tournament.
		assertTrue(iPosHeim < listTexte.indexOf("Möwen 2. Damen - Möwen 2. Damen"));
		assertTrue(listTexte.indexOf("Möwen 2. Damen - Möwen 2. Damen") < listTexte.indexOf("LSV Hanse Damen - Möwen 1. Damen"));
		assertTrue(listTexte.indexOf("LSV Hanse Damen - Möwen 1. Damen") < listTexte.indexOf("Mädchen-Turnier in der Hansehalle Lübeck"));
		// Pairings in which the club meets itself are listed as well.
		for (String s : new String[] { "Möwen MA - KHF MA", "Möwen MA - LSV Hanse MA", "Möwen MA - Möwen MA" })
			assertTrue(s, listTexte.contains(s));
		// This game lies outside this week, so only Alle Tage shows it.
		assertFalse(listTexte.contains("Lüneburger HC - Möwen 1. Herren"));
		Tippen(activity, "Alle Tage");
		assertTrue(Texte(activity).contains("Lüneburger HC - Möwen 1. Herren"));
		Tippen(activity, "Diese Woche");
		assertFalse(Texte(activity).contains("Lüneburger HC - Möwen 1. Herren"));

		// Changes only the served file; Aktualisieren must fetch it again.
		Aendern("vereinsspiele-326.xml", "3:1 (2:0)", "4:1 (2:0)");
		Tippen(activity, "Aktualisieren");
		assertEquals("4:1 (2:0)", Texte(activity).get(Texte(activity).indexOf("Möwen 1. Herren - LSV Hanse") + 1));

		// stored: the next start shows them without the data service
		DienstWeg();
		Neustart();
		// Neustart resets the statics but not the app's files, so this result must come from what
		// was stored.
		assertTrue(Texte(StartenUndTippen("Mein Verein", VereinsspieleActivity.class)).contains("4:1 (2:0)"));
	}

	@Test
	public void VerlassenWaehrendDesLadensStartetKeinenTimer() throws Exception
	{
		Activity activityLiga = Starten();
		Warten();
		List<Runnable> listAufgaben = new ArrayList<Runnable>();
		// From here tasks are held in the list, so the club load started by the tap cannot finish
		// before both screens are left.
		ShadowPausedAsyncTask.overrideExecutor(listAufgaben::add);
		Tippen(activityLiga, "Mein Verein");
		// The launcher screen is left as the host would leave it when the next one opens.
		Verlassen(activityLiga);
		Activity activity = Folgen(activityLiga, VereinsspieleActivity.class);
		// left while the club games load
		Verlassen(activity);
		// get(0) assumes the club load is the first task queued after the override; it runs only
		// now, after its screen was stopped.
		s_executor.execute(listAufgaben.get(0));
		Warten();
		// Robolectric's paused looper reports Duration.ZERO when nothing is scheduled, so the
		// finished load must have posted no delayed task.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void VereinsspieltagZeigtHeimGastUndTurniere() throws Exception
	{
		Activity activityVereinsspiele = StartenUndTippen("Mein Verein", VereinsspieleActivity.class);
		Tippen(activityVereinsspiele, "Möwen 1. Herren - LSV Hanse");
		Activity activity = Folgen(activityVereinsspiele, VereinsspieltagActivity.class);
		List<String> listTexte = Texte(activity);
		// Here the date is the second text and the club's full name the third.
		assertTrue(listTexte.get(1).endsWith(SpieltagTest.c_sDatumHeute));
		assertEquals("Hamburger Hockey-Club Möwen", listTexte.get(2));
		int iPosHeim = listTexte.indexOf("Möwen 1. Herren - LSV Hanse");
		assertEquals("Stadion am Mühlenteich", listTexte.get(iPosHeim + 2));
		assertEquals("Jens Schäfer/Uwe Brandt", listTexte.get(iPosHeim + 3));
		assertTrue(iPosHeim < listTexte.indexOf("LSV Hanse Damen - Möwen 1. Damen"));
		assertTrue(listTexte.indexOf("LSV Hanse Damen - Möwen 1. Damen") < listTexte.indexOf("Mädchen-Turnier in der Hansehalle Lübeck"));

		// The matchday screen is still the one tapped; Folgen takes each started activity in turn.
		Tippen(activity, "Möwen 1. Herren - LSV Hanse");
		List<String> listTexteSpiel = Texte(Folgen(activity, SpielActivity.class));
		assertTrue(listTexteSpiel.contains("1. Bundesliga"));
		assertTrue(listTexteSpiel.contains("Mühlenweg 5"));
		Tippen(activity, "Mädchen-Turnier in der Hansehalle Lübeck");
		assertTrue(Texte(Folgen(activity, TurnierActivity.class)).contains("HHC Möwen MA - KHF MA"));
	}

	@Test
	public void GewaehlterVereinOeffnetTurnierMitDatum() throws Exception
	{
		Activity activity = Vereinswahl(StartenUndTippen("Mein Verein", VereinsspieleActivity.class));
		// The region must be opened before its clubs can be tapped.
		Tippen(activity, "Hamburg");
		Tippen(activity, "Hamburg - HHC Möwen");
		Activity activityVereinsspiele = Folgen(activity, VereinsspieleActivity.class);
		Tippen(activityVereinsspiele, "Mädchen-Turnier in der Hansehalle Lübeck");
		Activity activityTurnier = Folgen(activityVereinsspiele, TurnierActivity.class);
		List<String> listTexte = Texte(activityTurnier);
		assertTrue(listTexte.get(2).endsWith(SpieltagTest.c_sDatumHeute));
		assertTrue(listTexte.contains("Mädchen A"));
		Tippen(activityTurnier, "HHC Möwen MA - KHF MA");
		List<String> listTexteSpiel = Texte(Folgen(activityTurnier, SpielActivity.class));
		// A game opened from this tournament shows the tournament's date before its time.
		assertTrue(listTexteSpiel.get(listTexteSpiel.indexOf("10:00") - 1).endsWith(SpieltagTest.c_sDatumHeute));
	}
}
