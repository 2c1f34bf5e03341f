/*
 * Holds one club read from an XML element's attributes, plus the number of the area it belongs to,
 * and renders itself as a tappable table row. It is Serializable; the venue list is transient and
 * is not written.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class Verein implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Members
	public int Hcn = 0;
	public String Text  = "";
	public String KurzText = "";
	public String Ort = "";
	public String SpielorteText = "";

	// Abgeleitet
	public int GebietNr = 0;
	/**
	 * Field initializers do not run on deserialization, so a club read back from storage has null
	 * here, not an empty list.
	 */
	public transient List<Spielort> Spielorte = new Vector<Spielort>(0);

	// --------------------------------------------------------------------------
	// CTOR
	// --------------------------------------------------------------------------
	
	public Verein()
	{
	}
	public Verein(Attributes atts, int iGebietNr)
	{
		// Attributes are matched by local name; unknown names are ignored and missing ones keep
		// the defaults. Hcn passes its current value 0 to TryParse as the fallback.
		int iAttsLength = atts.getLength();
		for (int i = 0; i < iAttsLength; i++)
		{
			String sKey = atts.getLocalName(i);
			if      (sKey.equals("Hcn"))         Hcn = Helper.TryParse(atts.getValue(i), Hcn);
			else if (sKey.equals("Text"))        Text   = atts.getValue(i);
			else if (sKey.equals("KurzText"))    KurzText   = atts.getValue(i);
			else if (sKey.equals("Ort"))         Ort   = atts.getValue(i);
			else if (sKey.equals("Spielorte"))   SpielorteText   = atts.getValue(i);
		}
		// GebietNr comes from the caller, not from the XML.
		GebietNr = iGebietNr;
	}
	
	// --------------------------------------------------------------------------
	// -
	// --------------------------------------------------------------------------
	
	public View GetTableRow(Activity activity, OnClickListener onclicklistenerVerein)
	{
		TableRow tablerowVerein = new TableRow(activity);
		tablerowVerein.setPadding(5, 5, 5, 5);
		// Outer Table
		{
			TableLayout tablelayoutButton = LayoutHelper.GetTableLayout(activity, 0);
			TableRow tablerowButton = new TableRow(activity);
			tablerowButton.setPadding(5, 5, 5, 5);
			// The inner row, not the outer one, is tagged and clickable, so the listener gets this
			// club from the tapped view's tag. Ort "Nord" and KurzText "HC" show as "Nord - HC".
			tablerowButton.setTag(this);
			tablerowButton.setOnClickListener(onclicklistenerVerein);
			// Vereinsort und Kurzname
			tablerowButton.addView(LayoutHelper.GetTextView(activity, Ort + " - " + KurzText, -1, Gravity.LEFT));
			tablelayoutButton.addView(tablerowButton);
			tablerowVerein.addView(tablelayoutButton);
		}
		return tablerowVerein;
	}
}
