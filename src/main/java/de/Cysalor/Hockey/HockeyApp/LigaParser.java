/*
 * SAX handler that turns one league XML document into a Liga built for the Favorit passed in.
 * startElement opens a fresh object for each Tag, Gruppe, Team, Zeile or Spiel element and
 * remembers the element name. characters routes the text of leaf elements into the open object by
 * that name, and endElement attaches finished objects to the current group, or days to Tage. When
 * a group closes it is added to the league and its games are handed to the league with their home
 * team resolved. After the document ends, the games of every tournament carrying a remark get Art
 * "T".
 */
package de.Cysalor.Hockey.HockeyApp;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LigaParser extends DefaultHandler
{
	/**
	 * Objects under construction: each is replaced when its start tag is seen and is filled by
	 * characters and endElement until then, so leaf elements must sit inside their parent element
	 * or these fields are still null.
	 */
	Tag m_tag;
	Gruppe m_gruppe;
	Team m_team;
	Zeile m_zeile;
	Spiel m_spiel;

	Liga m_liga;

	private Favorit m_favorit = null;

	public LigaParser(Favorit favorit)
	{
		m_favorit = favorit;

		Tage = new Vector<Tag>(0);
		Gruppen = new Vector<Gruppe>(0);
		Spieltage = new Vector<Spieltag>(0);
	}

	Liga GetLiga()
	{
		return m_liga;
	}

	public List<Tag> Tage;
	public List<Gruppe> Gruppen;
	public List<Spieltag> Spieltage;
	public int Version;
	public Date Stand;

	@Override
	public void startDocument() throws SAXException
	{
		T.W("LigaParser", "Start Document for Liga " + m_favorit.SaisonId + "." + m_favorit.LigaId);
		// The league is created only here, so GetLiga returns null before parsing has started.
		m_liga = new Liga(m_favorit);
	}

	@Override
	public void endDocument() throws SAXException
	{
		T.W("LigaParser", "End Document for Liga " + m_favorit.SaisonId + "." + m_favorit.LigaId);

		// Runs after all groups are in the league; a tournament with a non-empty Bemerkung sets
		// Art to "T" on every one of its games.
		for (Spieltag spieltag : m_liga.Spieltage)
		{
			for (Turnier turnier : spieltag.Turniere)
			{
				if (!turnier.Bemerkung.equals(""))
				{
					for (Spiel spiel : turnier.Spiele)
					{
						spiel.Art = "T";
					}
				}
			}
		}
	}

	private String _currentField;

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
		throws SAXException
	{
		// Kept so that characters, which gets no element name, knows which field its text belongs
		// to.
		_currentField = localName;

		if (localName.equals("Tag"))
		{
			m_tag = new Tag();
		}
		else if (localName.equals("Gruppe"))
		{
			m_gruppe = new Gruppe();
		}
		else if (localName.equals("Team"))
		{
			m_team = new Team();
		}
		else if (localName.equals("Zeile"))
		{
			m_zeile = new Zeile();
		}
		else if (localName.equals("Spiel"))
		{
			m_spiel = new Spiel();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException
	{
		if (localName.equals("Tag"))
		{
			Tage.add(m_tag);
		}
		else if (localName.equals("Gruppe"))
		{
			// By the group's end tag all its Team, Zeile and Spiel children have been added, so
			// the home-team lookup in TransferSpiele sees every team whatever their order inside
			// the group.
			m_liga.AddGruppe(m_gruppe);
			TransferSpiele();
		}
		else if (localName.equals("Team"))
		{
			m_gruppe.Teams.add(m_team);
		}
		else if (localName.equals("Zeile"))
		{
			m_gruppe.AddZeile(m_zeile);
		}
		else if (localName.equals("Spiel"))
		{
			// Paarung and ZeitOderErgebnis are derived here because the game's text fields are
			// only complete once its end tag arrives.
			m_spiel.Combine();
			m_gruppe.Spiele.add(m_spiel);
		}
	}

	/**
	 * Fills TeamHcnHeim from the first team of the group whose Cnt equals the game's TeamCntHeim;
	 * a count of 0 or no matching team leaves it as it was. Example: TeamCntHeim 3 takes the Hcn
	 * of the team with Cnt 3. Each game is then passed to the league together with this parser.
	 */
	private void TransferSpiele()
	{
		for (Spiel spiel : m_gruppe.Spiele)
		{
			if (spiel.TeamCntHeim > 0)
			{
				for (Team team : m_gruppe.Teams)
				{
					if (team.Cnt == spiel.TeamCntHeim)
					{
						spiel.TeamHcnHeim = team.Hcn;
						break;
					}
				}
			}

			m_liga.AddSpiel(this, spiel);
		}
	}

	@Override
	public void characters(char ch[], int start, int length)
	{
		// Text is trimmed and blank chunks are skipped, so whitespace between tags never lands in
		// a field; string fields append with += because SAX may deliver one element's text in
		// several calls.
		String sText = new String(ch, start, length).trim();

		if (sText.equals(""))
			return;

		// Text of ATIT and AOTI elements is dropped.
		if (_currentField.equals("ATIT") || _currentField.equals("AOTI"))
		{}
		else		
		if (_currentField.equals("AFMT"))
			m_liga.Version = Helper.TryParse(sText);
		else
			
		if (_currentField.equals("DLFD"))
			m_tag.Cnt = Helper.TryParse(sText);
		else if (_currentField.equals("DBEM"))
			m_tag.Bemerkung += sText;
		else 
		
		if (_currentField.equals("GNAM"))
			m_gruppe.Text += sText;
		else

		if (_currentField.equals("TLFD"))
			m_team.Cnt = Helper.TryParse(sText);
		else if (_currentField.equals("TCLU"))
			m_team.Hcn += sText;
		else
			
		if (_currentField.equals("XPLZ"))
			m_zeile.Position += sText;
		else if (_currentField.equals("XTID"))
			m_zeile.TeamId += sText;
		else if (_currentField.equals("XNAM"))
			m_zeile.TeamText += sText;
		else if (_currentField.equals("XSPL"))
			m_zeile.Spiele += sText;
		else if (_currentField.equals("XSIG"))
			m_zeile.Siege += sText;
		else if (_currentField.equals("XTOR"))
			m_zeile.Tore += sText;
		else if (_currentField.equals("XPUN"))
			m_zeile.Punkte += sText;		
		else
			
		if (_currentField.equals("SDLF"))
			m_spiel.TagCnt = Helper.TryParse(sText);
		else if (_currentField.equals("SDAG"))
			m_spiel.DatumKey += sText;
		else if (_currentField.equals("SUHR"))
			m_spiel.ZeitText += sText;
		else if (_currentField.equals("SOID"))
			m_spiel.OrtHcn = Helper.TryParse(sText);
		else if (_currentField.equals("SORT"))
			m_spiel.OrtName += sText;
		else
		{
			// STLF is tested outside the else chain below; since it matches none of those names,
			// this behaves like an else-if.
			if (_currentField.equals("STLF"))
					m_spiel.TeamCntHeim =Helper.TryParse(sText);
			
			if (_currentField.equals("STEA"))
				m_spiel.TeamTextHeim += sText;
			else if (_currentField.equals("STEG"))
				m_spiel.TeamTextGast += sText;
			else if (_currentField.equals("SRES"))
				m_spiel.Ergebnis += sText;
			else if (_currentField.equals("SBEM"))
				m_spiel.Bemerkung += sText;
			else if (_currentField.equals("SSR1"))
				m_spiel.SchiriName1 += sText;
			else if (_currentField.equals("SSR2"))
				m_spiel.SchiriName2 += sText;
			else if (_currentField.equals("SBEO"))
				m_spiel.SchiriNameB += sText;
		}
	}

	/**
	 * Linear search by day number: returns the first parsed day with that Cnt, or null if there is
	 * none.
	 */
	public Tag GetTag(int iTagCnt)
	{
		for (Tag tag : Tage)
		{
			if (tag.Cnt == iTagCnt)
				return tag;
		}
		
		return null;
	}
	
}
