/*
 * Builds each screen directly with the extras the app would pass, then checks what it shows and
 * which Intent it starts, with no request sent anywhere. Shared round and compare strings feed
 * DisplayStats through showStats. cell reads a table cell by row and column, and graphTexts
 * collects the strings the on-screen graph draws on a recording canvas. Tests that lead to another
 * screen read the started Intent instead of opening it, and some run at other screen densities
 * through @Config qualifiers.
 */
package com.lanrevan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// The app's screens as the app joins them, with no server behind them
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	// Six rounds in the server's format; slope 113 & rating 72.1 make each differential the score less 72
	static final String ROUNDS= "7+Pebble*Beach+2012-05-07+113+72.1+90+4+7+250+9+32+1|"
			+ "7+Papago+2012-05-14+113+72.1+85+4+-1+-1+-1+-1+-1|"
			+ "7+Papago+2012-05-21+113+72.1+95+4+14+230+6+34+3|"
			+ "7+Rancho*Park+2012-06-01+113+72.1+80+4+7+240+12+30+0|"
			+ "7+Papago+2012-06-09+113+72.1+88+4+7+260+9+31+2|"
			+ "7+Papago+2012-06-20+113+72.1+92+4+7+220+9+33+1|";
	/**
	 * Holds the pros' then the members' averages, four numbers each in StatsServer's order:
	 * fairway %, drive yards, GIR % and putts. The graph tests find these numbers by the text
	 * drawn.
	 */
	static final String COMPARE= "pros+63+298+69+29|members+49+237+29+33";

	/**
	 * Starts DisplayStats with the same four extras processLoginResults puts, as if a login had
	 * just returned these rounds.
	 */
	static DisplayStats showStats(String rounds, String firstName) {
		Intent intent= new Intent().putExtra("stats_string", rounds).putExtra("compare_stats", COMPARE)
				.putExtra("firstName", firstName).putExtra("lastName", "Green");
		return Robolectric.buildActivity(DisplayStats.class, intent).setup().get();
	}

	// The text shown in a cell of the stats table
	static String cell(DisplayStats ds, int row, int col) {
		// Row 0 is the header and rows 1 to n hold the rounds, followed by the averages and
		// handicap rows; each cell is a ViewGroup whose first child is the TextView.
		TableRow tr= (TableRow)ds._table.getChildAt(row);
		return ((TextView)((ViewGroup)tr.getChildAt(col)).getChildAt(0)).getText().toString();
	}

	// The texts that the graph on screen draws
	static List<String> graphTexts(DisplayStats ds) {
		// ShadowCanvas records each drawText in order, so the list follows the graph's drawing
		// order.
		Canvas canvas= new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		// Child 0 of the frame layout is whatever the activity shows now, either the table or a
		// graph.
		ds._frameLayout.getChildAt(0).draw(canvas);
		ShadowCanvas shadow= shadowOf(canvas);
		List<String> texts= new ArrayList<>();
		for (int i= 0; i < shadow.getTextHistoryCount(); i++) texts.add(shadow.getDrawnTextEvent(i).text);
		return texts;
	}

	@Test
	public void splashGoesOnToTheMainMenuOnATouch() throws Exception {
		SplashScreen splash= Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The 2.5 s limit stays under the splash's 3 s, so an Intent found here was started by the
		// touch and not by the timeout.
		long start= System.currentTimeMillis();
		Intent next= null;
		// The splash thread may not wait yet at the first touch: touch until it goes on
		while (next == null && System.currentTimeMillis() - start < 2500) {
			splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
			Thread.sleep(50);
			next= shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the main menu opens before the 3 s are up", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void closingTheSplashBeforeItsTimeOpensNothing() throws Exception {
		ActivityController<SplashScreen> controller= Robolectric.buildActivity(SplashScreen.class).setup();
		// The private splash thread is read by reflection before the activity is destroyed, so the
		// test can then wait for it to end.
		Thread wait= ReflectionHelpers.getField(controller.get(), "mSplashThread");
		controller.pause().stop().destroy();
		wait.join(5000);
		assertFalse(wait.isAlive());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void loginWithAnEmptyFieldTellsItAndSendsNothing() {
		MainActivity main= Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonLogin).performClick();
		Dialog login= ShadowDialog.getLatestDialog();
		EditText username= (EditText)login.findViewById(R.id.editTextUsername);
		EditText password= (EditText)login.findViewById(R.id.editTextPassword);

		login.findViewById(R.id.buttonSubmitLogin).performClick();
		assertEquals("Enter your username", username.getError().toString());

		username.setText("jsmith");
		login.findViewById(R.id.buttonSubmitLogin).performClick();
		assertEquals("Enter your password", password.getError().toString());

		// No ProgressDialog being shown means no login request began.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(login.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void statsTableShowsTheRoundsAveragesAndHandicap() {
		DisplayStats ds= showStats(ROUNDS, "Jo");

		assertEquals("Golf Course", cell(ds, 0, 1));
		assertEquals("1", cell(ds, 1, 0));
		assertEquals("Pebble Beach", cell(ds, 1, 1));
		assertEquals("2012-05-07", cell(ds, 1, 2));
		assertEquals("90", cell(ds, 1, 5));
		// Round 1 hit 7 fairways of the 14 non-par-3 holes (18 less 4 par 3s) and 9 greens of 18,
		// so both show 50 %.
		assertEquals("50 %", cell(ds, 1, 7));
		assertEquals("50 %", cell(ds, 1, 9));
		// Round 2's drive is -1, which shows as an empty cell.
		assertEquals("", cell(ds, 2, 8));
		// The two lowest differentials of six rounds count: 13 and 8
		assertEquals("", cell(ds, 1, 6));
		// The differentials are 18, 13, 23, 8, 16 and 20, so rows 2 and 4 are starred.
		assertEquals("*", cell(ds, 2, 6));
		assertEquals("*", cell(ds, 4, 6));
		assertEquals("", cell(ds, 6, 6));

		// The averages skip -1 fields. Fairways are (4 × 50 + 100) / 5 = 60, since round 2 has
		// none; drive is 1200 / 5 = 240; penalties are 7 / 5 = 1.4; and the score is 530 / 6, cut
		// to 88.
		assertEquals("Averages", cell(ds, 7, 1));
		assertEquals("113", cell(ds, 7, 3));
		assertEquals("88", cell(ds, 7, 5));
		assertEquals("60 %", cell(ds, 7, 7));
		assertEquals("240", cell(ds, 7, 8));
		assertEquals("1.4", cell(ds, 7, 11));
		// The expected 9.9 for 9.975 means the handicap is cut to one decimal, not rounded.
		assertEquals("HANDICAP:", cell(ds, 8, 1));
		// (8 + 13) / 2 * 0.95 = 9.975, shown to one decimal
		assertEquals("9.9", cell(ds, 8, 2));
	}

	@Test
	public void aMissingRequiredFieldOfANewScoreIsToldAndNothingIsSent() {
		DisplayStats ds= showStats(ROUNDS, "Jo");
		((StatsTable)ds._table).btnInputScore0.performClick();
		// Submitting an empty dialog flags the course first; with the first four fields filled,
		// the score (inputTexts[4]) is the next field flagged.
		ds.btnSubmitInputScore.performClick();
		assertEquals("Golf Course Name is required!", ds.inputTexts[0].getError().toString());

		String[] fields= {"Papago", "05/30/12", "127", "71.8"};
		for (int i= 0; i < fields.length; i++) ds.inputTexts[i].setText(fields[i]);
		ds.btnSubmitInputScore.performClick();
		assertEquals("Score is required!", ds.inputTexts[4].getError().toString());

		// The dialog stays up and neither a ProgressDialog nor an activity starts, so no request
		// was sent.
		assertTrue(ds.input_score_dialog.isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(shadowOf(ds).getNextStartedActivity());
	}

	@Test
	public void graphsDrawTheirValuesAndLeadBackToTheTableAndHome() {
		DisplayStats ds= showStats(ROUNDS, "Jo");
		((StatsTable)ds._table).btnGraph0.performClick();
		// Idling runs any work the click posted before the frame layout is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((StatsGraph)ds._frameLayout.getChildAt(0))._graph_index);

		// Number of Putts
		ds.spinner.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		// Spinner position 6 draws the putts graph: its title comes first, then the putts of the
		// five rounds that have them.
		List<String> texts= graphTexts(ds);
		assertEquals("Number of Putts", texts.get(0));
		assertTrue(texts.containsAll(List.of("32", "34", "30", "31", "33")));

		// Compare my fairways hit % to the members' and the pros'
		ds.spinner.setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		texts= graphTexts(ds);
		// Each bar's value is drawn just before its legend. So the text after 60 (my fairway
		// average), 49 (the members' from COMPARE) and 63 (the pros') names each bar.
		int mine= texts.indexOf("60");
		assertTrue(mine > 0);
		assertEquals("My Stat's Average", texts.get(mine + 1));
		assertEquals("All Other Lanrevan Members' Average", texts.get(texts.indexOf("49") + 1));
		assertEquals("Top Five Pros' Average", texts.get(texts.indexOf("63") + 1));

		ds.btnTable.performClick();
		assertEquals(1, ds._frameLayout.getChildCount());
		assertTrue(ds._frameLayout.getChildAt(0) instanceof StatsTable);

		((StatsTable)ds._table).btnHome.performClick();
		// btnHome starts MainActivity, which is read here as the next started Intent rather than
		// opened.
		assertEquals(MainActivity.class.getName(), shadowOf(ds).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void handicapGraphDrawsEachRoundsOwnSnapshot() {
		// Differentials 20 (oldest) and 10: handicaps 20 * 0.95 = 19, then the lower one, 10 * 0.95 = 9.5
		DisplayStats ds= showStats("7+Papago+2012-05-07+113+72.1+92+4+7+250+9+32+1|"
				+ "7+Papago+2012-06-14+113+72.1+82+4+7+250+9+32+1|", "Jo");
		ds.makeGraph(0);
		// Texts 2 to 7 are two points, each drawn as its handicap, then the month/day with a
		// leading space, then the year as 'yy.
		assertEquals(List.of("19", " 5/7", "'12", "10", " 6/14", "'12"), graphTexts(ds).subList(2, 8));
	}

	@Test
	public void aGolferWithNoRoundsYetGetsAnEmptyTableAndGraphs() {
		// 5+: is the server's answer for golfer 5 with no rounds, so the table has only its
		// header, averages and handicap rows.
		DisplayStats ds= showStats("5+:", "Ann");
		assertEquals("5", ds.golfer_id);
		assertEquals(3, ds._table.getChildCount());
		assertEquals("Golf Course", cell(ds, 0, 1));

		((StatsTable)ds._table).btnGraph0.performClick();
		assertEquals("Handicap", graphTexts(ds).get(0));
		ds.spinner.setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		// The compare graph still draws the members' 49 from COMPARE with none of the golfer's own
		// rounds.
		assertTrue(graphTexts(ds).contains("49"));
	}

	@Test
	@Config(qualifiers= "ldpi")
	public void aTableOfFourRoundsOnALowDensityScreenKeepsItsSizesAndHomeButton() {
		// The first four rounds are joined back together, ending with the '|' the rounds format
		// puts after each round.
		DisplayStats ds= showStats(String.join("|", Arrays.copyOf(ROUNDS.split("\\|"), 4)) + "|", "Jo");
		assertEquals(4, ds.num_records);
		TableRow header= (TableRow)ds._table.getChildAt(0);
		assertTrue(((TextView)((ViewGroup)header.getChildAt(1)).getChildAt(0)).getTextSize() > 0);

		((StatsTable)ds._table).btnHome.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(ds).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers= "xhdpi")
	public void graphsStayOnAHighDensityScreenAndCompareWithOneCompareRecord() {
		Intent intent= new Intent().putExtra("stats_string", ROUNDS).putExtra("compare_stats", "members+49+237+29+33")
				.putExtra("firstName", "Jo").putExtra("lastName", "Green");
		DisplayStats ds= Robolectric.buildActivity(DisplayStats.class, intent).setup().get();
		ds.makeGraph(8);
		Canvas canvas= new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		ds._frameLayout.getChildAt(0).draw(canvas);
		ShadowCanvas shadow= shadowOf(canvas);
		assertEquals("Compare my Driving Yardage to the Top 5 Pros", shadow.getDrawnTextEvent(0).text);
		assertTrue(shadow.getDrawnTextEvent(0).x < ds.getResources().getDisplayMetrics().widthPixels);

		List<String> texts= graphTexts(ds);
		// makeGraph(8) draws driving yardage here: 240 is this golfer's average and 237 is the
		// members'.
		assertEquals("My Stat's Average", texts.get(texts.indexOf("240") + 1));
		assertEquals("All Other Lanrevan Members' Average", texts.get(texts.indexOf("237") + 1));
		assertEquals(6, ds.num_records);
	}
}
