/*
 * Shows the main league screen: a header, then either the match days of the current week with the
 * group tables or the full schedule, plus a button bar and an options menu that carry the same
 * commands. On resume it redraws the league already on screen, reloads the chosen favourite in the
 * background behind a progress dialog, or, when no favourite is set yet, shows a splash image
 * while a start-up task restores settings, structure and division data and loads the last league.
 * Both background tasks end in RefreshFinished, which closes the dialog and redraws. Static state
 * (Liga.Instance, Liga.Displayed, Spieltag.Instance, Turnier.Instance) carries data between the
 * tasks, this screen and the detail screens it opens. A 30-second timer updates the load-time text
 * in the header while the activity is resumed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class LigaActivity extends Activity
{
    /**
     * Menu and button titles double as command keys: DoCommand compares the clicked text against
     * these constants, so changing one changes both the label and the match.
     */
    private static final String c_sMenuTextAktualisieren = "Aktualisieren";
    private static final String c_sMenuTextSpielplan = "Spielplan";
    private static final String c_sMenuTextTabellen = "Tabellen";
    private static final String c_sMenuTextFavoriten = "Favoriten";
    private static final String c_sMenuTextMeinVerein = "Mein Verein";
    private static final String c_sMenuTextInfo = "Info";

    /**
     * Kept so RefreshFinished and onDestroy can dismiss it; null when no dialog is open, including
     * during the start-up load, which never opens one.
     */
    private ProgressDialog m_dialog = null;
    /**
     * Replaced by each GetTitleView call; the timer writes into whichever view the last ShowLiga
     * created.
     */
    private TextView m_textviewStand = null;
    /**
     * Created in StartTimer; it stays null until the first draw, which is why StoppTimer checks
     * it.
     */
    private Handler m_handlerTimer = null;
    /**
     * Selects the view: true lists every match day, false lists only the current week's days plus
     * group tables; it also decides which of the two toggle commands the button bar and menu
     * offer.
     */
    private boolean m_bSpielplan = false;
    // Between onResume and onPause; a load that ends after onPause starts no timer.
    private boolean m_bAktiv = false;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	T.W(this, "LigaActivity.onCreate");
    }

    @Override
    public void onResume()
    {
    	super.onResume();
    	T.W(this, "LigaActivity.onResume");
    	// Set before any drawing or loading starts, so a ShowLiga reached from this call can start
    	// the timer.
    	m_bAktiv = true;
        // An empty LigaId means no favourite has been chosen yet, which sends this call down the
        // start-up path instead.
        if (!Liga.Instance.Favorit.LigaId.equals(""))
        {
	    	// Reference comparison: ShowLiga sets Liga.Displayed, so the two are equal only if the
	    	// current object was drawn and no task has replaced Liga.Instance since.
	    	if (Liga.Displayed == Liga.Instance)
	    	{
		        // wurde schon mal dargestellt --> nur neu anzeigen
		    	T.W(this, "LigaActivity.onResume - Displaying same Liga again");
	    		ShowLiga(true);
	        }
	    	else
	    	{
	    		// Neu laden
		    	T.W(this, "LigaActivity.onResume - Loading Liga new");
	    		// Draws the header first so the screen under the progress dialog is not blank,
	    		// then loads through Liga.Load rather than the web.
	    		RefreshStart(true,false);
	    	}
        }
        else
        {
    		// The splash image stays until RefreshFinished replaces the content view; no progress
    		// dialog is shown on this path.
    		ImageView imageview = new ImageView(this);
        	imageview.setBackgroundResource(R.drawable.startscreen_rabente);
        	setContentView(imageview);
        	// StartupAsyncTask takes its context and activity from the constructor; its
        	// doInBackground does not read the execute arguments.
        	ContextWrapper contextwrapper = new ContextWrapper(this);        	
        	StartupAsyncTask asynctaskStartup = new StartupAsyncTask(this, contextwrapper);
        	asynctaskStartup.execute(contextwrapper,this);    		    	
        }
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    	T.W(this, "LigaActivity.onPause");
    	m_bAktiv = false;
    	// Stops the 30-second reposting so the handler no longer updates views of a paused screen.
    	StoppTimer();
    	// Saving the current favourite on every pause lets the next start reopen the same league.
    	// While the start-up load still runs there is none yet, and the kept one stays.
    	if (Liga.Instance.Favorit.LigaId.equals(""))
    		return;
    	Settings.SaisonId = Liga.Instance.Favorit.SaisonId;
    	Settings.LigaId   = Liga.Instance.Favorit.LigaId;
    	Settings.SaveLastLiga(this);
    }

    @Override
    public void onStop()
    {
    	super.onStop();
    	T.W(this, "LigaActivity.onStop");
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Dismissing here keeps a dialog left open by a running load from outliving the activity
    	// window.
    	HideProgressDialog();
    }

    /**
     * Posts StartupRunnable after iDelay milliseconds on a Handler bound to the calling thread's
     * looper; the runnable starts the same start-up task as onResume.
     */
    private void StartStartupTask(int iDelay)
    {
    	Handler handlerStartup = new Handler();
    	handlerStartup.postDelayed(StartupRunnable, iDelay);
    }

    /**
     * bShowTitleFirst draws only the header under the dialog; bDirectlyFromWeb makes the task use
     * Liga.LoadFromWeb instead of Liga.Load.
     */
    private void RefreshStart(boolean bShowTitleFirst, boolean bDirectlyFromWeb) 
    {
		if (bShowTitleFirst)
		{
			// Erst mal den Titel hinzeichnen
			ShowLiga(false);
		}
		ShowProgressDialog();
		StartRefreshTask(bDirectlyFromWeb);
    }

	private void ShowProgressDialog() 
	{
    	// The message depends on Liga.Instance.Version: above zero means data is already present
    	// and is being updated, otherwise it is a first load. The final true makes the dialog
    	// indeterminate.
    	m_dialog = ProgressDialog.show(
    			this, 
    			"Hockey Ergebnisdienst", 
    			Liga.Instance.Version > 0 ? "Daten werden aktualisiert..." : "Daten werden geladen...", 
    			true);
    	m_dialog.show();
	}

	private void StartRefreshTask(boolean bDirectlyFromWeb) 
	{
    	ContextWrapper contextwrapper = new ContextWrapper(this);        	
    	RefreshAsyncTask asynctaskRefresh = new RefreshAsyncTask(contextwrapper);
    	// AsyncTask parameters are Objects, so the web flag travels as a non-null marker "1" or as
    	// null; doInBackground tests only for null, not for the value.
    	asynctaskRefresh.execute(contextwrapper, this, bDirectlyFromWeb ? "1" : null);
	}

    /**
     * The result string "true" or "false" reports success, but onPostExecute ignores it and always
     * redraws, so a failed load shows the previous Liga.Instance again.
     */
    private class RefreshAsyncTask extends AsyncTask<Object, Boolean, String> 
    {
    	LigaActivity m_activityLiga = null;
    	ContextWrapper m_contextwrapper = null;

    	public RefreshAsyncTask(ContextWrapper contextwrapper)
    	{
    		m_contextwrapper = contextwrapper;
    	}

    	@Override
        protected void onPreExecute() 
    	{
    		T.W(this, "RefreshAsyncTask.onPreExecute");
    		super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) 
        {
        	try
        	{
        		T.W(this, "RefreshAsyncTask.doInBackground");
				// The activity is taken from params[1] here, on the background thread, and used
				// later in onPostExecute on the UI thread.
				m_activityLiga = (LigaActivity)params[1];
	    		boolean bDirectlyFromWeb = params[2] != null;
            	// Both loaders receive the current favourite; a null result or an exception leaves
            	// Liga.Instance unchanged.
            	Liga liga = bDirectlyFromWeb ? Liga.LoadFromWeb(m_contextwrapper, Liga.Instance.Favorit) : Liga.Load(m_contextwrapper, Liga.Instance.Favorit);
        		if (liga != null)
        		{
        			// Replaced on the background thread; the screen reads it only after
        			// onPostExecute triggers the redraw.
        			Liga.Instance = liga;
        			return "true";
        		}
        	}
	        catch (Exception e) 
	        {
	        	T.E(this,e);
	        }
	        return "false";
        }

        protected void onPostExecute(String response) 
        {
        	try
        	{
	    		T.W(this, "RefreshAsyncTask.onPostExecute");
	    		// Exceptions from the redraw are logged rather than thrown, so the task still
	    		// finishes.
	    		m_activityLiga.RefreshFinished();
        	}
	        catch (Exception e) 
	        {
	        	T.E(this,e);
	        }
    		super.onPostExecute(response);
        }

        @Override
        protected void onCancelled() 
        {
        	T.W(this, "StartupAsyncTask.onCancelled");
    		super.onCancelled();
        	// A cancelled refresh still closes the dialog and redraws with whatever Liga.Instance
        	// holds.
        	m_activityLiga.RefreshFinished();
        }
    }
	
	/**
	 * Common end of both tasks: close the dialog (nothing happens when none is open) and draw the
	 * full screen, which also restarts the timer.
	 */
	private void RefreshFinished() 
	{
		HideProgressDialog();
		ShowLiga(true);
	}

	private void HideProgressDialog() 
	{
		// The null check makes repeated calls harmless, for example onDestroy after
		// RefreshFinished has already closed the dialog.
		if (m_dialog != null)
		{
    		m_dialog.dismiss();
    		m_dialog = null;
		}
	}

	/**
	 * Removes any pending run first so only one chain of 30-second posts exists; outside onResume
	 * to onPause no new chain starts.
	 */
	private void StartTimer() 
    {
    	StoppTimer();
    	if (!m_bAktiv)
    		return;
    	// A new Handler each time; StoppTimer only clears callbacks on the current one, so the old
    	// chain is removed above before this reassignment.
    	m_handlerTimer = new Handler();
    	// Runs once right away so the header text is filled immediately; the run then reposts
    	// itself.
    	TimerRunnable.run();
    }

	private Runnable TimerRunnable = new Runnable()
	{
	    public void run() 
	    {
	    	T.W(this, "LigaActivity.TimerRunnable.run");
    		LayoutHelper.UpdateStand(m_textviewStand, Liga.Instance.DateLoaded);
	    	// Reschedules itself every 30000 ms until StoppTimer removes it.
	    	m_handlerTimer.postDelayed(this, 30000);
	    }
	};
	
	private void StoppTimer() 
    {
		if (m_handlerTimer != null)
		{
			// removeCallbacks drops the queued TimerRunnable; the Handler object itself is kept.
			m_handlerTimer.removeCallbacks(TimerRunnable);
		}
    }

    private Runnable StartupRunnable = new Runnable()
    {
        public void run() 
        {
        	ContextWrapper contextwrapper = new ContextWrapper(LigaActivity.this);        	
        	StartupAsyncTask asynctaskStartup = new StartupAsyncTask(LigaActivity.this, contextwrapper);
        	asynctaskStartup.execute(contextwrapper,LigaActivity.this);    		
        }
    };
	
    private class StartupAsyncTask extends AsyncTask<Object, Boolean, String> 
    {
    	LigaActivity m_activityLiga = null;
    	ContextWrapper m_contextwrapper = null;
    	
    	public StartupAsyncTask(LigaActivity activityLiga, ContextWrapper contextwrapper)
    	{
    		m_activityLiga = activityLiga;
    		m_contextwrapper = contextwrapper;
    	}
    	
    	@Override
        protected void onPreExecute() 
    	{
    		T.W(this, "StartupAsyncTask.onPreExecute");
    		super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) 
        {
        	try
        	{
        		T.W(this, "StartupAsyncTask.doInBackground");

        		// Settings supplies the SaisonId and LigaId of the last league saved in onPause.
        		Settings.Load(LigaActivity.this);
        		String sLigaId = Settings.LigaId;

        		T.W(this, "LigaId = "+sLigaId);

        		// Wir setzen als aktuellen Favoriten den letzten aufgerufenen Favoriten
    	    	Struktur struktur = Struktur.Load(new ContextWrapper(LigaActivity.this));
    			// A null result from a loader keeps the existing instance, so an unreadable or
    			// absent store falls back to the data already in memory.
    			if (struktur != null)
    	    	{
    				Struktur.Instance = struktur;
    	    	}
    	    	Einteilung einteilung = Einteilung.Load(new ContextWrapper(LigaActivity.this));
    			if (einteilung != null)
    	    	{
    				Einteilung.Instance = einteilung;
    	    	}
            	// Uses Einteilung.Instance even when the load above returned null, so an instance
            	// must already exist at this point.
            	Liga.Instance.Favorit = Einteilung.Instance.FindFavorit(Settings.SaisonId, Settings.LigaId);
            	
            	// Local load only; the start-up path never calls LoadFromWeb.
            	Liga liga = Liga.Load(m_contextwrapper, Liga.Instance.Favorit);
        		if (liga != null)
        		{
        			Liga.Instance = liga;
        			return "true";
        		}
        	}
	        catch (Exception e) 
	        {
	        	T.E(this,e);
	        }
	        return "false";
        }

        protected void onPostExecute(String response) 
        {
        	try
        	{
	    		T.W(this, "StartupAsyncTask.onPostExecute");
	    		m_activityLiga.RefreshFinished();
        	}
	        catch (Exception e) 
	        {
	        	T.E(this,e);
	        }
    		super.onPostExecute(response);
        }

        @Override
        protected void onCancelled() 
        {
        	T.W(this, "StartupAsyncTask.onCancelled");
        	// Unlike RefreshAsyncTask, this task receives the activity in its constructor, so it
        	// is available here even if doInBackground never ran.
        	m_activityLiga.RefreshFinished();
    		super.onCancelled();
        }
    }
    
	/**
	 * bAlles false draws only the header, as used under the progress dialog; true adds the
	 * scrolling content and the button bar. Either way it replaces the whole content view, marks
	 * Liga.Instance as displayed and restarts the timer.
	 */
	private void ShowLiga(boolean bAlles)
    {
        LinearLayout LayoutMain = LayoutHelper.GetLinearLayout(this, false);

        TableLayout TitleView = GetTitleView(Liga.Instance);
        LayoutMain.addView(TitleView);

        if (bAlles)
        {
          	ScrollView ScrollViewContent = LayoutHelper.GetScrollView(this);
	            LinearLayout LayoutContent = LayoutHelper.GetLinearLayout(this, false);
	
		            TableLayout layoutSpieltage = LayoutHelper.GetTableLayout(this, 0);
		            // Muss vor der Schleife durch die Spieltage gerufen werden
		            if (!m_bSpielplan)
		            {
		               	Spieltag.Init();
		            }
		            for (Spieltag spieltag : Liga.Instance.Spieltage) 
		            {
		            	if (m_bSpielplan)
		            	{
		            		layoutSpieltage.addView(GetTableRow(spieltag, onclicklistenerSpieltag));
		            	}
		            	else
		            	{
			            	// Only in table mode is the list limited to match days in the current
			            	// week.
			            	if (spieltag.IsInCurrentWeek())
			            	{
			            		layoutSpieltage.addView(GetTableRow(spieltag, onclicklistenerSpieltag));
			            	}
		            	}
		            }
		        LayoutContent.addView(layoutSpieltage);
		        
		        if (!m_bSpielplan)
		        {
			        TableLayout layoutGruppen = LayoutHelper.GetTableLayout(this, 0);
				        for (Gruppe gruppe : Liga.Instance.Gruppen) 
				        {
				        	// Groups without rows are skipped.
				        	if (gruppe.Zeilen.size() >= 1)
				        	{
				        		layoutGruppen.addView(gruppe.GetView(this));
				        	}
				        }
				    LayoutContent.addView(layoutGruppen);
		        }
		        ScrollViewContent.addView(LayoutContent);
		    LayoutMain.addView(ScrollViewContent);
	
	        LayoutMain.addView(GetButtonsView(this));
        }
        
    	setContentView(LayoutMain);
    	// Lets the next onResume redraw instead of reloading while the instance has not changed.
    	Liga.Displayed = Liga.Instance;

    	StartTimer();
	}
    
    /**
     * Three header rows: app title with region, league name, then age group, season and the text
     * view kept in m_textviewStand for the timer.
     */
    private TableLayout GetTitleView(Liga liga)
    {
        TableLayout tablelayoutTitle = LayoutHelper.GetTableLayout(this, 1);

	        TableRow row = new TableRow(this);
			    row.addView(LayoutHelper.GetTextView(this, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
			    row.addView(LayoutHelper.GetTextView(this, liga.Favorit.RegionId, -1, Gravity.RIGHT));
			tablelayoutTitle.addView(row);

	        row = new TableRow(this);
			    row.addView(LayoutHelper.GetTextView(this, liga.Favorit.LigaText, -1, -1, 32, false, 3));
			tablelayoutTitle.addView(row);
	
	        row = new TableRow(this);
	    		row.addView(LayoutHelper.GetTextView(this, liga.Favorit.AlterText));
	    		row.addView(LayoutHelper.GetTextView(this, liga.Favorit.SaisonText, -1, Gravity.CENTER));
	    		m_textviewStand = LayoutHelper.GetTextView(this, "", -1, Gravity.RIGHT);
	    		row.addView(m_textviewStand);
	    	tablelayoutTitle.addView(row);

	    return tablelayoutTitle;
    }

    private TableRow GetTableRow(Spieltag spieltag,
			View.OnClickListener onclicklistenerSpieltag) 
    {
	        TableRow tablerowSpieltag = new TableRow(this);
	        // The tag carries the Spieltag so the shared click listener can find it.
	        tablerowSpieltag.setTag(spieltag);
	        tablerowSpieltag.setOnClickListener(onclicklistenerSpieltag);
	        
	        TableLayout layoutSpieltag = LayoutHelper.GetTableLayout(this, 0);

            TableRow rowDatum = new TableRow(this);
	            rowDatum.addView(LayoutHelper.GetTextView(this, spieltag.DatumLangText, -1, Gravity.LEFT, -1, true));
	        layoutSpieltag.addView(rowDatum);
	        
            TableRow rowSpiele = new TableRow(this);

            TableLayout layoutSpiele = LayoutHelper.GetTableLayout(this, 0);
            layoutSpiele.setPadding(20, 0, 0, 5);
            
            List<Spiel> allespiele = new Vector<Spiel>(0);
	    	    // Games of all tournaments without a remark are merged into one list for this day.
	    	    for (Turnier turnier : spieltag.Turniere)
		        {
		        	if (turnier.Bemerkung.equals(""))
		        	{
		    	    	// Die Spiele der Turniere ohne Bemerkung nach Zeit einsortieren
		    	        for (Spiel spiel : turnier.Spiele) 
		    	        {
		    	    	    // Insertion by ZeitText compared as text. Example: list 10:00, 12:00
		    	    	    // and new 11:00: not before 10:00, so pos becomes 1; before 12:00, so
		    	    	    // the scan stops and it is inserted at 1. Equal times land after
		    	    	    // existing ones because only a strictly smaller compareTo stops the
		    	    	    // scan.
		    	    	    int pos = 0;
		    	    	    for (Spiel spielTest : allespiele) 
		    	    	    {
		    	    	    	if (spiel.ZeitText.compareTo(spielTest.ZeitText) < 0)
		    	    	    		break;
		    	    	    	pos++;
		    	    	    }
		    	    	    allespiele.add(pos,spiel);
		    	        }
		        	}
		        }
	
		        for (Spiel spiel : allespiele) 
		        {
		            // Zeile mit Spiel hinzufuegen
		            layoutSpiele.addView(GetTableRow(spiel));
		        }
	        
	    	    // Tournaments with a remark follow the merged games, each as its own block.
	    	    for (Turnier turnier : spieltag.Turniere)
		        {
		        	if (!turnier.Bemerkung.equals(""))
		        	{
		    	        // This back-reference lets the tournament click listener set
		    	        // Spieltag.Instance before opening the tournament screen.
		    	        turnier.Spieltag = spieltag;
		    	        // Turnier mit Spielen hinzufuegen
		    	        layoutSpiele.addView(GetTableRow(turnier));
		        	}
		        }
	        rowSpiele.addView(layoutSpiele);
	        layoutSpieltag.addView(rowSpiele);
	        
	        
	        tablerowSpieltag.addView(layoutSpieltag);

		    return tablerowSpieltag;
    }

    private TableRow GetTableRow(Turnier turnier) 
    {
    	TableRow tablerowTurnier = new TableRow(this);
		tablerowTurnier.setTag(turnier);
	    tablerowTurnier.setOnClickListener(onclicklistenerTurnier);
        tablerowTurnier.setBackgroundColor(56576);

	        TableLayout layoutTurnier = LayoutHelper.GetTableLayout(this, 0);
	        TableRow.LayoutParams param = new TableRow.LayoutParams();
	        param.span = 2;
	        // Span 2 lets the tournament block cover two columns of the row.
	        layoutTurnier.setLayoutParams(param);
	
	        TableRow rowBemerkung = new TableRow(this);
		        TextView textviewBemerkung = LayoutHelper.GetTextView(this, turnier.Bemerkung, -1, Gravity.LEFT, -1, true);
		        // Multi-line so a long remark wraps instead of being cut off.
		        textviewBemerkung.setSingleLine(false);
		        rowBemerkung.addView(textviewBemerkung);
		    layoutTurnier.addView(rowBemerkung);
	        
	        for (Spiel spiel : turnier.Spiele) 
	        {
	            // Zeile mit Spiel hinzufuegen
	            layoutTurnier.addView(GetTableRow(spiel));
	        }
	        tablerowTurnier.addView(layoutTurnier);

	        return tablerowTurnier;
	}

	private TableRow GetTableRow(Spiel spiel)
	{
		TableRow tablerowSpiel = new TableRow(this);
        tablerowSpiel.setBackgroundColor(56576);

        TextView textviewPaarung = new TextView(this);
	        textviewPaarung.setBackgroundColor(255);
	        textviewPaarung.setTextColor(Color.WHITE);
	        textviewPaarung.setSingleLine(true);
	        // Kept on one line; overflowing pairings use marquee ellipsizing.
	        textviewPaarung.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	        textviewPaarung.setText(spiel.Paarung);
	    tablerowSpiel.addView(textviewPaarung);
	    
        TextView textviewZeitOderErgebnis = new TextView(this);
	        textviewZeitOderErgebnis.setBackgroundColor(136);
	        textviewZeitOderErgebnis.setGravity(Gravity.CENTER_HORIZONTAL);
	        // The minimum width keeps the time or result column from collapsing for short texts.
	        textviewZeitOderErgebnis.setMinWidth(60);
	        textviewZeitOderErgebnis.setTextColor(Color.WHITE);
	        textviewZeitOderErgebnis.setText(spiel.ZeitOderErgebnis);
	    tablerowSpiel.addView(textviewZeitOderErgebnis);

        return tablerowSpiel;
	}

	private View.OnClickListener onclicklistenerSpieltag = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
        	T.W(this, "onclicklistenerSpieltag_onClick");
      	  	TableRow tablerowSpieltag = (TableRow)view;
        	if (tablerowSpieltag != null)
        	{
        		Spieltag.Instance = (Spieltag)tablerowSpieltag.getTag();
        		if (Spieltag.Instance != null)
				{
    				// The timer is stopped before leaving; onPause would also stop it.
    				StoppTimer();
					startActivity(new Intent(LigaActivity.this, SpieltagActivity.class)); 
				}
        	}
        }
    };

    private View.OnClickListener onclicklistenerTurnier = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
        	T.W(this, "onclicklistenerTurnier_onClick");
      	  	TableRow tablerowTurnier = (TableRow)view;
        	if (tablerowTurnier != null)
        	{
        		Turnier.Instance = (Turnier)tablerowTurnier.getTag();
        		if (Turnier.Instance != null)
				{
        			// The tournament screen reads the favourite and match day from these statics,
        			// so both are set before the Intent is started.
        			Turnier.Instance.Favorit = Liga.Instance.Favorit;
        			Spieltag.Instance = Turnier.Instance.Spieltag;
    				StoppTimer();
					startActivity(new Intent(LigaActivity.this, TurnierActivity.class)); 
				}
        	}
        }
    };

    private View.OnClickListener onclicklistenerButton = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
      	  	// Buttons carry their command text as the view tag; a view without a tag is ignored.
      	  	String sText = (String)view.getTag();
		    T.W(this, "LigaActivity.onclicklistenerButton_onClick - CommandText = "+sText);
	        if (sText != null)
	        {
        		DoCommand(sText);
	        }
        }
    };

    private LinearLayout GetButtonsView(Activity activity) 
    {
        LinearLayout LayoutButton = LayoutHelper.GetLinearLayout(activity, true);

        	LayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());

        	LayoutButton.addView(LayoutHelper.GetButton1(activity,c_sMenuTextAktualisieren,R.drawable.refresh,0.5,onclicklistenerButton));
	        // The second button toggles and offers the view that is not currently shown.
	        if (m_bSpielplan)
	        {
	        	LayoutButton.addView(LayoutHelper.GetButton1(activity,c_sMenuTextTabellen,R.drawable.tabellen,0.5, onclicklistenerButton));
	        }
	        else
	        {
	        	LayoutButton.addView(LayoutHelper.GetButton1(activity,c_sMenuTextSpielplan,R.drawable.spielplan,0.5, onclicklistenerButton));
	        }

        	LayoutButton.addView(LayoutHelper.GetButton1(activity,c_sMenuTextFavoriten,R.drawable.favoriten,0.5,onclicklistenerButton));
        	LayoutButton.addView(LayoutHelper.GetButton1(activity,c_sMenuTextMeinVerein,R.drawable.my,0.5,onclicklistenerButton));
	        
        return LayoutButton;
    }
	
	/////////////////////////////////////////////////
    // Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	T.W(this,"LigaActivity.onCreateOptionsMenu");
    	return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);
    	T.W(this,"LigaActivity.onCreateOptionsMenu");

            // Rebuilt each time the menu opens so the second entry matches m_bSpielplan; the ids
            // are not used for dispatch, the titles are.
            menu.clear();
	        menu.add(0, 1, 1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);   
	        if (m_bSpielplan)
	        {
	        	menu.add(0, 2, 2, c_sMenuTextTabellen).setIcon(R.drawable.tabellen);   
	        }
	        else
	        {
		        menu.add(0, 2, 2, c_sMenuTextSpielplan).setIcon(R.drawable.spielplan);   
	        }
	        menu.add(0, 3, 3, c_sMenuTextFavoriten).setIcon(R.drawable.favoriten);   
	        menu.add(0, 4, 4, c_sMenuTextMeinVerein).setIcon(R.drawable.my);   

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem mi) 
    {
    	// Dispatch goes by title, so menu titles must equal the c_sMenuText constants.
    	String sText = mi.getTitle().toString();
	    T.W(this, "LigaActivity.onOptionsItemSelected - CommandText = "+sText);
	    DoCommand(sText);
	    return true;
	}

      /**
       * Text that matches none of the constants does nothing.
       */
      private void DoCommand(String sText)
      {
	        if (sText.equals(c_sMenuTextAktualisieren))
	        {
	        	// Refreshes from the web without redrawing the header first; the current screen
	        	// stays visible under the dialog.
	        	RefreshStart(false, true);
	        }
	        else if (sText.equals(c_sMenuTextSpielplan))
	        {
	        	// Switching mode only redraws from Liga.Instance; nothing is reloaded.
	        	m_bSpielplan = true;
	        	ShowLiga(true);
	        }
	        else if (sText.equals(c_sMenuTextTabellen))
	        {
	        	m_bSpielplan = false;
	        	ShowLiga(true);
	        }
	        else if (sText.equals(c_sMenuTextFavoriten))
	        {
	        	Intent intent = new Intent(this, FavoritenActivity.class);
	        	startActivity(intent); 
	        }
	        else if (sText.equals(c_sMenuTextMeinVerein))
	        {
	        	Intent intent = new Intent(this, VereinsspieleActivity.class);
	        	startActivity(intent); 
	        }
	        else if (sText.equals(c_sMenuTextInfo))
	        {
	        	Intent intent = new Intent(this, InfoActivity.class);
	        	startActivity(intent); 
	        }
      }

}
