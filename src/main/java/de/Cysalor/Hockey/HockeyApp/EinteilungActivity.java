/*
 * Screen that lists the regions of Einteilung.Instance as rows; tapping a row expands it into
 * checkboxes that mark favorites. On create it either draws the data already in memory or shows
 * the title and a progress dialog and runs RefreshAsyncTask. That task loads in the background,
 * replaces Einteilung.Instance on success and calls RefreshFinished to redraw. Checkbox changes
 * only set Favorit.Selected, and onPause persists them through Settings.SaveFavoriten. While the
 * screen is resumed, a Handler repeats a 30-second task that refreshes the timestamp text from
 * DateLoaded.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class EinteilungActivity extends Activity
{
	/**
	 * Menu titles double as command strings: DoCommand compares the selected item's title against
	 * these values.
	 */
	private static final String 				c_sMenuTextAktualisieren 	= "Aktualisieren";
	private static final String 				c_sMenuTextInfo 			= "Info";
	
	ProgressDialog 								m_dialog;
	TextView 									m_textviewStand 			= null;
	Handler 									m_handlerTimer 				= null;

	/**
	 * Updates the timestamp text, then posts itself again after 30000 ms, so it runs as an endless
	 * chain until StoppTimer removes it. It reads m_textviewStand on each run, so it writes to
	 * whichever view the last ShowEinteilung created.
	 */
	private Runnable 							m_runnableTimer 			= new Runnable() 
																				{		
																					@Override
																					public void run() 
																					{	
																						LayoutHelper.UpdateStand(m_textviewStand, Einteilung.Instance.DateLoaded);
																						m_handlerTimer.postDelayed(this, 30000);
																					}
																				};
	
    /**
     * Toggles a region's favorites. When the region is collapsed, the parent TableLayout holds
     * only the region row (count 1), and a click appends a second row with one checkbox row per
     * favorit. When it is expanded, child index 1 is that appended row and is removed.
     */
    private View.OnClickListener 				onclicklistenerRegion		= new View.OnClickListener() 
    																			{      
    																				public void onClick(View v) 
																					{  
    																					T.W(this, "onclicklistenerRegion_onClick");
    																					
    																					TableRow tablerowRegion = (TableRow)v; 
    																					TableLayout tablelayoutRegion = (TableLayout)tablerowRegion.getParent();
    																					// toggle: expand the region's favoriten or collapse them again
    																					if( tablelayoutRegion.getChildCount() <= 1)
    																					{		
    																						TableRow tablerowFavoriten = new TableRow(EinteilungActivity.this);	
    																						TableLayout tablelayoutFavoriten = LayoutHelper.GetTableLayout(EinteilungActivity.this, 0, 20, 0, 0, 0);
    																						// Relies on the clicked row's tag holding its
    																						// Region.
    																						Region region = (Region)tablerowRegion.getTag();
    																						for(Favorit favorit : region.Favoriten)
    																						{
																								tablelayoutFavoriten.addView(GetTableRow(
    																								favorit, 
																									oncheckedchangedlistenerFavorit
    																								));    																							
    																						}
    																						tablerowFavoriten.addView(tablelayoutFavoriten);
    																						tablelayoutRegion.addView(tablerowFavoriten);
    																					}
    																					else
    																					{
    																						tablelayoutRegion.removeViewAt(1);
    																					}		
    																				}      
    																			};
    /**
     * Writes the checkbox state straight into the Favorit held in the checkbox's tag; a null tag
     * is ignored.
     */
    private CompoundButton.OnCheckedChangeListener 	 
    																			oncheckedchangedlistenerFavorit	
    																			= new CompoundButton.OnCheckedChangeListener()
    																			{									
																					@Override
																					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
																					{
																						T.W(this, "oncheckedchangedlistenerFavorit_onCheckedChanged");
																						Favorit favorit = (Favorit)buttonView.getTag();
																						if(favorit != null)
																						{	
																							// state of selection saved to favorit. Will also be saved 
																							// to settings when app is paused (onPause is called) 
																							favorit.Selected = isChecked;
																						}
																					}
    																			};
    																			
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
  		super.onCreate(savedInstanceState); 
  		
  		T.W(this, "EinteilungActivity.onCreate");
  		// Version is -1 until a load succeeds, so a positive value means data is already in memory
  		// and no load is started.
  		if(Einteilung.Instance.Version > 0)
  		{
  			ShowEinteilung(true);
  		}
  		else
  		{
  			RefreshStart(true, false);
  		}
	}  

	
    @Override
    public void onResume()
    {
    	super.onResume();
  		T.W(this, "EinteilungActivity.onResume");  
    	
  		// onPause stops this timer, so it runs only while the screen is in the foreground.
  		StartTimer();
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
  		T.W(this, "EinteilungActivity.onPause");  

    	StoppTimer();  		  		
  		// Persists the Selected flags, which are transient in Favorit and so not written by
  		// Einteilung.SaveToFile.
  		Settings.SaveFavoriten(this);
    }

    @Override
    public void onStop()
    {
      	super.onStop();   
  		T.W(this, "EinteilungActivity.onStop");  

    }

    @Override
    public void onDestroy()
    {
      	super.onDestroy();
    	// Dismisses any open dialog so it does not outlive the activity.
    	HideProgressDialog();
    }

    /**
     * bShowTitleFirst draws just the title behind the dialog, as on first start; bDirectlyFromWeb
     * skips the cache check. The full list is drawn later in RefreshFinished.
     */
    private void RefreshStart(boolean bShowTitleFirst, boolean bDirectlyFromWeb)
    {   	
    	if(bShowTitleFirst)
    		ShowEinteilung(false);
    	
    	ShowProgressDialog();
    	
    	StartRefreshTask(bDirectlyFromWeb);
    }
    
    private void ShowProgressDialog()
    {   	
		// The message depends on Liga.Instance.Version: a positive value selects "updating"
		// instead of "loading".
		m_dialog = ProgressDialog.show(this, "Hockey Ergebnisdienst", Liga.Instance.Version > 0 ? "Daten werden aktualisiert..." : "Daten werden geladen...", true);    	
		m_dialog.show();
    }
    
    private void StartRefreshTask(boolean bDirectlyFromWeb)
    {
		ContextWrapper cw = new ContextWrapper(this);
		
    	RefreshAsyncTask asynctaskRefresh = new RefreshAsyncTask();
    	// The AsyncTask parameters are untyped: index 0 is the context, 1 is this activity, and 2
    	// is "1" for a direct web load or null for the cache-first Load path.
    	asynctaskRefresh.execute(cw, this, bDirectlyFromWeb ? "1" : null);  
    } 
    
    private void RefreshFinished()
    {
    	HideProgressDialog();
    	ShowEinteilung(true);
    }
    
    private void HideProgressDialog()
    {
    	if(m_dialog != null)
    	{
        	m_dialog.dismiss();
        	m_dialog = null;
    	}
    }

    /**
     * Stopping first keeps repeated resumes from starting a second callback chain. Calling run
     * directly updates the text at once and schedules the next run; the Handler is created here on
     * the UI thread, so the runnable touches views on that thread.
     */
    private void StartTimer()
    {
    	StoppTimer();
    	m_handlerTimer = new Handler();
    	m_runnableTimer.run();    	
    }
    
    private void StoppTimer()
    {
     	// Only removes pending posts; the Handler is kept and replaced on the next StartTimer.
     	if(m_handlerTimer != null)
     	   	m_handlerTimer.removeCallbacks(m_runnableTimer);
   }
    
    /**
     * Rebuilds the whole content view each time, so any expanded regions collapse. With bAlles
     * false only the title and timestamp are shown; with true, one row per region is added to a
     * scrolling table.
     */
    private void ShowEinteilung(boolean bAlles)
    {		    	  
    	LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
		 	    	
		m_textviewStand = LayoutHelper.AddTitleView(this, linearlayoutMain, "Hockeyligen");		
		LayoutHelper.UpdateStand(m_textviewStand, Einteilung.Instance.DateLoaded);
		
		if(bAlles)
		{	
	 		ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);
	    	TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0);
	    	tablelayoutContent.setPadding(5, 5, 5, 5);	    			    
	        
	    	for(Region region : Einteilung.Instance.Regionen)
	    	{
	    		tablelayoutContent.addView(region.GetTableRow4Einteilung(this, onclicklistenerRegion));
	    	}
	    	
    		scrollviewContent.addView(tablelayoutContent);
    		linearlayoutMain.addView(scrollviewContent);
    	}

		setContentView(linearlayoutMain);	  
    }
    
    /**
     * Builds one favorite row: a checkbox spanning two columns, tagged with its favorit so the
     * listener can find it. setChecked runs before the listener is attached, so the initial state
     * is not reported as a change.
     */
    public TableRow GetTableRow(Favorit favorit, 
    							CompoundButton.OnCheckedChangeListener FavoritOnCheckedChangedListener)
    {
    	TableRow tablerowFavorit = new TableRow(this);			 
    	
    	TableLayout tablelayoutButton = LayoutHelper.GetTableLayout(this, 0);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.span = 2;
		tablelayoutButton.setLayoutParams(params);
    
		TableRow tablerowButton = new TableRow(this);
		tablerowButton.setPadding(0, -5, 0, 0);
		tablerowButton.setTag(favorit);
		CheckBox checkboxFavorit = new CheckBox(this);
		checkboxFavorit.setTag(favorit);
		checkboxFavorit.setChecked(favorit.Selected);		
		checkboxFavorit.setOnCheckedChangeListener(FavoritOnCheckedChangedListener);
		checkboxFavorit.setText(favorit.Text);
		checkboxFavorit.setSingleLine(true);

		tablerowButton.addView(checkboxFavorit);			
		tablelayoutButton.addView(tablerowButton);
		tablerowFavorit.addView(tablelayoutButton);
		
    	return tablerowFavorit;
    }

    private LinearLayout GetButtonsView(Activity activity)
    {
    	LinearLayout linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true);        	        	
    	linearlayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());
    	
    	linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktualisieren, R.drawable.refresh,   0.5, onclicklistenerButton));
    	linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "",    R.drawable.empty,    0.5, onclicklistenerButton));
    	linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "",    R.drawable.empty,    0.5, onclicklistenerButton));    	
    	linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextInfo,      R.drawable.info,     0.5, onclicklistenerButton));   	    	    	
    	return linearlayoutButton;
    }    

    
    /**
     * Ids based on Menu.FIRST; onOptionsItemSelected dispatches on the item's title, not on these
     * ids.
     */
    private static final int MENU_AKTUALISIEREN = Menu.FIRST;
    private static final int MENU_INFO 			= Menu.FIRST + 1;    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {  
        menu.add(0, MENU_AKTUALISIEREN, 	1, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);
        menu.add(0, MENU_INFO,       		2, c_sMenuTextInfo).setIcon(R.drawable.info);
        
        return true;  
    }  
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {  
    	String sCommandText = item.getTitle().toString();
		T.W(this, "EinteilungActivity.onOptionsItemSelected - CommandText = " + sCommandText);
		
		DoCommand(sCommandText);    	
        
        return true;  
    }  
    
    /**
     * Refresh reloads straight from the web without drawing the title first; Info opens
     * InfoActivity; any other text does nothing.
     */
    private void DoCommand(String sCommandText)
    {
    	if(sCommandText.equals(c_sMenuTextAktualisieren))
        {   		        	
    		RefreshStart(false, true);
        }
        else if(sCommandText.equals(c_sMenuTextInfo))
        {   
        	startActivity(new Intent(EinteilungActivity.this, InfoActivity.class));
        }
    }
    
    private View.OnClickListener 				onclicklistenerButton		= new View.OnClickListener() 
    																			{      
																					public void onClick(View v) 
																					{  
																						// The command is taken from the view's tag; views
																						// without a tag are ignored.
																						String sCommandText = (String)v.getTag();    
																						T.W(this, "EinteilungActivity.onclicklistenerButton_onClick - CommandText = " + sCommandText);
																						if(sCommandText != null)
																							DoCommand(sCommandText);
																					}
    																			};    	
    	
    /**
     * Returns "true" or "false", but onPostExecute does not check it; the screen is redrawn either
     * way, and after a failure it shows the previous data.
     */
    private class RefreshAsyncTask extends AsyncTask<Object, Boolean, String>
    {
    	EinteilungActivity m_activityEinteilung = null;
    	
        protected void onPreExecute() 
        {        
            super.onPreExecute();        
        }

        @Override
        protected String doInBackground(Object... params) 
        {    
        	String s = "";        	
        	ContextWrapper cw = (ContextWrapper)params[0];
        	// The activity is kept so onPostExecute can call its private RefreshFinished.
        	m_activityEinteilung = (EinteilungActivity)params[1];
        	boolean bDirectlyFromWeb = params[2] != null;
					
        	Einteilung e = null;
        	if(bDirectlyFromWeb)
    			e = Einteilung.LoadFromWeb(cw);
    		else
    			e = Einteilung.Load(cw);
    		
    		if(e != null)
    		{
    			s = "true";
    			// Replaced only on success; a failed load leaves the previous Instance in place.
    			Einteilung.Instance = e;
    		}
    		else
    			s = "false";

        	return s;  
        }

        @Override
        protected void onPostExecute(String response) 
        {
			// Exceptions while redrawing are logged, not thrown.
			try 
			{
				m_activityEinteilung.RefreshFinished();				
	        } 
			catch (Exception ex) 
			{
				T.E(this, ex);
			}

            super.onPostExecute(response);            
        }               
    } 	  
}
