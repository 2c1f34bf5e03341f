/*
 * SAX handler that builds a Struktur from XML. An opening Struktur, Spielort, Gebiet or Verein
 * element creates an object from its attributes, and the matching closing element adds that object
 * to its parent list. Clubs get the current region's Nr and are added to the current region, so a
 * Verein element needs a Gebiet before it. GetStruktur returns the result after parsing.
 */
package de.Cysalor.Hockey.HockeyApp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StrukturParser extends DefaultHandler {

    Struktur m_struktur;
    
    Spielort m_spielort;
	Gebiet m_gebiet;
	Verein m_verein;

    @Override
    public void startDocument() throws SAXException {

        T.W("StrukturParser", "Start Document for Struktur");

        // A Struktur exists even if the document has no Struktur element; if there is one, it
        // replaces this object and drops anything added before it.
        m_struktur = new Struktur();
    	}

    @Override
    public void endDocument() throws SAXException {

        T.W("StrukturParser", "End Document for Struktur");
    	}

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
	    
        if (localName.equals("Struktur")) {

            m_struktur = new Struktur(attributes);
    		}
	     else if (localName.equals("Spielort")) {

            m_spielort = new Spielort(attributes);
		     }
    		
	     else if (localName.equals("Gebiet")) {

            m_gebiet = new Gebiet(attributes);
    		}
		     
	     else if (localName.equals("Verein")) {

            // Uses the last opened Gebiet; a Verein before any Gebiet throws NullPointerException.
            m_verein = new Verein(attributes, m_gebiet.Nr);
		     }

    	}

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		  
		// Objects are added on their closing tag, so a Gebiet enters the list only after its
		// Vereine have been added.
		if (localName.equals("Spielort")) {
			m_struktur.Spielorte.add(m_spielort);
		   }
		else if (localName.equals("Gebiet")) {
            m_struktur.Gebiete.add(m_gebiet);
		    }
		else if (localName.equals("Verein")) {
            m_gebiet.Vereine.add(m_verein);
		    } 
	     }
  
    Struktur GetStruktur() {

	   return m_struktur;
       }
}
