/*
 * Serializable region that holds a list of Favorit entries and renders itself as a clickable table
 * row. Both row builders set this Region as the tag of the clickable view, so one shared click
 * listener can get the region back through getTag().
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class Region implements Serializable 
{
	private static final long serialVersionUID = 1L;
	public String Id;
	public String Text;
	public List<Favorit> Favoriten = new Vector<Favorit>(0);
	
	public Region()
	{}
	
	/**
	 * Ignores the attributes, so Id and Text stay null.
	 */
	public Region(Attributes atts)
	{ }

	public void AddFavorit(Favorit fav)
	{
		Favoriten.add(fav);
	}
	
	public TableRow GetTableRow4Einteilung(Activity activity, View.OnClickListener onclicklistenerRegion)
	{
		TableRow tablerowRegion = new TableRow(activity);
		tablerowRegion.setPadding(5, 5, 5, 5);

		// Nested table with a single row, and only that inner row is clickable, not the padded
		// outer row.
		TableLayout tablelayoutButton = LayoutHelper.GetTableLayout(activity, 0); 
		
		TableRow tablerowButton = new TableRow(activity);
		tablerowButton.setPadding(5, 5, 5, 5);
		tablerowButton.setTag(this);
		tablerowButton.setOnClickListener(onclicklistenerRegion);
		tablerowButton.addView(LayoutHelper.GetTextView(activity, Text, -1, Gravity.LEFT, -1, true));
		
		tablelayoutButton.addView(tablerowButton);

		tablerowRegion.addView(tablelayoutButton);

		return tablerowRegion;
	}
	
	public TableRow GetTableRow2(Activity activity, View.OnClickListener RegionOnClickListener)
	{
		TableRow tablerowRegion = new TableRow(activity);
		tablerowRegion.setPadding(5, 5, 5, 5);

		LinearLayout linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true);
		linearlayoutButton.setTag(this);
		linearlayoutButton.setOnClickListener(RegionOnClickListener);
		linearlayoutButton.addView(LayoutHelper.GetTextView(activity, Text, -1, Gravity.LEFT, -1, true));
		// MATCH_PARENT with weight 1 lets the clickable area fill the row instead of wrapping just
		// the text.
		linearlayoutButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		
		tablerowRegion.addView(linearlayoutButton);
		
		return tablerowRegion;
	}
}
