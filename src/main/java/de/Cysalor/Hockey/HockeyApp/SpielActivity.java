/*
 * Builds the detail screen for one game each time the activity resumes, reading the shared static
 * Spiel.Instance and a Favorit. The screen has a fixed title table with the teams and the score,
 * and a scrolling body with date, time, remark, referees and venue name. The body then lists
 * either the game's own venue or, when none is found, the home team's venues with a hint. Each
 * venue row carries a navigation button tagged with its Spielort. A tap stores that venue in
 * Spielort.Instance, and DoCommand opens a Google Maps directions URL for its address.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;

public class SpielActivity extends Activity 
{
    /**
     * Label of the navigation button in every venue row; the click handler also passes it to
     * DoCommand as the command text.
     */
    private static final String c_sButtonTextNavigation = "Navigation";	
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        T.W(this, "SpielActivity.onCreate");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        T.W(this, "SpielActivity.onResume");
        // Uses the game's own favourite when it has one, otherwise the league's. The chosen one
        // supplies the title's region, league, age and season texts, and the fallback season for
        // the venue lookup.
        if (Spiel.Instance.Favorit == null) {
            ShowSpiel(Liga.Instance.Favorit, Spiel.Instance);
        }
        else {
            ShowSpiel(Spiel.Instance.Favorit, Spiel.Instance);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        T.W(this, "SpielActivity.onPause");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        T.W(this, "SpielActivity.onStop");
    }

    // Render Spiels
    
    private void ShowSpiel(Favorit favorit, Spiel spiel)
    {
    	// Create Layout
    	LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
    		
    	// Title 
    	linearlayoutMain.addView(GetTitleView(favorit, spiel));
    	
    	// Create ScrollView
    	ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);

		// Hauptteil
    	TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0); 
        // Body rows in order: date and time, optional remark, up to three referee rows, venue
        // name, a blank row, then the nested venue table.
        tablelayoutContent.setPadding(5, 5, 5, 5);
        {
        	// Datum und Zeit
        	
			TableRow tablerowDatum = new TableRow(this);
			// The long date comes from the shared Spieltag.Instance, not from the game, so that
			// must already be set to this game's day before the screen resumes.
			tablerowDatum.addView(LayoutHelper.GetTextView(this, Spieltag.Instance.DatumLangText));
			tablerowDatum.addView(LayoutHelper.GetTextView(this, spiel.ZeitText, -1, Gravity.RIGHT));
			tablelayoutContent.addView(tablerowDatum);
			
			// Bemerkung
			if (!spiel.Bemerkung.equals("")) {
				TableRow tablerowBemerkung = new TableRow(this);
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.Bemerkung));
				tablelayoutContent.addView(tablerowBemerkung);
			}
			
			// Schiedsrichter
			if (!spiel.SchiriName1.equals("")) {
				// Each referee field gets its own row only when non-empty; SchiriName1 and
				// SchiriName2 share the same label, and the observer gets a separate one.
				TableRow tablerowBemerkung = new TableRow(this);
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, "Schiedsrichter:"));
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.SchiriName1));
				tablelayoutContent.addView(tablerowBemerkung);
			}
			if (!spiel.SchiriName2.equals("")) {
				TableRow tablerowBemerkung = new TableRow(this);
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, "Schiedsrichter:"));
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.SchiriName2));
				tablelayoutContent.addView(tablerowBemerkung);
			}
			if (!spiel.SchiriNameB.equals("")) {
				TableRow tablerowBemerkung = new TableRow(this);
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, "SR-Beobachter:"));
				tablerowBemerkung.addView(LayoutHelper.GetTextView(this, spiel.SchiriNameB));
				tablelayoutContent.addView(tablerowBemerkung);
			}

			// Ort
			if (!spiel.OrtName.equals("")) {
				TableRow tablerowOrt = new TableRow(this);
				tablerowOrt.addView(LayoutHelper.GetTextView(this, spiel.OrtName));
				tablelayoutContent.addView(tablerowOrt);
			}
			
			// Empty
			tablelayoutContent.addView(LayoutHelper.GetTableRowEmpty(this));
			
			//------------------------------------------------------------------------------
			// Spielorte
			//------------------------------------------------------------------------------
			
			TableLayout tablelayoutSpielorte = LayoutHelper.GetTableLayout(this, 0); 
			// Venue rows go into their own table so the whole block is added to the body after any
			// hint lines.
			tablelayoutSpielorte.setPadding(5, 5, 5, 5);
			
			// A venue found by the game's OrtHcn is shown alone; if none is found, the home team's
			// venues for the season are listed instead.
			Spielort spielort = Struktur.Instance.FindSpielort(spiel.OrtHcn);
			if (spielort == null) {
				T.W(this, "SpielActivity - Keine Angaben zum Spielort angegeben");
				List<Spielort> spielorte;
				// An empty season id on the game falls back to the favourite's season, so SaisonId
				// "" looks up the home team's venues under favorit.SaisonId.
				if (spiel.SaisonId.equals("")) {
					spielorte = Struktur.Instance.GetSpielorte(spiel.TeamHcnHeim, favorit.SaisonId);
				}
				else {
					spielorte = Struktur.Instance.GetSpielorte(spiel.TeamHcnHeim, spiel.SaisonId);
				}
				T.W(this, "SpielActivity - " + spielorte.size() + " Spielorte des Vereins werden angezeigt angegeben");
				// When the team has no venues, no hint text and no rows appear, and the nested
				// table is added empty.
				if (spielorte.size() > 0) {
					
					// Hints before the alternate locations
					if (spiel.Art.equals("E") || spiel.Art.equals("F") || spiel.Art.equals("D") || spiel.Art.equals("T")) {
						// Art E, F, D or T marks a tournament game, so the listed venues may not
						// be where it is played; other kinds only state that no venue is assigned.
						tablelayoutContent.addView(LayoutHelper.GetTextView(this, "ACHTUNG: Das Spiel ist ein Turnierspiel", -1, -1, -1, true));
						tablelayoutContent.addView(LayoutHelper.GetTextView(this, "Überprüfen Sie daher genau,", -1, -1, -1, true));
						tablelayoutContent.addView(LayoutHelper.GetTextView(this, "wo das Turnier stattfindet!", -1, -1, -1, true));
						tablelayoutContent.addView(LayoutHelper.GetTableRowEmpty(this));
						tablelayoutContent.addView(LayoutHelper.GetTextView(this, "Weitere Spielorte von " + spiel.TeamTextHeim, -1, -1, -1, true));
					}
					else {
						tablelayoutContent.addView(LayoutHelper.GetTextView(this, "Dem Spiel ist kein Spielort zugeordnet", -1, -1, -1, true));
						tablelayoutContent.addView(LayoutHelper.GetTextView(this, "Weitere Spielorte von " + spiel.TeamTextHeim, -1, -1, -1, true));
					}
					
					// Alternate Locations
					for (Spielort spielort2 : spielorte) {
						// Each alternative venue becomes its own row with its own navigation
						// button.
						tablelayoutSpielorte.addView(GetTableRow(spielort2));
					}
				}
			}
			else {
				T.W(this, "SpielActivity - Spielort des Spiels wird angezeigt");
				tablelayoutSpielorte.addView(GetTableRow(spielort));
			}
            tablelayoutContent.addView(tablelayoutSpielorte);
        }
        // Only the body scrolls; the title added to the main layout earlier stays fixed above it.
        scrollviewContent.addView(tablelayoutContent);
    	linearlayoutMain.addView(scrollviewContent);
        
        // Set View
		setContentView(linearlayoutMain);
    }	
    
	/**
	 * Builds the header table: heading and region, home and guest team each with its score, then
	 * league, age and season. The score is split at the first colon. The home part is kept as is,
	 * and the guest part is cut at its first non-digit, so "3:2 n.V." gives "3" and "2". Without a
	 * colon, both scores stay empty.
	 */
	private TableLayout GetTitleView(Favorit favorit, Spiel spiel)
	{          
		String sErgebnisTextHeim = "";
		String sErgebnisTextGast = "";
		{
	        if (!spiel.Ergebnis.equals("")) {
	        	int iIndex = spiel.Ergebnis.indexOf(":");
	        	if (iIndex > -1) {
	        		sErgebnisTextHeim = spiel.Ergebnis.substring(0, iIndex);
	        		
	        		String sErgebnisTextGastTemp = spiel.Ergebnis.substring(iIndex + 1);
	            	boolean bLeaveForLoop = false;
	            	// Collects leading digits only, e.g. ":12x" yields "12", while a space right
	            	// after the colon yields an empty guest score.
	            	for (char cChar : sErgebnisTextGastTemp.toCharArray()) {
	                	switch(cChar) {
	                		case '0': sErgebnisTextGast += cChar; break;
	                		case '1': sErgebnisTextGast += cChar; break;
	                		case '2': sErgebnisTextGast += cChar; break;
	                		case '3': sErgebnisTextGast += cChar; break;
	                		case '4': sErgebnisTextGast += cChar; break;
	                		case '5': sErgebnisTextGast += cChar; break;
	                		case '6': sErgebnisTextGast += cChar; break;
	                		case '7': sErgebnisTextGast += cChar; break;
	                		case '8': sErgebnisTextGast += cChar; break;
	                		case '9': sErgebnisTextGast += cChar; break;
	                		default: bLeaveForLoop = true; break;
	                	}
	                	if (bLeaveForLoop) 
	                		break;
	                }
	        	}
	        }
		}
		
		TableLayout tablelayoutTitle = LayoutHelper.GetTableLayout(this, 1);
		{
			TableRow tablerowTop = new TableRow(this);
			tablerowTop.addView(LayoutHelper.GetTextView(this, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
			tablerowTop.addView(LayoutHelper.GetTextView(this, favorit.RegionId, -1, Gravity.RIGHT));
			tablelayoutTitle.addView(tablerowTop);
			
			TableRow tablerowMiddleHeim = new TableRow(this);
			tablerowMiddleHeim.addView(LayoutHelper.GetTextView(this, spiel.TeamTextHeim, -1, -1, 24, false, 2));
			tablerowMiddleHeim.addView(LayoutHelper.GetTextView(this, sErgebnisTextHeim, -1, Gravity.CENTER, 24, false));
			tablelayoutTitle.addView(tablerowMiddleHeim);
	
			TableRow tablerowMiddleGast = new TableRow(this);
			tablerowMiddleGast.addView(LayoutHelper.GetTextView(this, spiel.TeamTextGast, -1, -1, 24, false, 2));
			tablerowMiddleGast.addView(LayoutHelper.GetTextView(this, sErgebnisTextGast, -1, Gravity.CENTER, 24, false));
			tablelayoutTitle.addView(tablerowMiddleGast);
					
			TableRow tablerowBottom = new TableRow(this);
			tablerowBottom.addView(LayoutHelper.GetTextView(this, favorit.LigaText));
			tablerowBottom.addView(LayoutHelper.GetTextView(this, favorit.AlterText, -1, Gravity.CENTER));
			tablerowBottom.addView(LayoutHelper.GetTextView(this, favorit.SaisonText, -1, Gravity.RIGHT));
			tablelayoutTitle.addView(tablerowBottom);
		}
		return tablelayoutTitle;
    }
		
	/**
	 * Builds one venue row: a nested table with name, address, postcode plus city, a blank line
	 * and an optional remark, and a navigation button beside it in the outer row.
	 */
	private TableRow GetTableRow(Spielort spielort)
	{
		TableRow tablerowSpielort = new TableRow(this);
		{
			TableLayout tablelayoutSpielort = LayoutHelper.GetTableLayout(this, 1);
			{
				TableRow tablerowText = new TableRow(this);
				tablerowText.addView(LayoutHelper.GetTextView(this, spielort.Text));
				tablelayoutSpielort.addView(tablerowText);

				TableRow tablerowAdresse = new TableRow(this);
				tablerowAdresse.addView(LayoutHelper.GetTextView(this, spielort.Adresse));
				tablelayoutSpielort.addView(tablerowAdresse);
				
				TableRow tablerowPlzOrt = new TableRow(this);
				tablerowPlzOrt.addView(LayoutHelper.GetTextView(this, spielort.Plz + " " + spielort.Ort));
				tablelayoutSpielort.addView(tablerowPlzOrt);
				
				TableRow tablerowEmpty = new TableRow(this);
				tablerowEmpty.addView(LayoutHelper.GetTextView(this, " "));
				tablelayoutSpielort.addView(tablerowEmpty);

				// The span of 2 stretches the remark over both columns of the nested table. The -4
				// top padding pulls it up toward the blank row.
				if (!spielort.Bemerkung.equals("")) {
					TableRow tablerowBemerkung = new TableRow(this);
					TextView textviewBemerkung = new TextView(this);
					textviewBemerkung.setPadding(0, -4, 0, 0);
					textviewBemerkung.setTextColor(Color.WHITE);
					textviewBemerkung.setText(spielort.Bemerkung);
					TableRow.LayoutParams layoutparams = new TableRow.LayoutParams();
					layoutparams.span = 2;
					textviewBemerkung.setLayoutParams(layoutparams); 
					tablerowBemerkung.addView(textviewBemerkung);
					tablelayoutSpielort.addView(tablerowBemerkung);
				}
			}
			tablerowSpielort.addView(tablelayoutSpielort);
		}
		
		// Each call creates its own button, but all of them share one listener; the tag set below
		// tells them apart.
		LinearLayout linearlayoutButtonNavigation = LayoutHelper.GetButton2(this, c_sButtonTextNavigation, R.drawable.navigation, onclicklistenerButton);
		// The click hands this place to DoCommand through Spielort.Instance.
		linearlayoutButtonNavigation.setTag(spielort);
		tablerowSpielort.addView(linearlayoutButtonNavigation);

		return tablerowSpielort;
	}

	// Handle Command
	
	private void DoCommand(String sText)
	{
		// Spielort.Instance is set by the click handler right before this call, so it holds the
		// venue of the tapped row.
		if (Spielort.Instance != null) {
			String sAddr = Spielort.Instance.Adresse + ", " + Spielort.Instance.Plz + " " + Spielort.Instance.Ort;
			// Encodes the address for the query string, e.g. spaces become '+' and the comma
			// becomes %2C, so the whole text stays one daddr value.
			sAddr = URLEncoder.encode(sAddr);
			
			// The address becomes the directions destination, and the VIEW intent lets whichever
			// app handles the URL open it.
			Uri uri = Uri.parse("http://maps.google.com/maps?daddr=" + sAddr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent); 
		}
	}
	
	// Members
	
	private View.OnClickListener onclicklistenerButton = new View.OnClickListener() 
	{
		public void onClick(View view) 
		{
			// Reads back the venue stored on the button by GetTableRow, the only place shown that
			// attaches this listener.
			Spielort.Instance = (Spielort)view.getTag();
			DoCommand(c_sButtonTextNavigation);
		}
	};    
}
