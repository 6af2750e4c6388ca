/*
 * Builds a fixed on-screen stats grid as a TableLayout from a two-dimensional array of strings.
 * The constructor does all the work: it adds a header row, alternately shaded data rows and two
 * closing summary rows, then fills an extra last column with action buttons on set rows. Its row
 * count and colours come from the DisplayStats passed in. Button clicks go back to that
 * DisplayStats through onClick. dpToPix is a separate static helper that keeps the screen density
 * it reads on its first call.
 */
package com.lanrevan.android;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class StatsTable extends TableLayout implements View.OnClickListener {

	/**
	 * Filled on the first dpToPix call and shared by every instance, so later calls never read the
	 * display metrics again.
	 */
	private static Float density;

	DisplayStats displayStats;

	final String[] graphOptions = { "Report 1", "Report 2", "Report 3",
			"Report 4", "Report 5" };

	/**
	 * Points at this instance, so the constructor's table calls configure the StatsTable itself.
	 */
	TableLayout table = null;

	Spinner spinner;
	Button btnGraph0 = null;
	Button btnGraph1 = null;
	Button btnHome = null;
	Button btnInputScore0 = null;
	Button btnInputScore1 = null;
	/**
	 * Set once in the constructor and multiplied into every padding, height and text size below.
	 */
	int scale = 0;

	public StatsTable(DisplayStats ds, Context context, String[][] stats) {
		super(context);

		displayStats = ds;
		table = this;
		TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		TableRow.LayoutParams trParams = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		table.setLayoutParams(tlParams);
		table.setStretchAllColumns(true);
		// density truncated to a whole number, at least 1, used as the multiplier for all sizes
		scale = Math.max(1, (int) context.getResources().getDisplayMetrics().density);

		int i, j;
		// Row 0 is the header, rows 1 to num_records hold data, and rows num_records+1 and
		// num_records+2 close the table. So stats must supply num_records+3 rows, each with at
		// least headers.length strings; for example, num_records 4 gives rows 0 to 6.
		for (i = 0; i < displayStats.num_records + 3; i++) {

			TableRow tr = new TableRow(context);

			if (i == 0) {
				tr.setMinimumHeight(scale * 26);
			} else if (i <= displayStats.num_records + 1) {
				tr.setPadding(0, scale * 1, scale * 2, 0);
				// trParams is one shared instance, so these margins reach every cell and row that
				// holds it, including the row 0 cells built earlier.
				trParams.setMargins(0, 0, scale * 1, 0);
				tr.setMinimumHeight(scale * 11);
			} else {
				tr.setMinimumHeight(scale * 20);
				tr.setPadding(0, scale * 1, scale * 2, 0);
			}
			tr.setBackgroundColor(displayStats.cblk);

			tr.setLayoutParams(trParams);

			// The loop runs one column past the headers; that last column holds buttons instead of
			// text.
			for (j = 0; j < displayStats.headers.length + 1; j++) {

				LinearLayout cell = new LinearLayout(context);
				cell.setLayoutParams(trParams);

				TextView tv = new TextView(context);
				tv.setTextColor(displayStats.cw);

				if (i == 0) {
					if (j == 1)
						tv.setPadding(scale * 3, scale * 2,
								scale * 40, scale * 2);
					else
						tv.setPadding(scale * 3, scale * 2,
								scale * 3, scale * 2);
					tv.setBackgroundColor(displayStats.cdgy);
					tv.setTextSize(scale * 10);
				}

				else if (i <= displayStats.num_records) {
					// Odd rows get cblu and even rows cdblu, so the first data row always starts
					// with cblu.
					if (i % 2 == 0)
						cell.setBackgroundColor(displayStats.cdblu);
					else
						cell.setBackgroundColor(displayStats.cblu);

					if (j <= 1 || j == 6 || j == displayStats.headers.length)
						tv.setPadding(scale * 3, 0,
								scale * 3, 0);
					else {
						// The left padding roughly centres a value under its header from their
						// length difference, using integer division. For example, a 5-character
						// header, a 2-character value and scale 2 give (5-2+5)/2 = 4, times 8 = 32
						// pixels; longer values get less padding.
						tv.setPadding(
								(stats[0][j].length() - stats[i][j].length() + 5)
										/ 2 * scale * 4, 0,
								scale * 3, 0);
					}
					tv.setTextSize(scale * 7);
				}

				else {

					tv.setPadding(scale * 3, 0, scale * 3,
							0);
					// The first closing row reuses the same centring, while the final row only
					// indents column 2.
					if (i == displayStats.num_records + 1) {
						cell.setBackgroundColor(displayStats.cdy);
						if (j > 1 && j != 6
								&& j != displayStats.headers.length)
							tv.setPadding(
									(stats[0][j].length() - stats[i][j].length() + 5)
											/ 2 * scale * 4, 0,
									scale * 3, 0);
					} else {
						cell.setBackgroundColor(displayStats.cgr);
						if (j == 2)
							tv.setPadding(scale * 26, 0,
									scale * 3, 0);
					}
					tv.setTextColor(displayStats.cblk);
					tv.setTextSize(scale * 8);
					tv.setTypeface(Typeface.DEFAULT_BOLD);
				}

				if (j < displayStats.headers.length) {

					tv.setText(stats[i][j]);
					cell.addView(tv);
				} else {
					cell.setBackgroundColor(displayStats.cblk);

					// The buttons sit on fixed rows, so a table with fewer rows never creates the
					// later ones and leaves them null; onClick only compares references, so a null
					// field just never matches.
					if (i == 1) {
						btnGraph0 = new Button(context);
						btnGraph0.setLayoutParams(new LinearLayout.LayoutParams(
								scale * 100, scale * 16));
						btnGraph0.setPadding(scale * 6, 0, 0, 0);
						btnGraph0.setTextColor(displayStats.cr);
						btnGraph0.getBackground().setColorFilter(
								new LightingColorFilter(0xFFFFFFFF, 0xFF00B275));
						btnGraph0.setTextSize(8.5f * scale);
						btnGraph0.setTypeface(null, Typeface.BOLD);
						btnGraph0.setTextScaleX(1.45f);
						btnGraph0.setMaxHeight(scale * 11);
						btnGraph0.setText("Graph");
						btnGraph0.setOnClickListener(this);
						cell.addView(btnGraph0);
					} else if (i == 2) {
						btnGraph1 = new Button(context);
						btnGraph1.setLayoutParams(new LinearLayout.LayoutParams(
								scale * 100, scale * 16));
						btnGraph1.setPadding(scale * 6, 0, 0, 0);
						btnGraph1.setTextColor(displayStats.cr);
						btnGraph1.getBackground().setColorFilter(
								new LightingColorFilter(0xFFFFFFFF, 0xFF008275));
						btnGraph1.setTextSize(8.5f * scale);
						btnGraph1.setTypeface(null, Typeface.BOLD);
						btnGraph1.setTextScaleX(1.45f);
						btnGraph1.setMaxHeight(scale * 11);
						btnGraph1.setText("My Stats");
						btnGraph1.setOnClickListener(this);
						cell.addView(btnGraph1);
					} else if (i == 4) {
						btnInputScore0 = new Button(context);
						btnInputScore0.setLayoutParams(new LinearLayout.LayoutParams(
								scale * 100, scale * 15));
						btnInputScore0.setPadding(scale * 7, 0, 0, 0);
						btnInputScore0.setTextColor(displayStats.cw);
						btnInputScore0.getBackground().setColorFilter(
								new LightingColorFilter(0xFFFFFFFF, 0xFFFFB275));
						btnInputScore0.setTextSize(8f * scale);
						btnInputScore0.setTypeface(null, Typeface.BOLD);
						btnInputScore0.setTextScaleX(1.26f);
						btnInputScore0.setMaxHeight(scale * 10);
						btnInputScore0.setText("Input");
						btnInputScore0.setOnClickListener(this);
						cell.addView(btnInputScore0);
					} else if (i == 5) {
						btnInputScore1 = new Button(context);
						btnInputScore1.setLayoutParams(new LinearLayout.LayoutParams(
								scale * 100, scale * 15));
						btnInputScore1.setPadding(scale * 2, 0, 0, 0);
						btnInputScore1.setTextColor(displayStats.cw);
						btnInputScore1.getBackground().setColorFilter(
								new LightingColorFilter(0xFFFFFFFF, 0xFFFF8275));
						btnInputScore1.setTextSize(8f * scale);
						btnInputScore1.setTypeface(null, Typeface.BOLD);
						btnInputScore1.setTextScaleX(1.26f);
						btnInputScore1.setMaxHeight(scale * 10);
						btnInputScore1.setText("New Score");
						btnInputScore1.setOnClickListener(this);
						cell.addView(btnInputScore1);
					} else if (i == (displayStats.num_records < 6 ? 3 : displayStats.num_records)) {
						// On the last round's row, or on row 3 while the buttons above hold that row

						btnHome = new Button(context);
						btnHome.setLayoutParams(new LinearLayout.LayoutParams(
								scale * 100, scale * 16));
						btnHome.setPadding(scale * 9, 0, 0, 2);
						btnHome.setTextColor(displayStats.cw);
						btnHome.getBackground().setColorFilter(
								new LightingColorFilter(0xFFFFFFFF, 0xFF8022C5));
						btnHome.setTextSize(8.5f * scale);
						btnHome.setTypeface(null, Typeface.BOLD);
						btnHome.setTextScaleX(1.45f);
						btnHome.setMaxHeight(scale * 11);
						btnHome.setText("Home");
						btnHome.setOnClickListener(this);
						cell.addView(btnHome);
					}
				}
				tr.addView(cell);
			}
			// Passing tlParams here makes the row's layout params tlParams, in place of the
			// trParams set on it above.
			table.addView(tr, tlParams);
		}
	}
	
	public void onClick(View v) {
		// Both graph buttons request the same graph, index 0, and both input buttons open the same
		// score input.
		if (v == btnGraph0 || v == btnGraph1)
			displayStats.makeGraph(0);
		else if (v == btnHome)
			displayStats.goHome();
		else if (v == btnInputScore0 || v == btnInputScore1) {
			displayStats.makeScoreInput();
		}
	}

	/**
	 * The result is dp times the cached density, truncated toward zero. For example, at density
	 * 1.5, 10 dp gives 15 pixels and 3 dp gives 4 (from 4.5). After the first call, the context
	 * argument is ignored.
	 */
	public static int dpToPix(int dp, Context context) {
		if (density == null) {
			density = context.getResources().getDisplayMetrics().density;
		}

		return (int) (dp * density);
	}
}
