/*
 * Shows one tournament, read from the shared Turnier.Instance, as a fixed title block above a
 * scrolling table with one tappable row per game. The whole view is rebuilt in onResume, so the
 * screen reflects the current Turnier.Instance each time the activity comes to the front. Tapping
 * a game row stores its Spiel in the shared Spiel.Instance before SpielActivity starts, which is
 * how the game is handed over. Menu items and button taps both end in DoCommand, which picks the
 * action by display text.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class TurnierActivity extends Activity
{
	// Konstanten
	private static final String c_sMenuTextAktualisieren = "Aktualisieren";
	/**
	 * DoCommand compares these texts with menu titles and button tags, so each is both a label and
	 * a command key.
	 */
	private final static String c_sMenuTextInfo = "Info";
	// Members
	
	private OnClickListener onclicklistenerSpiel = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			T.W(this, "onclicklistenerSpiel_onClick");
			// Only game rows built in GetTableRowSingle get this listener, so the view is a
			// TableRow tagged with its Spiel.
			TableRow tablerowSpiel = (TableRow)view;
			if (tablerowSpiel != null)
			{
				// Spiel.Instance must be set before startActivity: the intent carries no extras,
				// so this static is the only way the chosen game reaches SpielActivity.
				Spiel.Instance = (Spiel)tablerowSpiel.getTag();
				if (Spiel.Instance != null)
					startActivity(new Intent(TurnierActivity.this, SpielActivity.class));
			}
		}
	};
	private OnClickListener onclicklistenerButton = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The command is the view's tag, not its label; a view with a null tag is ignored.
			String sText = (String)view.getTag();
			T.W(this, "TurnierActivity.onclicklistenerButton_onClick - CommandText = " + sText);
			
			if (sText != null)
				DoCommand(sText);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// No content view is set here; onResume builds it, so the first start and every return
		// share one path.
		super.onCreate(savedInstanceState);
		T.W(this, "TurnierActivity.onCreate");
	}

	@Override public void onResume()
	{
		super.onResume();
		T.W(this, "TurnierActivity.onResume");
		// Each resume throws away the old views and builds new ones from Turnier.Instance.
		ShowTurnier();
	}

	@Override public void onPause()
	{
		super.onPause();
		T.W(this, "TurnierActivity.onPause");
	}

	@Override public void onStop()
	{
		super.onStop();
		T.W(this, "TurnierActivity.onStop");
	}

	// ---------------------------------------------------------------------------
	// Turniere
	// ---------------------------------------------------------------------------
	
	private void ShowTurnier()
	{
		// With no tournament nothing is built; since onCreate sets no view either, the first
		// resume then shows an empty screen.
		if (Turnier.Instance != null)
		{
			LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
			// The title goes outside the scroll view, so it stays fixed while the game list
			// scrolls.
			linearlayoutMain.addView(GetTitleView(Turnier.Instance));
			
			ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);
			TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this,0);
			tablelayoutContent.setPadding(5, 5, 5, 5);
			
			TableRow tablerowSpiele = new TableRow(this);
			
			TableLayout tablelayoutSpiele = LayoutHelper.GetTableLayout(this,0);
			tablelayoutSpiele.setPadding(0, 0, 0, 5);
			tablelayoutSpiele.addView(GetTableRow(Turnier.Instance, onclicklistenerSpiel));
			tablerowSpiele.addView(tablelayoutSpiele);
			
			tablelayoutContent.addView(tablerowSpiele);
			scrollviewContent.addView(tablelayoutContent);
			linearlayoutMain.addView(scrollviewContent);
			
			setContentView(linearlayoutMain);
		}
	}	
	
	/**
	 * Builds up to three rows: heading with the favorite's region, the match day's date, and
	 * league, age class and season from the favorite; without a favorite the region and the last
	 * row are left out.
	 */
	private TableLayout GetTitleView(Turnier turnier)
	{
		TableLayout tablelayoutTitle = LayoutHelper.GetTableLayout(this, 1);
		// Top - Titel und Region
		{
			TableRow tablerowTop = new TableRow(this);
			tablerowTop.addView(LayoutHelper.GetTextView(this, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
			if (turnier.Favorit != null)
				tablerowTop.addView(LayoutHelper.GetTextView(this, turnier.Favorit.RegionId, -1, Gravity.RIGHT));
			tablelayoutTitle.addView(tablerowTop);
		}	
		// Middle - Datum
		{
			TableRow tablerowMiddle = new TableRow(this);
			// turnier.Spieltag must be set. Vereinsspiele sets it for every tournament it loads,
			// from the web or the file, and LigaActivity for the tournaments it shows.
			tablerowMiddle.addView(LayoutHelper.GetTextView(this, turnier.Spieltag.DatumMittelText(), -1, -1, 32, false, 3));
			tablelayoutTitle.addView(tablerowMiddle);
		}	
		// Favorit
		if (turnier.Favorit != null)
		{
			TableRow tablerowBottom = new TableRow(this);
			tablerowBottom.addView(LayoutHelper.GetTextView(this, turnier.Favorit.LigaText));
			tablerowBottom.addView(LayoutHelper.GetTextView(this, turnier.Favorit.AlterText, -1, Gravity.CENTER));
			tablerowBottom.addView(LayoutHelper.GetTextView(this, turnier.Favorit.SaisonText, -1, Gravity.RIGHT));
			tablelayoutTitle.addView(tablerowBottom);
		}
		
		return tablelayoutTitle;
	}	
	
	private TableRow GetTableRow(Turnier turnier, OnClickListener onclicklistenerSpiel)
	{
		TableRow tablerowTurnier = new TableRow(this);
		tablerowTurnier.setBackgroundColor(56576);
		// Outer Table
		{
			TableLayout tablelayoutTurnier = LayoutHelper.GetTableLayout(this,0);
			// Span 2 columns
			TableRow.LayoutParams layoutparams = new TableRow.LayoutParams();
			layoutparams.span = 2;
			tablelayoutTurnier.setLayoutParams(layoutparams);
			// Turnier Bemerkung
			{
				TableRow tablerowBemerkung = new TableRow(this);
				TextView textviewBemerkung = LayoutHelper.GetTextView(this, turnier.Bemerkung, -1, Gravity.LEFT, -1, true);
				// Multi-line so a long tournament remark wraps instead of being cut to one line.
				textviewBemerkung.setSingleLine(false);
				tablerowBemerkung.addView(textviewBemerkung);
				tablelayoutTurnier.addView(tablerowBemerkung);
			}
			// Turnier Spiele
			{
				TableRow tablerowSpiele = new TableRow(this);
				TableLayout tablelayoutSpiele = LayoutHelper.GetTableLayout(this,0);
				tablelayoutSpiele.setPadding(20, 0, 0, 5);
				tablelayoutSpiele.setPadding(0, 0, 0, 0);
				// One row per game in list order; an empty Spiele list leaves only the remark row.
				for (Spiel spiel : turnier.Spiele)
					tablelayoutSpiele.addView(GetTableRowSingle(spiel, onclicklistenerSpiel));
				tablerowSpiele.addView(tablelayoutSpiele);
				tablelayoutTurnier.addView(tablerowSpiele);
			}
			tablerowTurnier.addView(tablelayoutTurnier);
		}
		
		return tablerowTurnier;
	}
	private TableRow GetTableRowSingle(Spiel spiel, OnClickListener onclicklistenerSpiel)
	{
		TableRow tablerowSpiel = new TableRow(this);
		// onclicklistenerSpiel reads this tag back to find the tapped game.
		tablerowSpiel.setTag(spiel);
		tablerowSpiel.setOnClickListener(onclicklistenerSpiel);
		tablerowSpiel.setBackgroundColor(56576);
		// Outer Table
		{
			TableLayout tablelayoutSpiel = LayoutHelper.GetTableLayout(this,1);
			tablelayoutSpiel.setPadding(5, 5, 5, 5);
			// Paarung und Ergbenis
			{
				TableRow tablerowPaarung = new TableRow(this);
				tablerowPaarung.addView(LayoutHelper.GetTextView(this, spiel.ZeitText, 40, Gravity.LEFT));
				tablerowPaarung.addView(LayoutHelper.GetTextView(this, spiel.Paarung));
				tablerowPaarung.addView(LayoutHelper.GetTextView(this, spiel.Ergebnis, 40, Gravity.CENTER_HORIZONTAL));
				tablelayoutSpiel.addView(tablerowPaarung);
			}
			// Spiel Bemerkung - wenn vorhanden
			if (!spiel.Bemerkung.equals(""))
			{
				// Extra rows begin with an empty text view so their text sits in the second
				// column, under the pairing. Bemerkung, OrtName and the referee names are tested
				// with equals, so they must be non-null, with empty meaning absent.
				TableRow tablerowBemerkung = new TableRow(this);
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, ""));
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.Bemerkung));
				tablelayoutSpiel.addView(tablerowBemerkung);
			}		
			// Spiel Ort - wenn vorhanden
			if (!spiel.OrtName.equals(""))
			{
				TableRow tablerowOrt = new TableRow(this);
				tablerowOrt.addView(LayoutHelper.GetTextView(this, ""));
				tablerowOrt.addView(LayoutHelper.GetTextView(this, spiel.OrtName));
				tablelayoutSpiel.addView(tablerowOrt);
			}		
			// Spiel Schiri - wenn vorhanden
			if (!spiel.SchiriName1.equals("") || !spiel.SchiriName2.equals("") || !spiel.SchiriNameB.equals(""))
			{
				TableRow tablerowSchiris = new TableRow(this);
				tablerowSchiris.addView(LayoutHelper.GetTextView(this, ""));
				String sSchiriText;
				// A missing first referee shows as "-", a missing second one as "-" only when a B
				// name follows. E.g. "A","","C" gives "A/-/C"; "","B","" gives "-/B"; "A","B","C"
				// gives "A/B/C"; "A","","" gives "A".
				if (spiel.SchiriName1.equals("")) sSchiriText =                                "-"; else sSchiriText =                     spiel.SchiriName1;
				if (spiel.SchiriName2.equals("")) { if (!spiel.SchiriNameB.equals("")) sSchiriText += "/-/"        + spiel.SchiriNameB; } 
				else {                                      sSchiriText += "/" + spiel.SchiriName2;
																if (!spiel.SchiriNameB.equals("")) sSchiriText += "/" + spiel.SchiriNameB; }
				tablerowSchiris.addView(LayoutHelper.GetTextView(this, sSchiriText));
				tablelayoutSpiel.addView(tablerowSchiris);
			}
			
			tablerowSpiel.addView(tablelayoutSpiel);
		}
		
		return tablerowSpiel;
	}
	
	// ---------------------------------------------------------------------------
	// Button
	// ---------------------------------------------------------------------------
	
	private LinearLayout GetButtonsView(Activity activity)
	{
		LinearLayout linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true);
		linearlayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());
		
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktualisieren, R.drawable.refresh, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextInfo, R.drawable.info, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", -1, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", -1, 0.5, onclicklistenerButton));
		
		return linearlayoutButton;
	}
		
	// ---------------------------------------------------------------------------
	// Menu
	// ---------------------------------------------------------------------------
	
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		T.W(this, "TurnierActivity.onCreateOptionsMenu");
		return true;
	}
	@Override public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		T.W(this, "TurnierActivity.onCreateOptionsMenu");
		// This runs each time the menu is about to open; clearing first keeps the two items from
		// being added again on every opening.
		menu.clear();
		// Selection is routed by title, not by the ids 1 and 4.
		menu.add(0, 1, 1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);
		menu.add(0, 4, 4, c_sMenuTextInfo).setIcon(R.drawable.info);
		return true;
	}
	@Override public boolean onOptionsItemSelected(final MenuItem menuitem)
	{
		String sText = menuitem.getTitle().toString();
		T.W(this, "TurnierActivity.onOptionsItemSelected - CommandText = " + sText);
		DoCommand(sText);
		return true;
	}
	
	private void DoCommand(String sText)
	{
		// Text matching neither constant is ignored.
		if (sText.equals(c_sMenuTextAktualisieren))
			;
		else if (sText.equals(c_sMenuTextInfo))
			startActivity(new Intent(TurnierActivity.this, InfoActivity.class));
	}
}
