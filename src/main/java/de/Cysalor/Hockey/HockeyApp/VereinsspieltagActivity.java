/*
 * Builds the match-day screen for one club from the shared static Spieltag.Instance and
 * Vereinsspiele.Instance, and rebuilds it on every onResume. Games of Art "H" from tournaments
 * with an empty Bemerkung come first, then games of Art "G", then each tournament with a non-empty
 * Bemerkung as one block. Tapping a game row stores its Spiel in Spiel.Instance and starts
 * SpielActivity. Tapping a tournament block stores it in Turnier.Instance and starts
 * TurnierActivity. Menu and button commands are matched by their title text in DoCommand, where
 * only "Info" starts an activity.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class VereinsspieltagActivity extends Activity {
	
	private static final String c_sMenuTextAktualisieren = "Aktualisieren";
	private static final String c_sMenuTextInfo = "Info";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    T.W(this, "VereinsspieltagActivity.onCreate");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    T.W(this, "VereinsspieltagActivity.onResume");
	    // The whole view tree is rebuilt here rather than in onCreate, so data changed while
	    // another activity was in front shows up on return.
	    ShowSpieltag();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
	    T.W(this, "VereinsspieltagActivity.onPause");
	}	
	
	@Override
	public void onStop() {
		super.onStop();
	    T.W(this, "VereinsspieltagActivity.onStop");
	}	

	/**
	 * Does nothing when Spieltag.Instance is null, so the previous content view (if any) stays.
	 * Otherwise setContentView replaces the layout with title, scroll area and one table holding
	 * all groups.
	 */
	private void ShowSpieltag() {
		LinearLayout linearlayoutMain;
		TableLayout tablelayoutTitle;
		TableRow tablerowBlocks; //zum horizontalen anordnen
		TableLayout tablelayoutBlock; //zum vertikalen anordnen
		// bSpielSpaceRequired adds one spacer row between consecutive entries of a group.
		// bBlockSpaceRequired adds three spacer rows after a group that produced at least one
		// entry.
		boolean bSpielSpaceRequired;
		boolean bBlockSpaceRequired;
		
		if (Spieltag.Instance != null) {
			linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
	    	tablelayoutTitle = GetTitleView(Vereinsspiele.Instance, Spieltag.Instance);
	    	linearlayoutMain.addView(tablelayoutTitle);
	    	ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);
		    TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0);
		    tablelayoutContent.setPadding(5, 5, 5, 5);
			tablerowBlocks = new TableRow(this);
			tablelayoutBlock = LayoutHelper.GetTableLayout(this, 0);
			tablelayoutBlock.setPadding(0, 0, 0, 5);
			// Example with two home games, one away game and two neutral tournaments: H1, spacer,
			// H2, 3 spacers, G1, 3 spacers, T1, spacer, T2.
			bSpielSpaceRequired = false;
			bBlockSpaceRequired = false;
			/* Heim anfügen */
			for (Turnier turnier : Spieltag.Instance.Turniere) {
				// Games in tournaments with a non-empty Bemerkung are skipped here and shown only
				// inside that tournament's block. Games of any Art other than "H" or "G" in these
				// tournaments are not shown at all.
				if (turnier.Bemerkung.equals("")) {
					for (Spiel spiel : turnier.Spiele) {
						if (spiel.Art.equals("H")) {
							if (bSpielSpaceRequired)
								tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
							tablelayoutBlock.addView(GetTableRow(spiel, onclicklistenerSpiel));
							bSpielSpaceRequired = true;
							bBlockSpaceRequired = true;
						}
					}
				}
			}
			if (bBlockSpaceRequired) {
				tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
				tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
				tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
				// Both flags are reset so the away group starts without a leading single spacer
				// and only gets trailing spacers if it has its own games.
				bBlockSpaceRequired = false;
				bSpielSpaceRequired = false;
			}
			/* Gast anfügen */
			for (Turnier turnier : Spieltag.Instance.Turniere) {
				if (turnier.Bemerkung.equals("")) {
					for (Spiel spiel : turnier.Spiele) {
						if (spiel.Art.equals("G")) {
							if (bSpielSpaceRequired)
								tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
							tablelayoutBlock.addView(GetTableRow(spiel, onclicklistenerSpiel));
							bSpielSpaceRequired = true;
							bBlockSpaceRequired = true;
						}
					}
				}
			}
			if (bBlockSpaceRequired) {
				tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
				tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
				tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
				// bBlockSpaceRequired is not read again after this point, so only the
				// single-spacer flag needs resetting before the neutral group.
				bSpielSpaceRequired = false;
			}
			/* Neutral anfügen */
			for (Turnier turnier : Spieltag.Instance.Turniere) {
				// A tournament is shown as one block regardless of how many of its games match the
				// Art filter in GetTableRow(Turnier, ...).
				if (!turnier.Bemerkung.equals("")) {
					if (bSpielSpaceRequired)
						tablelayoutBlock.addView(GetTableRow()); //Zwischenraum
					tablelayoutBlock.addView(GetTableRow(turnier, onclicklistenerTurnier));
					bSpielSpaceRequired = true;
				}
			}
			tablerowBlocks.addView(tablelayoutBlock);
		    tablelayoutContent.addView(tablerowBlocks);
		    scrollviewContent.addView(tablelayoutContent);
		    linearlayoutMain.addView(scrollviewContent);
			setContentView(linearlayoutMain);
		}
	}	
	
	/**
	 * Three stacked single-cell rows: a fixed heading, the match-day date text from
	 * Spieltag.DatumMittelText(), and the club text from Vereinsspiele.VereinText.
	 */
	private TableLayout GetTitleView(Vereinsspiele vereinsspiele, Spieltag spieltag) {
		TableLayout tablelayoutTitle;
		TableRow tablerowTop;
		TableRow tablerowMiddle;
		TableRow tablerowBottom;
		
		tablelayoutTitle = LayoutHelper.GetTableLayout(this, 1);
		tablerowTop = new TableRow(this);
		tablerowTop.addView(LayoutHelper.GetTextView(this, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
		tablelayoutTitle.addView(tablerowTop);
		tablerowMiddle = new TableRow(this);
		tablerowMiddle.addView(LayoutHelper.GetTextView(this, spieltag.DatumMittelText(), -1, -1, 32, false, 3));
		tablelayoutTitle.addView(tablerowMiddle);
		tablerowBottom = new TableRow(this);
		tablerowBottom.addView(LayoutHelper.GetTextView(this, vereinsspiele.VereinText));
		tablelayoutTitle.addView(tablerowBottom);
		
		return tablelayoutTitle;
	}
	
	/**
	 * Detailed, clickable game row. The Spiel is stored as the row's tag, which is how
	 * onclicklistenerSpiel finds the game that was tapped.
	 */
	private TableRow GetTableRow(Spiel spiel, View.OnClickListener onClickListener) {
		TableRow tablerowSpiel;
		TableLayout tablelayoutSpiel; //zum vertikalen anordnen
		TableRow tablerowZeitPaarungErgebnis; //zum horizontalen anordnen
		TableRow tablerowBemerkung; //zum horizontalen anordnen
		TableRow tablerowOrt; //zum horizontalen anordnen
		TableRow tablerowSchiris; //zum horizontalen anordnen
		String sSchiriText;

		tablerowSpiel = new TableRow(this);
		tablerowSpiel.setTag(spiel);
		tablerowSpiel.setOnClickListener(onClickListener);
		tablerowSpiel.setBackgroundColor(56576);
		tablelayoutSpiel = LayoutHelper.GetTableLayout(this, 1);
		tablelayoutSpiel.setPadding(5, 5, 5, 5);
		tablerowZeitPaarungErgebnis = new TableRow(this);
		tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.ZeitText, 40, Gravity.LEFT));
		// The pairing text depends on Art: "H" and "E" give LigaKurzText - TeamTextGast, "G" gives
		// TeamTextHeim - LigaKurzText, "F" gives LigaKurzText - TeamTextHeim, "B" and "D" repeat
		// LigaKurzText, and anything else gives TeamTextHeim - TeamTextGast. The same chain is
		// repeated in GetTableRow(Spiel), so both must be changed together.
		if (spiel.Art.equals("H"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.TeamTextGast));
		else if (spiel.Art.equals("G"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.TeamTextHeim + " - " + spiel.LigaKurzText));
		else if (spiel.Art.equals("B"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.LigaKurzText));
		else if (spiel.Art.equals("E"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.TeamTextGast));
		else if (spiel.Art.equals("F"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.TeamTextHeim));
		else if (spiel.Art.equals("D"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.LigaKurzText));
		else
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.TeamTextHeim + " - " + spiel.TeamTextGast));
		tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.Ergebnis, 40, Gravity.CENTER_HORIZONTAL));
		tablelayoutSpiel.addView(tablerowZeitPaarungErgebnis);
		// Each optional row starts with an empty cell so its text lines up under the pairing
		// column instead of the time column.
		if (!spiel.Bemerkung.equals("")) {
			tablerowBemerkung = new TableRow(this);
			tablerowBemerkung.addView(LayoutHelper.GetTextView(this, ""));
			tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.Bemerkung));
			tablelayoutSpiel.addView(tablerowBemerkung);
		}
		if (!spiel.OrtName.equals("")) {
			tablerowOrt = new TableRow(this);
			tablerowOrt.addView(LayoutHelper.GetTextView(this, ""));
			tablerowOrt.addView(LayoutHelper.GetTextView(this, spiel.OrtName));
			tablelayoutSpiel.addView(tablerowOrt);
		}
		// The referee row appears when at least one of the three names is set. Missing positions
		// before a present name are shown as "-".
		if (!spiel.SchiriName1.equals("") || !spiel.SchiriName2.equals("") || !spiel.SchiriNameB.equals("")) {
			tablerowSchiris = new TableRow(this);
			tablerowSchiris.addView(LayoutHelper.GetTextView(this, ""));
			if (spiel.SchiriName1.equals(""))
				sSchiriText = "-";
			else
				sSchiriText = spiel.SchiriName1;
			// Examples: "A","","C" gives "A/-/C"; "","B","" gives "-/B"; "","","C" gives "-/-/C";
			// "A","","" gives just "A".
			if (spiel.SchiriName2.equals("")) {
				if (!spiel.SchiriNameB.equals(""))
					sSchiriText += "/-/" + spiel.SchiriNameB;
			}
			else {
				sSchiriText += "/" + spiel.SchiriName2;
				if (!spiel.SchiriNameB.equals(""))
					sSchiriText += "/" + spiel.SchiriNameB;
			}
			tablerowSchiris.addView(LayoutHelper.GetTextView(this, sSchiriText));
			tablelayoutSpiel.addView(tablerowSchiris);
		}
		tablerowSpiel.addView(tablelayoutSpiel);	
		return tablerowSpiel;
	}

	/**
	 * Clickable block for a tournament whose Bemerkung is set. The Turnier is the row's tag, read
	 * back by onclicklistenerTurnier.
	 */
	private TableRow GetTableRow(Turnier turnier, View.OnClickListener onClickListener) {
		TableRow tablerowTurnier;
		TableLayout tablelayoutTurnier; //zum vertikalen anordnen
		TableRow tablerowBemerkung; //zum horizontalen anordnen
		TableRow.LayoutParams tablerowlayoutparams;
		
		tablerowTurnier = new TableRow(this);
		tablerowTurnier.setTag(turnier);
		tablerowTurnier.setOnClickListener(onClickListener);
		tablerowTurnier.setBackgroundColor(56576);
		tablelayoutTurnier = LayoutHelper.GetTableLayout(this, 1);
		tablerowlayoutparams = new TableRow.LayoutParams();
		// Span 3 lets the block stretch across the three columns used by the game rows (time,
		// pairing, result) in the shared outer table.
		tablerowlayoutparams.span = 3;
		tablelayoutTurnier.setLayoutParams(tablerowlayoutparams);
		tablerowBemerkung = new TableRow(this);
		TextView textviewBemerkung = LayoutHelper.GetTextView(this, turnier.Bemerkung, -1, Gravity.LEFT, -1, true, 3);
		// Multi-line so a long tournament remark wraps instead of being cut to one line.
		textviewBemerkung.setSingleLine(false);
		tablerowBemerkung.addView(textviewBemerkung);
		tablelayoutTurnier.addView(tablerowBemerkung);
		// Only games of Art "E", "F" or "D" are listed inside the block; other games of the
		// tournament are left out. These compact rows have no listener, so a tap anywhere goes to
		// the tournament row.
		for (Spiel spiel : turnier.Spiele) {
			if (spiel.Art.equals("E"))
				tablelayoutTurnier.addView(GetTableRow(spiel));
			else if (spiel.Art.equals("F"))
				tablelayoutTurnier.addView(GetTableRow(spiel));
			else if (spiel.Art.equals("D"))
				tablelayoutTurnier.addView(GetTableRow(spiel));
		}
		tablerowTurnier.addView(tablelayoutTurnier);	
		return tablerowTurnier;
	}
	
	/**
	 * Compact game row with time, pairing and result only: no tag, no click listener and no
	 * remark, place or referee rows.
	 */
	private TableRow GetTableRow(Spiel spiel) {
		TableRow tablerowZeitPaarungErgebnis; //zum horizontalen anordnen
		
		tablerowZeitPaarungErgebnis = new TableRow(this);
		tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.ZeitText, 40, Gravity.LEFT));
		if (spiel.Art.equals("H"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.TeamTextGast));
		else if (spiel.Art.equals("G"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.TeamTextHeim + " - " + spiel.LigaKurzText));
		else if (spiel.Art.equals("B"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.LigaKurzText));
		else if (spiel.Art.equals("E"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.TeamTextGast));
		else if (spiel.Art.equals("F"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.TeamTextHeim));
		else if (spiel.Art.equals("D"))
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.LigaKurzText + " - " + spiel.LigaKurzText));
		else
			tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.TeamTextHeim + " - " + spiel.TeamTextGast));
		tablerowZeitPaarungErgebnis.addView(LayoutHelper.GetTextView(this, spiel.Ergebnis, 40, Gravity.CENTER_HORIZONTAL));
		return tablerowZeitPaarungErgebnis;
	}
	
	@SuppressWarnings("unused")
	private TableRow GetTableRowOld(Spiel spiel) {
		TableRow tablerowSpiel;
		TextView textviewPaarung;
		TextView textviewZeitOderErgebnis;
		
		tablerowSpiel = new TableRow(this);
		tablerowSpiel.setBackgroundColor(56576);
		textviewPaarung = new TextView(this);
		textviewPaarung.setBackgroundColor(255);
		textviewPaarung.setTextColor(Color.WHITE);
		textviewPaarung.setSingleLine(true);
		textviewPaarung.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textviewPaarung.setText(spiel.Paarung);
		tablerowSpiel.addView(textviewPaarung);
		textviewZeitOderErgebnis = new TextView(this);
		textviewZeitOderErgebnis.setBackgroundColor(136);
		textviewZeitOderErgebnis.setGravity(Gravity.CENTER_HORIZONTAL);
		textviewZeitOderErgebnis.setMinWidth(60);
		textviewZeitOderErgebnis.setTextColor(Color.WHITE);
		textviewZeitOderErgebnis.setText(spiel.ZeitOderErgebnis);
		tablerowSpiel.addView(textviewZeitOderErgebnis);
		return tablerowSpiel;
	}

	/**
	 * Spacer row with a single blank cell and the same background colour as the game rows, so gaps
	 * between entries keep that colour.
	 */
	private TableRow GetTableRow() {
		TableRow tablerowSpace;
		TextView textviewSpace;
		
		tablerowSpace = new TableRow(this);
		tablerowSpace.setBackgroundColor(56576);
		textviewSpace = LayoutHelper.GetTextView(this, " ", -1, -1, 10, false);
		tablerowSpace.addView(textviewSpace);
		return tablerowSpace;
	}
	
	/**
	 * Each button gets onclicklistenerButton, which treats the view's tag as the command text and
	 * ignores buttons whose tag is null.
	 */
	private LinearLayout GetButtonsView(Activity activity) {
		LinearLayout linearlayoutButton;
		
		linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true); //horizontal
		linearlayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktualisieren, R.drawable.refresh, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextInfo, R.drawable.info, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", -1, 0.5, onclicklistenerButton));			
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", -1, 0.5, onclicklistenerButton));			
		return linearlayoutButton;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    T.W(this, "VereinsspieltagActivity.onCreateOptionsMenu");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    T.W(this, "VereinsspieltagActivity.onCreateOptionsMenu");
		// The menu is cleared and refilled each time it is prepared, so repeated openings do not
		// add duplicate items.
		menu.clear();
		menu.add(0, 1, 1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);
		// Item ids are not used for dispatch; onOptionsItemSelected goes by title, so renaming the
		// title constants changes which command runs.
		menu.add(0, 4, 4, c_sMenuTextInfo).setIcon(R.drawable.info);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Aktion ausführen
		String sText;
		// Every item is reported as handled by returning true, even when DoCommand does nothing
		// with its title.
		sText = item.getTitle().toString();
	    T.W(this, "VereinsspieltagActivity.onOptionsItemSelected - CommandText = " + sText);
		DoCommand(sText);
		return true;
	}

	/**
	 * Compares the text with the menu title constants. Text matching neither constant is ignored.
	 */
	private void DoCommand(String sText) {
		Intent intentInfo;
		//Aktion ausführen
		if (sText.equals(c_sMenuTextAktualisieren)) {
			// Aktualisieren: keine Aktion
		}
		else if (sText.equals(c_sMenuTextInfo)) {
			intentInfo = new Intent(this, InfoActivity.class);
			startActivity(intentInfo);
		}
	}
	
	/**
	 * Selection is handed to SpielActivity through the static Spiel.Instance rather than intent
	 * extras, so it must be set before startActivity.
	 */
	private View.OnClickListener onclicklistenerSpiel = new View.OnClickListener() {
		public void onClick(View v) {
		    T.W(this, "onclicklistenerSpiel_onClick");
			TableRow tablerowSpiel;
			Intent intentSpiel;
			
			tablerowSpiel = (TableRow)v;
			if (tablerowSpiel != null) {
				// The tag was set in GetTableRow(Spiel, ...). A row without a tag leaves
				// Spiel.Instance null and no activity starts.
				Spiel.Instance = (Spiel)tablerowSpiel.getTag();
				if (Spiel.Instance != null) {
					intentSpiel = new Intent(VereinsspieltagActivity.this, SpielActivity.class);
					startActivity(intentSpiel);		
				}
			}
		}	
	};
	
	private View.OnClickListener onclicklistenerTurnier = new View.OnClickListener() {
		public void onClick(View v) {
		    T.W(this, "onclicklistenerTurnier_onClick");
			TableRow tablerowTurnier;
			Intent intentTurnier;
			
			tablerowTurnier = (TableRow)v;
			if (tablerowTurnier != null) {
				// Same hand-over as for games: Turnier.Instance is set from the tag written in
				// GetTableRow(Turnier, ...) before TurnierActivity starts.
				Turnier.Instance = (Turnier)tablerowTurnier.getTag();
				if (Turnier.Instance != null) {
					intentTurnier = new Intent(VereinsspieltagActivity.this, TurnierActivity.class);
					startActivity(intentTurnier);		
				}
			}
		}
	};
	
	private View.OnClickListener onclicklistenerButton = new View.OnClickListener() {
	    public void onClick(View v) {
	    	String sText;
			
	    	// The cast requires the tag to be a String or null; any other tag type throws
	    	// ClassCastException here.
	    	sText = (String)v.getTag();
		    T.W(this, "VereinsspieltagActivity.onclicklistenerButton_onClick - CommandText = " + sText);
	    	if (sText != null) {
				DoCommand(sText);
	    	}
	    }
	};
	

}
