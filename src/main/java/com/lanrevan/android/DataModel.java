/*
 * Runs a login or score-submission request off the UI thread against a web server, turns the
 * plain-text reply into a status code, a user message and stat strings, and hands them back to the
 * calling screen. Which constructor is used decides the caller, and that caller object picks both
 * the progress text in onPreExecute and the callback that doInBackground reports to. execute must
 * be given the mode, the request URL and a member/demo value, in that order. getDBResults writes
 * the shared result fields that doInBackground reads next, and onPostExecute shows a toast
 * whenever the final status contains "BAD".
 */
package com.lanrevan.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

// Extend AsyncTask to get login data & then the detailed stats data
public class DataModel extends AsyncTask<String, Void, Void> {

	// Request parameters
    private String mode= "";
    private String url= "";
    private String member_demo= "";

    // Returned results from querying the Web server
    private boolean pass_verified= false;
    protected String _stats_string= "";
    protected String _compare_stats= "";
    protected String firstName= "";
    protected String lastName= "";

    /**
     * Any value containing "BAD" counts as a failure in doInBackground and onPostExecute. The
     * field starts as "OK", so a new object counts as a success until a reply says otherwise.
     */
    protected String _status= "OK";			// "OK", "GREEN", "BAD", "BADNOTMEMBER", "BADDISABLED"
    protected String _outResultMsg= "";
    private boolean isTokenized = false;
    private String golfer_id= "-1";
    private Vector auto_course= new Vector(16,10);
    private Vector auto_slope;
    private Vector auto_rating;
    private int num_records= 0;
    
    // Handle the version where the call is from the main app window
    MainActivity main;

    // Handle the version where the call is from the stats display window
    DisplayStats displayStats;

    // The calling window
    private Context _context= null;
    
    
    // A request from the stats display window
    public DataModel(DisplayStats a) {
    	// Only one of main and displayStats is set, and the other stays null. This lets
    	// onPreExecute match _context against them to pick the dialog text.
    	displayStats= a;
    	_context= displayStats;
    }
    
    // A request from the main app window
    public DataModel(MainActivity a) {
    	main= a;
    	_context= main;
    }

	// The progress dialog shown while the request runs
	private ProgressDialog dialogLoad;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Display a dialog to notify process has started
		if (_context.equals(main)) {
			dialogLoad= ProgressDialog.show(_context, "", 
				"Please wait while checking your login & loading your stats...", true);		
		} else if (_context.equals(displayStats)) {
			dialogLoad= ProgressDialog.show(_context, "", 
					"Please wait while checking your input & showing the new stats...", true);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// Dismiss the progress dialog
		dialogLoad.dismiss();

		// Tell the user why a request failed
		if (_status.indexOf("BAD") != -1) {
			// indexOf("BAD") also matches BADNOTMEMBER and BADDISABLED, so all three failure kinds
			// show _outResultMsg.
			Toast.makeText(_context, _outResultMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Void doInBackground(String... logInfo) {

		// Reads the three arguments by position, so execute needs at least three strings.
		mode= logInfo[0];
		url= logInfo[1];
		member_demo= logInfo[2];

		// Process the login or the score submission
		try {
			if (mode.equals("login")) {
				// Normal login
				pass_verified= false;
	    		// The compare-stats request below runs whatever the login outcome. On success it
	    		// writes only _compare_stats, so _status still holds the login result unless the
	    		// compare request timed out.
	    		getDBResults(url, "login");
	    		
	    		// Now build up & return the comparison scores
	    		url= "http://www.stats-server.example/cgi-bin/dorunmockservlets.cgi?mode:getcomparestats;";
	    		getDBResults(url, "getcomparestats");

				if (_status.indexOf("BAD") != -1) {	
					// Remove loading dialog box
					dialogLoad.dismiss();					
				} else {
					// main is set only by the MainActivity constructor, so the "login" mode
					// expects that caller.
					main.processLoginResults(_status, _outResultMsg, _stats_string, _compare_stats, firstName, lastName);
				}
			} else if (mode.equals("submit_score")) {
	    		getDBResults(url, mode);
    			
				if (_status.indexOf("BAD") != -1) {	
					// Remove loading dialog box
					dialogLoad.dismiss();					
				} else {
					// displayStats is set only by the DisplayStats constructor, so "submit_score"
					// expects that caller.
					displayStats.processSubmitScoreResults(_status, _outResultMsg, _stats_string);
				}
			}
		} catch (Exception e) {
			// The request failed: the user is told in onPostExecute
			Log.d("DataModel Catch", e.toString());
			// Any runtime exception from parsing or from a callback ends up here. The exception
			// text then becomes the toast shown in onPostExecute.
			_status= "BAD";
			_outResultMsg= e.toString();
		}
		
		return null;
	}

	// ************************************************************************************************************** //
    // GENERAL ROUTINE GETS RESULTS BACK FROM THE WEB (DATABASE) SERVER OF THE RIGHT OUTPUT FORMAT, ETC
	// ************************************************************************************************************** //    
    protected void getDBResults (String strUrl, final String mode) {
    	// A malformed URL leaves url null, so no connection is made. In the compare branch this
    	// leaves _compare_stats empty. In the other branch the empty reply leads to BAD with
    	// message(18).
    	URL url= null;
    	HttpURLConnection urlConn;
    	BufferedReader in= null;

		try {
			url= new URL(strUrl);
		} catch (MalformedURLException e) {
			Log.d("DataModel Catch", e.getMessage());
		}

		// Reads the URL response
		String inputLine= "";
		// Only the compare branch uses this. An IOException after more than 3000 ms counts as a
		// timeout and sets BAD. A faster failure is only logged, leaving _compare_stats empty and
		// _status unchanged.
		long startTime= System.currentTimeMillis();

		// Compare stats request
		if (mode.equals("getcomparestats")) {
	    	if (url != null) {
				try {
			    	// Creates a connection to DB url
					urlConn= (HttpURLConnection)(url.openConnection());
		    		in= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		    		String data;
			    	// readLine strips line breaks, so a reply of several lines is joined with no
			    	// separator.
			    	while ((data= in.readLine()) != null) {
			    		inputLine+= data;
			    	}
		    		in.close();
			    	urlConn.disconnect();  
		    	} catch (IOException e) {
		    			Log.d("DataModel Catch1", e.getMessage());
			    		if ((System.currentTimeMillis() - startTime) > 3000) {
			    			_status= "BAD";
			    			_outResultMsg= "Timed out in DataModel/getcomparestats";
			    			return;
			    		}
				}
			}
			_compare_stats= inputLine;

		// Login and other requests
		} else {
			inputLine= "";
			if (url != null) {
				try {
			    	// Creates a connection to DB url
					urlConn= (HttpURLConnection)(url.openConnection());
		    		in= new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		    		String data;
			    	while ((data= in.readLine()) != null) {
			    		inputLine+= data;
			    	}
		    		in.close();
			    	urlConn.disconnect();  
		    	} catch (IOException e) {
		    			Log.d("DataModel Catch1", e.getMessage());
		    			// No answer: the request failed
		    			_status= "BAD";
		    			_outResultMsg= "Sorry, some kind of network error. Please try again later";
			    		return;
				}
			}
			_stats_string= inputLine;

			if (_stats_string.equals("")) {
				// No response
				_status= "BAD";
				_outResultMsg= message(18);
			} else {
				// Response rules: '__'  -->  error message    '==' -->  good results + table; else good results
		
				// The message text without the two leading characters
				String res= _stats_string.substring(2, _stats_string.length());
					
				// Process the results per the rules above 
				if (_stats_string.indexOf("__") != -1) {
					// A "__" anywhere marks an error reply. NOTMEMBER is tested before DISABLED,
					// so a reply containing both gives BADNOTMEMBER. For example, "__NOTMEMBER
					// user" sets BADNOTMEMBER and the message "NOTMEMBER user".
					_status= "BAD";
					if (_stats_string.indexOf("NOTMEMBER") != -1) {
						_status= "BADNOTMEMBER";
					} else if (_stats_string.indexOf("DISABLED") != -1) {
						_status= "BADDISABLED";
					}
					_outResultMsg= res;
				} else {
					if (_stats_string.indexOf("==") != -1) {
						// A reply with "==" is accepted only in "display" mode. In "login" or
						// "submit_score" it becomes BAD with message 22 and returns before any
						// name parsing.
						if (mode.equals("display")) {
							// Display results - includes "=="
						} else {
							_status= "BAD";
							_outResultMsg= message(22);
							return;
						}
						_status= "GREEN";
						isTokenized= false;
						_outResultMsg= res;
					} else {
						_status= "GREEN";
						isTokenized= false;
					}
				
					// Login only
					if (mode.equals("login")) {
						// From the database  regarding the golfer
						golfer_id= "-1";
						// A login reply is read as first+last+rest. Tracing "Ann+Lee+data":
						// firstName is "Ann", _stats_string becomes "Lee+data", lastName is "Lee",
						// and _stats_string ends as "data". With "Ann+data", lastName keeps its
						// old value and _stats_string becomes "data". With no "+", status is BAD
						// and the message is the reply without its first two characters.
						if (_stats_string.indexOf("+") != -1) {
							firstName= _stats_string.substring(0, _stats_string.indexOf("+")); 
							_outResultMsg= "Welcome, " + firstName + ".";
							pass_verified= true;
							_status= "GREEN";
						} else {
							_status= "BAD";
							_outResultMsg= res;
						}
						if (_stats_string.indexOf("+") != -1) {
							_stats_string= _stats_string.substring(_stats_string.indexOf("+")+1, _stats_string.length());
						}
						if (_stats_string.indexOf("+") != -1) {
							lastName= _stats_string.substring(0, _stats_string.indexOf("+"));
						}
						if (_stats_string.indexOf("+") != -1) {
							_stats_string= _stats_string.substring(_stats_string.indexOf("+")+1, _stats_string.length());
						}
					}
				}
			}
		}

    	return;   	
	}
	

   // Returns the message to display to the user
    public String message(int mes) {
    	// Codes with no case, such as 13, 14, 20 or anything above 22, return the empty string.
    	String res="";
    	
		switch (mes) {
		case 0:					// Logging in message
			res= "Enter your username";
			break;
		case 1: 				// Logging in message
			res= "Enter your password";
			break;
		case 2:					// Inputting a score message
    		res= "Enter a golf course you wish to record";
    		break;
		case 3:					// Inputting a score message
			res= "Enter the date you played the golf course.\nPlease format as:   00/00/00   ( mo/day/year )";
			break;
		case 4:					// Inputting a score message
    		res= "Enter the course difficulty from your score card,\nThis is a number with no decimal places  ( Example:  120 )";
    		break;
		case 5:					// Inputting a score message
			res= "Enter the course rating.  This is a number with at most 1 decimal place, as 72.3 \n" +
							"See \"www.golfcourse.com\" for a list of most US golf course ratings";
			break;
    	case 6:					// Inputting a score message
    		res= "Enter your golf score";
    		break;
    	case 7:					// Inputting a score message
    		res= "Enter the number of par 3s on the golf course.  (Usually 4)\n" + 
    						"This is used to figure Fairways Hit %";
    		break;
    	case 8:					// Inputting a score message
    		res= "Enter the number of fairways you hit. Note: the maximun number of\n" + 
    						"fairways you can hit is 18 minus the number of par 3s (usually 18-4 = 14)";
    		break;
    	case 9:					// Inputting a score message
    		res= "Enter the average driving distance for your round. This is the average # of yards on " +
    						"just TWO holes per round, carefully selected BEFORE play, that face in opposite directions to " +
    						"counteract wind effects, & that warrant using a driver";
    		break;
    	case 10:					// Inputting a score message
    		res= "Enter the number of greens you hit in regulation";
			break;
    	case 11:					// Inputting a score message
    		res= "Enter the number of putts you had on your round";
    		break;
    	case 12:					// Inputting a score message
    		res= "Enter how many penalty strokes you had";
    		break;	
    		
    	case 15:			// Modifying data in the demo
    		res= "Sorry, you can't add, edit, or delete stats in the this demo model";
    		break;
    	case 16:			// Not logged in
    		res= "Please login 1st.  (To logout, just click on 'Login' with user/pass blank)";
    		break;					
		case 17:			// Displaying the stats
			res= "Displaying your stats in table form first...";
			break;	
			
    	case 18:
    	// Codes 18 and 19 share one text.
    	case 19:
    		res= "Ready to insert stats.   To submit a score only,  hit 'Submit Score'.\n"+
    						"To both SUBMIT and then DISPLAY a score at the same time, OR just\n"+
    						"DISPLAY your handicap stats,  hit 'Submit/Display'";
    		break;
    	case 21:			// Transaction completed
    		res= "Successfully completed your database transaction";
    		break;
    	case 22:          // i.e.,   blank or other invalid input for required input items
    		res= "Please input all the required fields";
    		break;	
		}
		return res;
 	}
}
