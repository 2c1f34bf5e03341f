/*
 * Shows a static information screen as nested tables: a two-line heading, then label/value rows
 * for rights, contact, the installed app version, and the load and expiry times of
 * Struktur.Instance and Einteilung.Instance, with empty rows in between. Everything is built once
 * in onCreate and not refreshed while the screen stays open. The screen requires both singletons
 * and their four dates to be set before it opens, or the toLocaleString calls fail.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

public class InfoActivity extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer table has two rows: a header that holds its own table, and a content row that
        // holds the label/value table.
        TableLayout tl = LayoutHelper.GetTableLayout(this, 0);
        TableRow tr;

        TableRow trTitle = new TableRow(this);
        TableLayout tl2 = LayoutHelper.GetTableLayout(this, 0);
        tl2.setPadding(5, 5, 5, 0);
        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "HOCKEY ERGEBNISDIENST", 1, Gravity.LEFT, -1, false, 2));
        tl2.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "Info", 1, Gravity.LEFT, 32, false, 2));
        tl2.addView(tr);

        trTitle.addView(tl2);
        tl.addView(trTitle);

        TableRow trContent = new TableRow(this);
        // Each row that holds one empty text view serves as a spacer between the entries below.
        TableLayout tl3 = LayoutHelper.GetTableLayout(this, 1);
        tl3.setPadding(5, 0, 5, 0);
        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "", -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "Urheberrechte:", 120));
        tr.addView(LayoutHelper.GetTextView(this, "Max Mustermann", -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "", -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "Kontakt:", 120));
        tr.addView(LayoutHelper.GetTextView(this, "kontakt@hockeyapp.example", -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "", -1));
        tl3.addView(tr);

        // Fallback text for when the package lookup fails. Otherwise it becomes versionName
        // followed by versionCode in parentheses.
        String sVersion = "1.2.0.4";
		try {
			PackageInfo packageinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			sVersion = packageinfo.versionName ;
			sVersion += " (" + packageinfo.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
		}

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "Version:", 120));
        tr.addView(LayoutHelper.GetTextView(this, sVersion, -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "", -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "Struktur vom:", 120));
        // toLocaleString formats the time in the device's locale.
        tr.addView(LayoutHelper.GetTextView(this, Struktur.Instance.DateLoaded.toLocaleString(), -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        // The leading spaces indent this label under the one above, so it reads as a continuation.
        tr.addView(LayoutHelper.GetTextView(this, "        gültig bis:", 120));
        tr.addView(LayoutHelper.GetTextView(this, Struktur.Instance.GueltigBis.toLocaleString(), -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "", -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "Einteilung vom:", 120));
        tr.addView(LayoutHelper.GetTextView(this, Einteilung.Instance.DateLoaded.toLocaleString(), -1));
        tl3.addView(tr);

        tr = new TableRow(this);
        tr.addView(LayoutHelper.GetTextView(this, "           gültig bis:", 120));
        tr.addView(LayoutHelper.GetTextView(this, Einteilung.Instance.GueltigBis.toLocaleString(), -1));
        tl3.addView(tr);

        trContent.addView(tl3);
        tl.addView(trContent);

        setContentView(tl);
    }	
}
