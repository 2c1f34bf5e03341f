/*
 * Holds the regions read from an XML data service, each holding Favorit entries, and caches them
 * on the device with Java serialization. Load is the entry point: it reads the cached copy through
 * LoadFromFile and calls LoadFromWeb only when no copy can be read, or when the copy is past
 * GueltigBis and was loaded more than a week ago. LoadFromWeb parses the stream with
 * EinteilungParser, stamps DateLoaded and writes the result back to the same file, so the next
 * Load finds it. The static Instance is the object the screens read.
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

public class Einteilung implements Serializable
{
	/**
	 * Fixed at 1 so cached files keep deserializing; changing it makes LoadFromFile return null,
	 * and Load then falls back to the web.
	 */
	private static final transient long 			serialVersionUID		= 1L;	
	
	private static transient String					c_sUrl					= "http://www.hockey-data.example/DataService.ashx?command=einteilung";
	private static transient String					c_sFileName				= "einteilung.xml";
	
	/**
	 * Shared current object. It starts empty with Version -1, which EinteilungActivity treats as
	 * "not loaded", and RefreshAsyncTask replaces it after a successful load.
	 */
	public static transient Einteilung				Instance				= new Einteilung();
	public static transient Liga					LigaInstance			= new Liga();
	
	/**
	 * Stays -1 until an Einteilung element with a Version attribute is parsed.
	 */
	public int 										Version					= -1;
	public Date										Stand					= new Date();
	public Date										GueltigBis				= null;
	
	/**
	 * Set when parsed and again after a web load; Load compares it with the current time to decide
	 * whether to fetch again.
	 */
	public Date										DateLoaded				= null;
	
	public List<Region>								Regionen				= new Vector<Region>(0);
	
	public Einteilung()
	{ }

	/**
	 * Reads only Version, Stand and GueltigBis and ignores other attributes; the current Version
	 * is passed to TryParse as the fallback value.
	 */
	public Einteilung(Attributes atts)
	{
		int iAttsLength = atts.getLength();
		for(int i=0; i<iAttsLength; ++i)
		{
			String sValue = atts.getValue(i); 
			String sKey = atts.getLocalName(i);
			
			if(sKey.equals("Version"))
			{
				this.Version = Helper.TryParse(sValue, this.Version);
			}
			else if(sKey.equals("Stand"))
			{
				this.Stand = Helper.GetDate(sValue, "");
			}
			else if(sKey.equals("GueltigBis"))
			{
				this.GueltigBis = Helper.GetDate(sValue, "");
			}
		}
		this.DateLoaded = new Date();

	}
	
	
	public static Einteilung Load(ContextWrapper cw)
	{
		Einteilung e = LoadFromFile(cw);
		if(e != null)
		{
			// reload from web when the stored data has expired and was loaded more than a week ago
			if( (e.GueltigBis != null) && 
				(e.GueltigBis.compareTo(new Date()) < 0) &&
				(e.DateLoaded != null) &&
				((new Date().getTime() - e.DateLoaded.getTime()) > (7 * 24 * 60 * 60 * 1000)) )
			{
				// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int.
				// Example: GueltigBis was yesterday and DateLoaded was eight days ago, so the web
				// is tried; if that returns null, the stale cached copy is kept.
				Einteilung e1 = Einteilung.LoadFromWeb(cw);
				if(e1 != null)
					e = e1;
			}
		}
		else
		{
			// No readable cached file, so the web is the only source; the result may still be
			// null.
			e = LoadFromWeb(cw); 
		}
			
		return e;
	}
	
	/**
	 * Returns null when the file is missing or reading and casting fail; errors are logged, not
	 * thrown. Favorit.Selected is transient, so every favorit comes back unselected until
	 * Settings.SelectFavoriten runs on the result.
	 */
	public static Einteilung LoadFromFile(Context context)
	{
		Einteilung e = null;
		try {
			File file = context.getFileStreamPath(c_sFileName);
			if(file.exists() == false)
			{
				T.W("Einteilung", "Einteilung does not exists as file");
			}
			else
			{
				T.W("Einteilung", "Loading/Deserializing Einteilung from file");
				long ms = System.currentTimeMillis();				
				try (FileInputStream fis = context.openFileInput(c_sFileName))
				{
					ObjectInputStream is = new ObjectInputStream(fis);
					e = (Einteilung) is.readObject();
					is.close();
				}
				T.E("Einteilung", "Einteilung loaded/deserialized from file in " + (System.currentTimeMillis() - ms) + " ms");
				
				Settings.SelectFavoriten(e);
			}
		} catch (Exception ex) {			
			T.E("Einteilung", "Exception while loading from File - " + ex);
		}		
		return e;
	}

	/**
	 * A network or parse failure gives null after logging. Only a non-null result gets a new
	 * DateLoaded and is then saved, so the cached copy carries the new load time.
	 */
	public static Einteilung LoadFromWeb(Context context)
	{
		Einteilung e = null;
		try {
			T.W("EinteilungLoader", "Loading Einteilung from web");
			URL url = new URL(c_sUrl);					
			InputStream inputstreamEinteilung = url.openStream();
					
			e = ParseStream(inputstreamEinteilung);
			inputstreamEinteilung.close();
			
			if(e != null)
			{
				T.W("Einteilung", "Einteilung loaded from web");
				
				e.DateLoaded = new Date();
				Settings.SelectFavoriten(e);				
				e.SaveToFile(context);
				RemoveUnusedLigaFiles(context);
			}
		} catch (Exception ex) {			
			T.E("Einteilung", ex);
		}		
		return e;		
	}

	
	private static Einteilung ParseStream(InputStream inputstreamEinteilung)
	{
		Einteilung e = null;
		try 
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the reader fill localName, which EinteilungParser matches
			// on.
			factory.setNamespaceAware(true);
		    SAXParser parser = factory.newSAXParser();
		    XMLReader xmlreader = parser.getXMLReader();
		    
		    EinteilungParser parserEinteilung = new EinteilungParser();
		    xmlreader.setContentHandler(parserEinteilung);

		    InputSource is = new InputSource(inputstreamEinteilung);
		    // Tells the parser to decode the byte stream as UTF-8.
		    is.setEncoding("UTF-8");
		    
		    xmlreader.parse(is);
		    // Reached only when parsing completes; on any exception e stays null.
		    e = parserEinteilung.GetEinteilung();
		} 
		catch (SAXParseException pe) 
		{ 
			T.E("Einteilung", "SAXParseException - Line " + pe.getLineNumber() + " - Col = " + pe.getColumnNumber() + " - Message = " + pe.getMessage() + " - " + pe.getCause());
		}
		catch (Exception ee) 
		{
			T.E("Einteilung", ee.getClass() + " - Exception - " + ee.getMessage() + " - " + ee.getCause());
			StackTraceElement[] aste = ee.getStackTrace();
			for(StackTraceElement ste : aste)
			{
				T.E("Einteilung", ste.getFileName() + " - " + ste.getLineNumber() + " - " + ste.getMethodName());
			}
		}		
		return e;
	}
	
	/**
	 * Overwrites the cache file with this object in serialized form; returns false instead of
	 * throwing when that fails.
	 */
	public boolean SaveToFile(Context context)
	{
		boolean b = false;
		try 
		{
			T.W("Einteilung", "Saving/Serializing Einteilung to file");
			long ms = System.currentTimeMillis();
						
			try (FileOutputStream fos = context.openFileOutput(c_sFileName, Context.MODE_PRIVATE))
			{
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(this);
				os.close();
			}
			
			T.W("Einteilung", "Einteilung serialized/saved to file in " + (System.currentTimeMillis() - ms) + " ms");
			b = true;
		} 
		catch (Exception ex) 
		{			
			T.E("Einteilung", "Exception while saving - " + ex);
		}		
		return b;
	}
	
	public void AddRegion(Region r)
	{
		Regionen.add(r);
	}
		
	/**
	 * Lists the app's private files and logs each name; no file is deleted.
	 */
	private static void RemoveUnusedLigaFiles(Context context)
	{
		String[] asFileNames = context.fileList();
		for(String sFileName : asFileNames)
		{	
			T.W("Einteilung","Checking file " + sFileName);			
		}
		
	}	
	
	/**
	 * Matches on LigaId alone. If no favorit matches, it returns the first favorit of the first
	 * region that has one, and null only when every region is empty.
	 */
	public Favorit FindFavorit(String sSaisonId, String sLigaId)
	{
		for(Region region : this.Regionen)
		{
			for(Favorit favorit : region.Favoriten)
			{
				if(favorit.LigaId.equals(sLigaId))
					return favorit;
			}
		}
		
		// no match: fall back to the first available favorit
		for(Region region : this.Regionen)
		{
			for(Favorit favorit : region.Favoriten)
			{
				return favorit;
			}
		}
		return null;
	}
}
