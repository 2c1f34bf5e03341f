/*
 * Static factory methods that build the app's Android views in code: table layouts with a
 * grey-to-black gradient background, white text views, a scroll view, linear layouts and gradient
 * button panels. Shorter overloads fill in defaults and delegate to fuller ones, and the title
 * builders combine the table and text factories into a two-row header. AddTitleView returns the
 * right-aligned cell of its header so the caller can later pass it to UpdateStand, which writes
 * the age of the loaded data into it. Each call creates new views, and no state is kept between
 * calls.
 */
package de.Cysalor.Hockey.HockeyApp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Date;

public class LayoutHelper {

	public static TableLayout GetTableLayout(Activity activity, int iFlexibleColumn) {
		// Defaults to 5 px top padding and none on the other sides.
		return GetTableLayout(activity, iFlexibleColumn, 0, 5, 0, 0);
	}
	
    public static TableLayout GetTableLayout(Activity activity, int iFlexibleColumn, int iPaddingLeft, int iPaddingTop, int iPaddingRight, int iPaddingBottom) {
    	TableLayout tablelayout = new TableLayout(activity);
		// A new drawable is built for each table, so tables never share one background object.
		tablelayout.setBackgroundDrawable(GetDrawableBackground());

    	tablelayout.setPadding(iPaddingLeft, iPaddingTop, iPaddingRight, iPaddingBottom);
    	// A negative index leaves all columns fixed; otherwise the chosen column both stretches
    	// into leftover width and shrinks when the row is too wide.
    	if (iFlexibleColumn >= 0) {
        	tablelayout.setColumnShrinkable(iFlexibleColumn, true);
        	tablelayout.setColumnStretchable(iFlexibleColumn, true);    		
    	}
    	return tablelayout;
    }
    
	public static TextView GetTextView(Activity activity, String sText) {
		return GetTextView(activity, sText, -1, Gravity.LEFT);
	}
	
	public static TextView GetTextView(Activity activity, String sText, int iWidth) {
		return GetTextView(activity, sText, iWidth, Gravity.LEFT);
	}
	
	public static TextView GetTextView(Activity activity, String sText, int iWidth, int eGravity) {
		TextView textview = new TextView(activity);
		// The negative top padding pulls the text up by 4 px.
		textview.setPadding(0, -4, 0, 0);
		textview.setTextColor(Color.WHITE);
		// A negative width means no fixed width; the text is then kept on one line with a marquee
		// ellipsis instead of wrapping.
		if (iWidth >= 0) {
			textview.setWidth(iWidth);
		}
		else {
			textview.setSingleLine(true);
			textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
		// Gravity.LEFT is treated as the default and not applied, so only other gravities are set.
		if (eGravity != Gravity.LEFT) {
			textview.setGravity(eGravity);
		}
		textview.setText(sText);
		return textview;
	}
	
	public static TextView GetTextView(Activity activity, String sText, int iWidth, int eGravity, int iSize, boolean bBold) {
		TextView textview = new TextView(activity);
		textview.setPadding(0, -4, 0, 0);
		textview.setTextColor(Color.WHITE);
		if (iWidth >= 0) {
			textview.setWidth(iWidth);
		}
		else {
			textview.setSingleLine(true);
			textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
		// Unlike the four-argument version, a negative gravity or size keeps the default; for
		// example, GetTableRowEmpty passes -1 and 10, which gives default alignment at size 10.
		if (eGravity >= 0) {
			if (eGravity != Gravity.LEFT) {
				textview.setGravity(eGravity);
			}
		}
		if (iSize >= 0) {
			textview.setTextSize(iSize);
		}
		if (bBold) {
			textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
		}
		textview.setText(sText);
		return textview;
	}
	
	public static TextView GetTextView(Activity activity, String sText, int iWidth, int eGravity, int iSize, boolean bBold, int iColumnSpan) {
		TextView textview = GetTextView(activity, sText, iWidth, eGravity, iSize, bBold);
		// The span only takes effect inside a TableRow; the title builders use 2 so the top
		// heading covers both columns.
		TableRow.LayoutParams trlp = new TableRow.LayoutParams();
		trlp.span = iColumnSpan; 
		textview.setLayoutParams(trlp);
		return textview;
	}
	
	public static TableRow GetTableRowEmpty(Activity activity) {
		// A spacer row holding a single blank text view at size 10.
		TableRow tablerowSpace = new TableRow(activity);
		tablerowSpace.setBackgroundColor(0xDD00);
		TextView textviewSpace = LayoutHelper.GetTextView(activity, " ", -1, -1, 10, false);
		tablerowSpace.addView(textviewSpace);
		return tablerowSpace;
	}
	
	public static GradientDrawable GetDrawableBackground() {
		// Opaque grey at the top fading to black at the bottom, with square corners.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF666666, 0xFF000000 });
		gd.setCornerRadius(0f);
		return gd;
	}
	
	public static ScrollView GetScrollView(Activity activity) {
		ScrollView scrollview = new ScrollView(activity);
    	scrollview.setPadding(5, 5, 5, 5);
		// Weight 1 lets the scroll view take the remaining space when it sits in a LinearLayout.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
		scrollview.setLayoutParams(layoutparams);		
		return scrollview;
	}
	
	public static LinearLayout GetLinearLayout(Activity activity, boolean bHorizontal) {
    	LinearLayout linearlayout = new LinearLayout(activity);
    	linearlayout.setOrientation(bHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    	
    	return linearlayout;
    }

	public static TableLayout GetTitleView(Activity activity, String sText) {
		// Column 1 is made stretchable here and again below.
		TableLayout tablelayoutTitle = GetTableLayout(activity, 1);

		TableRow tablerowTop = new TableRow(activity);
		// The fixed heading spans two columns; the row below holds the given text at size 32.
		tablerowTop.addView(GetTextView(activity, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
		tablelayoutTitle.addView(tablerowTop);

		TableRow tablerowMiddle = new TableRow(activity);
		tablerowMiddle.addView(GetTextView(activity, sText, -1, -1, 32, false));
		tablelayoutTitle.addView(tablerowMiddle);
		
		tablelayoutTitle.setColumnStretchable(1, true);
    	return tablelayoutTitle;    	
	}
	
	public static TextView AddTitleView(Activity activity, LinearLayout linearlayoutMain, String sText) {
		// Same header as GetTitleView, but the middle row gets a second cell that starts empty,
		// and the table is added to linearlayoutMain.
		TableLayout tablelayoutTitle = GetTableLayout(activity, 1);

		TableRow tablerowTop = new TableRow(activity);
		tablerowTop.addView(GetTextView(activity, "HOCKEY ERGEBNISDIENST", -1, -1, -1, false, 2));
		tablelayoutTitle.addView(tablerowTop);

		TableRow tablerowMiddle = new TableRow(activity);
		tablerowMiddle.addView(GetTextView(activity, sText, -1, -1, 32, false));
		
		// This cell sits in column 1, the stretchable one, so it fills the remaining width and the
		// right gravity pushes its text to the edge.
		TextView textviewStand= LayoutHelper.GetTextView(activity, "", -1, Gravity.RIGHT);
		tablerowMiddle.addView(textviewStand);
		
		tablelayoutTitle.addView(tablerowMiddle);
		
		tablelayoutTitle.setColumnStretchable(1, true);
		
		linearlayoutMain.addView(tablelayoutTitle);
		return textviewStand;
	}

	// Shows the age of the loaded data in minutes, hours or days
	public static void UpdateStand(TextView textviewStand, Date dateLoaded) {
		// A null view is ignored; a null date shows a dash.
		if (textviewStand != null) {
			if (dateLoaded == null) {
				textviewStand.setText("-");
			}
			else {
				// Elapsed whole minutes, truncated: 150 minutes shows 2h, and 1500 minutes gives
				// 25 hours, shown as 1d.
				long iMinutes = (new Date().getTime() - dateLoaded.getTime()) / 60000; 
				if (iMinutes < 60) {
					textviewStand.setText(iMinutes + "m");
				}
				else {
					long iHours = iMinutes / 60;
					if (iHours < 24) {
						textviewStand.setText(iHours + "h");	
					} else {
						long iDays = iHours / 24;
						textviewStand.setText(iDays + "d");
					}
				}
			}
		}
	}
	
	public static LinearLayout GetButton1(Activity activity, String sText, int resourceId, double fWeight, View.OnClickListener ocl) {
    	LinearLayout linearlayout = GetLinearLayout(activity, false);
		// A positive weight makes the panel share the parent's space in proportion to its
		// siblings; for example, two panels of weight 1 each take half.
		if (fWeight > 0f) {
			linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, (float)fWeight));

    	}
		linearlayout.setPadding(5, 5, 5, 5);
		linearlayout.addView(GetButton2(activity, sText, resourceId, ocl));
		return linearlayout;
	}
	
	public static LinearLayout GetButton2(Activity activity, String sText, int resourceId, View.OnClickListener ocl) {
    	// A vertical panel acting as the button: the listener is set on the panel, and its tag
    	// holds the label so a shared listener can tell the panels apart through getTag.
    	LinearLayout linearlayout = GetLinearLayout(activity, false);
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF666666, 0xFFBBBBBB });
		gd.setCornerRadius(0f);
		linearlayout.setBackgroundDrawable(gd);
    	linearlayout.setTag(sText);
    	linearlayout.setOnClickListener(ocl);
    	ImageView imageview = new ImageView(activity);
    	// An id of 0 or less leaves the image empty, but the image view is still added above the
    	// label.
    	if (resourceId > 0) {
	    	imageview.setBackgroundResource(resourceId);
    	}
    	linearlayout.addView(imageview);
    	linearlayout.addView(GetTextView(activity, sText, -1, Gravity.CENTER, 12, false));
		return linearlayout;
	}
	
	public static Button GetButton3(Activity activity, String sText) {
		// A plain platform Button with no styling from this class.
		Button button = new Button(activity);
		button.setText(sText);
		return button;
	}
	
}
