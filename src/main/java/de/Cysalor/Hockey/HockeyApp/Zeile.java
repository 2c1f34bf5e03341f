/*
 * Holds one standings-table line as serializable text fields and turns it into a five-cell
 * TableRow: position, team, games, goals and points. TeamId and Siege are stored but not
 * displayed.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TableRow;

import java.io.Serializable;

public class Zeile implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String Position = "";
	public String TeamId = "";
	public String TeamText = "";
	public String Siege = "";
	public String Spiele = "";
	public String Tore = "";
	public String Punkte = "";
	
	public Zeile() {
	}
	
	/**
	 * Tore is not a parameter, so it stays "" and its cell shows empty unless it is set
	 * afterwards.
	 */
	public Zeile(String position, String teamId, String teamText, String spiele, String punkte, String siege) {
		Position = position;
		TeamId = teamId;
		TeamText = teamText;
		Spiele = spiele;
		Punkte = punkte;
		Siege = siege;
	}

	@Override
	public String toString() {
		// Returns the team name alone, so string conversion of a Zeile shows just that name.
		return TeamText;
	}
	
	public TableRow GetTableRow(Activity activity) {
		TableRow tablerowZeile;
		
		tablerowZeile = new TableRow(activity);
		// The cell order here defines the column order; the header row used with these rows must
		// keep the same order.
		tablerowZeile.addView(LayoutHelper.GetTextView(activity, Position, 20, Gravity.CENTER_HORIZONTAL));
		tablerowZeile.addView(LayoutHelper.GetTextView(activity, TeamText, -1, Gravity.LEFT));
		tablerowZeile.addView(LayoutHelper.GetTextView(activity, Spiele, 20, Gravity.CENTER_HORIZONTAL));
		tablerowZeile.addView(LayoutHelper.GetTextView(activity, Tore, 60, Gravity.CENTER_HORIZONTAL));
		tablerowZeile.addView(LayoutHelper.GetTextView(activity, Punkte, 30, Gravity.CENTER_HORIZONTAL));
		return tablerowZeile;
	}

}
