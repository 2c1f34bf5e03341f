/*
 * Static helpers for parsing integers and date strings, plus a TableRow layout-parameter builder.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.widget.TableRow;

import java.util.Date;

public class Helper {
		
	/**
	 * Returns null instead of throwing for non-numeric input. This includes null, since
	 * Integer.valueOf raises NumberFormatException for it.
	 */
	public static Integer TryParse(String sValue){
		try{
			return Integer.valueOf(sValue);
		}catch(NumberFormatException nfe){
			return null;
		}
	}
	
	/**
	 * Like TryParse, but non-numeric input gives iDefault, for callers that keep an int.
	 */
	public static int TryParse(String sValue, int iDefault){
		Integer i = TryParse(sValue);
		return i != null ? i : iDefault;
	}
	
	/**
	 * Splits at single spaces, so a date and a time separated by one space become two parts. Any
	 * other number of parts, for example from a double space, gives null, and so does null or
	 * blank input.
	 */
	public static Date GetDate(String sDatumZeit){
		Date date = null;
		if(sDatumZeit != null && !sDatumZeit.trim().equals("")){
			String [] asDatumZeit = sDatumZeit.split(" ");
			if(asDatumZeit.length == 1){
				date = GetDate(asDatumZeit[0], "");
			}else if(asDatumZeit.length == 2){
				date = GetDate(asDatumZeit[0], asDatumZeit[1]);
			}			
		}
		return date;
	}
	public static Date GetDate(String sDatum, String sZeit){
		Date date;		
		if(sDatum != null && !sDatum.trim().equals("")){
			// Text that contains a space is passed back to the one-argument form, which splits it
			// itself.
			if(sDatum.indexOf(" ") > -1){
				date = GetDate(sDatum);
			}else{
				try{
					String [] as = sDatum.split("-");
					// Expects year-month-day joined by dashes, and any other number of parts gives
					// null.
					if(as.length != 3){
						return null;
					}								
					int iJahr = Integer.parseInt(as[0]);
					int iMonat = Integer.parseInt(as[1]);
					int iTag = Integer.parseInt(as[2]);
					int iStunde = 0;
					int iMinute = 0;
					int iSekunde = 0;
					
					if(sZeit != null && !sZeit.trim().equals("")){
						String [] asZeit = sZeit.split(":");
						// A time with at least two parts is used, so "14:30" gives 14 hours, 30
						// minutes and 0 seconds. A single part such as "14" is ignored and
						// midnight is kept.
						if(asZeit.length > 1){
							iStunde = Integer.parseInt(asZeit[0]);
							iMinute = Integer.parseInt(asZeit[1]);
							
							if(asZeit.length > 2){
								iSekunde = Integer.parseInt(asZeit[2]);
							}
						}				
					}						
					date = new Date(0);
					date.setDate(1); //ansonsten wird date unter umständen nicht korrekt gesetzt
					date.setMonth(0); //ansonsten wird date unter umständen nicht korrekt gesetzt
					// setYear takes years since 1900 and setMonth takes a zero-based month, hence
					// the offsets.
					date.setYear(iJahr - 1900);
					date.setMonth(iMonat - 1);		
					date.setDate(iTag); 
					date.setHours(iStunde);		
					date.setMinutes(iMinute);		
					date.setSeconds(iSekunde);							
				}catch(Exception e){
					// A non-numeric part in the date or time lands here, and its message is logged
					// before null is returned.
					L.E(e);
					return null;
				}				
			}
		}else{
			date = null;
		}
		return date;
	}

	public static void GetTableRowLayoutParams(
			int iCol, 
			int iSpan, 
			int iAlignment){
		TableRow.LayoutParams layoutparams = new TableRow.LayoutParams();
		layoutparams.column = iCol;
		layoutparams.span = iSpan;		
	}
}
