/*
 * Shows the landscape main menu and turns either button into a login request sent through
 * DataModel. Login opens a dialog whose submit button refuses an empty username, then an empty
 * password, before closing and calling login. Demo calls login at once with fixed demo values.
 * login puts the credentials into the cgi query and starts the DataModel task with a demo flag,
 * and processLoginResults hands the stats and names it receives to DisplayStats in an Intent.
 */
package com.lanrevan.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

// The main menu: login, or the demo golfer's stats
public class MainActivity extends Activity implements View.OnClickListener {

	// The login request, on the same cgi as the other requests
	static final String LOGIN_URL= "http://www.stats-server.example/cgi-bin/dorunmockservlets.cgi?mode:login;";

	Button btnLogin;
	Button btnDemo;
	Dialog login_dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.activity_main);

		btnLogin= (Button)findViewById(R.id.buttonLogin);
		btnDemo= (Button)findViewById(R.id.buttonDemo);
		btnLogin.setOnClickListener(this);
		btnDemo.setOnClickListener(this);
	}

	@Override
	public void onClick(View _view) {
		// Buttons are matched by identity with the fields set in onCreate, so a click on any other
		// view does nothing.
		if (_view == btnLogin) {
			showLogin();
		} else if (_view == btnDemo) {
			// The third argument is the flag the request carries; only this path passes "demo",
			// while the dialog passes "not_demo".
			login("demo", "demo", "demo");
		}
	}

	// Asks for the username & password, then logs in
	protected void showLogin() {
		// A new dialog is built on every click, and the field keeps only the latest one.
		login_dialog= new Dialog(this);
		login_dialog.setContentView(R.layout.login_dialog);
		login_dialog.setTitle("    LanreVan Handicap & Stats Login");

		final EditText username= (EditText)login_dialog.findViewById(R.id.editTextUsername);
		final EditText password= (EditText)login_dialog.findViewById(R.id.editTextPassword);
		Button btnSubmitLogin= (Button)login_dialog.findViewById(R.id.buttonSubmitLogin);

		btnSubmitLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view2) {
				DataModel dm= new DataModel(MainActivity.this);
				// The username is checked first, so with both fields empty only it shows an error;
				// the dialog then stays open and no request starts.
				if (username.getText().toString().length() == 0) {
					username.setError(dm.message(0));
				} else if (password.getText().toString().length() == 0) {
					password.setError(dm.message(1));
				} else {
					login_dialog.dismiss();
					login(username.getText().toString(), password.getText().toString(), "not_demo");
				}
			}
		});

		login_dialog.show();
	}

	// Gets the golfer's stats, then the compare stats, from the Web server
	private void login(String username, String password, String member_demo) {
		// For username jsmith and password golf123, the URL ends in
		// mode:login;username:jsmith;password:golf123; as key:value; pairs.
		String url= LOGIN_URL + "username:" + username + ";password:" + password + ";";
		new DataModel(this).execute("login", url, member_demo);
	}

	// Called by DataModel once the login & the stats have come back: shows the stats table
	protected void processLoginResults(String status, String outResultMsg, String stats, String compare,
			String firstName, String lastName) {
		Intent intent= new Intent();
		intent.setClass(this, DisplayStats.class);

		// These extra keys are the ones DisplayStats is started with; the tests build the same
		// four.
		intent.putExtra("stats_string", stats);
		intent.putExtra("compare_stats", compare);
		intent.putExtra("firstName", firstName);
		intent.putExtra("lastName", lastName);

		startActivity(intent);
	}
}
