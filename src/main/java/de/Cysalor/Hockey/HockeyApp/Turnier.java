/*
 * Serializable tournament whose games are kept in time order. The attribute constructor reads
 * SaisonId, LigaId and Bemerkung and looks up the matching Favorit in Einteilung.Instance.
 * AddSpiel inserts games in order and marks games without a place when the tournament has a
 * remark.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class Turnier implements Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * A static field is not part of an instance's serialized state, so Instance is not written out
     * with a Turnier.
     */
    public static transient Turnier Instance = new Turnier();
	
	public int Cnt = 0;
	public String SaisonId = "";
	public String LigaId = "";
	public String ZeitText = "";
	public String Bemerkung = "";
	
	public List<Spiel> Spiele = new Vector<Spiel>(0);
	/**
	 * Transient fields come back null after deserialization, because field initializers do not run
	 * then.
	 */
	public transient Spieltag Spieltag = new Spieltag();
	public transient Favorit Favorit;
	
    public Turnier() {
    	}

    public Turnier(int iCnt, String sZeitText, String sBemerkung) {

        Cnt = iCnt;
        ZeitText = sZeitText;
        Bemerkung = sBemerkung;
    	}
	
  public Turnier(Attributes attributes) {

     int iAttsLength = attributes.getLength();

	 // Unknown attribute keys are ignored, and Cnt and ZeitText are not set from attributes.
	 for (int i = 0; i < iAttsLength; ++i) {
        String sKey = attributes.getLocalName(i);
			
   	 if (sKey.equals("SaisonId")) {
		    SaisonId = attributes.getValue(i);
		    }
		else if (sKey.equals("LigaId")) {
			LigaId = attributes.getValue(i);
		    }
    	else if (sKey.equals("Bemerkung")) {
		    Bemerkung = attributes.getValue(i);
		    }
		}
	 
	 // Needs Einteilung.Instance to be loaded; if no favourite matches, the result is whatever
	 // FindFavorit returns.
	 Favorit = Einteilung.Instance.FindFavorit(SaisonId, LigaId);
     }
  
  void AddSpiel(Spiel spielNew) {
	  
	//Spiele werden nach Spielzeit angeordnet
      int iPos = 0;

      // Insertion by string order: a new game goes before the first one with a greater ZeitText,
      // so games with equal times keep their arrival order. For example, "10:00" and "12:00" with
      // a new "11:00" give iPos 1.
      for (Spiel spiel : Spiele) {

     	if (spielNew.ZeitText.compareTo(spiel.ZeitText) < 0) {
     		break;
     	 	}
     	
     	iPos++;
     	}

      Spiele.add(iPos, spielNew);
		
      //Spiele ohne Ort werden bei vorhandener Bemerkung markiert
      if (spielNew.OrtHcn == 0 && !Bemerkung.equals("")){
      	// -1 marks a game with no place when the tournament has a remark.
      	spielNew.OrtHcn = -1;
		}  
   	}
}
