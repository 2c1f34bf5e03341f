/*
 * Load fills the static fields from the preferences, and each save method writes back only its own
 * subset: the last league, the two favorite lists, or the area number. The favorite lists are
 * strings of "LigaId|" entries, one for seasons starting with F and one for H. SelectFavoriten
 * copies them onto the Selected flags of an Einteilung, and SaveFavoriten rebuilds them from the
 * flags of Einteilung.Instance. Every method returns true.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide values mirrored in the private SharedPreferences file "HockeyAppPreferences".
 */
public class Settings
{
	/**
	 * Defaults used before Load runs and whenever a stored season or league id turns out empty.
	 */
	public static String SaisonId = "FELD12";
	public static String LigaId = "BND-BL1-H";
	public static String FavoritenF = "";
	public static String FavoritenH = "";
	public static int GebietNr = 0;

	public static boolean Load(Activity activity)
	{
		T.W("Settings", "Loading Settings");
		
		SharedPreferences settings = activity.getSharedPreferences(
				"HockeyAppPreferences", Context.MODE_PRIVATE);

		// Missing keys keep the current values; a stored empty string is replaced by the defaults
		// below, so SaisonId and LigaId are never empty after Load.
		SaisonId = settings.getString("SaisonId", SaisonId);
		LigaId = settings.getString("LigaId", LigaId);
		FavoritenF = settings.getString("FavoritenF", "");
		FavoritenH = settings.getString("FavoritenH", "");
		GebietNr = settings.getInt("GebietNr", 0);

		T.W("Settings", "Settings loaded - Last = " + SaisonId + "." + LigaId);

		if (SaisonId.equals("")) SaisonId = "FELD12";
		if (LigaId.equals("")) LigaId = "BND-BL1-H";
		
		return true;
	}

	/**
	 * Writes only SaisonId and LigaId, leaving the favorites and GebietNr untouched.
	 */
	public static boolean SaveLastLiga(Activity activity)
	{
		T.W("Settings", "Saving Settings.LastLiga");

		SharedPreferences settings = activity.getSharedPreferences(
				"HockeyAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("SaisonId", SaisonId); 
		editor.putString("LigaId", LigaId); 
		editor.commit();

		T.W("Settings", "Settings.LastLiga saved");
		return true;
	}

	public static boolean SelectFavoriten(Einteilung einteilung)
	{
		// Reads only; the stored lists are compared, never changed, so calling this repeatedly
		// gives the same flags.
		String sLokal_FavoritenF = FavoritenF;
		String sLokal_FavoritenH = FavoritenH;
		
		for (Region region : einteilung.Regionen)
		{
			for (Favorit favorit : region.Favoriten)
			{
				if (favorit.SaisonId.startsWith("F"))
				{
					// Matching is by whole "LigaId|" entries of the stored list. Favorites whose
					// SaisonId starts with neither F nor H keep their Selected value.
					favorit.Selected = ("|" + sLokal_FavoritenF).contains("|" + favorit.LigaId + "|");
				}
				else if (favorit.SaisonId.startsWith("H"))
				{
					favorit.Selected = ("|" + sLokal_FavoritenH).contains("|" + favorit.LigaId + "|");
				}
			}
		}

		return true;
	}

	/**
	 * Each list holds entries of the form "LigaId|", with new ones prepended. Example: selecting
	 * "B" on "A|" gives "B|A|". Deselecting "A" then cuts its id plus one separator and gives
	 * "B|". Only whole entries match, so "A" leaves "AB|" alone.
	 */
	public static boolean SaveFavoriten(Activity activity)
	{
		T.W("Settings", "Saving Settings.Favoriten");
		
		String sLokal_FavoritenF = FavoritenF;
		String sLokal_FavoritenH = FavoritenH;
		
		// Edits the current lists rather than rebuilding them, so entries for favorites missing
		// from Einteilung.Instance are kept.
		for (Region region : Einteilung.Instance.Regionen)
		{
			for (Favorit favorit : region.Favoriten)
			{
				if (favorit.SaisonId.startsWith("F"))
				{
					if (favorit.Selected)
					{
						if (!("|" + sLokal_FavoritenF).contains("|" + favorit.LigaId + "|"))
							sLokal_FavoritenF = favorit.LigaId + "|" + sLokal_FavoritenF; 
					}
					else
					{
						// Prefixing "|" shifts positions by one, so the index found in the
						// prefixed string is exactly where the id starts in the unprefixed list;
						// cutting the id length plus one removes the id and its trailing
						// separator.
						int iIndex = ("|" + sLokal_FavoritenF).indexOf("|" + favorit.LigaId + "|");
						if (iIndex != -1)
						  sLokal_FavoritenF = sLokal_FavoritenF.substring(0, iIndex) + sLokal_FavoritenF.substring(iIndex + favorit.LigaId.length() + 1);
					}
				}
				else if (favorit.SaisonId.startsWith("H"))
				{
					if (favorit.Selected)
					{
						if (!("|" + sLokal_FavoritenH).contains("|" + favorit.LigaId + "|"))
							sLokal_FavoritenH = favorit.LigaId + "|" + sLokal_FavoritenH; 
						
					}
					else
					{
						int iIndex = ("|" + sLokal_FavoritenH).indexOf("|" + favorit.LigaId + "|");
						if (iIndex != -1)
						  sLokal_FavoritenH = sLokal_FavoritenH.substring(0, iIndex) + sLokal_FavoritenH.substring(iIndex + favorit.LigaId.length() + 1);
					}
				}
			}
		}

		// The statics are set only after the commit, so memory and storage hold the same lists.
		SharedPreferences settings = activity.getSharedPreferences(
				"HockeyAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("FavoritenF", sLokal_FavoritenF); 
		editor.putString("FavoritenH", sLokal_FavoritenH); 
		editor.commit();

		FavoritenF = sLokal_FavoritenF;
		FavoritenH = sLokal_FavoritenH;

		T.W("Settings", "Settings.Favoriten saved");

		return true;
	}

	public static boolean SaveGebiet(Activity activity)
	{
		T.W("Settings", "Saving Settings.Gebiet");

		SharedPreferences settings = activity.getSharedPreferences(
				"HockeyAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Only GebietNr is written here; the other keys keep their stored values.
		editor.putInt("GebietNr", GebietNr); 
		editor.commit();

		T.W("Settings", "Settings.Gebiet saved");
		return true;
	}
}
