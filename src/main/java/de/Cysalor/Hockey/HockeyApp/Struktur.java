/*
 * Holds the venue, club and area structure and keeps one shared copy in the static Instance. Load
 * prefers a copy serialized into the app's private files and otherwise downloads XML, which
 * ParseStream turns into an object through StrukturParser. A fresh download is stamped with the
 * load time, linked and written back to the file. After either path, AssignSpielorteToVerein turns
 * each club's comma-separated venue ids into entries from Spielorte, and GetSpielorte uses these
 * to list a set of clubs' venues for a season.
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
import java.io.StringReader;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class Struktur  implements Serializable{

	private static final transient long serialVersionUID = 1L;

	private static transient String c_sUrl = "http://hockeydata.example/DataService.ashx?command=struktur";
	private static transient String c_sFileName = "struktur.xml";

	/**
	 * Shared copy that Load replaces on success; it stays unchanged when both the file and the web
	 * fail.
	 */
	public static transient Struktur Instance = new Struktur();
	public int Version = -1;
	public Date Stand = new Date();
	public Date GueltigBis = null;
	public Date DateLoaded = null;
    public List<Spielort> Spielorte = new Vector<Spielort>(0);
	public List<Verein> Vereine = new Vector<Verein>(0);
	public List<Gebiet> Gebiete = new Vector<Gebiet>(0);

	public Struktur() {		
	}
	
	/**
	 * Constructor used while parsing. It reads Version, Stand and GueltigBis from the element's
	 * attributes by local name, ignores any other attribute and stamps DateLoaded with the current
	 * time.
	 */
	public Struktur(Attributes attributes) {
		int iAttsLength = attributes.getLength();
    	for(int i = 0; i < iAttsLength; ++i) {
    		String sValue = attributes.getValue(i);
    		String sKey = attributes.getLocalName(i);
    		if (sKey.equals("Version")) {
    			Version = Helper.TryParse(sValue, Version);
    		} else if (sKey.equals("Stand")) {
    			Stand = Helper.GetDate(sValue, "");
    		} else if (sKey.equals("GueltigBis")) {
    			GueltigBis = Helper.GetDate(sValue, "");
    		}
    	}
    	DateLoaded = new Date();
	}
	
	/**
	 * Keeps the file copy unless GueltigBis is in the past and DateLoaded is more than seven days
	 * old (7*24*60*60*1000 = 604,800,000 ms). Only then does it try the web, and it falls back to
	 * the file copy if that fails. A null GueltigBis or DateLoaded also keeps the file copy.
	 * Without a file copy it goes to the web, and it returns null when nothing loads.
	 */
	public static Struktur Load(ContextWrapper cw) {		
		Struktur strukturFromFile = LoadFromFile(cw);
		if(strukturFromFile != null) {
			if(strukturFromFile.GueltigBis != null) {
				if(strukturFromFile.GueltigBis.compareTo(new Date()) < 0){
					if(strukturFromFile.DateLoaded != null) {
						if(new Date().getTime() - strukturFromFile.DateLoaded.getTime() > 7 * 24 * 60 * 60 * 1000) {
							Struktur strukturFromWeb = LoadFromWeb(cw);
							if(strukturFromWeb != null) {
								Instance = strukturFromWeb;
								return strukturFromWeb;
							}
						}
					}
				}
			}
			Instance = strukturFromFile;
			return strukturFromFile;
		}else {
			Struktur strukturFromWeb = LoadFromWeb(cw);
			if(strukturFromWeb != null) {
				Instance = strukturFromWeb;
				return strukturFromWeb;
			}
		}
		return null;
	}
	
	/**
	 * Deserializes the cached object; any failure, including a missing or unreadable file, gives
	 * null. Club venue lists are rebuilt from SpielorteText after reading.
	 */
	public static Struktur LoadFromFile(Context context) {
		try {
			File file = context.getFileStreamPath(c_sFileName);
			if (!file.exists()) {
				T.W("StrukturLoader", "Struktur does not exists as file");
				return null;
			}
			T.W("StrukturLoader", "Loading/Deserializing Struktur from file");
			long startTime = System.currentTimeMillis();
			Struktur res;
			try (FileInputStream fis = context.openFileInput(c_sFileName)) {
				ObjectInputStream is = new ObjectInputStream(fis);
				res = (Struktur)is.readObject();
		        is.close();
			}
			T.E("StrukturLoader", "Struktur loaded/deserialized from file in " + (System.currentTimeMillis() - startTime) + " ms");
			
			res.AssignSpielorteToVerein();
			return res;
		} catch (Exception ex) {
			T.E("StrukturLoader", ex);
			return null;
		}
	}

	/**
	 * Downloads and parses the XML. On success DateLoaded is reset to now, which restarts Load's
	 * seven-day check, and the venues are linked before the result is saved. A failed save is only
	 * logged, and the parsed structure is still returned.
	 */
	public static Struktur LoadFromWeb(Context context) {
		try {
			T.W("StrukturLoader", "Loading Struktur from web");
			URL url = new URL(c_sUrl);
        	InputStream istream = url.openStream();
        	Struktur struktur = ParseStream(istream);
        	istream.close();
        	if(struktur != null) {
        		T.W("StrukturLoader", "Struktur loaded from web");
    			struktur.DateLoaded = new Date();
    			struktur.AssignSpielorteToVerein();
    			struktur.SaveToFile(context);
    			return struktur;
    		}
		} catch (Exception ex) {
			T.E("StrukturLoader", ex);
		}		
		return null;
	}
	
	private static Struktur ParseStream(InputStream istream) {
    	try{			
		    SAXParserFactory factory = SAXParserFactory.newInstance();
		    // Namespace awareness makes getLocalName in the attribute constructor return the plain
		    // attribute name.
		    factory.setNamespaceAware(true);
	        SAXParser parser = factory.newSAXParser();
	        XMLReader xmlreader = parser.getXMLReader();
	        // external entities are never resolved
	        xmlreader.setEntityResolver(new EntityResolver() {
	        	public InputSource resolveEntity(String publicId, String systemId) {
	        		return new InputSource(new StringReader(""));
	        	}
	        });
	        StrukturParser parserStruktur = new StrukturParser();
	        xmlreader.setContentHandler(parserStruktur);
	        InputSource is = new InputSource(istream);
	        is.setEncoding("UTF-8");
	        xmlreader.parse(is);
			return parserStruktur.GetStruktur();
        }catch (SAXParseException pe) {
        	T.E("Struktur.Parse", "SAXParseException - Line " + pe.getLineNumber() + " - Col = " + pe.getColumnNumber() + " - Message = " + pe.getMessage() + " - " + pe.getCause());
        }catch (Exception ee) {
        	T.E("Struktur.Parse", ee.getClass() + " - Exception - " + ee.getMessage() + " - " + ee.getCause());
        	StackTraceElement[] stElements = ee.getStackTrace();
        	for(StackTraceElement stElement : stElements) {
        		T.E("Struktur.Parse", stElement.getFileName() + " - " + stElement.getLineNumber() + " - " + stElement.getMethodName());
        	}
        }
    	return null;
    }
	
	/**
	 * Overwrites the private file with this object serialized, and returns false instead of
	 * throwing when that fails.
	 */
	public boolean SaveToFile(Context context) {
		try {
			T.W("StrukturLoader", "Saving/Serializing Struktur to file");
			long startTime = System.currentTimeMillis();
			try (FileOutputStream fos = context.openFileOutput(c_sFileName, Context.MODE_PRIVATE)) {
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(this);
				os.close();
			}
			T.W("StrukturLoader", "Struktur serialized/saved to file in " + (System.currentTimeMillis() - startTime) + " ms");
			return true;		
		} catch (Exception ex) {
			T.E("StrukturLoader", ex);
			return false;
		}
	}
	
	/**
	 * Rebuilds every club's Spielorte list from its comma-separated SpielorteText by matching ids
	 * against Spielorte. Example: "12,5" adds venue 12, then venue 5. Ids not above zero after
	 * Helper.TryParse, or matching no venue, are skipped, and a repeated id adds the venue twice.
	 */
	private void AssignSpielorteToVerein() {
		for (Gebiet gebiet : Gebiete) {
			for (Verein verein : gebiet.Vereine) {
				verein.Spielorte = new Vector<Spielort>(0);

				String sSpielorteHcn = verein.SpielorteText;
				// Each pass cuts the text off up to the next comma, so the loop ends once nothing
				// is left.
				while (sSpielorteHcn.length() > 0) {
					int iIndex = sSpielorteHcn.indexOf(",");
					int iSpielortHcn;
					if (iIndex > -1) {
						String sSpielortHcn = sSpielorteHcn.substring(0,
								iIndex);
						iSpielortHcn = Helper.TryParse(sSpielortHcn);
						sSpielorteHcn = sSpielorteHcn.substring(iIndex + 1);
					} else {
						iSpielortHcn = Helper.TryParse(sSpielorteHcn);
						sSpielorteHcn = "";
					}
					if (iSpielortHcn > 0) {
						for (Spielort spielort : Spielorte) {
							if (spielort.Hcn == iSpielortHcn) {
								verein.Spielorte.add(spielort);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear search by Hcn that returns the first match, or null if there is none.
	 */
	public Spielort FindSpielort(int iOrtHcn) {
		for (Spielort spielort : Spielorte) {
			if (spielort.Hcn == iOrtHcn) {
				return spielort;
			}
		}
		return null;
	}

	/**
	 * Season ids starting with "F" select venues of Art "F", and those starting with "H" select
	 * venues of Art "H"; any other id gives an empty list.
	 */
	public List<Spielort> GetSpielorte(String sVereineHcn, String sSaisonId) {
		if (sSaisonId.startsWith("F")) {
			return GetSpielorteArt(sVereineHcn, "F");
		} else if (sSaisonId.startsWith("H")) {
			return GetSpielorteArt(sVereineHcn, "H");
		} else {
			return new Vector<Spielort>(0);
		}
	}
	
	/**
	 * Parses the comma-separated club ids and collects the matching clubs' venues of the given
	 * Art, each venue only once.
	 */
	private List<Spielort> GetSpielorteArt(String sVereineHcn, String sArt){
		List<Spielort> listSpielorte = new Vector<Spielort>(0);
		while(sVereineHcn.length() > 0) {
			int iIndex = sVereineHcn.indexOf(",");
			int iVereinHcn;
			if (iIndex > -1) {
				String sVereinHcn = sVereineHcn.substring(0,
						iIndex);
				iVereinHcn = Helper.TryParse(sVereinHcn);
				sVereineHcn = sVereineHcn.substring(iIndex + 1);
			} else {
				iVereinHcn = Helper.TryParse(sVereineHcn);
				sVereineHcn = "";
			}
			if (iVereinHcn > 0) {
				for(Gebiet gebiet : Gebiete) {
					for(Verein verein : gebiet.Vereine) {
						if(verein.Hcn == iVereinHcn) {
							for(Spielort spielort : verein.Spielorte) {
								if(spielort.Art.equals(sArt) && !listSpielorte.contains(spielort)) {
									listSpielorte.add(spielort);
								}
							}
							// This break leaves only the club loop, so the search goes on in the
							// next Gebiet; venues found there again are skipped by the contains
							// check.
							break;
						}
					}
				}
			}
		}
		return listSpielorte;
	}
}
