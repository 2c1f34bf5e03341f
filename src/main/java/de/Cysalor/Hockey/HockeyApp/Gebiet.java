/*
 * Holds an area with a number, a text and its list of Verein entries, and can be built from the
 * attributes of an XML element. Only the attributes named Nr and Text are read. A non-numeric Nr
 * leaves the field at 0.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class Gebiet implements Serializable {

	private static final long serialVersionUID = 1L;	
	
	public int Nr;
	public String Text;
	public List<Verein> Vereine = new Vector<Verein>(0);
	
	public Gebiet(){
	}
	
	public Gebiet(Attributes atts){
		int iAttsLength = atts.getLength();
		for(int i = 0; i < iAttsLength; i++){
			String sKey = atts.getLocalName(i);
			if(sKey.equals("Nr")){
				Nr = Helper.TryParse(atts.getValue(i), Nr);	
			}else if(sKey.equals("Text")){
				Text = atts.getValue(i);
			}
		}
	}
	
	public void AddVerein(Verein verein){
		Vereine.add(verein);
	}
}
