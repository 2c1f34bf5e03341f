/*
 * SAX handler that builds an Einteilung from the service XML: the Einteilung element gives the
 * root object, each Region element a Region, and each Liga element a Favorit. Children are
 * attached when their end tag is seen, a Liga to the most recent Region and a Region to the root,
 * so Liga elements must sit inside a Region. Elements are matched by localName, which needs the
 * namespace-aware reader set up in Einteilung.ParseStream.
 */
package de.Cysalor.Hockey.HockeyApp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EinteilungParser extends DefaultHandler
{
    Einteilung			m_einteilung;
    Region				m_region;    
    Favorit				m_favorit;
        
    Einteilung GetEinteilung()
    {
    	return m_einteilung;
    }
    
    @Override
    public void startDocument() throws SAXException 
    {           	   	 
        T.W("EinteilungParser", "Start Document for Einteilung");
        
        // Gives an empty result even when no Einteilung element follows, so GetEinteilung is
        // non-null after any completed parse.
        m_einteilung = new Einteilung();
    }
    
    @Override
    public void endDocument() throws SAXException 
    {
        T.W("EinteilungParser", "End Document for Einteilung");
    }
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)     	
    	throws SAXException 
    {    
    	if(localName.equals("Einteilung"))
    	{
        	// Replaces the placeholder from startDocument with an object built from the element's
        	// attributes; any region added to the placeholder before this point is dropped.
        	m_einteilung = new Einteilung(atts);
    	}    		
    	else if(localName.equals("Region"))
    	{    		
        	m_region = new Region(atts);

    		int iAttsLength = atts.getLength();    		
    		for(int i=0; i<iAttsLength; ++i)
    		{    				
    			String sKey = atts.getLocalName(i);
    			
    			if(sKey.equals("Id"))
    			{
    				// Id and Text are assigned after the Region constructor has run, overriding
    				// whatever it set for them.
    				m_region.Id = atts.getValue(i);
    			}
    			else if(sKey.equals("Text"))
    			{
    				m_region.Text = atts.getValue(i);
    			}
    		}    	    		
    	} 
    	else if(localName.equals("Liga"))
    	{    		
        	// Uses the no-argument constructor and copies the attributes here; fields whose
        	// attribute is absent keep their empty-string defaults.
        	m_favorit = new Favorit();

    		int iAttsLength = atts.getLength();    		
    		for(int i=0; i<iAttsLength; ++i)
    		{    				
    			String sKey = atts.getLocalName(i); 
    			
    			if(sKey.equals("Text"))
    			{
    				m_favorit.Text = atts.getValue(i);
    			}
    			else if(sKey.equals("Kurztext"))
    			{
    				m_favorit.KurzText = atts.getValue(i);
    			}
    			else if(sKey.equals("SaisonId"))
    			{
    				m_favorit.SaisonId = atts.getValue(i);
    			}
    			else if(sKey.equals("SaisonText"))
    			{
    				m_favorit.SaisonText = atts.getValue(i);
    			}
    			else if(sKey.equals("LigaId"))
    			{
    				m_favorit.LigaId = atts.getValue(i);
    			}
    			else if(sKey.equals("LigaText"))
    			{
    				m_favorit.LigaText = atts.getValue(i);
    			}
    			else if(sKey.equals("AlterId"))
    			{
    				m_favorit.AlterId = atts.getValue(i);
    			}
    			else if(sKey.equals("AlterText"))
    			{
    				m_favorit.AlterText = atts.getValue(i);
    			}
    			else if(sKey.equals("RegionId"))
    			{
    				m_favorit.RegionId = atts.getValue(i);
    			}
    		}     	    		
    	}    	    		
    } 

	
    @Override
    public void endElement(String namespaceURI, String localName, String qName) 
    		throws SAXException 
    {      	
    	if(localName.equals("Region"))
    	{
    		m_einteilung.AddRegion(m_region);
    	}
    	else if(localName.equals("Liga"))
    	{
    		// Uses the most recently started Region, so a Liga is attached to the region whose
    		// element encloses it.
    		m_region.AddFavorit(m_favorit);
    	} 
    } 	
}
