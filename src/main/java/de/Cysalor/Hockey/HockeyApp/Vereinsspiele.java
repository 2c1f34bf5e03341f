/*
 * Holds one club's games grouped into match days and tournaments, plus its favorites, with the
 * current copy in the static Instance. Load reads a serialized copy from the app's private file
 * first and falls back to fetching XML from the web service for Instance.VereinHcn; a web result
 * is saved to that file for next time. After either source, AssignFavoritenToSpiele links every
 * tournament to its match day and matching favorite, and every game to that favorite.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.content.Context;
import android.content.ContextWrapper;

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

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class Vereinsspiele implements Serializable
{
	private static final transient long serialVersionUID = 1L;
	
	// Konstanten
	private static transient String c_sUrl = "http://www.hockeydaten.example/DataService.ashx?command=vereinsspiele&vereinhcn=";
	/**
	 * One name for both LoadFromFile and SaveToFile, in the app's private files directory.
	 */
	private static transient String c_sFileName = "vereinsspiele.xml";
	// Statics
	public static transient Vereinsspiele Instance = new Vereinsspiele();
	// Members
	public Date DateLoaded = null;
	public Date Stand = new Date();
	/**
	 * -1 until set from the XML; a web load overwrites it with 1.
	 */
	public int Version = -1;
	public int VereinHcn = 326;            // Standard-Vereinsnummer
	public String VereinText = "Mein Verein";
	public List<Favorit> Favoriten = new Vector<Favorit>(0);
	/**
	 * Kept ascending by DatumKey when filled through AddSpieltag.
	 */
	public List<Spieltag> Spieltage = new Vector<Spieltag>(0);

	public Vereinsspiele()
	{
	}
	
	public Vereinsspiele(Attributes atts)
	{
		// Unknown attribute names are ignored and missing ones keep the defaults; DateLoaded is
		// set to the time of parsing.
		int iAttsLength = atts.getLength();
		for (int i = 0; i < iAttsLength; i++)
		{
			String  sKey = atts.getLocalName(i);
			String sValue = atts.getValue(i);
			if (sKey.equals("Version"))
				Version = Helper.TryParse(sValue, Version);
			else if (sKey.equals("Stand"))
				Stand = Helper.GetDate(sValue);
			else if (sKey.equals("VereinHcn"))
				VereinHcn = Helper.TryParse(sValue, VereinHcn);
			else if (sKey.equals("VereinText"))
				VereinText = sValue;
		}
		DateLoaded = new Date();
	}
	
	// ---------------------------------------------------------------------------
	// Load und Save
	// ---------------------------------------------------------------------------
	
	public static Vereinsspiele Load(ContextWrapper cw)
	{
		return LoadInternal(cw);
	}

	/**
	 * The file wins whenever it can be read, so the web is asked only when no stored copy loads.
	 * Instance changes only on success; if both sources fail it stays as it was and null is
	 * returned.
	 */
	private static Vereinsspiele LoadInternal(ContextWrapper cw)
	{
		// Vereinsspiele aus Datei lesen
		{
			Vereinsspiele vereinsspiele = LoadFromFile(cw);
			if (vereinsspiele != null)
			{
				vereinsspiele.AssignFavoritenToSpiele();
				Instance = vereinsspiele;
				return vereinsspiele;
			}
		}
		// Vereinsspiele aus Web lesen
		{
			Vereinsspiele vereinsspiele = LoadFromWeb(cw);
			if (vereinsspiele != null)
			{
				Instance = vereinsspiele;
				return vereinsspiele;
			}
		}
		return null;
	}
	
	public static Vereinsspiele LoadFromFile(Context context)
	{
		try
		{
			// Checking existence first lets a missing file return null without going through an
			// exception.
			File file = context.getFileStreamPath(c_sFileName);
			if (file.exists() == false)
			{
				T.W("Vereinsspiele.LoadFromFile", "Vereinsspiele does not exists as file");
				return null;
			}
			else
			{
				T.W("Vereinsspiele.LoadFromFile", "Loading/Deserializing Vereinsspiele from file");
				long startTime = System.currentTimeMillis();
				Vereinsspiele vereinsspiele;
				try (FileInputStream fis = context.openFileInput(c_sFileName))
				{
					ObjectInputStream is = new ObjectInputStream(fis);
					// Any failure here, including an incompatible stored class (serialVersionUID 1L),
					// closes the file and ends in the catch with null. LoadInternal then falls back
					// to the web.
					vereinsspiele = (Vereinsspiele)is.readObject();
					is.close();
				}
				T.E("Vereinsspiele.LoadFromFile", "Vereinsspiele loaded/deserialized from file in " + (System.currentTimeMillis() - startTime) + " ms");
				vereinsspiele.AssignFavoritenToSpiele();
				return vereinsspiele;
			}
		}
		catch (Exception ex)
		{
			T.E("Vereinsspiele.LoadFromFile", ex);
		}
		
		return null;
	}

	public static Vereinsspiele LoadFromWeb(Context context)
	{
		try
		{
			T.W("Vereinsspiele.LoadFromWeb", "Loading Vereinsspiele for " + Instance.VereinHcn + " from web");
			// The club number comes from the current Instance, so it must be set there before
			// calling.
			URL url = new URL(c_sUrl + Instance.VereinHcn);
			InputStream inputstream = url.openStream();
			Vereinsspiele vereinsspiele = ParseStream(inputstream);
			inputstream.close();
			if (vereinsspiele != null)
			{
				T.W("Vereinsspiele.LoadFromWeb", "Vereinsspiele loaded from web");
				vereinsspiele.Version = 1;
				vereinsspiele.DateLoaded = new Date();
				// A failed save is only logged inside SaveToFile; the web result is still
				// returned.
				vereinsspiele.SaveToFile(context);
				vereinsspiele.AssignFavoritenToSpiele();
				return vereinsspiele;
			}
		}
		catch (Exception ex)
		{
			T.E("Vereinsspiele.LoadFromWeb", ex);
		}
		
		return null;
	}
	
	private static Vereinsspiele ParseStream(InputStream inputstream)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX report local names, which the getLocalName attribute
			// loops rely on.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// Externe Entitaeten nicht aufloesen
			try
			{
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception exFeature)
			{
				// Parser unterstuetzt diese Features nicht
			}
			VereinsspieleParser vereinsspieleparser = new VereinsspieleParser();
			xmlreader.setContentHandler(vereinsspieleparser);
			InputSource inputsource = new InputSource(inputstream);
			// The stream is read as UTF-8.
			inputsource.setEncoding("UTF-8");
			xmlreader.parse(inputsource);
			return vereinsspieleparser.GetVereinsspiele();
		}
		catch (SAXParseException pe)
		{
			T.E("Vereinsspiele.Parse", "SAXParseException - Line " + pe.getLineNumber() + " - Col = " + pe.getColumnNumber() + " - Message = " + pe.getMessage() + " - " + pe.getCause());
		}
		catch (Exception ee)
		{
			T.E("Vereinsspiele.Parse", ee.getClass() + " - Exception - " + ee.getMessage() + " - " + ee.getCause());
			for (StackTraceElement trace : ee.getStackTrace())
				T.E("Vereinsspiele.Parse", trace.getFileName() + " - " + trace.getLineNumber() + " - " + trace.getMethodName());
		}
		// Reached only after an error, which has been logged; callers need only a null check.
		return null;
	}
	
	public boolean SaveToFile(Context context)
	{
		try
		{
			T.W("Vereinsspiele.SaveToFile", "Saving/Serializing Vereinsspiele to file");
			long startTime = System.currentTimeMillis();
			// MODE_PRIVATE replaces any existing file; the whole object graph is written,
			// transient fields excepted.
			try (FileOutputStream fos = context.openFileOutput(c_sFileName, Context.MODE_PRIVATE))
			{
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(this);
				os.close();
			}
			T.W("Vereinsspiele.SaveToFile", "Vereinsspiele serialized/saved to file in " + (System.currentTimeMillis() - startTime) + " ms");
			return true;
		}
		catch (Exception ex)
		{
			T.E("Vereinsspiele.SaveToFile", ex);
		}
		
		return false;
	}

	// ---------------------------------------------------------------------------
	// -
	// ---------------------------------------------------------------------------
	
	void AddSpieltag(Spieltag spieltagNew)
	{
		// Index finden
		int iPos = 0;
		// Finds the first day whose key is greater than the new one and inserts there, which keeps
		// the list sorted and puts equal keys after existing ones. E.g. with keys "a","c", "b"
		// goes to index 1 and another "c" to index 2. DatumKey must be non-null.
		for (Spieltag spieltag : Spieltage)
		{
			if (spieltagNew.DatumKey.compareTo(spieltag.DatumKey) < 0)
				break;
			iPos++;
		}
		// Spieltag hinzufügen
		Spieltage.add(iPos, spieltagNew);
	}
	
	private void AssignFavoritenToSpiele()
	{
		for (Spieltag spieltag : Spieltage)
			for (Turnier turnier : spieltag.Turniere)
			{
				// Spieltag in Turnier setzen: LoadFromFile and LoadFromWeb both pass here, and
				// TurnierActivity's title reads it.
				turnier.Spieltag = spieltag;
				// The first favorite with the same SaisonId and LigaId wins; with no match
				// turnier.Favorit is left as it was, not cleared.
				for (Favorit favorit : Favoriten)
					if (favorit.SaisonId.equals(turnier.SaisonId) && favorit.LigaId.equals(turnier.LigaId))
					{
						turnier.Favorit = favorit;
						break;
					}
				// Every game gets its tournament's favorite, which may be null.
				for (Spiel spiel : turnier.Spiele)
					spiel.Favorit = turnier.Favorit;
			}
	}
}
