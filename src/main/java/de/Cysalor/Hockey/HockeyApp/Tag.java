/*
 * Serializable value holder for a dated entry with counters, short and long date texts, a name and
 * a remark; its string fields start empty, not null.
 */
package de.Cysalor.Hockey.HockeyApp;

import java.io.Serializable;
import java.util.Date;

public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public Date Datum;
	public int Cnt = 0;
	public int Nr = 0;
	public String DatumText = "";
	public String DatumLangText = "";
	public String  Name = "";
	public String  Bemerkung = "";
}
