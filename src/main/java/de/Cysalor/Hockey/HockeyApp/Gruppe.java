/*
 * Holds one table group: a title, its rows (Zeile) and a remark, which GetView turns into a
 * TableLayout. Teams and Spiele are transient, so after construction they are empty lists, but
 * after deserialization they are null because field initializers don't run then.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Gruppe implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Text = "";
	public List<Zeile> Zeilen = new Vector<Zeile>(0);
	public transient List<Team> Teams = new Vector<Team>(0);
	public transient List<Spiel> Spiele = new Vector<Spiel>(0);
	public String Bemerkung = "";
	public Gruppe(){
	}
	
	public void AddZeile(Zeile zeile){
		Zeilen.add(zeile);
	}
	public List<Zeile> Zeilen2(){
		return Zeilen;
	}
	
	/**
	 * Adds the title row only when Text is not empty, then the row of every Zeile inside a nested
	 * table, then the remark row only when Bemerkung is not empty. An empty string, not null,
	 * marks a part as absent, and a null Text or Bemerkung would throw in equals.
	 */
	public TableLayout GetView(Activity activity){
		TableLayout tablelayoutGruppe = LayoutHelper.GetTableLayout(activity, 0);
		tablelayoutGruppe.setPadding(0, 0, 0, 10);
		
		if(!Text.equals("")){
			TableRow tablerowTitle = new TableRow(activity);
			tablerowTitle.setPadding(0, 5, 0, 0);
			tablerowTitle.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());
			TextView textviewTitle = LayoutHelper.GetTextView(activity, Text, -1, -1, -1, true);
			tablerowTitle.addView(textviewTitle);
			tablelayoutGruppe.addView(tablerowTitle);
		}				
		
	    
		TableRow tablerowZeilen = new TableRow(activity);
		
		TableLayout tablelayoutZeilen = LayoutHelper.GetTableLayout(activity, 1);
		tablelayoutZeilen.setPadding(0, 3, 0, 5);
		for(Zeile zeile:Zeilen){
			tablelayoutZeilen.addView(zeile.GetTableRow(activity));
		}
		tablerowZeilen.addView(tablelayoutZeilen);
		tablelayoutGruppe.addView(tablerowZeilen);
		if(!Bemerkung.equals("")){
			TableRow tablerowRemark = new TableRow(activity);
			tablerowRemark.addView(LayoutHelper.GetTextView(activity, Bemerkung, -1));
			tablerowRemark.setPadding(20, 2, 0, 0);
			tablelayoutGruppe.addView(tablerowRemark);
		}		
		return tablelayoutGruppe;	
	}
}
