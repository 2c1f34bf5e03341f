/*
 * Shows the regions (Gebiete) of the shared Struktur.Instance as a tappable list with the home
 * region (Settings.GebietNr) on top. Tapping a region toggles a nested list of its clubs, and
 * tapping a club stores that region and opens VereinsspieleActivity with a fresh
 * Vereinsspiele.Instance. If no data is in memory yet (Version not above 0), onResume starts a
 * RefreshAsyncTask behind a progress dialog; when it ends, the screen is rebuilt and a 30-second
 * timer keeps the loaded-at text current. The timer runs only while m_bAktiv is set.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class StrukturActivity extends Activity {
	
	/**
	 * The menu titles also act as command keys: DoCommand compares the selected item's title with
	 * these strings, so changing a text changes both the label and the dispatch.
	 */
	private static final String c_sMenuTextInfo = "Info";
	private static final String c_sMenuTextAktualisieren = "Aktualisieren";
	
	/**
	 * Non-null only while a dialog is shown; ShowProgressDialog checks it to avoid a second
	 * dialog, and HideProgressDialog resets it.
	 */
	ProgressDialog m_dialog;
	/**
	 * Replaced on every ShowStruktur call, so the timer always updates the title view that is
	 * currently on screen.
	 */
	TextView m_textviewStand = null;
	Handler m_handlerTimer = null;
	// Between onResume and onPause; a load that ends after onPause starts no timer.
	boolean m_bAktiv = false;
	
    /**
     * Each run refreshes the text from Struktur.Instance.DateLoaded and posts itself again, so it
     * keeps running until StoppTimer removes the pending post.
     */
    private Runnable TimerRunnable = new Runnable() {
    	
        public void run() {
        	T.W(this, "StrukturActivity.TimerRunnable.run");

        	LayoutHelper.UpdateStand(m_textviewStand, Struktur.Instance.DateLoaded);
        	
            // Needs m_handlerTimer to be set; StartTimer creates the handler before the first
            // direct call.
            m_handlerTimer.postDelayed(this, 30000);
        }
   };
	
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      T.W(this, "StrukturActivity.onCreate");

      // Draws the screen right away from whatever Struktur.Instance holds, before onResume decides
      // whether a load is needed.
      ShowStruktur(false);

   }

   @Override
   public void onResume() {
      super.onResume();

      T.W(this, "StrukturActivity.onResume");
      m_bAktiv = true;

      // Version above 0 means data is already in memory; otherwise it is loaded through
      // Struktur.Load, because bDirectlyFromWeb is false.
      if (Struktur.Instance.Version > 0) {
        ShowStruktur(true);
        StartTimer();
      	}
      else {
        RefreshStart(true, false);
      	}
   }

   @Override
   public void onPause() {
      super.onPause();

      T.W(this, "StrukturActivity.onPause");

      // Cleared before the timer stops, so a refresh that finishes later does not restart it in
      // StartTimer.
      m_bAktiv = false;
      StoppTimer();
   }

   @Override
   public void onStop() {
      super.onStop();

      T.W(this, "StrukturActivity.onStop");
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // Dismisses a dialog still open from an unfinished load so it is not left on the destroyed
      // activity.
      HideProgressDialog();
   }
   
  private void RefreshStart(boolean bShowTitleFirst, boolean bDirectlyFromWeb) {
      // Keeps the timer from ticking while the data is being replaced; RefreshFinished starts it
      // again.
      StoppTimer();

      if (bShowTitleFirst) {
        ShowStruktur(false);
      	}
    
     ShowProgressDialog();
	 
     StartRefreshTask(bDirectlyFromWeb);
   }
   
   private void ShowProgressDialog() {
     if (m_dialog == null) {
   	      // The message depends on the existing data: a refresh says "aktualisiert", a first load
   	      // says "geladen".
   	      m_dialog = ProgressDialog.show(this, "Hockey Ergebnisdienst", (Struktur.Instance.Version > 0) ? "Daten werden aktualisiert..." : "Daten werden geladen...", true);
	      m_dialog.show();
     	}
    }

   private void StartRefreshTask(boolean bDirectlyFromWeb) {
	 	 
	   ContextWrapper contextwrapper = new ContextWrapper(this);
	
		 // A new task on every call, because an AsyncTask instance can be executed only once.
		 RefreshAsyncTask asynctaskRefresh = new RefreshAsyncTask(this, contextwrapper, bDirectlyFromWeb);
		 asynctaskRefresh.execute();
	   }
	
   /**
    * Called on the UI thread from onPostExecute whether or not the load succeeded; after a failure
    * the unchanged Struktur.Instance is drawn again.
    */
   private void RefreshFinished() {
		HideProgressDialog();

		ShowStruktur(true);
		StartTimer();
	  }

		private void HideProgressDialog() {
			if (m_dialog != null) {
			   m_dialog.dismiss();
			   m_dialog = null;
				}
		}
   
    /**
     * Calling StoppTimer first removes a pending post from the previous handler, so repeated calls
     * keep a single chain. Running the runnable directly updates the text at once and schedules
     * the next tick.
     */
    private void StartTimer() { 
        StoppTimer();
        if (!m_bAktiv) {
            return;
        	}
        
        m_handlerTimer = new Handler();
        TimerRunnable.run();
    	}
           
    private void StoppTimer() { 
        if (m_handlerTimer != null) {
            m_handlerTimer.removeCallbacks(TimerRunnable);
        	}
    	}
    
   /**
    * Rebuilds the whole content view from Struktur.Instance on every call, so any expanded region
    * collapses again.
    */
   private void ShowStruktur(boolean bAlles) {
		
		//Aufbau der einzelnen Elemente
      ContextWrapper contextwrapper = new ContextWrapper(this);
		LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);

		m_textviewStand = LayoutHelper.AddTitleView(this, linearlayoutMain, "Vereinswahl");
	  LayoutHelper.UpdateStand(m_textviewStand, Struktur.Instance.DateLoaded);
		   
		//Einteilung im StrukturActivity anzeigen
		ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);
		TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0);	

	  tablelayoutContent.setPadding(5, 5, 5, 5);
	
	  //Darstellung der Gebiete mit heimischem Gebiet oben
	
	  for(Gebiet gebiet : Struktur.Instance.Gebiete) {
        if (gebiet.Nr == Settings.GebietNr) {
	        tablelayoutContent.addView(GetTableRow(gebiet, onclicklistenerGebiet));
	      	}
	  	}
		
	  for(Gebiet gebiet : Struktur.Instance.Gebiete) {
        if (gebiet.Nr != Settings.GebietNr) {
	        tablelayoutContent.addView(GetTableRow(gebiet, onclicklistenerGebiet));
	      	}
	    }
	
		scrollviewContent.addView(tablelayoutContent);
		linearlayoutMain.addView(scrollviewContent);
		
		//alles wird der View Tangiert
		setContentView(linearlayoutMain);
	  }
    
	/**
	 * The clickable row sits inside its own TableLayout, so the region listener can append the
	 * club rows as a second child of that layout.
	 */
	public TableRow GetTableRow(Gebiet gebiet, View.OnClickListener onclicklistenerGebiet) {

		//Aufbau der einzelnen Elemente
	  TableRow tablerowGebiet = new TableRow(this);
	  tablerowGebiet.setPadding(5, 5, 5, 5);
    
    TableLayout tablelayoutButton = LayoutHelper.GetTableLayout(this, 0);

    TableRow tablerowButton = new TableRow(this);
    tablerowButton.setPadding(5, 5, 5, 5);
    // The tag passes the Gebiet to onclicklistenerGebiet.
    tablerowButton.setTag(gebiet);
    tablerowButton.setOnClickListener(onclicklistenerGebiet); 

    tablerowButton.addView(LayoutHelper.GetTextView(this, gebiet.Text, -1, Gravity.LEFT, -1, true));  
        
    tablelayoutButton.addView(tablerowButton);	
	  tablerowGebiet.addView(tablelayoutButton);
		
		return tablerowGebiet;
		}
	
	/**
	 * Same nesting as the region row; the tag holds the Verein that onclicklistenerVerein reads,
	 * and the label reads "Ort - KurzText".
	 */
	public View GetTableRow(Verein verein, View.OnClickListener onclicklistenerVerein) {

		//Aufbau der einzelnen Elemente
		TableRow tablerowVerein = new TableRow(this);
		tablerowVerein.setPadding(5, 5, 5, 5);
		
		TableLayout tablelayoutButton = LayoutHelper.GetTableLayout(this, 0);
		
    TableRow tablerowButton = new TableRow(this);
    tablerowButton.setPadding(5, 5, 5, 5);
    tablerowButton.setTag(verein);
    tablerowButton.setOnClickListener(onclicklistenerVerein); 
    
    tablerowButton.addView(LayoutHelper.GetTextView(this, verein.Ort + " - " + verein.KurzText, -1, Gravity.LEFT));  
    
    tablelayoutButton.addView(tablerowButton);
		tablerowVerein.addView(tablelayoutButton);

		return tablerowVerein;
	}
    	
   //Auf Button Click aus GetTableRow reagieren
   private View.OnClickListener onclicklistenerGebiet = new View.OnClickListener() {

      public void onClick(View v) {
		T.W(this, "onclicklistenerGebiet_onClick");

		TableRow tablerowGebiet = (TableRow)v;
	    TableLayout tablelayoutGebiet = (TableLayout)tablerowGebiet.getParent();
	
	    // One child means the region is collapsed, so the club rows are built and added; a second
	    // child means they are shown, and removing index 1 hides them, so each tap toggles.
	    if (tablelayoutGebiet.getChildCount() <= 1) {
	         TableRow tablerowVereine = new TableRow(StrukturActivity.this);
	      	TableLayout tablelayoutVereine = LayoutHelper.GetTableLayout(StrukturActivity.this, 0, 20, 0, 0, 0);
	        Gebiet gebiet = (Gebiet)tablerowGebiet.getTag();
	
	        for(Verein verein : gebiet.Vereine) {
	           tablelayoutVereine.addView(GetTableRow(verein, onclicklistenerVerein));
	        }
	
	        tablerowVereine.addView(tablelayoutVereine);
	      	tablelayoutGebiet.addView(tablerowVereine);
	    } else {
				tablelayoutGebiet.removeViewAt(1);
	    	}
			
	    
		}
	};

	//Auf Button Click aus GetTableRow reagieren
   private View.OnClickListener onclicklistenerVerein = new View.OnClickListener() {
   
   //Listener reagiert auf Betätigung eines Vereins im Gebiet
      public void onClick(View v) {
		  T.W(this, "onclicklistenerVerein_onClick");

	    Verein verein = (Verein)v.getTag();
	
			// Rows without a Verein tag are ignored.
			if (verein != null) {
				//Speichern der ausgewählten Settings
				Settings.GebietNr = verein.GebietNr;
				Settings.SaveGebiet(StrukturActivity.this);
            Vereinsspiele vereinsspiele = new Vereinsspiele();
            vereinsspiele.VereinHcn = verein.Hcn;
            vereinsspiele.VereinText = verein.Text;
            // The fresh instance holds only the chosen club's Hcn and text, with Version at 0.
            vereinsspiele.Version = 0;
						
				Vereinsspiele.Instance = vereinsspiele;
			
				Intent intentVereinsspiele = new Intent(StrukturActivity.this, VereinsspieleActivity.class);
				StrukturActivity.this.startActivity(intentVereinsspiele);
			
			}
		}
	};

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
     super.onCreateOptionsMenu(menu);

	  T.W(this, "StrukturActivity.onCreateOptionsMenu");
	  
	  return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);

	  T.W(this, "StrukturActivity.onCreateOptionsMenu");

	  // onPrepareOptionsMenu runs each time the menu opens; clearing stops the items from being
	  // added again.
	  menu.clear();

      // Dispatch does not use the item ids; onOptionsItemSelected goes by the title.
      menu.add(0, Menu.FIRST, 1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);
      menu.add(0, Menu.FIRST + 3, 4, c_sMenuTextInfo).setIcon(R.drawable.info);

      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem menuitem) {
  	  String sText = menuitem.getTitle().toString();
  	  
  	  T.W(this, "StrukturActivity.onOptionsItemSelected - CommandText = " + sText);

  	  DoCommand(sText);
  	  
      return true;
   }

   private void DoCommand(String sText) {
	      
      if (sText.equals(c_sMenuTextAktualisieren)) {
          // A menu refresh keeps the current screen and loads through Struktur.LoadFromWeb.
          RefreshStart(false, true);
      	}
      else if (sText.equals(c_sMenuTextInfo)) {
        startActivity(new Intent(this, InfoActivity.class));
      	}
 	   }

   
	/**
	 * Loads Struktur off the UI thread and returns "true" or "false"; onPostExecute does not use
	 * this result.
	 */
	private class RefreshAsyncTask extends AsyncTask<Object, Boolean, String> {

		StrukturActivity m_activityStruktur = null;
	  ContextWrapper m_contextwrapper = null;
	  boolean m_bDirectlyFromWeb = false;

		public RefreshAsyncTask(StrukturActivity activityStruktur, ContextWrapper contextwrapper, boolean bDirectlyFromWeb) {
			m_activityStruktur = activityStruktur;
		    m_contextwrapper = contextwrapper;
		    m_bDirectlyFromWeb = bDirectlyFromWeb;
	    	}
	     

		protected void onPreExecute() {

      	// Does nothing if RefreshStart already opened the dialog.
      	m_activityStruktur.ShowProgressDialog();
      	super.onPreExecute();
	    	}
	 	   
		protected String doInBackground(Object... params) {

		    Struktur struktur = null;
		    
	    	if (m_bDirectlyFromWeb) {
     		  struktur = Struktur.LoadFromWeb(m_contextwrapper);
            }
    	else {
     		  struktur = Struktur.Load(m_contextwrapper);
            }
		     
			String s = "false";
			
			if (struktur != null) {
	        // The shared instance is replaced only when a Struktur came back, so a failed load
	        // keeps the previous data.
	        Struktur.Instance = struktur;
			    s = "true";
		    	}  		     
		     
		    return s;
	    	}
			
			protected void onPostExecute(String response) {
				
	    	try {
	    	    // Exceptions while rebuilding the screen are logged through T.E and do not reach
	    	    // the framework.
	    	    m_activityStruktur.RefreshFinished();
	    		}
	    	
	    	catch(Exception ex) {
                T.E(this, ex);
	    		}
	    	
	    	super.onPostExecute(response);
	    	}
		}
}
