/*
 * Serializable game record filled either from SAX attributes or field by field by LigaParser,
 * after which Combine derives the display strings Paarung and ZeitOderErgebnis. Transient fields
 * are not written when the object is serialized.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;

import org.xml.sax.Attributes;

public class Spiel implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared static instance; as a static field it is never part of a serialized Spiel.
	 */
	public static transient Spiel Instance = new Spiel(); 
	
	public String SaisonId = "";							// Att = SaisonId
	public String LigaId = "";								// Att = LigaId
	public String LigaKurzText = "";						// Att = LigaKurzText
	public int TagCnt = 0;									// SDLF
	public String DatumKey = "";							// SDAG || Att = Datum
	public String ZeitText = "";							// SUHR || Att = Zeit
	public String Art = "";									// Att = Art
	public int OrtHcn = 0;									// SOID
	public String OrtName = "";								// SORT
	public String TeamTextGast = "";						// STEG
	public String TeamTextHeim = "";						// STEA
	public String Ergebnis = "";							// SRES
	public String Bemerkung = "";							// SBEM
	public String SchiriName1 = "";							// SSR1
	public String SchiriName2 = "";							// SSR2
	public String SchiriNameB = "";							// SBEO
	
	// Berechnet in Combine()
	public String Paarung = "";								// "Heim - Gast"
	public String ZeitOderErgebnis = "";					// Ergebnis, sonst Zeit, sonst Bemerkung
	
	/**
	 * LigaParser uses it to resolve TeamHcnHeim; being transient it is lost on serialization,
	 * while TeamHcnHeim is kept.
	 */
	public transient int TeamCntHeim = 0;					// STLF
	public String TeamHcnHeim = "";							// Att = TeamHcnHeim
	
	public transient Favorit Favorit = null;
	
	public Spiel()
	{}
	
	public Spiel(Attributes atts)
	{
		String sKey;

		// Attribute names not listed below are ignored, and unset fields keep their empty
		// defaults.
		int iAttsLength = atts.getLength();

		for (int i = 0; i < iAttsLength; i++)
		{
			sKey = atts.getLocalName(i);

			if (sKey.equals("SaisonId"))
				SaisonId = atts.getValue(i);
			else if (sKey.equals("LigaId"))
				LigaId = atts.getValue(i);
			else if (sKey.equals("LigaKurzText"))
				LigaKurzText = atts.getValue(i);
			else if (sKey.equals("Datum"))
			{
			    DatumKey = atts.getValue(i);
			}
			else if (sKey.equals("Zeit"))
			    ZeitText = atts.getValue(i);
			else if (sKey.equals("Art"))
				Art = atts.getValue(i);
			else if (sKey.equals("TeamHcnHeim"))
				TeamHcnHeim = atts.getValue(i);
			else if (sKey.equals("TeamTextHeim"))
				TeamTextHeim = atts.getValue(i);
			else if (sKey.equals("TeamTextGast"))
				TeamTextGast = atts.getValue(i);
			else if (sKey.equals("OrtHcn"))
				OrtHcn = Helper.TryParse(atts.getValue(i), OrtHcn);
			else if (sKey.equals("OrtName"))
				OrtName = atts.getValue(i);
			else if (sKey.equals("Ergebnis"))
				Ergebnis = atts.getValue(i);
			else if (sKey.equals("Bemerkung"))
				Bemerkung =atts.getValue(i);
			else if (sKey.equals("SchiriName1"))
				SchiriName1 = atts.getValue(i);
			else if (sKey.equals("SchiriName2"))
				SchiriName2 = atts.getValue(i);
			else if (sKey.equals("SchiriNameB"))
				SchiriNameB = atts.getValue(i);
		}

		// Derived fields are computed once, after every attribute has been read.
		Combine();
	}
	
	public void Combine()
	{
		// The result "_:_" is cleared and counts as no result. Order: Ergebnis, else ZeitText,
		// else Bemerkung. Example: Ergebnis "_:_", empty ZeitText and Bemerkung "abgesagt" give
		// ZeitOderErgebnis "abgesagt"; Ergebnis "3:2" gives "3:2".
		if (Ergebnis.equals("_:_")) Ergebnis = "";
		
		if (Ergebnis.equals(""))
		{
			if (ZeitText.equals(""))
				ZeitOderErgebnis = Bemerkung;
			else
				ZeitOderErgebnis = ZeitText;
		}
		else
			ZeitOderErgebnis = Ergebnis;
		
		// Example: Heim "A" and Gast "B" give "A - B"; with both empty the result is " - ".
		Paarung = TeamTextHeim + " - " + TeamTextGast;
	}
}
