/*
 * Represents one match day: its date key, parsed date and formatted texts, plus that day's
 * tournaments kept sorted by start time. Games enter through AddSpiel, which finds or creates
 * their tournament. The static Init fixes a window of day numbers around the current week that
 * IsInCurrentWeek tests against. Until Init runs, the defaults of 0 to 10000 apply.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class Spieltag implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static transient Spieltag Instance = new Spieltag();
    /**
     * 86,400,000 ms; dividing epoch milliseconds by this gives whole day numbers.
     */
    private static final int c_iMilliSecondsPerDay = 24 * 60 * 60 * 1000;
	
	public Spieltag()
	{
	}

	public Spieltag(String sDatumKey)
	{
		DatumKey = sDatumKey;
		try {
			// If parsing or formatting throws, Datum and any text not yet set stay at their
			// defaults.
			Datum = Helper.GetDate(DatumKey, "");
			DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
			DatumLangText = df.format(Datum);
			df = DateFormat.getDateInstance(DateFormat.SHORT);
			DatumKurzText = df.format(Datum);
		}
		catch (Exception ex) {
			
		}
	}

	/**
	 * Only the Datum attribute is read, and only the long text is produced, so DatumKurzText stays
	 * empty here.
	 */
	public Spieltag(Attributes atts)
	{
		int iAttsLength = atts.getLength();
		for (int iAtts = 0; iAtts < iAttsLength; iAtts++) {
			if (atts.getLocalName(iAtts).equals("Datum")) {
				DatumKey = atts.getValue(iAtts);
				try {
					Datum = Helper.GetDate(DatumKey, "");
					DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
					DatumLangText = df.format(Datum);
				}
				catch (Exception ex) {
					
				}
			}
		}
	}

	public String DatumKey = "";
	public List<Turnier> Turniere = new Vector<Turnier>(0);
	public String DatumLangText = "";
	public String DatumKurzText = "";
	public Date Datum;

	public String DatumMittelText()
	{
		String sResult;
		
		if (Datum == null) {
			sResult = DatumKey;
		}
		else {
			try {
				DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
				String s1 = df.format(Datum);
				df = DateFormat.getDateInstance(DateFormat.LONG);
				String s2 = df.format(Datum);
				// Joins the first two characters of the full format with the long format; a null
				// date or any exception falls back to the raw key.
				sResult = s1.substring(0, 2) + ", " + s2; 
			}
			catch (Exception ex) {
				sResult = DatumKey;
			}
		}
		return sResult;
	}
	
	void AddSpiel(LigaParser ligaparser, Spiel spielNew)
	{
		for (Turnier turnierTest : Turniere) {
			// A game joins the tournament with the same TagCnt. The first game of a new TagCnt
			// creates it with that game's time and the day's remark, or "" if the parser returns
			// no day.
			if (turnierTest.Cnt == spielNew.TagCnt) {
				turnierTest.AddSpiel(spielNew);
				return;
			}
		}
		
		// Turnier nicht gefunden -> neu erzeugen!
		
		Tag tag = ligaparser.GetTag(spielNew.TagCnt);
		Turnier turnierNew = new Turnier(spielNew.TagCnt, spielNew.ZeitText, tag == null ? "" : tag.Bemerkung);
		AddTurnier(turnierNew);
		turnierNew.AddSpiel(spielNew);
	}
	
	void AddTurnier(Turnier turnierNew)
	{
		int iPos = 0;
		for (Turnier turnierExisting : Turniere) {
			// Inserts before the first tournament with a later time string, so equal times keep
			// insertion order; with "10:00" and "12:00" present, "11:00" goes to index 1.
			if (turnierNew.ZeitText.compareTo(turnierExisting.ZeitText) < 0)
				break;
			++iPos;
		}
		Turniere.add(iPos, turnierNew);
	}

	// Spielwoche
	
	private static double s_dblFrom = 0;
	private static double s_dblTo = 10000;

	public static void Init()
	{
		int iOffset = 0;
		Date dateCurrent = new Date();
		// getDay is 0 for Sunday; the offsets step back to the latest Wednesday, e.g. a Friday
		// gives -2.
		switch (dateCurrent.getDay()) {
			case 0: iOffset = -4; break;
			case 1: iOffset = -5; break;
			case 2: iOffset = -6; break;
			case 3: iOffset = 0; break;
			case 4: iOffset = -1; break;
			case 5: iOffset = -2; break;
			case 6: iOffset = -3; break;
		}
		Date dateCurrent2 = new Date(dateCurrent.getYear(), dateCurrent.getMonth(), dateCurrent.getDate());
		// Day number of today's local midnight plus the offset. The window then runs from From to
		// From+8 inclusive, Wednesday through the following week's Thursday.
		s_dblFrom = (dateCurrent2.getTime() / c_iMilliSecondsPerDay) + iOffset;
		s_dblTo = s_dblFrom + 8;
	}
	
	public boolean IsInCurrentWeek()
	{
		boolean bResult = true;
		try {
			if (Datum == null) 
				bResult = false;
			else {
				// The long division happens before conversion to double, so the day number is
				// whole and comparable with the window bounds.
				double dblSpieltag = (Datum.getTime() / c_iMilliSecondsPerDay);
				if (dblSpieltag < s_dblFrom)
					bResult = false;
				if (dblSpieltag > s_dblTo)
					bResult = false;
			}
		}
		catch (Exception ex) {
			T.E(this, ex);
			T.W(this, DatumKey);
			bResult = false;
		}
		return bResult;
	}
}
