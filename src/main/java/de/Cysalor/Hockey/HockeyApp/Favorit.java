/*
 * Serializable record for one entry a user can mark as a favorite. It is filled from XML
 * attributes and identified by its season and league ids. Selected is transient, so it is not
 * stored with the object and is false after deserialization.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;
import java.util.Date;

import org.xml.sax.Attributes;

public class Favorit implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String					RegionId			= "";
	public String 					SaisonId			= "";
	public String 					SaisonText			= "";
	public String 					LigaId				= "";
	public String 					LigaText			= "";
	public String 					AlterId				= "";
	public String 					AlterText			= "";
	public String 					Text				= "";
	public String 					KurzText			= "";	
	public String					FavoritText			= "";	
	public Date 	 				DateLoaded			= null;

	/**
	 * The serialized cache never stores this flag; the activity sets it from checkboxes and
	 * Settings persists it separately.
	 */
	transient public boolean		Selected			= false;

	public Favorit()
	{ }
	
	public Favorit(String sSaisonId, String sLigaId)
	{
		this.SaisonId = sSaisonId;
		this.LigaId = sLigaId;
	}
	
	
	/**
	 * Empty attribute values are skipped, so those fields keep their empty-string defaults;
	 * unknown keys are ignored.
	 */
	public Favorit(Attributes atts)
	{
		int iAttsLength = atts.getLength();
		for(int i=0; i<iAttsLength; ++i)
		{
			String sValue = atts.getValue(i); 
			if(sValue.equals(""))
				continue;
			
			String sKey = atts.getLocalName(i);
						
			if(sKey.equals("RegionId"))
				RegionId = sValue;
			else if(sKey.equals("SaisonId"))
				SaisonId = sValue;
			else if(sKey.equals("SaisonText"))
				SaisonText = sValue;
			else if(sKey.equals("LigaId"))
				LigaId = sValue;
			else if(sKey.equals("LigaText"))
				LigaText = sValue;
			else if(sKey.equals("AlterId"))
				AlterId = sValue;
			else if(sKey.equals("AlterText"))
				AlterText = sValue;
			else if(sKey.equals("Text"))
				Text = sValue;
			else if(sKey.equals("KurzText"))
				KurzText = sValue;
			else if(sKey.equals("FavoritText"))
				FavoritText = sValue;
		}
	}
	
	/**
	 * Joins the two ids with a dot: SaisonId "S1" and LigaId "L7" give "S1.L7".
	 */
	public String GetId()
	{
		return SaisonId + "." + LigaId;
	}
}
