/*
 * Builds the screen for one matchday from Spieltag.Instance and the favourite league in
 * Liga.Instance, and rebuilds the whole view on every resume. Games of tournaments without a
 * remark are merged into one list sorted by start-time text. Tournaments with a remark follow as
 * tappable blocks that list their games inside. Tapping a game or a tournament stores it in the
 * matching static Instance field and opens its detail screen. Menu items and buttons are
 * dispatched by their text through DoCommand.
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

import java.util.List;
import java.util.Vector;

public class SpieltagActivity extends Activity {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		T.W(this, "SpieltagActivity.onCreate");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		T.W(this, "SpieltagActivity.onResume");
		// Building here rather than in onCreate makes changes to the shared matchday show up when
		// the user comes back from another screen.
		ShowSpieltag();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		T.W(this, "SpieltagActivity.onPause");
	}
	
	@Override
	public void onStop(){
		super.onStop();
		T.W(this, "SpieltagActivity.onStop");
	}
	
	/**
	 * Replaces the content view with a freshly built layout. When Spieltag.Instance is null
	 * nothing is set, so the previous content stays. Liga.Instance must be non-null here because
	 * the title reads its Favorit.
	 */
	private void ShowSpieltag() {
		if(Spieltag.Instance != null) {
			LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
			linearlayoutMain.addView(GetTitleView(Liga.Instance, Spieltag.Instance));
			
			ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);
			TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0);
			tablelayoutContent.setPadding(5, 5, 5, 5);
			
					TableRow tablerowSpiele = new TableRow(this);
					TableLayout tablelayoutSpiele = LayoutHelper.GetTableLayout(this, 0);
					tablelayoutSpiele.setPadding(0, 0, 0, 5);
			
						// Insertion sort by ZeitText compared as strings: each game goes before
						// the first listed game with a greater time, so games with equal times
						// keep their arrival order. Example: with "10:00" and "12:00" listed, a
						// new "10:00" passes the first (compareTo gives 0), stops at "12:00" and
						// lands at index 1.
						List<Spiel> listSpiele = new Vector<Spiel>(0);
						for(Turnier turnier : Spieltag.Instance.Turniere){
							// Only tournaments without a remark are flattened here. The loop below
							// shows the others whole, with the opposite condition, so each
							// tournament appears in exactly one place.
							if(turnier.Bemerkung.equals("")){
								for(Spiel spiel : turnier.Spiele){
									int iPos = 0;
									for(Spiel spielTest : listSpiele) {
										if(spiel.ZeitText.compareTo(spielTest.ZeitText) < 0){
											break;
										}
										++iPos;
									}			
									listSpiele.add(iPos, spiel);
								}
							}
						}
						for(Spiel spiel : listSpiele) {
							tablelayoutSpiele.addView(GetTableRowSingle(spiel, onclicklistenerSpiel));
						}
						// Remarked tournaments come after all single games, in their list order,
						// and are not sorted by time.
						for(Turnier turnier : Spieltag.Instance.Turniere) {
							if(!turnier.Bemerkung.equals("")){
								tablelayoutSpiele.addView(GetTableRow(turnier, onclicklistenerTurnier));
							}
						}
						
					tablerowSpiele.addView(tablelayoutSpiele);
					tablelayoutContent.addView(tablerowSpiele);

			scrollviewContent.addView(tablelayoutContent);
			linearlayoutMain.addView(scrollviewContent);
			setContentView(linearlayoutMain);
		}
	}
	
	/**
	 * Builds three rows: the app title with the region id, then the matchday date, then LigaText,
	 * AlterText and SaisonText of the favourite.
	 */
	private TableLayout GetTitleView(Liga liga, Spieltag spieltag) {
		TableLayout tablelayoutTitle = LayoutHelper.GetTableLayout(this, 1);
		TableRow tablerowTop = new TableRow(this);
		tablerowTop.addView(LayoutHelper.GetTextView(this, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
		tablerowTop.addView(LayoutHelper.GetTextView(this, liga.Favorit.RegionId, -1, Gravity.RIGHT));
		tablelayoutTitle.addView(tablerowTop);
		TableRow tablerowMiddle = new TableRow(this);
		tablerowMiddle.addView(LayoutHelper.GetTextView(this, spieltag.DatumMittelText(), -1, -1, 32, false, 3));
		tablelayoutTitle.addView(tablerowMiddle);
		TableRow tablerowBottom = new TableRow(this);
		tablerowBottom.addView(LayoutHelper.GetTextView(this, liga.Favorit.LigaText));
		tablerowBottom.addView(LayoutHelper.GetTextView(this, liga.Favorit.AlterText, -1, Gravity.CENTER));
		tablerowBottom.addView(LayoutHelper.GetTextView(this, liga.Favorit.SaisonText, -1, Gravity.RIGHT));
		tablelayoutTitle.addView(tablerowBottom);
		return tablelayoutTitle;
	}
	
	/**
	 * The Turnier is kept as the row's tag because the shared click listener reads the tapped item
	 * back from it. The inner table holds the remark and one compact row per game.
	 */
	private TableRow GetTableRow(Turnier turnier, View.OnClickListener onclicklistenerTurnier) {
		TableRow tablerowTurnier = new TableRow(this);
		tablerowTurnier.setTag(turnier);
		tablerowTurnier.setOnClickListener(onclicklistenerTurnier);
		tablerowTurnier.setBackgroundColor(0x00DD00);
		
		TableLayout tablelayoutTurnier = LayoutHelper.GetTableLayout(this, 0);
		TableRow.LayoutParams layoutparams = new TableRow.LayoutParams();
		// A span of 2 lets the nested table spread over two columns of the enclosing table instead
		// of filling one cell.
		layoutparams.span = 2;
		tablelayoutTurnier.setLayoutParams(layoutparams);
		
			TableRow tablerowBemerkung = new TableRow(this);
			TextView textviewBemerkung = LayoutHelper.GetTextView(this, turnier.Bemerkung, -1, Gravity.LEFT, -1, true);
			// Remarks may be long, so this view wraps instead of staying on one line.
			textviewBemerkung.setSingleLine(false);
			tablerowBemerkung.addView(textviewBemerkung);
			tablelayoutTurnier.addView(tablerowBemerkung);
		
			for(Spiel spiel : turnier.Spiele) {
				tablelayoutTurnier.addView(GetTableRow(spiel));
			}
	
		tablerowTurnier.addView(tablelayoutTurnier);

		return tablerowTurnier;
	}
	
	/**
	 * Builds the full row for a single game: time, pairing and result on top, then optional lines
	 * for remark, venue and referees. Each optional line is indented by an empty first cell so its
	 * text sits under the pairing column.
	 */
	private TableRow GetTableRowSingle(Spiel spiel, View.OnClickListener onclicklistenerSpiel) {
		TableRow tablerowSpiel = new TableRow(this);
		tablerowSpiel.setTag(spiel);
		tablerowSpiel.setOnClickListener(onclicklistenerSpiel);
		tablerowSpiel.setBackgroundColor(0x00DD00);
		
		//TableLayout
		TableLayout tablelayoutSpiel = LayoutHelper.GetTableLayout(this, 1);
		tablelayoutSpiel.setPadding(5, 5, 5, 5);
		
			TableRow tablerowPaarung = new TableRow(this);
			tablerowPaarung.addView(LayoutHelper.GetTextView(this, spiel.ZeitText, 40, Gravity.LEFT));
			tablerowPaarung.addView(LayoutHelper.GetTextView(this, spiel.Paarung));
			tablerowPaarung.addView(LayoutHelper.GetTextView(this, spiel.Ergebnis, 40, Gravity.CENTER_HORIZONTAL));
			tablelayoutSpiel.addView(tablerowPaarung);
			
			if(!spiel.Bemerkung.equals("")){
				TableRow tablerowBemerkung = new TableRow(this);
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, ""));
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.Bemerkung));
				tablelayoutSpiel.addView(tablerowBemerkung);
			}
			if(!spiel.OrtName.equals("")){
				TableRow tablerowOrt = new TableRow(this);
				tablerowOrt.addView(LayoutHelper.GetTextView(this, ""));
				tablerowOrt.addView(LayoutHelper.GetTextView(this, spiel.OrtName));
				tablelayoutSpiel.addView(tablerowOrt);
			}
			// Builds the referee text with "-" for a missing first or second name, and adds the
			// third name only when it is set. Examples: "A","","C" gives "A/-/C"; "","X","" gives
			// "-/X"; only the third name "C" set gives "-/-/C".
			if(!spiel.SchiriName1.equals("") || !spiel.SchiriName2.equals("") || !spiel.SchiriNameB.equals("")) {
				TableRow tablerowSchiris = new TableRow(this);
				tablerowSchiris.addView(LayoutHelper.GetTextView(this, ""));
				String sSchiriText = (spiel.SchiriName1.equals("")) ? "-" : spiel.SchiriName1;
				if(spiel.SchiriName2.equals("")){
					if(!spiel.SchiriNameB.equals("")) {
						sSchiriText += "/-/" + spiel.SchiriNameB;
					}
				}else {
					sSchiriText += "/" + spiel.SchiriName2;
					if(!spiel.SchiriNameB.equals("")) {
						sSchiriText += "/" + spiel.SchiriNameB;
					}
				}
				tablerowSchiris.addView(LayoutHelper.GetTextView(this, sSchiriText));
				tablelayoutSpiel.addView(tablerowSchiris);
			}

		tablerowSpiel.addView(tablelayoutSpiel);

		return tablerowSpiel;
	}
	
	/**
	 * Compact game row used inside a tournament block. It has no tag or listener of its own.
	 */
	private TableRow GetTableRow(Spiel spiel) {
		TableRow tablerowSpiel = new TableRow(this);
		tablerowSpiel.setBackgroundColor(0x00DD00);
		
		TextView textviewPaarung = new TextView(this);
		textviewPaarung.setBackgroundColor(0x0000FF);
		textviewPaarung.setTextColor(Color.WHITE);
		textviewPaarung.setSingleLine(true);
		// Marquee ellipsizing together with single-line mode keeps long pairings on one line
		// instead of wrapping.
		textviewPaarung.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textviewPaarung.setText(spiel.Paarung);
		tablerowSpiel.addView(textviewPaarung);
		
		TextView textviewZeitOderErgebnis = new TextView(this);
		textviewZeitOderErgebnis.setBackgroundColor(0x000088);
		textviewZeitOderErgebnis.setGravity(Gravity.CENTER_HORIZONTAL);
		// Keeps the time-or-result column at least 60 pixels wide even for short text.
		textviewZeitOderErgebnis.setMinWidth(60);
		textviewZeitOderErgebnis.setTextColor(Color.WHITE);
		textviewZeitOderErgebnis.setText(spiel.ZeitOderErgebnis);
		tablerowSpiel.addView(textviewZeitOderErgebnis);
		
		return tablerowSpiel;
	}
	
	/**
	 * Spacer row holding one blank text view.
	 */
	private TableRow GetTableRow() {
		TableRow tablerowSpace = new TableRow(this);
		tablerowSpace.setBackgroundColor(0x00DD00);
		TextView textviewSpace = LayoutHelper.GetTextView(this, " ", -1, -1, 10, false);
		tablerowSpace.addView(textviewSpace);
		return tablerowSpace;
	}	
	/**
	 * Button bar with a refresh button, an info button and two empty ones. Every button uses
	 * onclicklistenerButton, which reads its command from the button's tag.
	 */
	private LinearLayout GetButtonsView(final Activity activity) {
		LinearLayout linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true);
		linearlayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());
			linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktualisieren, R.drawable.refresh, 0.5, onclicklistenerButton));
			linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextInfo, R.drawable.info, 0.5, onclicklistenerButton));
			linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", -1, 0.5, onclicklistenerButton));
			linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", -1, 0.5, onclicklistenerButton));
		return linearlayoutButton;
	}
	
	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        T.W(this, "SpieltagActivity.onCreateOptionsMenu");
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        T.W(this, "SpieltagActivity.onCreateOptionsMenu");
        // onPrepareOptionsMenu runs before each display of the menu, so clearing first stops the
        // two items from being added again every time.
        menu.clear();
        // Item ids play no part in dispatch; onOptionsItemSelected matches the title text instead,
        // so the titles must equal the c_sMenuText constants.
        menu.add(0, 1, 1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);
        menu.add(0, 4, 4, c_sMenuTextInfo).setIcon(R.drawable.info);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuitem) {
    	String sText = menuitem.getTitle().toString();
        T.W(this, "SpieltagActivity.onOptionsItemSelected - CommandText = " + sText);
        DoCommand(sText);
        return true;
    }
    
    /**
     * Matches the command text against the menu constants; any other text does nothing.
     */
    private void DoCommand(String sText) {
        if (sText.equals(c_sMenuTextAktualisieren)){
        	
        }else if(sText.equals(c_sMenuTextInfo)) {
        	startActivity(new Intent(this, InfoActivity.class));
        }
    }
    
	private static final String c_sMenuTextAktualisieren = "Aktualisieren";
	private static final String c_sMenuTextInfo = "Info";

	/**
	 * Reads the Turnier back from the tapped row's tag and hands it over through the static
	 * Turnier.Instance, not through Intent extras.
	 */
	private View.OnClickListener onclicklistenerTurnier = new View.OnClickListener() {		
		public void onClick(final View view) {
			T.W(this, "onclicklistenerTurnier_onClick");
			// The cast holds because this listener is attached only to rows built by
			// GetTableRow(Turnier).
			TableRow tablerowTurnier = (TableRow) view;
			if (tablerowTurnier != null) {
				Turnier.Instance = (Turnier) tablerowTurnier.getTag();
				if (Turnier.Instance != null) {
					// The matchday is one of the league's, so its tournament shows that league.
					Turnier.Instance.Favorit = Liga.Instance.Favorit;
					startActivity(new Intent(SpieltagActivity.this, TurnierActivity.class));
				}
			}
		}
	};
	/**
	 * Same hand-over for a single game, through Spiel.Instance, before SpielActivity is opened.
	 */
	private View.OnClickListener onclicklistenerSpiel = new View.OnClickListener() {		
		public void onClick(final View view) {
			T.W(this, "onclicklistenerSpiel_onClick");
			TableRow tablerowSpiel = (TableRow) view;
			if (tablerowSpiel != null) {
				Spiel.Instance = (Spiel) tablerowSpiel.getTag();
				if (Spiel.Instance != null) {
					startActivity(new Intent(SpieltagActivity.this, SpielActivity.class));
				}
			}
		}
	};
	private View.OnClickListener onclicklistenerButton = new View.OnClickListener() {
		public void onClick(final View view) {
			// Expects each button's tag to hold its command text; a button without a tag is
			// ignored.
			String sText = (String) view.getTag();
			T.W(this, "SpieltagActivity.onclicklistenerButton_onClick - CommandText = " + sText);
			if(sText != null) {
				DoCommand(sText);
			}
		}
	};
}
