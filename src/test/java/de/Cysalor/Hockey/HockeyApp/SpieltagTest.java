/*
 * Tests the matchday, game and tournament screens reached from the league screen's games, using
 * the sample matchday that the base class moves to today.
 */
package de.Cysalor.Hockey.HockeyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Jobs 5 to 8: matchday, game, navigation and tournament, from the league screen.
 */
public class SpieltagTest extends AppTest
{
	/**
	 * Today's date in the default locale's long form. Tests only check that a text ends with it,
	 * so a weekday or label may come first; VereinTest uses it too.
	 */
	static final String c_sDatumHeute = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());

	@Test
	public void SpieltagZeigtDatumSpieleUndTurniere() throws Exception
	{
		// a place name that the parser hands on in pieces
		Aendern("liga-FELD12.BND-BL1-H.xml", "Mühlenteich</SORT>", "M&#252;hlenteich</SORT>");
		Activity activity = StartenUndTippen("HHC Möwen - LSV Hanse", SpieltagActivity.class);
		List<String> listTexte = Texte(activity);
		assertTrue(listTexte.get(2).endsWith(c_sDatumHeute));
		int iPos = listTexte.indexOf("HHC Möwen - LSV Hanse");
		// Texts around a game: the time just before the pairing, then the place two texts after it
		// and the referees, joined by slashes, three after.
		assertEquals("12:00", listTexte.get(iPos - 1));
		assertEquals("Stadion am Mühlenteich", listTexte.get(iPos + 2));
		assertEquals("Jens Schäfer/Uwe Brandt/Karl Pröß", listTexte.get(iPos + 3));
		// A game's note stands right after its pairing.
		assertEquals("Anstoß verlegt", listTexte.get(listTexte.indexOf("Club an der Alster - Lüneburger HC") + 1));
		assertTrue(iPos < listTexte.indexOf("Münchner SC Isar - TV Würzburg"));
		// Tournaments come after the games of the day.
		assertTrue(listTexte.indexOf("Pokalturnier in Lüneburg") > listTexte.indexOf("Club an der Alster - Lüneburger HC"));
		Tippen(activity, "Pokalturnier in Lüneburg");
		assertTrue(Texte(Folgen(activity, TurnierActivity.class)).contains("1. Bundesliga"));
	}

	@Test
	public void SpielZeigtTeamsToreUndSpielortMitNavigation() throws Exception
	{
		Activity activityTag = StartenUndTippen("HHC Möwen - LSV Hanse", SpieltagActivity.class);
		Tippen(activityTag, "HHC Möwen - LSV Hanse");
		Activity activitySpiel = Folgen(activityTag, SpielActivity.class);
		List<String> listTexte = Texte(activitySpiel);
		// Each team name is followed by its goals.
		assertEquals("3", listTexte.get(listTexte.indexOf("HHC Möwen") + 1));
		assertEquals("1", listTexte.get(listTexte.indexOf("LSV Hanse") + 1));
		// The text before the kick-off time is the date.
		assertTrue(listTexte.get(listTexte.indexOf("12:00") - 1).endsWith(c_sDatumHeute));
		for (String s : new String[] { "1. Bundesliga", "Feld 2012", "Jens Schäfer", "Uwe Brandt", "Karl Pröß", "Stadion am Mühlenteich", "Mühlenweg 5", "20095 Hamburg" })
			assertTrue(s, listTexte.contains(s));

		Tippen(activitySpiel, "Navigation");
		Intent intent = shadowOf(activitySpiel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The navigation intent carries the address as a URL-encoded daddr parameter: street, then
		// postcode and town, joined by a comma and space.
		assertEquals("Mühlenweg 5, 20095 Hamburg", URLDecoder.decode(intent.getData().getQueryParameter("daddr"), "UTF-8"));
	}

	@Test
	public void SpielOhneSpielortZeigtSpielorteDesHeimvereins() throws Exception
	{
		Activity activityTag = StartenUndTippen("HHC Möwen - LSV Hanse", SpieltagActivity.class);
		Tippen(activityTag, "Club an der Alster - Lüneburger HC");
		Activity activitySpiel = Folgen(activityTag, SpielActivity.class);
		List<String> listTexte = Texte(activitySpiel);
		// A game without a place lists the home club's places instead, each with its own
		// Navigation button.
		assertTrue(listTexte.contains("Dem Spiel ist kein Spielort zugeordnet"));
		assertTrue(listTexte.contains("Weitere Spielorte von Club an der Alster"));
		assertTrue(listTexte.contains("Kunstrasen Süderfeld"));
		assertTrue(listTexte.contains("Nur bei Platzsperre"));
		assertFalse(listTexte.contains("Alsterhalle"));
		// each place's own button navigates to that place
		Tippen(activitySpiel, "Navigation");
		Intent intent = shadowOf(activitySpiel).getNextStartedActivity();
		// The first Navigation on screen belongs to the first listed place.
		assertEquals("Süderstraße 40, 22085 Hamburg", URLDecoder.decode(intent.getData().getQueryParameter("daddr"), "UTF-8"));
	}

	@Test
	public void TurnierZeigtDatumLigaUndSpieleUndOeffnetSpiel() throws Exception
	{
		// The tournament is tapped on the league screen directly, not through a matchday.
		Activity activityTurnier = StartenUndTippen("Pokalturnier in Lüneburg", TurnierActivity.class);
		List<String> listTexte = Texte(activityTurnier);
		assertTrue(listTexte.get(2).endsWith(c_sDatumHeute));
		for (String s : new String[] { "BND", "1. Bundesliga", "Herren", "Pokalturnier in Lüneburg", "10:00", "Lüneburger HC - Club an der Alster", "TV Würzburg - HHC Möwen" })
			assertTrue(s, listTexte.contains(s));
		Tippen(activityTurnier, "TV Würzburg - HHC Möwen");
		List<String> listTexteSpiel = Texte(Folgen(activityTurnier, SpielActivity.class));
		assertTrue(listTexteSpiel.contains("TV Würzburg"));
		// The opened game is the tapped one, with its own time.
		assertTrue(listTexteSpiel.contains("11:30"));
	}
}
