/*
 * Holds one match venue's id, names, address and remark, either filled from SAX attributes or left
 * at defaults by the empty constructor. The static Instance carries the venue chosen for
 * navigation from the game screen.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;

import org.xml.sax.Attributes;

public class Spielort implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is shared app-wide and never serialized with an object; the game screen
	 * overwrites it on each navigation tap.
	 */
	public static transient Spielort Instance = new Spielort();
	
	public Spielort()
	{
	}

	/**
	 * Copies each known attribute by local name; unknown names are skipped and missing ones keep
	 * their defaults, so a venue without Bemerkung keeps "" and gets no remark row.
	 */
	public Spielort(Attributes atts)
	{
		int iAttsLength = atts.getLength();
		for (int iAtts = 0; iAtts < iAttsLength; iAtts++) {
			String sKey = atts.getLocalName(iAtts);
			if (sKey.equals("Hcn"))
				Hcn = Helper.TryParse(atts.getValue(iAtts), Hcn);
			else if (sKey.equals("Art"))
				Art = atts.getValue(iAtts);
			else if (sKey.equals("Text"))
				Text = atts.getValue(iAtts);
			else if (sKey.equals("KurzText"))
				KurzText = atts.getValue(iAtts);
			else if (sKey.equals("Adresse"))
				Adresse = atts.getValue(iAtts);
			else if (sKey.equals("Plz"))
				Plz = atts.getValue(iAtts);
			else if (sKey.equals("Ort"))
				Ort = atts.getValue(iAtts);
			else if (sKey.equals("Bemerkung"))
				Bemerkung = atts.getValue(iAtts);
			else if (sKey.equals("Geo"))
				GeoText = atts.getValue(iAtts);
		}
	}

	public int Hcn = 0; // match location id
	public String Art = ""; // art
	public String Text = ""; // full name
	public String KurzText = ""; // short name
	public String Adresse = ""; // address
	public String Plz = ""; // post code
	public String Ort = ""; // city
	public String Bemerkung = ""; // remark
	public String GeoText = ""; // geo location
}
