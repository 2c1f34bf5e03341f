/*
 * A SAX handler that turns the club-games XML into one Vereinsspiele tree. startElement builds an
 * object from the attributes of each known element, and endElement attaches it to its parent: a
 * Liga to Favoriten, a Spieltag to the root, a Turnier to the current Spieltag and a Spiel to the
 * current Turnier. This depends on the elements being nested in that order. After parsing,
 * GetVereinsspiele returns the result.
 */
package de.Cysalor.Hockey.HockeyApp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VereinsspieleParser extends DefaultHandler
{
	/**
	 * Holds the current open object for each level, replaced by each start tag of that level.
	 */
	Vereinsspiele	m_vereinsspiele;
	Favorit			m_favorit;
	Spieltag		m_spieltag;
	Turnier			m_turnier;
	Spiel			m_spiel;
	
	@Override
	public void startDocument() throws SAXException
	{
		T.W("VereinsspieleParser", "Start Document for Vereinsspiele");
		// Creating a root here means GetVereinsspiele is non-null even if the document has no root
		// element.
		m_vereinsspiele = new Vereinsspiele();
	}
	
	@Override
	public void endDocument() throws SAXException
	{
		T.W("VereinsspieleParser", "End Document for Vereinsspiele");
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// The root element is accepted in either spelling.
		if (localName.equals("VereinsSpiele") || localName.equals("Vereinsspiele"))
			m_vereinsspiele = new Vereinsspiele(atts);
		else if (localName.equals("Liga"))
			m_favorit = new Favorit(atts);
		else if (localName.equals("Spieltag"))
			m_spieltag = new Spieltag(atts);
		else if (localName.equals("Turnier"))
			m_turnier = new Turnier(atts);
		else if (localName.equals("Spiel"))
			m_spiel = new Spiel(atts);
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (localName.equals("VereinsSpiele"))
			;
		else if (localName.equals("Liga"))
			m_vereinsspiele.Favoriten.add(m_favorit);
		else if (localName.equals("Spieltag"))
			m_vereinsspiele.AddSpieltag(m_spieltag);
		else if (localName.equals("Turnier"))
			m_spieltag.AddTurnier(m_turnier);
		else if (localName.equals("Spiel"))
			m_turnier.AddSpiel(m_spiel);
	}
	
	Vereinsspiele GetVereinsspiele()
	{
		return m_vereinsspiele;
	}
}
