/*
 * Holds one season's league data (groups and match days) and loads it either from a serialized
 * copy in app-private storage or by downloading XML and parsing it with SAX. Load tries the file
 * first and falls back to the web. A successful web load stamps DateLoaded, copies it into the
 * Favorit and saves the result under a name built from the Favorit's season and league ids, so the
 * next Load reads it locally. AddSpieltag and AddSpiel keep Spieltage sorted by DatumKey.
 * SetInstance2 replaces the fields of the shared static Instance rather than the object itself.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TableRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class Liga implements Serializable {
	private static final transient long serialVersionUID = 1L;
	
	/**
	 * Season and league ids are appended to this in LoadFromWeb.
	 */
	private static transient String c_sUrl = "http://www.hockeyplatz.de/VVI-web/Ergebnisdienst/HED-XML.asp?XML=J&saison="; 
	/**
	 * Local file names are SaisonId.LigaId followed by this suffix.
	 */
	public static transient String c_sExt = ".xml2";

	/**
	 * Holders of this reference see new data after SetInstance2, since the object itself is never
	 * replaced there.
	 */
	public static transient Liga Instance = new Liga();
	public static transient Liga Displayed = null;
	
	public int Version = -1;
	/**
	 * Stays null until a web load stamps it; UpdateStand shows a dash for null.
	 */
	public Date DateLoaded = null;
	public Favorit Favorit = new Favorit(); 
	public List<Gruppe> Gruppen = new Vector<Gruppe>(0);
	public List<Spieltag> Spieltage = new Vector<Spieltag>(0);
	
	public Liga() {
	}
	
	public Liga(Favorit favorit) {
		Favorit = favorit;
	}
	
	public static Liga Load(ContextWrapper cw, Favorit favorit) {
		Liga ligaReturn = LoadFromFile(cw, favorit);
		// Null from the file step covers both a missing file and a failed read; null is returned
		// when the web load fails too.
		if (ligaReturn == null) {
			ligaReturn = LoadFromWeb(cw, favorit);
		}
		return ligaReturn;
	}
	
	public static Liga LoadFromFile(Context context, Favorit favorit) {
		try {
			File fileValues = context.getFileStreamPath(favorit.SaisonId + "." + favorit.LigaId + c_sExt);
			// A missing file is only logged and falls through to return null, which sends Load to
			// the web.
			if (!fileValues.exists()) {
				T.W("LigaLoader", "Liga " + favorit.SaisonId + "." + favorit.LigaId + " does not exists as file");
			}
			else {
				T.W("LigaLoader", "Loading/Deserializing Liga " + favorit.SaisonId + "." + favorit.LigaId + " from file");
				long tsLong = System.currentTimeMillis();
				Liga ligaLoaded;
				// Any failure while opening, reading or casting is caught below, and null is
				// returned.
				try (FileInputStream fisValues = context.openFileInput(favorit.SaisonId + "." + favorit.LigaId + c_sExt)) {
					ObjectInputStream oisValues = new ObjectInputStream(fisValues); 
					ligaLoaded = (Liga)oisValues.readObject();
					oisValues.close();
				}
				T.W("LigaLoader", "Liga " + favorit.SaisonId + "." + favorit.LigaId + " loaded/deserialized from file in " + (System.currentTimeMillis() - tsLong) + " ms");
				return ligaLoaded;
			}
		}
		catch (Exception ex) {
			T.E("LigaLoader", "Exception while loading from File - " + ex);
		}
		return null;
	}
	
	public static Liga LoadFromWeb(Context context, Favorit favorit) {
		Liga ligaLoaded = null;
		try {
			T.W("LigaLoader", "Loading Liga " + favorit.SaisonId + "." + favorit.LigaId + " from web");
			long tsLong = System.currentTimeMillis();

			URL url = new URL(c_sUrl + favorit.SaisonId + "&liga=" + favorit.LigaId);
			InputStream inputstream = url.openStream();
			ligaLoaded = ParseStream(inputstream, favorit);
			inputstream.close();
			// Only a parsed result is stamped and saved; if saving fails, SaveToFile logs it and
			// the Liga is still returned.
			if (ligaLoaded != null) {
				ligaLoaded.DateLoaded = new Date();
				favorit.DateLoaded = ligaLoaded.DateLoaded;
				ligaLoaded.SaveToFile(context);
				T.W("LigaLoader", "Liga " + favorit.SaisonId + "." + favorit.LigaId + " loaded from web in " + (System.currentTimeMillis() - tsLong) + " ms");
			}
		}
		catch (Exception ex) {
			T.E("LigaLoader", "Exception while loading from web - " + ex);
		}
		return ligaLoaded;
	}
	
	private static Liga ParseStream(InputStream inputstreamLiga, Favorit favorit) {
		try {
			// Get a SAXParser from the SAXParserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			
		    // Get the XMLReader of the SAXParser we created
		    XMLReader xr = sp.getXMLReader();
		    // Do not resolve external entities in the downloaded XML
		    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    // Create a new ContentHandler and apply it to the XML-Reader
		    LigaParser parserLiga = new LigaParser(favorit);
			xr.setContentHandler(parserLiga);
			InputSource is = new InputSource(inputstreamLiga);
			// The byte stream is decoded as ISO-8859-1.
			is.setEncoding("ISO-8859-1");
			xr.parse(is);
			// Any parse failure is logged below and gives null, so LoadFromWeb neither stamps nor
			// saves anything.
			return parserLiga.GetLiga();
		}
		catch (SAXParseException exParse) {
			T.E("Liga.Parse","SAXParseException - " + "Line " + exParse.getLineNumber() + " - Col = " + exParse.getColumnNumber() + " - Message = " + exParse.getMessage() + " - " + exParse.getCause());
		}
		catch (Exception ex) {
			T.E("Liga.Parse",ex.getClass() + " - Exception - " + ex.getMessage() + " - " + ex.getCause());
			for (StackTraceElement ste : ex.getStackTrace()) {
				T.E("Liga.Parse", ste.getFileName() + " - " + ste.getLineNumber() + " - " + ste.getMethodName());
	        }
		}
		return null;
	}
	
	public boolean SaveToFile(Context context) {
		try {
			T.W("LigaLoader", "Saving/Serializing Liga " + Favorit.SaisonId + "." + Favorit.LigaId + " to file");
			long tsLong = System.currentTimeMillis();
			// MODE_PRIVATE replaces any earlier file for the same ids; the whole object graph,
			// including groups and match days, is written, so their classes must be serializable.
			try (FileOutputStream fosValues = context.openFileOutput(Favorit.SaisonId + "." + Favorit.LigaId + c_sExt, Context.MODE_PRIVATE)) {
				ObjectOutputStream oosValues = new ObjectOutputStream(fosValues); 
				oosValues.writeObject(this);
				oosValues.close();
			}
			T.W("LigaLoader", "Liga " + Favorit.SaisonId + "." + Favorit.LigaId + " serialized/saved to file in " + (System.currentTimeMillis() - tsLong) + " ms");
			return true;
		}
		catch (Exception ex) {
			T.E("LigaLoader", "Exception while saving - " + ex);
			return false;
		}
	}
	
	void AddSpieltag(Spieltag spieltagNew) {
        // Stops at the first entry with a greater key, so the new day goes after all equal or
        // smaller keys; with keys A and C, adding B gives A, B, C.
        int i=0;
        for (Spieltag spieltag : Spieltage)
       	{
       		if (spieltagNew.DatumKey.compareTo(spieltag.DatumKey) < 0)
       		{
       			break;
       		}
       		i++;
       	}
        Spieltage.add(i,spieltagNew);
	}
	
	void AddSpiel(LigaParser ligaparser, Spiel spiel)
	{
		// A game joins the first match day with an equal DatumKey; otherwise a new day is created
		// at its sorted position, using the same search as AddSpieltag.
		for (Spieltag spieltag : Spieltage)
		{
			if (spieltag.DatumKey.equals(spiel.DatumKey))
			{
				spieltag.AddSpiel(ligaparser, spiel);
				return;
			}
		}
		Spieltag spieltagNew = new Spieltag(spiel.DatumKey);
        int i=0;
        for (Spieltag spieltag : Spieltage)
       	{
       		if (spieltagNew.DatumKey.compareTo(spieltag.DatumKey) < 0)
       		{
       			break;
       		}
       		i++;
       	}
        Spieltage.add(i,spieltagNew);
        spieltagNew.AddSpiel(ligaparser, spiel);
	}

	public void AddGruppe(Gruppe gruppe) {
		// Each group goes to the front, so the list ends up in the reverse of the order of adding.
		Gruppen.add(0, gruppe);
	}
	
	public TableRow GetTableRowTitle(Activity activity) {
		TableRow tablerowTitle = new TableRow(activity);
		return tablerowTitle;
	}

	public static void SetInstance2(Liga liga) {
		// Copies references, not contents, so Instance then shares the same lists and Favorit with
		// the given Liga.
		Liga.Instance.DateLoaded = liga.DateLoaded;
		Liga.Instance.Version = liga.Version;
		Liga.Instance.Favorit = liga.Favorit;
		Liga.Instance.Gruppen = liga.Gruppen;
		Liga.Instance.Spieltage = liga.Spieltage;
	}
}
