/*
 * Shows the shared Vereinsspiele.Instance as a list of match days, each with its games and
 * tournaments, and rebuilds the whole screen on every redraw. onResume draws the data it already
 * holds when Version > 0. Otherwise it starts RefreshAsyncTask behind a progress dialog, and when
 * the task ends RefreshFinished chooses the day filter and redraws. While the activity is between
 * onResume and onPause, a Handler timer refreshes the "Stand" text every 30 seconds. The button
 * bar and the options menu both pass their text to DoCommand, and tapping a row stores the chosen
 * object in a static Instance before the detail activity is started.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

public class VereinsspieleActivity extends Activity
{
	private static final String c_sMenuTextAktualisieren	= "Aktualisieren";
	private static final String c_sMenuTextAktuell			= "Diese Woche";
	private static final String c_sMenuTextAlle				= "Alle Tage";
	private static final String c_sMenuTextVereinswahl		= "Vereinswahl";
	private static final String c_sMenuTextInfo				= "Info";
	
	ProgressDialog	m_dialog;

	TextView		m_textviewStand		= null;
	Handler			m_handlerTimer		= null;
	/**
	 * True shows every match day and false shows only days in the current week. CheckAlleTage sets
	 * it after each load, and the two filter commands set it as well.
	 */
	boolean			m_bAlleTage			= true;
	MenuItem		m_menuitemAlle		= null;
	// Between onResume and onPause; a load that ends after onPause starts no timer.
	boolean			m_bAktiv			= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		T.W(this, "VereinsspieleActivity.onCreate");
	}

    @Override
    public void onResume()
    {
        super.onResume();
        
		T.W(this, "VereinsspieleActivity.onResume");

		// This must be set before StartTimer, because StartTimer returns at once while m_bAktiv is
		// false.
		m_bAktiv = true;
		StartTimer();
		
		// A Version of 0 means nothing has been loaded yet, or Aktualisieren has requested a
		// reload. Any other value draws the held data straight away without a task.
		if (Vereinsspiele.Instance.Version > 0)
			ShowVereinsspiele(true);
		else
			RefreshStart(true);
    }

	@Override
    public void onPause()
    {
		super.onPause();
		
		T.W(this, "VereinsspieleActivity.onPause");

		m_bAktiv = false;
		StoppTimer();
    }

	@Override
    public void onStop()
    {
		super.onStop();
		
		T.W(this, "VereinsspieleActivity.onStop");
    }

	@Override
    public void onDestroy()
    {
		super.onDestroy();
		HideProgressDialog();
    }
	
	private void RefreshStart(boolean bShowTitleFirst)
	{
		// With true, only the title and the Stand line are drawn behind the dialog. With false,
		// the current table stays visible underneath it.
		if (bShowTitleFirst)
			ShowVereinsspiele(false);
		
		ShowProgressDialog();
		StartRefreshTask();
	}
	
	private void ShowProgressDialog()
	{
		m_dialog = ProgressDialog.show(this, "Hockey Ergebnisdienst", Liga.Instance.Version > 0 ? "Daten werden aktualisiert..." : "Daten werden geladen...", true);
		m_dialog.show();
	}

	private void StartRefreshTask()
	{
		ContextWrapper cw = new ContextWrapper(this);
		RefreshAsyncTask asynctaskRefresh = new RefreshAsyncTask();
		// The activity itself is passed so onPostExecute can call RefreshFinished on it, and the
		// wrapper serves as the Context for loading.
		asynctaskRefresh.execute(cw, this);
	}

    private class RefreshAsyncTask extends AsyncTask<Object, Boolean, String>
    {
    	VereinsspieleActivity m_activityVereinsspiele = null;
    	
        @Override
        protected String doInBackground(Object... params)
        {
        	ContextWrapper cw = (ContextWrapper) params[0];
        	m_activityVereinsspiele = (VereinsspieleActivity) params[1];
        	
        	Vereinsspiele vereinsspiele;
        	// Version 0 fetches from the web; otherwise Load(cw) is used. The "true"/"false"
        	// result is never read, and RefreshFinished runs in both cases.
        	if (Vereinsspiele.Instance.Version == 0)
        		vereinsspiele = Vereinsspiele.LoadFromWeb(cw);
        	else
        		vereinsspiele = Vereinsspiele.Load(cw);
        		
        	String s;
        	if (vereinsspiele != null)
        	{
        		// Instance is replaced only on success, so after a failed load the previous data
        		// is drawn again.
        		Vereinsspiele.Instance = vereinsspiele;
        		s = "true";
        	}
        	else
        	{
        		s = "false";
        	}
        	
        	return s;
        }

        @Override
        protected void onPostExecute(String response)
        {
        	try
        	{
        		// Any exception thrown while redrawing is logged through T.E and does not reach
        		// the main thread.
        		m_activityVereinsspiele.RefreshFinished();
        	}
        	catch (Exception ex)
        	{
        		T.E(this, ex);
        	}
        	super.onPostExecute(response);
        }

        @Override
        protected void onPreExecute()
        {
        	super.onPreExecute();
        }
    }

    /**
     * CheckAlleTage must run before the redraw so the table filter and the label of the toggle
     * button match the new data.
     */
    private void RefreshFinished()
    {
    	CheckAlleTage();
    	HideProgressDialog();
    	ShowVereinsspiele(true);
    }

	private void HideProgressDialog()
	{
		// The null check lets onDestroy call this when no dialog is open. Clearing the field
		// afterwards stops a second dismiss.
		if (m_dialog != null)
		{
			m_dialog.dismiss();
			m_dialog = null;
		}
	}
	
	private void StartTimer()
	{
		// Callbacks are removed from the old handler first, because every ShowVereinsspiele calls
		// StartTimer again and would otherwise leave several 30-second loops running.
		StoppTimer();
		if (!m_bAktiv)
			return;
		
		m_handlerTimer = new Handler();
		// The first run happens now on the UI thread; each run then posts itself again after 30000
		// ms.
		TimerRunnable.run();
	}
	
	private void StoppTimer()
	{
		if (m_handlerTimer != null)
			m_handlerTimer.removeCallbacks(TimerRunnable);
	}
	
	private Runnable TimerRunnable = new Runnable()
	{
		public void run()
		{
			// The runnable reads m_textviewStand on every run, so it always updates the text view
			// created by the latest redraw.
			LayoutHelper.UpdateStand(m_textviewStand, Vereinsspiele.Instance.DateLoaded);
			m_handlerTimer.postDelayed(this, 30000);
		}
	};
	
	/**
	 * With false only the title and the Stand line are built. With true it adds a scrolling table
	 * of the days that pass the m_bAlleTage filter, plus the button bar. The previous content view
	 * is replaced in full either way.
	 */
	private void ShowVereinsspiele(boolean bAlles)
	{
		T.W(this, "ShowVereinsspiele - " + bAlles);

		LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
		
		m_textviewStand = LayoutHelper.AddTitleView(this, linearlayoutMain, Vereinsspiele.Instance.VereinText);
		LayoutHelper.UpdateStand(m_textviewStand, Vereinsspiele.Instance.DateLoaded);
		
		if (bAlles)
		{
			ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);
			TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0);
			tablelayoutContent.setPadding(5, 5, 5, 5);
	
			for (Spieltag spieltag: Vereinsspiele.Instance.Spieltage)
			{
				if ((m_bAlleTage) || (spieltag.IsInCurrentWeek()))
					tablelayoutContent.addView(GetTableRow(spieltag));
			}
	
			scrollviewContent.addView(tablelayoutContent);
			linearlayoutMain.addView(scrollviewContent);
			linearlayoutMain.addView(GetButtonsView(this));
		}
		
		setContentView(linearlayoutMain);

		// This restarts the timer after the new Stand view exists; it does nothing while the
		// activity is not active.
		StartTimer();
	}
	
	private OnClickListener onclicklistenerSpieltag = new OnClickListener()
	{
		public void onClick(View view)
		{
			// view = Tabellenzeile
			
			 T.W(this, "onclicklistenerSpieltag_onClick");
			 
			TableRow tablerowSpieltag = (TableRow) view;
			if (tablerowSpieltag != null)
			{
				// The row's tag is the Spieltag set in GetTableRow(Spieltag). The choice is handed
				// on through the static Spieltag.Instance, not through the Intent.
				Spieltag.Instance = (Spieltag) tablerowSpieltag.getTag();
				if (Spieltag.Instance != null)
				{
					StoppTimer();
					startActivity(new Intent(VereinsspieleActivity.this, VereinsspieltagActivity.class));
				}
			}
		}
	};
	
	/**
	 * Builds one match-day row with the date line on top and an indented table below it. The table
	 * lists, in order, the "H" and "B" games of tournaments without a Bemerkung, a spacer row, the
	 * "G" games, another spacer, and then each tournament that has a Bemerkung as its own block
	 * followed by a spacer. Example: a day with one "H" game and one tournament with a remark
	 * gives the date, the game, a spacer, the remark block and a spacer.
	 */
	public TableRow GetTableRow(Spieltag spieltag)
	{
		TableRow tablerowSpieltag = new TableRow(this);
		tablerowSpieltag.setTag(spieltag);
		tablerowSpieltag.setOnClickListener(onclicklistenerSpieltag);

		TableLayout tablelayoutSpieltag = LayoutHelper.GetTableLayout(this, 0);
		
		TableRow tablerowDatum = new TableRow(this);
		tablerowDatum.addView(LayoutHelper.GetTextView(this, spieltag.DatumLangText, -1, Gravity.LEFT, -1, true));
		tablelayoutSpieltag.addView(tablerowDatum);
		
		TableRow tablerowSpiele = new TableRow(this);

		TableLayout tablelayoutSpiele = LayoutHelper.GetTableLayout(this, 0);
		tablelayoutSpiele.setPadding(20, 0, 0, 5);
		
		// erst die Heimspiele, dann die Gastspiele
		boolean bBlockSpaceRequired = false;
		// In tournaments without a Bemerkung, games of any other Art such as "E", "F" or "D" do
		// not appear in this view.
		for (Turnier turnier: spieltag.Turniere)
		{
			// nur normale Turniere sind hier relevant, die Vereinsspiele stehen unten separat
			if (turnier.Bemerkung.equals(""))
			{
				for (Spiel spiel: turnier.Spiele)
				{
					if (spiel.Art.equals("H") || spiel.Art.equals("B"))
					{
						tablelayoutSpiele.addView(GetTableRow(spiel));
						bBlockSpaceRequired = true;
					}
				}
			}
		}
		
		// A spacer is added only if at least one home game row was written. Resetting the flag
		// lets the away section decide its own spacer.
		if (bBlockSpaceRequired)
		{
			tablelayoutSpiele.addView(GetTableRow());
			bBlockSpaceRequired = false;
		}

		for (Turnier turnier: spieltag.Turniere)
		{
			// nur normale Turniere sind hier relevant, die Vereinsspiele stehen unten separat
			if (turnier.Bemerkung.equals(""))
			{
				for (Spiel spiel: turnier.Spiele)
				{
					if (spiel.Art.equals("G"))
					{
						tablelayoutSpiele.addView(GetTableRow(spiel));
						bBlockSpaceRequired = true;
					}
				}
			}
		}

		if (bBlockSpaceRequired)
			tablelayoutSpiele.addView(GetTableRow());

		// Turniere mit Bemerkung
		for (Turnier turnier: spieltag.Turniere)
		{
			if (!turnier.Bemerkung.equals(""))
			{
				tablelayoutSpiele.addView(GetTableRowFull(turnier));
				tablelayoutSpiele.addView(GetTableRow());
			}
		}
		tablerowSpiele.addView(tablelayoutSpiele);
		tablelayoutSpieltag.addView(tablerowSpiele);

		tablerowSpieltag.addView(tablelayoutSpieltag);

		return tablerowSpieltag;
	}
	
	private OnClickListener onclicklistenerTurnier = new OnClickListener()
	{
		public void onClick(View view)
		{
			// view = Tabellenzeile
			
			 T.W(this, "onclicklistenerTurnier_onClick");
			 
			TableRow tablerowTurnier = (TableRow) view;
			if (tablerowTurnier != null)
			{
				// Spieltag.Instance is also set from the tournament, so the tournament screen gets
				// its match day as well.
				Turnier.Instance = (Turnier) tablerowTurnier.getTag();
				if (Turnier.Instance != null)
				{
					Spieltag.Instance = Turnier.Instance.Spieltag;
					
					StoppTimer();
					startActivity(new Intent(VereinsspieleActivity.this, TurnierActivity.class));
				}
			}
		}
	};
	/**
	 * Builds the same tappable tournament block as GetTableRowFull, but without the remark line.
	 */
	private TableRow GetTableRowSmall(Turnier turnier)
	{
		TableRow tablerowTurnier = new TableRow(this);
		tablerowTurnier.setBackgroundColor(0x00DD00);
		tablerowTurnier.setTag(turnier);
		tablerowTurnier.setOnClickListener(onclicklistenerTurnier);

		TableLayout tablelayoutTurnier = LayoutHelper.GetTableLayout(this, 0);
		   TableRow.LayoutParams layoutparams = new TableRow.LayoutParams();
		   layoutparams.span = 2;												// ueber zwei Cells sich ausdehnen
		   tablelayoutTurnier.setLayoutParams(layoutparams);
	
		   for (Spiel spiel: turnier.Spiele)
		   {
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
	 * Builds a tappable block for a tournament that has a remark: the remark text, wrapped over
	 * several lines, followed by the tournament's "E", "F" and "D" games.
	 */
	private TableRow GetTableRowFull(Turnier turnier)
	{
		TableRow tablerowTurnier = new TableRow(this);
		tablerowTurnier.setBackgroundColor(0x00DD00);
		tablerowTurnier.setTag(turnier);
		tablerowTurnier.setOnClickListener(onclicklistenerTurnier);

		TableLayout tablelayoutTurnier = LayoutHelper.GetTableLayout(this, 0);
		   TableRow.LayoutParams layoutparams = new TableRow.LayoutParams();
		   layoutparams.span = 2;												// ueber zwei Cells sich ausdehnen
		   tablelayoutTurnier.setLayoutParams(layoutparams);
	
		   // Bemerkung
		   TableRow tablerowBemerkung = new TableRow(this);
		   TextView textviewBemerkung = LayoutHelper.GetTextView(this, turnier.Bemerkung, -1, Gravity.LEFT, -1, true, 2);
		   textviewBemerkung.setSingleLine(false);
		   tablerowBemerkung.addView(textviewBemerkung);
		   tablelayoutTurnier.addView(tablerowBemerkung);
		   
		   for (Spiel spiel: turnier.Spiele)
		   {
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
	 * Builds a row with two cells, the pairing and then ZeitOderErgebnis. The pairing text depends
	 * on Art: "H" and "E" give LigaKurzText - TeamTextGast, "G" gives TeamTextHeim - LigaKurzText,
	 * "F" gives LigaKurzText - TeamTextHeim, and "B" and "D" show LigaKurzText on both sides. Any
	 * other Art gives TeamTextHeim - TeamTextGast. Example: a "G" game displays as "TeamTextHeim -
	 * LigaKurzText".
	 */
	private TableRow GetTableRow(Spiel spiel)
	{
		TableRow tablerowSpiel = new TableRow(this);
		tablerowSpiel.setBackgroundColor(0x00DD00);

		TextView textviewPaarung = new TextView(this);
		textviewPaarung.setBackgroundColor(0x000000FF);
		textviewPaarung.setTextColor(Color.WHITE);
		textviewPaarung.setSingleLine(true);
		// The pairing is held to a single line, so long names are cut off rather than pushing the
		// time column down.
		textviewPaarung.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		if (spiel.Art.equals("H"))
			textviewPaarung.setText(spiel.LigaKurzText + " - " + spiel.TeamTextGast);
		else if (spiel.Art.equals("G"))
			textviewPaarung.setText(spiel.TeamTextHeim + " - " + spiel.LigaKurzText);
		else if (spiel.Art.equals("B"))
			textviewPaarung.setText(spiel.LigaKurzText + " - " + spiel.LigaKurzText);
		else if (spiel.Art.equals("E"))
			textviewPaarung.setText(spiel.LigaKurzText + " - " + spiel.TeamTextGast);
		else if (spiel.Art.equals("F"))
			textviewPaarung.setText(spiel.LigaKurzText + " - " + spiel.TeamTextHeim);
		else if (spiel.Art.equals("D"))
			textviewPaarung.setText(spiel.LigaKurzText + " - " + spiel.LigaKurzText);
		else
			textviewPaarung.setText(spiel.TeamTextHeim + " - " + spiel.TeamTextGast);
		tablerowSpiel.addView(textviewPaarung);
		
		TextView textviewZeitOderErgebnis = new TextView(this);
		textviewZeitOderErgebnis.setBackgroundColor(0x00000088);
		textviewZeitOderErgebnis.setGravity(Gravity.CENTER_HORIZONTAL);
		// A minimum width of 60 pixels keeps the time or score column the same width in every row.
		textviewZeitOderErgebnis.setMinWidth(60);
		textviewZeitOderErgebnis.setTextColor(Color.WHITE);
		textviewZeitOderErgebnis.setText(spiel.ZeitOderErgebnis);
		tablerowSpiel.addView(textviewZeitOderErgebnis);
		
		return tablerowSpiel;
   	}

	/**
	 * Builds a blank spacer row that separates the home, away and tournament blocks.
	 */
	private TableRow GetTableRow()
	{
		TableRow tablerowSpace = new TableRow(this);
		tablerowSpace.setBackgroundColor(0x00DD00);

		TextView textviewSpace = LayoutHelper.GetTextView(this, " ", -1, -1, 10, false);
		tablerowSpace.addView(textviewSpace);

		return tablerowSpace;
	}
	
	/**
	 * Returns to the filter as soon as any day falls in the current week. If there is none, or the
	 * list is empty, all days are shown, so the table is never empty just because of the filter.
	 */
	private void CheckAlleTage()
	{
		for (Spieltag spieltag: Vereinsspiele.Instance.Spieltage)
		{
			if (spieltag.IsInCurrentWeek())
			{
				m_bAlleTage = false;
				return;
			}
		}
		m_bAlleTage = true;
	}

	private LinearLayout GetButtonsView(Activity activity)
	{
		LinearLayout linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true);
		linearlayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());

		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktualisieren, R.drawable.refresh, 0.5, onclicklistenerButton));
		// The toggle button offers the opposite of the current filter: "Diese Woche" while all
		// days are shown, and "Alle Tage" otherwise.
		if (m_bAlleTage)
			linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktuell, R.drawable.empty, 0.5, onclicklistenerButton));
		else
			linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAlle, R.drawable.empty, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextVereinswahl, R.drawable.favoriten, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextInfo, R.drawable.info, 0.5, onclicklistenerButton));

		return linearlayoutButton;
	}

	// Menu ----------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	
		T.W(this, "VereinsspieleActivity.onCreateOptionsMenu");

		return true;
    }

    /**
     * The menu is rebuilt each time it opens, so the label of item 2 follows the current
     * m_bAlleTage.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	
		T.W(this, "VereinsspieleActivity.onCreateOptionsMenu");

		menu.clear();

		menu.add(Menu.NONE, 1, 1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);

		menu.add(Menu.NONE, 2, 2, m_bAlleTage ? c_sMenuTextAktuell : c_sMenuTextAlle).setIcon(R.drawable.empty);
	    
	    menu.add(Menu.NONE, 3, 3, c_sMenuTextVereinswahl).setIcon(R.drawable.favoriten);
	    menu.add(Menu.NONE, 4, 4, c_sMenuTextInfo).setIcon(R.drawable.info);
		
		return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		// Dispatch is by title text, so each menu title must match one of the c_sMenuText
		// constants exactly.
		String sText = item.getTitle().toString();
		T.W(this, "onoptionsitemselected - " + sText);
		DoCommand(sText);

		return true;
    }

    private OnClickListener onclicklistenerButton = new OnClickListener()
	{
		public void onClick(View v)
		{
			String sText = (String) v.getTag();
			T.W(this, "onclicklistenerButton_onClick - " + sText);
			if (sText != null)
				DoCommand(sText);
		}
	};

	/**
	 * Any text that matches no constant does nothing.
	 */
	private void DoCommand(String sText)
	{
		if (sText.equals(c_sMenuTextAktualisieren))
		{
			// Resetting Version makes the task fetch from the web. The argument false keeps the
			// current table visible under the dialog.
			Vereinsspiele.Instance.Version = 0;
			RefreshStart(false);
		}
		else if (sText.equals(c_sMenuTextAlle))
		{
			m_bAlleTage = true;
			ShowVereinsspiele(true);
		}
		else if (sText.equals(c_sMenuTextAktuell))
		{
			m_bAlleTage = false;
			ShowVereinsspiele(true);
		}
		else if (sText.equals(c_sMenuTextVereinswahl))
			startActivity(new Intent(this, StrukturActivity.class));
		else if (sText.equals(c_sMenuTextInfo))
			startActivity(new Intent(this, InfoActivity.class));
	}
}
