/*
 * Shows the selected favorites of every region as tappable rows, each with a label for the
 * modification time of that favorite's stored file, and keeps those labels current. onResume
 * rebuilds the view through ShowFavoriten and then starts a timer that repeats every 3 seconds on
 * the main thread, and onPause stops it. The shared flag m_bStopp gates both the timer loop and
 * the background refresh task, so pausing the screen or opening a league also ends a running
 * download loop before its next download. Menu items and buttons pass their text to DoCommand,
 * which starts a refresh or opens EinteilungActivity or InfoActivity.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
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

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FavoritenActivity extends Activity {
	/**
	 * The menu titles double as command keys, because DoCommand compares the selected item's title
	 * with these constants. Changing a text changes both the label and its match, and
	 * c_sMenuTextChange is also quoted in the hint shown when the list is empty.
	 */
	private static final String c_sMenuTextChange = "Hinzufügen/Entfernen";
	private static final String c_sMenuTextAktualisieren	= "Alle aktualisieren";
	private static final String c_sMenuTextInfo = "Info";
	/**
	 * Pairs a favorite with the label that shows when its file was last written, so the timer can
	 * refresh that label without rebuilding the layout.
	 */
	private class FavoritButton {
		Favorit favorit;
		TextView textviewStand;
	}
	/**
	 * Refilled on every ShowFavoriten. The timer iterates over it, the refresh task over a copy.
	 */
	private List<FavoritButton> m_vectorFavoritButtons = new Vector<FavoritButton>(0);
	Handler m_handlerTimer = null;
	/**
	 * Starts true so nothing runs before StartTimer clears it. StoppTimer and a favorite click set
	 * it again, and the refresh task reads it as well.
	 */
	boolean m_bStopp = true;
	// Updates the "Stand" labels of all shown favorites every 3 seconds until stopped
	private Runnable TimerRunnable = new Runnable() {
		@Override
		public void run() {			
			ContextWrapper contextwrapper = new ContextWrapper(FavoritenActivity.this);			
			for (FavoritButton favoritbutton : m_vectorFavoritButtons) {
				// Checking the flag for each item lets a stop end a pass midway. Returning here
				// also skips the repost below, so the timer stays stopped.
				if (m_bStopp) {
					return;
				}else{
					// The file name is the favorite's id plus Liga.c_sExt. GetDateModified gives
					// null when no such file exists, and that null is passed on to UpdateStand
					// unchanged.
					LayoutHelper.UpdateStand(favoritbutton.textviewStand, GetDateModified(contextwrapper, favoritbutton.favorit.GetId() + Liga.c_sExt));					
				}
			}			
			// Reposts itself. StoppTimer's removeCallbacks drops a pending post, and the flag
			// stops a pass that is already running.
			m_handlerTimer.postDelayed(this, 3000);
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        T.W(this, "FavoritActivity.onCreate");
    }	
	@Override
	public void onResume(){
		super.onResume();		
		T.W(this, "FavoritActivity.onResume");		
		// The layout is rebuilt on every resume, so selections and downloads made in other screens
		// show up. The timer has to start after this call because it walks the list that
		// ShowFavoriten fills.
		ShowFavoriten();		
		StartTimer();
	}
	@Override
	public void onPause(){
		super.onPause();		
		T.W(this, "FavoritActivity.onPause");
		StoppTimer();
	}	
	@Override
	public void onStop(){
		super.onStop();
		T.W(this, "FavoritActivity.onStop");
	}
	
	/**
	 * Downloads the league of each favorite one after another on a background thread, then redraws
	 * the list so the new modification times appear. It returns "false" at the first failed
	 * download (a null Liga) or as soon as m_bStopp is set, and "true" otherwise.
	 */
	private class RefreshAllAsyncTask extends AsyncTask<Object, Boolean, String> {
		FavoritenActivity m_activityFavoriten = null;		
		// Taken on the UI thread, because ShowFavoriten refills the list while the task runs.
		List<FavoritButton> m_listFavoritButtons = new Vector<FavoritButton>(m_vectorFavoritButtons);
		public RefreshAllAsyncTask(FavoritenActivity activityFavoriten){			
			m_activityFavoriten = activityFavoriten;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		protected String doInBackgroundOld(Object... params) {
			ContextWrapper contextwrapper = new ContextWrapper(m_activityFavoriten);
			for (Region region : Einteilung.Instance.Regionen) {
				for (Favorit favorit : region.Favoriten) {
					if (favorit.Selected) {
						if (m_bStopp) {
							return "false";
						}
						Liga liga = Liga.LoadFromWeb(contextwrapper, favorit);
						if(liga == null){
							return "false";
						}
					}
				}
			}												
			return "true";
		}
		@Override
		protected String doInBackground(Object... params) {
			ContextWrapper contextwrapper = new ContextWrapper(m_activityFavoriten);
			for (FavoritButton favoritbutton : m_listFavoritButtons) {				
				if (m_bStopp) {
					return "false";
				}
				Liga liga = Liga.LoadFromWeb(contextwrapper, favoritbutton.favorit);
				if(liga == null){
					return "false";
				}
			}																		
			return "true";
		}

		@Override
		protected void onPostExecute(String response) {			
			super.onPostExecute(response);
			// Runs on the main thread, so rebuilding the views here is allowed. The redraw happens
			// whether the loop finished, failed or was stopped.
			m_activityFavoriten.ShowFavoriten();
		}
	}

	/**
	 * A new task is created on each call, since an AsyncTask instance can be executed only once.
	 */
	private void StartRefreshAllTask(){
		RefreshAllAsyncTask asynctaskRefresh = new RefreshAllAsyncTask(this);
		asynctaskRefresh.execute();				
	}
	
	/**
	 * Stops any earlier timer first so that two runnables are not posting at the same time. The
	 * first pass is called directly rather than posted, so the labels update at once.
	 */
	private void StartTimer(){
		StoppTimer();
		m_bStopp = false;
		m_handlerTimer = new Handler();
		TimerRunnable.run();		
	}
	/**
	 * Because the flag is set here, a refresh task already running also quits before its next
	 * download.
	 */
	private void StoppTimer(){
		m_bStopp = true;
		if(m_handlerTimer != null){
			m_handlerTimer.removeCallbacks(TimerRunnable);
		}
	}

	
	/**
	 * Builds the whole screen from scratch: a title, then a scrolling table with one row for each
	 * selected favorite, in the order of Einteilung.Instance's regions. The list is cleared first
	 * and GetTableRow adds to it, which keeps the list in step with the rows on screen. When no
	 * favorite is selected, a hint row takes the place of the rows.
	 */
	private void ShowFavoriten(){
		ContextWrapper cw = new ContextWrapper(this);		
		LinearLayout linearlayoutMain = LayoutHelper.GetLinearLayout(this, false);
		linearlayoutMain.addView(LayoutHelper.GetTitleView(this, "Favoriten"));
				
		ScrollView scrollviewContent = LayoutHelper.GetScrollView(this);							
						
		TableLayout tablelayoutContent = LayoutHelper.GetTableLayout(this, 0);
		tablelayoutContent.setPadding(5, 5, 5, 5);		
		
		m_vectorFavoritButtons.clear();
		boolean bFound = false;
		for(Region region : Einteilung.Instance.Regionen){
			for(Favorit favorit : region.Favoriten){
				if(favorit.Selected){
					bFound = true;					
					TableRow tablerowFavorit = GetTableRow(cw, favorit, onclicklistenerFavorit);
					tablelayoutContent.addView(tablerowFavorit);
				}				
			}
		}
		if(!bFound){
			TableRow tablerowHinweis = new TableRow(this);
			tablerowHinweis.setPadding(5, 5, 5, 5);
			TextView textviewHinweis = new TextView(this);
			// The negative top padding of -4 pulls the hint text up slightly.
			textviewHinweis.setPadding(0, -4, 0, 0);
			textviewHinweis.setTextColor(Color.WHITE);
			textviewHinweis.setSingleLine(false);			
			textviewHinweis.setText("Sie haben noch keine bevorzugten Ligen als Favoriten ausgewählt.\n\nZum Hinzufügen von Ligen zu den Favoriten nutzen sie hier im Menü den Menüpunkt '" + c_sMenuTextChange + "'.");
			tablerowHinweis.addView(textviewHinweis);
			tablelayoutContent.addView(tablerowHinweis);
		}
							
		scrollviewContent.addView(tablelayoutContent);
		linearlayoutMain.addView(scrollviewContent);		
		// Replacing the content view drops the old rows and their labels, which is why the list
		// was cleared above.
		setContentView(linearlayoutMain);		
	}
	/**
	 * Returns an outer row that wraps a one-row table, with the favorite's text on the left and
	 * the modification label on the right. The favorite is stored as the inner row's tag, which is
	 * what onclicklistenerFavorit reads back. The label starts as "-" and is set straight away
	 * from the file date. As a side effect, the pair is registered in m_vectorFavoritButtons.
	 */
	private TableRow GetTableRow(
			Context context, 
			Favorit favorit, 
			View.OnClickListener FavoritOnClickListener){
		TableRow tablerowFavorit = new TableRow(this);
		tablerowFavorit.setPadding(5, 5, 5, 5);			
		TableLayout tablelayoutButton = LayoutHelper.GetTableLayout(this, 0);			
		
		TableRow tablerowButton = new TableRow(this);
		tablerowButton.setPadding(5, 5, 5, 5);
		tablerowButton.setTag(favorit);
		tablerowButton.setOnClickListener(FavoritOnClickListener);			
		TextView textviewButton = LayoutHelper.GetTextView(this, favorit.Text, -1, Gravity.LEFT);
		tablerowButton.addView(textviewButton);	
		TextView textviewStand = LayoutHelper.GetTextView(this, "-", -1, Gravity.RIGHT);
		textviewStand.setPadding(0, 0, 20, 0);
		tablerowButton.addView(textviewStand);
		LayoutHelper.UpdateStand(textviewStand, GetDateModified(context, favorit.GetId() + Liga.c_sExt));
		
		FavoritButton favoritbutton = new FavoritButton();
		favoritbutton.favorit = favorit;
		favoritbutton.textviewStand = textviewStand;
		m_vectorFavoritButtons.add(favoritbutton);

		tablelayoutButton.addView(tablerowButton);
		tablerowFavorit.addView(tablelayoutButton);
		return tablerowFavorit;		
	}

	private View.OnClickListener onclicklistenerFavorit = new View.OnClickListener(){
		public void onClick(View v){
			T.W(this, "onclicklistenerFavorit");
			Favorit favorit = (Favorit)v.getTag();
			if(favorit != null){
				// Setting the flag halts the timer's current pass and any running refresh, and
				// onPause removes the pending post. The chosen league is handed over through the
				// static Liga.Instance, not through the Intent.
				m_bStopp = true;
				Liga.Instance = new Liga(favorit);
				Intent intentLiga = new Intent(FavoritenActivity.this, LigaActivity.class);
				startActivity(intentLiga);							
			}
		}
	};	
	
	/**
	 * Looks the name up in the app's private file directory and returns null when the file is
	 * missing, otherwise its last-modified time.
	 */
	private Date GetDateModified(Context context, String sFileName){
		File file = context.getFileStreamPath(sFileName);
		if(file.exists()){
			return new Date(file.lastModified());
		}
		return null;
	}
	
	private LinearLayout GetButtonsView(Activity activity){
		LinearLayout linearlayoutButton = LayoutHelper.GetLinearLayout(activity, true);
		linearlayoutButton.setBackgroundDrawable(LayoutHelper.GetDrawableBackground());
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextAktualisieren, R.drawable.refresh, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextChange, R.drawable.favortienchange, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, "", R.drawable.empty, 0.5, onclicklistenerButton));
		linearlayoutButton.addView(LayoutHelper.GetButton1(activity, c_sMenuTextInfo, R.drawable.info, 0.5, onclicklistenerButton));
		return linearlayoutButton;
	}
	private View.OnClickListener onclicklistenerButton = new View.OnClickListener(){
		public void onClick(View v) {
			// The command is taken from the view's tag. A view without a tag does nothing.
			String sText = (String)v.getTag();
			T.W(this, "FavortienActivity.onclicklistenerButton_onClick - CommandText = " + sText);
			if(sText != null){					
				DoCommand(sText);
			}											
		}
	};	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// The item ids are not used for dispatch, because onOptionsItemSelected goes by the title
		// text instead.
		menu.add(0,1,1, c_sMenuTextChange).setIcon(R.drawable.favortienchange);
		menu.add(0,2,2, c_sMenuTextAktualisieren).setIcon(R.drawable.refresh);
        menu.add(0,4,4, c_sMenuTextInfo).setIcon(R.drawable.info);
		return true;
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem menuitem){
    	String sText = menuitem.getTitle().toString();
    	T.W(this, "FavoritenActivity.onOptionsItemSelected - CommandText = " + sText);
        DoCommand(sText);
		return true;
    }
    /**
     * Text that matches none of the constants does nothing.
     */
    private void DoCommand(String sText){
    	if (sText.equals(c_sMenuTextAktualisieren)) {
    		StartRefreshAllTask();
		}else if (sText.equals(c_sMenuTextChange)) {
			Intent intentEinteilung = new Intent(this, EinteilungActivity.class);
			startActivity(intentEinteilung);
		}else if (sText.equals(c_sMenuTextInfo)) {
			Intent intentInfo = new Intent(this, InfoActivity.class);
			startActivity(intentInfo);
        }
    }
}
