/*
 * Sends the app's login and New Score requests to StatsServer, which runs as a separate process
 * and keeps one in-memory store for the whole class. startServer points the JVM's http proxy at
 * that process and stopServer removes it; between them, each test runs its requests inline. login
 * and newScore fill in the dialogs as a user would and return the Intent the screen then starts,
 * or null when the server or network refuses.
 */
package com.lanrevan.android;

import static com.lanrevan.android.AppTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// Login, demo and new score through the stats server's stand-in (stubs/StatsServer.java)
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server runs as a single-file java program on this JDK. The relative path needs the
		// project root as the working directory, and port 0 lets the server pick a free port.
		server= new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/StatsServer.java", "0").redirectErrorStream(true).start();
		// The server's first output line ends in its port, after the last space. That port becomes
		// the proxy port, so every plain-http request goes to the server whatever host the URL
		// names.
		String line= new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void runRequestsInTurn() {
		// Runs each AsyncTask inline on the calling thread, so a click finishes its request before
		// the test goes on; it is set again before every test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	// Logs in from the main menu; returns what it opens
	static Intent login(MainActivity main, String username, String password) {
		main.findViewById(R.id.buttonLogin).performClick();
		Dialog login= ShadowDialog.getLatestDialog();
		((EditText)login.findViewById(R.id.editTextUsername)).setText(username);
		((EditText)login.findViewById(R.id.editTextPassword)).setText(password);
		login.findViewById(R.id.buttonSubmitLogin).performClick();
		// Idling runs whatever the finished task posted to the main looper before the started
		// Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	static MainActivity mainMenu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static DisplayStats show(Intent intent) {
		return Robolectric.buildActivity(DisplayStats.class, intent).setup().get();
	}

	// Fills in the New Score dialog and submits it; returns what it opens
	static Intent newScore(DisplayStats ds, String... fields) {
		((StatsTable)ds._table).btnInputScore1.performClick();
		// Fields fill inputTexts from index 0, and those not given stay empty.
		for (int i= 0; i < fields.length; i++) ds.inputTexts[i].setText(fields[i]);
		ds.btnSubmitInputScore.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ds).getNextStartedActivity();
	}

	@Test
	public void loginOpensTheGolfersStatsAndTheCompareStats() {
		Intent intent= login(mainMenu(), "jsmith", "golf123");

		assertEquals("John", intent.getStringExtra("firstName"));
		assertEquals("Smith", intent.getStringExtra("lastName"));
		// Only the prefix is checked. The pros' part is fixed, while the members' part averages
		// every stored round and changes as tests add rounds to the one running server.
		assertTrue(intent.getStringExtra("compare_stats").startsWith("pros+63+298+69+29|members+"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		DisplayStats ds= show(intent);
		assertEquals("Papago", cell(ds, 1, 1));
		assertEquals("2012-03-11", cell(ds, 1, 2));
		assertEquals("Rancho Park", cell(ds, 2, 1));
	}

	@Test
	public void aWrongPasswordOrNoServerIsToldAndTheMainMenuStays() throws Exception {
		MainActivity main= mainMenu();
		assertNull(login(main, "jsmith", "wrong"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The server answers __Wrong password, and the toast shows the text after the underscores.
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// A port that nothing listens on
		String port= System.getProperty("http.proxyPort");
		// Binding and then closing a socket gives a free port that nothing listens on, so the
		// request fails to connect. The real port is restored in finally for the tests that
		// follow.
		try (ServerSocket closed= new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		try {
			assertNull(login(main, "jsmith", "golf123"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Sorry, some kind of network error. Please try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void demoShowsTheDemoGolfersTableAndAddsNoScore() {
		MainActivity main= mainMenu();
		main.findViewById(R.id.buttonDemo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DisplayStats ds= show(shadowOf(main).getNextStartedActivity());
		assertEquals("demo", ds._first_name);
		assertEquals("Bethpage Black", cell(ds, 1, 1));

		((StatsTable)ds._table).btnInputScore1.performClick();
		assertEquals("Sorry, you can't add a score in the Demo", ShadowToast.getTextOfLatestToast());
		assertNull(ds.input_score_dialog);
	}

	@Test
	public void aNewScoreIsStoredAndShownInTheNewTable() {
		DisplayStats ds= show(login(mainMenu(), "jsmith", "golf123"));
		int rounds= ds.num_records;

		// A date that isn't mm/dd/yy: the server refuses it and nothing opens
		assertNull(newScore(ds, "Augusta National", "7/4/2012", "137", "76.2", "88"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The fields go in this order: course, date, slope, rating, score, par 3s, an empty
		// fairways count, and drive yards. The new round, dated latest, shows in the last round
		// row.
		DisplayStats next= show(newScore(ds, "Augusta National", "07/04/12", "137", "76.2", "88", "4", "", "245"));
		assertEquals(rounds + 1, next.num_records);
		assertEquals("Augusta National", cell(next, next.num_records, 1));
		assertEquals("2012-07-04", cell(next, next.num_records, 2));
		assertEquals("88", cell(next, next.num_records, 5));
		assertEquals("", cell(next, next.num_records, 7));
		assertEquals("245", cell(next, next.num_records, 8));
		assertEquals(ds._compare_stats, next._compare_stats);
	}

	@Test
	public void withTwentyRoundsANewScoreReplacesTheOldest() {
		DisplayStats ds= show(login(mainMenu(), "mlee", "birdie"));
		assertEquals(20, ds.num_records);
		assertEquals("2012-03-12", cell(ds, 1, 2));

		DisplayStats next= show(newScore(ds, "Papago", "12/01/12", "127", "71.8", "84"));
		assertEquals(20, next.num_records);
		// Old row 2 is now row 1: the oldest round is gone, the count stays at 20, and the new
		// round comes last.
		assertEquals(cell(ds, 2, 2), cell(next, 1, 2));
		assertEquals("2012-12-01", cell(next, 20, 2));
	}
}
