/*
 * Shows a golfer's rounds in landscape, either as a table or as a graph, and lets a new score be
 * sent. onCreate reads the stats string from the launching intent. doStatsManipulation splits that
 * string into records, fills _table_stats_to_draw with per-round cells, averages and a handicap,
 * and uses getLowestScores and schedule to pick the counted rounds. makeTable hands this array to
 * StatsTable. Choosing an entry in the spinner swaps in a StatsGraph with Table and Home buttons
 * over it. makeScoreInput sends a new round through DataModel, and processSubmitScoreResults
 * restarts this activity with the returned stats string so everything is rebuilt.
 */
package com.lanrevan.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class DisplayStats extends Activity implements View.OnClickListener {
	
 	
	/**
	 * Lets the anonymous listeners in makeScoreInput reach this activity, because inside them
	 * "this" is the listener.
	 */
	DisplayStats displayStats = this;
   	int num_compare_records;
 	
	String _stats_string = "";
	String _compare_stats = "";
	String _first_name = "";
	String _last_name = "";
  Vector _stats_vec;
  String golfer_id = "-1";
  Vector cap_card_score_vec;
	/**
	 * Count of parsed rounds. At MAX_RECORDS or more, makeScoreInput sends an edit of the first
	 * record instead of writing a new one.
	 */
	int num_records = 0;
	/**
	 * Set after the first pass rebuilds each record with spaces in its course name, so a later
	 * call does not rework the records.
	 */
	boolean isTokenized = false;
  
  
  boolean isSortAsc = true;
  int _sortField = 2;
	String _stats_avgs = "";
	int _edit_btn = 1;
	boolean up = true;
	String _mode = "";
	
	int _width;
   	 
//  constants
	private static final int MAX_RECORDS = 20;
	final int LEFT_INSET = 1;
 
 	// misc. integers 
	int courslen, sl = 0, w_m=9;
	/**
	 * sl, rat and sc hold only the last record's slope, rating and score, because getLowestScores
	 * overwrites them on every record.
	 */
	float rat = 0;
	int sc = 0;
	int header=38; 
	
	boolean isDeleteRecord = false;
 
  /**
   * Record indices, stored as strings, of the rounds that schedule counted toward the handicap.
   * Those rows get "*" in column 6 of the table.
   */
  Vector lowest_index_vec;
  /**
   * Sum of all scores, added to inside getLowestScores. It is zeroed before each call so the
   * averages row sees a single pass.
   */
  int tot_score = 0;
  float tot_index = 0;
  /**
   * Handicap text shown in the last table row, cut to one decimal.
   */
  String cap = "";
  String last_date;
  int rowColor;

  // course auto-fill lists
  Vector auto_course;
  /**
   * auto_slope and auto_rating run parallel to auto_course and hold one entry per distinct course.
   */
  Vector auto_slope;
  Vector auto_rating;

  Vector edit_vec;
  Vector stats_edit_vec;

  Button define;
  Button delete;
  Button edit;
  Button editCount;
  Button graph;
  Button printCard;
  Button printFrame;
  
  /**
   * cgr and clgy alternate as the background of the spinner's drop-down rows.
   */
  int cblu = Color.argb(255, 0, 0, 255), 
			cdblu = Color.argb(255, 47, 96, 144),
			cblk = Color.argb(255, 0, 0, 0), 
			cr = Color.argb(255, 255, 0, 0), 
			 cdo = Color.argb(255, 255, 160, 80), 
			 cw = Color.argb(255, 255, 255, 255), 
			 cdgr = Color.argb(255, 0, 130, 119), 
			 cgr = Color.argb(255, 196, 255, 196),
			 clgy = Color.argb(255, 170, 170, 170), 
			 cdgy = Color.argb(255, 86, 86, 86), 
			 cddgy = Color.argb(255, 36, 36, 36),
			 cp = Color.argb(255, 227, 50, 100),  
			 co = Color.argb(255, 229, 127, 0), 
			 cy = Color.argb(255, 255, 255, 0),
			 cdy = Color.argb(255, 190, 190, 0);
	
	String fontFace = "Helvetica";
	int fontSize = 11;

  Dimension dim;
 
  int horSpace;
  private String _cond1;
private String _cond2;
  /**
   * Each record carries twelve '+' fields, and table column j shows field j, so this length fixes
   * how many fields are read per record.
   */
  String[] headers =  new String[] {"# " ,
 				           "Golf Course" ,    
                   "Date Played" ,    
                   "Slope" ,  
                   "Rating" ,  
                   "Score" ,  
                   "*",
                   "Fairway %" ,  
                   "Drive" ,  
                   "GIR %" ,   
                   "# Putts" ,  
                   "Penalties" };
  
   /**
    * Row 0 holds the headers, rows 1 to num_records hold the rounds, then come an averages row and
    * a handicap row.
    */
   String[][] _table_stats_to_draw;
	Context _context;
 
  
	FrameLayout _frameLayout = null;
	TableLayout _table = null;
 
	Button btnTable = null;
	
	Button btnHome = null;
  
  Dialog input_score_dialog = null;
  
  ArrayAdapter arrayAdapter = null;

	CharSequence[] graph_choices = null ;
  
  Spinner spinner = null;
 
	/**
	 * Filled in makeScoreInput in the same order the fields are appended to the submitted record.
	 */
	EditText[] inputTexts = new EditText[11];
	
	Button btnSubmitInputScore = null;
  
	/**
	 * Whole-number density factor used to size the graph buttons and their text.
	 */
	int _scale = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Order matters here: the stats must be parsed and the spinner and buttons built before
    	// makeTable, which reads _table_stats_to_draw and resets the spinner.
    	super.onCreate(savedInstanceState);
    	
    	 super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
		
    	_context = this;
    	
    	DisplayMetrics metrics = this.getResources().getDisplayMetrics();
    	// The density is truncated and never drops below 1. For example, 1.5 gives 1, 2.0 gives 2
    	// and 0.75 gives 1.
    	_scale = Math.max(1, (int) metrics.density);
    	
    	// Takes the path that reads the stats, names and compare stats from the intent extras.
    	doStatsManipulation("mainActivity", "");
    	 
      graph_choices = new CharSequence[] {"Select Stat to Graph",
    		    "Handicap", "Scores", "Number of Fairways Hit",
    		    "Average Driving Yardage", "Greens Hit in Regulation", "Number of Putts",
    		    "Number of Penalty Strokes",
    		    "Compare my FairWays Hit % to the Top 5 Pros",
    		    "Compare my Driving Yardage to the Top 5 Pros",
    		    "Compare my Greens Hit in Regulation % to Top 5 Pros", "Compare my Number of Putts to the Top 5 Pros" };
    	
    	// Entry 0 is only a prompt. The remaining entries line up with StatsGraph indices after
    	// subtracting one.
    	arrayAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, graph_choices)
    	{
    	    @Override
    	    public View getDropDownView(int position, View convertView, ViewGroup parent)
    	    {
    	        View view = super.getDropDownView(position, convertView, parent);
    	        //Sets the height for each item
    	        ((TextView) view).setMinHeight(38);
    	        ((TextView) view).setTextSize(9);
    	        // Even positions, including the prompt, get the green background and odd positions
    	        // the grey one.
    	        if (position % 2 == 0) {
    	        view.setBackgroundColor(cgr);
    	        }
    	        else {
    	        view.setBackgroundColor(clgy);	
    	        }
    	        
    	        return view;
    	    }
    	};
 
    	spinner = new Spinner(_context);
      
    	spinner.setClickable(true);

    	spinner.setAdapter(arrayAdapter);
    	
    	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   				
 				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
 					 
  					// mapping of position will be off, since the first
 					// flag item is not actually saved in the Stats/Graph
 					// list...
  					if (position != 0) {

  						makeGraph(position - 1);
  						
  					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
         });
    	  
  
    	// The Table and Home buttons are only added to the layout in graph mode, by makeGraph.
    	btnTable = new Button(_context);
        btnTable.setTextColor(cdgr);
        btnTable.getBackground().setColorFilter(new LightingColorFilter(0xffffffff, 0xffaa0000)); 
        btnTable.setTextSize(10 * _scale);
        btnTable.setTypeface(null, Typeface.BOLD);
        btnTable.setTextScaleX(1.45f);
        btnTable.setText("Table");
        btnTable.setOnClickListener(this);
  
        btnHome = new Button(_context);
        btnHome.setTextColor(cw);
        btnHome.getBackground().setColorFilter(new LightingColorFilter(0xffffffff, 0xff00ff00)); 
        btnHome.setTextSize((10*_scale));
        btnHome.setTypeface(null, Typeface.BOLD);
        btnHome.setTextScaleX(1.45f);
        btnHome.setText("Home");
        btnHome.setOnClickListener(this);
        
    	_frameLayout = new FrameLayout(this);
    	
    	makeTable();
       
    }
   
   
	/**
	 * Shows the table built from the current _table_stats_to_draw in place of any graph.
	 */
	protected void makeTable() {
		
		// Putting the prompt back means a later pick of any stat is a change of selection, so
		// onItemSelected fires even for the stat that was last graphed.
		spinner.setSelection(0, false);
		
		_mode = "Table";
		
		// remove a Graph to replace with the Table
		_frameLayout.removeAllViews();
		
		_table = new StatsTable(this, _context, _table_stats_to_draw); // default is Table
		
		_frameLayout.addView(_table);
		
		setContentView(_frameLayout);
	}
 
	/**
	 * Replaces the table with the graph for graph_index, which is the spinner position minus one.
	 */
	protected void makeGraph(int graph_index) {
		
		_mode = "GraphBAR";
		  
 		// remove Table to replace with Graph
 		_frameLayout.removeAllViews();
 		
 		
 		// The spinner width is a fixed pixel count. The button sizes below are multiplied by
 		// _scale.
 		FrameLayout.LayoutParams spinnerParams = 
 		         new FrameLayout.LayoutParams(
 		                                    610, // fixed 610 pixels wide 
 		                                    50, 
 		                                         Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
 		
 		FrameLayout.LayoutParams btnTableParams = 
 		         new FrameLayout.LayoutParams(
 		                                    (96 * _scale), 
 		                                    (40 * _scale), 
 		                                         Gravity.BOTTOM | Gravity.RIGHT);
 
 		FrameLayout.LayoutParams btnHomeParams = 
 		         new FrameLayout.LayoutParams((96 * _scale), 
 		                                      (40 * _scale), 
 		                                           Gravity.BOTTOM | Gravity.LEFT);
 		// FrameLayout draws its children in the order they are added, so the graph goes first and
 		// the buttons and spinner sit on top of it.
 		StatsGraph _graph = new StatsGraph(this, _context, graph_index);
  		_frameLayout.addView(_graph);
 		_frameLayout.addView(btnTable, btnTableParams);
 		_frameLayout.addView(spinner, spinnerParams);
  		_frameLayout.addView(btnHome, btnHomeParams);
   		
 		setContentView(_frameLayout);
 
	}
  
	@Override
	public void onClick(View _view) {

		
     // Only the two graph-mode buttons are handled here. Clicks from any other view do nothing.
     if (_view == btnTable) {
    	
 			makeTable();
  		 		}  else if (_view == btnHome) {
  	
  			goHome();
  			
  		} 
  
	}
  
	/**
	 * Starts MainActivity with an explicit intent. This method does not finish the current
	 * activity.
	 */
	protected void goHome() {
		
		Intent intent = new Intent();
 		intent.setClass(this, MainActivity.class);
		
		startActivity(intent);
		
	}

	/**
	 * Collects a new round in a full-screen dialog and, once the five required fields are filled,
	 * hands a request to DataModel.
	 */
	protected void makeScoreInput() {
   		
  		// The demo account, recognised by its first name, never gets the dialog.
  		if (_first_name.equals("demo")) {
  	   	 	
  	 		Toast.makeText(this, "Sorry, you can't add a score in the Demo", Toast.LENGTH_LONG).show();
  			
  		} else {
 		input_score_dialog = new Dialog(_context);
  
 		input_score_dialog.setContentView(R.layout.input_score_dialog); 
 		
 		input_score_dialog.setTitle("    LanreVan Handicap & Stats Input New Score");

 		inputTexts[0] =  (EditText)input_score_dialog.findViewById(R.id.editTextCourse);
 		inputTexts[1] =  (EditText)input_score_dialog.findViewById(R.id.editTextDatePlayed);
 		inputTexts[2] =  (EditText)input_score_dialog.findViewById(R.id.editTextSlope);
 		inputTexts[3] =  (EditText)input_score_dialog.findViewById(R.id.editTextRating);
 		inputTexts[4] =  (EditText)input_score_dialog.findViewById(R.id.editTextScore);
 		inputTexts[5] =  (EditText)input_score_dialog.findViewById(R.id.editTextNumParThrees);
 		inputTexts[6] =  (EditText)input_score_dialog.findViewById(R.id.editTextFairways);
 		inputTexts[7] =  (EditText)input_score_dialog.findViewById(R.id.editTextAvgDriveYard);
 		inputTexts[8] =  (EditText)input_score_dialog.findViewById(R.id.editTextGIRs);
 		inputTexts[9] =  (EditText)input_score_dialog.findViewById(R.id.editTextPutts);
 		inputTexts[10] =  (EditText)input_score_dialog.findViewById(R.id.editTextPenalties);
 		
 		 
		btnSubmitInputScore = (Button)input_score_dialog.findViewById(R.id.buttonSubmitInputScore);
  		    		
  		inputTexts[0].requestFocus();
  		
 		//following code specifically gets the LayoutParams object
 		//from the Window
		 WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		 lp.copyFrom(input_score_dialog.getWindow().getAttributes());
		
		 //set the width and height
 		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 lp.height = WindowManager.LayoutParams.MATCH_PARENT;
 		lp.horizontalMargin = 20;
 		
 		//then display the dialog
		 input_score_dialog.show();
		 
		 //and copy the attributes.
 		input_score_dialog.getWindow().setAttributes(lp);

 		
  		btnSubmitInputScore.setOnClickListener(
  					new View.OnClickListener() {
  				
  			@Override
  			public void onClick(View _view2) {
  				       				
 				// Checks run in field order, so only the first empty required field (course, date,
 				// slope, rating, score) is flagged and nothing is sent. The other six fields may
 				// be blank and are appended as typed.
 				if (((inputTexts[0]).getText().toString().length() == 0) ||
  					(inputTexts[0]).getText().toString() == null) {
  					inputTexts[0].setError("Golf Course Name is required!");
  					 
  					
  				} else if ((inputTexts[1]).getText().toString().length() == 0 ||
 						(inputTexts[0]).getText().toString() == null) {
  					inputTexts[1].setError("Date Played required! 00/00/00 (mo/day/year)");
  	 
 					
  				} else if ((inputTexts[2]).getText().toString().length() == 0 ||
 						(inputTexts[0]).getText().toString() == null) {
  					inputTexts[2].setError("Course Slope (Difficulty) is required!");
 	 
 					
  				} else if ((inputTexts[3]).getText().toString().length() == 0 ||
 						(inputTexts[3]).getText().toString() == null) {
  					inputTexts[3].setError("Course Rating is required!");
	
 					
  				} else if ((inputTexts[4]).getText().toString().length() == 0 ||
 						(inputTexts[4]).getText().toString() == null) {
  					inputTexts[4].setError("Score is required!");
 	
 					
  				} else {
  					
 				// Spaces become '*' because doStatsManipulation turns '*' back into spaces when it
 				// reads records. For example, "North Creek Course" is sent as
 				// "North*Creek*Course".
 				String theCourse = 
 						replace(inputTexts[0].getText().toString(), " ", "*");  
 				// Builds "key:value;" pairs, starting with golfer_id, in the same order as
 				// inputTexts. The last pair has no trailing ';'.
 				String oneRec = 
 					(new StringBuffer(50)).append("golfer_id:").append(golfer_id).append(";").append("course:").
 					append(theCourse).append(";").append("dateplyd:").
 					append(inputTexts[1].getText()).append(";").append("slope:").
 					append(inputTexts[2].getText()).append(";").append("rating:").
 					append(inputTexts[3].getText()).append(";").append("score:").
 					append(inputTexts[4].getText()).append(";").append("par3s:").
 					append(inputTexts[5].getText()).append(";").append("fairwayshit:").
 					append(inputTexts[6].getText()).append(";").append("driveyard:").
 					append(inputTexts[7].getText()).append(";").append("greensreg:").
 					append(inputTexts[8].getText()).append(";").append("putts:").
 					append(inputTexts[9].getText()).append(";").append("penalties:").
 					append(inputTexts[10].getText())
 					.toString();
  				
 				int check = 0;
  					 
               	String url = "";
              	// At the limit, the new round overwrites an existing one. The first stored record
              	// is identified by two of its fields, sent as cond1 and cond2.
              	if (num_records >= MAX_RECORDS) {
              		/* In this case, need to EDIT an old record, to disallow
              		writing too many records (as defined above) */

              		// gather cond1 and cond2 values which are needed for edit
             		StringTokenizer t = null;
            		try {
            	 	 	// _stats_vec records have already been rebuilt as
            	 	 	// id+course+date+slope+rating+score+…, so the tokens below are read by
            	 	 	// position.
            	 	 	t = new StringTokenizer(_stats_vec.firstElement().toString(),"+");
 
            		} catch (Exception e) {
            	 		System.err.println("ERR5 stats_vec has no 1st el");
            		}
               	check = 0;
            		 	// Reads three tokens, so _cond1 ends up as the third field, the date
            		 	// played.
            		 	while (check < 3) {
            			_cond1 = t.nextToken();
              	 		check++;
            		 	} // while

 		 	check = 0;
            		 	// Continues from the same tokenizer for three more tokens, so _cond2 is
            		 	// the sixth field, the score.
            		 	while (check < 3) {
              		_cond2 = t.nextToken();
            			 	check++;
              	} // while 
            		 	String cond_string = "cond1:" +
            		 	_cond1 + ";" +
            	 		"cond2:" +
            	 		_cond2 + ";" +
              		oneRec;
  
              		// Edit request: the cond pairs come first, then the new record, then the page
              		// marker.
              		url = "http://www.scores.example/cgi-bin/dorunmockservlets.cgi" +
              				"?command:editmemApplet;" + cond_string + ";" + 
              			"page:not_demo;" ;
              	} else {
              		// Below the limit, the record is sent with the write command instead.
              		url = "http://www.scores.example/cgi-bin/dorunmockservlets.cgi" +
              				"?command:writememApplet;" + oneRec + ";" + 
              			"page:not_demo;" ;
 
              	}

            		 // Both branches end here. DataModel receives the activity so that it can
            		 // report back.
            		 DataModel dm = new DataModel(displayStats);
 
            		 dm.execute("submit_score", url, "not_demo");

            		 // The dialog closes as soon as the request is handed off. It does not wait
            		 // for a result.
            		 input_score_dialog.dismiss();

            } // else: all valid input scores; proceed 

           } // onClick end

  			});

	  		    	 
  		}
	}
  
 	/**
 	 * On any status without "BAD", relaunches this activity with the new stats string and the
 	 * stored compare stats and names, so onCreate re-parses everything. Otherwise it does nothing.
 	 */
 	protected void processSubmitScoreResults(String status, String outResultMsg, String stats_str) {
 	 	
	 	if (status.indexOf("BAD") == -1) {

			Intent intent = new Intent();
 			intent.setClass(displayStats, DisplayStats.class);

 			intent.putExtra("stats_string", stats_str);
 			intent.putExtra("compare_stats", _compare_stats);
 			intent.putExtra("firstName", _first_name);
 			intent.putExtra("lastName", _last_name);
   		 
  			startActivity(intent); 
			
		} 

  	}
  
 	/**
 	 * Parses the stats string into _stats_vec, the course auto-fill lists, golfer_id,
 	 * _table_stats_to_draw, cap and _stats_avgs. from selects whether the string comes from the
 	 * intent or from stats_str.
 	 */
 	private void doStatsManipulation(String from, String stats_str) {
 		
	 	if (from.equals("mainActivity")) {
 	 
	 		_stats_string = getIntent().getExtras().getString("stats_string");
	 		_compare_stats = getIntent().getExtras().getString("compare_stats");
	 		_first_name = getIntent().getExtras().getString("firstName");
	 		_last_name = getIntent().getExtras().getString("lastName");

	 		 
	 		// The title is set only on the intent path.
	 		setTitle("LanreVan Handicap & Stats. Golf Stats for " + _first_name + " " +
					   _last_name + ": Table ");
	 		
 		} else {
	 		_stats_string = stats_str;
		} 	 
 	    
		// Records are separated by '|' and fields by '+'. Without any '|', the else branch below
		// builds an empty table.
		if (_stats_string.indexOf("|") != -1) {

   				auto_course = new Vector(16,10);
   				auto_slope = new Vector(16,10);
   				auto_rating = new Vector(16,10);
   			StringTokenizer t = new StringTokenizer(_stats_string,"|");
   			_stats_vec = new Vector(MAX_RECORDS);
   			while (t.hasMoreTokens()) {
    				_stats_vec.addElement(t.nextToken());
    				StringTokenizer s = new StringTokenizer((String)_stats_vec.lastElement(), "+");
    				s.nextToken(); // id
    				String course = s.nextToken(); // course
    				s.nextToken(); // date played
    				// A course is added only the first time its name, with spaces restored, is
    				// seen. Later rounds at the same course leave their slope and rating unread.
    				boolean found = false;
 					for (int j=0;j<auto_course.size();j++) {
 						if (!found) {
 							if (course.replace('*',' ').equals(auto_course.elementAt(j))) {
 								found = true;
 							}
 						} 
 					}
 					if (!found) {
 						auto_course.addElement(course.replace('*',' '));
 						auto_slope.addElement(s.nextToken()); //  slope
 						String tmp = s.nextToken();
 	    				
 	    				// The rating keeps one decimal digit. For example, "72.35" becomes "72.3".
 	    				if (tmp.indexOf(".") != -1) {
 	    					tmp = tmp.substring(0, tmp.indexOf(".")+2);
 	    				}
 						auto_rating.addElement(tmp); //  rating 
 					}
  			}
  
  			// The golfer id is the first field of the first record.
  			if (_stats_vec.size() > 0) {
 	 			StringTokenizer t1 = new StringTokenizer((String)_stats_vec.elementAt(0), "+");
 	 			if (t1.hasMoreTokens()) {
  					golfer_id = t1.nextToken();	
   				} 
   			} 	
   			
 			num_records = _stats_vec.size();
 	 	  
  			// Adds three rows to the round count: headers, averages and handicap.
  			_table_stats_to_draw = new String[num_records + 3][headers.length];
 			String id = "";
 	 		
  			// Rebuilds each record with spaces in the course name and exactly twelve fields. Any
  			// extra trailing fields are dropped.
  			if (!isTokenized) {
  				isTokenized = true;
  				String course = "";
  				String date = "";
  				courslen = 0;
 	 			for (int i=0; i < num_records; i++) {
  					StringTokenizer t1 = new StringTokenizer((String)_stats_vec.elementAt(i), "+");
  				  					
  					if (t1.hasMoreTokens()) {
 	 					id = t1.nextToken();
  					} 
 	  				if (t1.hasMoreTokens()) {
  						course = t1.nextToken();
  						course = course.replace('*',' ');
  					}
   					if (t1.hasMoreTokens()) {
  						date = t1.nextToken();
  					}
   	  				// Longest course name seen, in characters.
   	  				if (course.length() > courslen) courslen = course.length();
  					
 	 				String item = id + "+" + course + 
 						"+" + date + "+" + 
 						t1.nextToken() + "+" + t1.nextToken() + "+" + 
 						t1.nextToken() + "+" + t1.nextToken() + "+" + t1.nextToken() + 
 						"+" + t1.nextToken() + "+" + t1.nextToken() + "+" + 
 						t1.nextToken() + "+" + t1.nextToken(); 
 					_stats_vec.setElementAt(item, i);
  					
  				}
   
  			} // !isTokenized
   
 			_mode="Table";
   
  			int n = 0;
   			
  			cap_card_score_vec = new Vector(num_records);
   

 			if (num_records > 0) {
 				tot_score = 0;
  				tot_index = getLowestScores();
  				// last_date is a global
    			cap = Double.toString(tot_index*.95);
  				// Truncates rather than rounds. For example, a tot_index of 12.0 gives
  				// 11.399999999999999, so cap is "11.3".
  				cap = cap.substring(0,cap.indexOf('.')+2);
  			}
   			
 	 			_width = 0;
   				int par3 = 0;
   
   				float tot_rating = 0;
   				int tot_slope = 0;
   				
   				int accum_fair = 0, tot_fair = 0,
   				tot_drive = 0, num_drive = 0,
   				accum_green = 0, tot_green = 0,
   				tot_putt = 0, num_putt = 0, 
   				tot_pen = 0, num_pen = 0;

   				// Row 0 copies the headers. Column 6 is always "*".
   				for (n=0; n < headers.length; n++) {
 	 				String hd = "";
   	 
 	 				if (n == 6) {
 						hd = "*";
 					} else {
  				
 							hd = headers[n];
 					} 
 					_table_stats_to_draw[0][n] = hd;
   				}
     
   				StringTokenizer t1;
 	 			int k;
 	 			String s = "";
  			
 	 			tot_score = 0;
 	 			cap_card_score_vec.removeAllElements();
 	 			// Recomputed here so that tot_score and lowest_index_vec match this pass. Column 6
 	 			// below depends on lowest_index_vec.
 	 			tot_index = getLowestScores();

  				for (int i=0; i < num_records; i++) {
 	  				
   					t1 = new StringTokenizer(_stats_vec.elementAt(i).toString(),"+");
   					
 					for (int j=0;j<headers.length;j++) {
  	  					
 	  					s = t1.nextToken();
 	  					 
   	  					// "-1" marks a field that was not entered, and it shows as a blank cell.
   	  					if (s.equals("-1"))  s = "";  	
    	  					
  						// Alternates between 3 for even record indices and 4 for odd ones.
  						rowColor = (i%2) == 0? 3: 4;
 	 					
  						switch (j) {
  						 
 	 					case 0:
  							// The stored id is replaced by a 1-based row number.
  							s = Integer.toString(i+1);
 	 						break;
  	 					
 	 					case 3:
  							tot_slope += Integer.parseInt(s);
  							break;
 	 					case 4:
  							tot_rating += Float.valueOf(s).floatValue();
   	    					// Shows one decimal digit but sums the full rating.
   	    					if (s.indexOf(".") != -1) {
    	  						s = s.substring(0, s.indexOf(".")+2);
   	    					} 

    	  					break;
    	  					
   	  					// The par-3 count only sets par3 for column 7 of the same row. This works
   	  					// because the switch runs columns in order. The cell itself becomes "*"
   	  					// for counted rounds.
   	  					case 6:
    	  					if (s.equals("") || s.equals("0"))  {
   								par3 = 0;
   	     	 	 			} else {
    	  	 	 				par3 = Integer.parseInt(s);  
    	  	 	 			}
 	 						s = "";        
  	    	  				for (k=0;k<lowest_index_vec.size();k++) {
   	    	  					if ((Integer.toString(i)).equals(lowest_index_vec.elementAt(k))) {
   	    	  						s = "*";
    	    	  					break;
    	    	  				}
    	    	  			}
     	  	 				break;
  	 	 				
 	 					case 7:
  							if (!s.equals("") && !s.equals("0")) {
  								tot_fair++;
  								
  								int num_fair = 0;
 								// The percentage is taken over non-par-3 holes, and integer
 								// division truncates each step. For example, 4 par 3s and 7
 								// fairways hit give 1400/7=200, then 10000/200=50 %. With 9 hit,
 								// 1400/9=155 and 10000/155=64 %.
 								if (18-par3 != 0) {
 									num_fair = (18-par3)*100;
 								} else {
 									num_fair = 1800;
 								}
 								accum_fair += 10000/(num_fair/Integer.parseInt(s));
 								s = Integer.toString(10000/(num_fair/Integer.parseInt(s)));
 								s+=" %";
  							}
  							break;

  						case 8:
  							if (!s.equals("")) {
    	  						tot_drive += Integer.parseInt(s);
    	  						num_drive++;
     	  	 				} 
  	 						break;
  	 	 				
  	 					case 9:
  	 						// Greens are taken over 18 holes. For example, 9 greens give
  	 						// 1800/9=200, then 50 %. 7 greens give 1800/7=257, then 38 %.
  	 						if (!s.equals("") && !s.equals("0")) {
  	 	 	 	 				tot_green++;
    	  	 	 	 			accum_green += 10000/(1800/Integer.parseInt(s));
   	     	 	 				s = Integer.toString(10000/(1800/Integer.parseInt(s)));
  	 	 	 	 	 			s+=" %";
  							}
 	 						break;
  	 	 				
  						case 10:
   	  	 					if (!s.equals("")) {
  	  	 	 					tot_putt += Integer.parseInt(s);
 	 	  	 	  				num_putt++;
   	  	 	 				} 
  	 	 	 				break;
   	  	 					
  	 	 				case 11:
  	 	 					if (!s.equals("")) {
  								tot_pen += Integer.parseInt(s);
   	      	 	  				num_pen++;
   	  	 	 				} 	 
  	 	 	 				break; 
  	 	 	 
 	 	 				default:
 	 					}
  						_table_stats_to_draw[i + 1][j] = s;
     				}
    				
   				}
    		
  				// write the statistical averages row
 				for (int j=1;j<headers.length;j++) {
    
 	 				String dispSt = "";
     				switch (j) {
 						case 1: {
 							dispSt = "Averages";
  	  						break;
  	  					}
   	  					
 	  					case 2: {
 							dispSt = "";
  	  						break;
  	  					}	
  	  					
   						case 3: {
   							dispSt = Integer.toString(tot_slope/num_records);
    	  					break;
   	  	 				} 
   
   						case 4: 
   							dispSt = Float.toString(tot_rating/num_records);
   							if (dispSt.indexOf(".") != -1) {
   								// Keeps at most two decimals. For example, 72.333336 becomes
   								// "72.33".
   								int len = dispSt.substring(dispSt.indexOf(".")+1, dispSt.length()).length();
   								int min = Math.min(len, 2);
   								dispSt = dispSt.substring(0, dispSt.indexOf(".")+1+min);
   							} 
   							break;
	 
 						case 5: 
  							// tot_score comes from the second getLowestScores pass.
  							dispSt = Integer.toString(tot_score/num_records);
 	 						break;  
 	 						
  						case 6: {
  				 				dispSt = "";
  	  							break;
  	  						}
   	  						
  			 			case 7:
   	     					// Averages the per-round truncated percentages, counting only rounds
   	     					// that have a value.
   	     					if (tot_fair > 0)
  	     							 dispSt = Integer.toString(accum_fair/tot_fair) + " %";
   	     					break;
    	     					
 	 	 				case 8:
  	  	 					if (num_drive > 0) dispSt = Integer.toString(tot_drive/num_drive);
   	     	  					break;
    	     					
 	  	 				case 9:
  			 				if (tot_green > 0)
   	    				 		dispSt = Integer.toString(accum_green/tot_green) + " %";
  	     					break;
   	     					
   	  	 				case 10: 
   							if (num_putt > 0) dispSt = Integer.toString(tot_putt/num_putt);
   							break;
    							
    	 	 				case 11: {
     	    					if (num_pen > 0)  {
	  	  	    							// Keeps two decimals by truncation. For example, 5
	  	  	    							// penalties over 3 rounds give 500/3=166, shown as
	  	  	    							// "1.66".
	  	  	    							tot_pen = (tot_pen * 100)/num_pen;
	  	  	    							dispSt = Float.toString((float)(tot_pen/100.0));
	 	  	    						}
  	     					break;
							}
	 
  	     					default:
      				}
     						_table_stats_to_draw[num_records + 1][j] = dispSt;
       				}
   
       				// Only columns 1 and 2 of this row are set. The rest stay null.
       				_table_stats_to_draw[num_records + 2][1] = "HANDICAP:"; 
 	 				_table_stats_to_draw[num_records + 2][2] = cap;
 	 	 	 				
  				_stats_avgs = "";
     				 
  		     // Four '+'-terminated values: fairway %, drive, green % and putts, with "0" where
  		     // there was no data. Penalties are not included.
  		     if (tot_fair > 0) {
  				 _stats_avgs = Integer.toString(accum_fair/tot_fair) + "+";
     		   } else {
      				_stats_avgs = "0+";
   	 	 }
      				
      			if (num_drive > 0) {
      				_stats_avgs += Integer.toString(tot_drive/num_drive) + "+";
     	 	 	} else {
      				_stats_avgs += "0+";
      			}
     				 
  			 	if (tot_green > 0) {
  	 				_stats_avgs += Integer.toString(accum_green/tot_green) + "+";
   	 	 	} else {
   					_stats_avgs += "0+";
    			} 
 	 	      				  
  				if (num_putt > 0) {
   					_stats_avgs += Integer.toString(tot_putt/num_putt) + "+";
  	 	 	} else {
  					_stats_avgs += "0+";
  	 	 	}           
  
   
  		 } else {
 	 					
   				// Without records, the golfer id is whatever precedes "+:", if present.
   				// num_records keeps its earlier value.
   				int z = _stats_string.indexOf("+:");
   				// No rounds yet: a table of the headers, an empty averages row and the handicap row
   				_stats_vec = new Vector(MAX_RECORDS);
   				_table_stats_to_draw = new String[3][headers.length];
   				// This row is the headers array itself, not a copy.
   				_table_stats_to_draw[0] = headers;
   				Arrays.fill(_table_stats_to_draw[1], "");
   				_stats_avgs = "0+0+0+0+";
  			 	
 	 			if (z != -1) {
 	 				 
 	 				golfer_id = _stats_string.substring(0, z);
 	 				_stats_vec.removeAllElements();
  	 				
  				}
 	 	 }
 
 	}
  
	/**
	 * Computes one differential per record, stores every score in cap_card_score_vec, adds it to
	 * tot_score and records the last record's date. It then returns schedule's average of the
	 * lowest differentials.
	 */
	private float getLowestScores() {
 		sl = 0;
 		rat = 0;
 		sc = 0;
 		 
 		float[] index_array = new float[MAX_RECORDS+5];
 		
  		for (int i=0;i<_stats_vec.size();i++) {
 			StringTokenizer st = new StringTokenizer((String)_stats_vec.elementAt(i),"+");
  			String dum = st.nextToken(); // id
  			dum = st.nextToken(); // course
  			dum = st.nextToken(); // date played
   			if (i == _stats_vec.size()-1) this.last_date = dum;
  			sl = Integer.parseInt(st.nextToken()); // slope
  			rat = Float.valueOf(st.nextToken()).floatValue(); // rating
  			sc = Integer.parseInt(st.nextToken()); // score

 			cap_card_score_vec.addElement(Integer.toString(sc));
 			tot_score += sc;
 		 
			 // Differential = (score − (rating − 0.1)) × 115 / (slope + 2). For example, score 90,
			 // rating 72.1 and slope 120 give 18 × 115 / 122 ≈ 16.97.
			 index_array[i] = (float)(((sc - (rat-.1)) * 115) / (sl+2));
    		}
   
 		   		
 		// Only the first num_recs entries are passed on. The array has room for MAX_RECORDS+5
 		// records.
 		return schedule(index_array, _stats_vec.size());
  
  	}
 
	/**
	 * Averages the lowest differentials. How many are used depends on the record count, and their
	 * indices go into lowest_index_vec.
	 */
	protected float schedule(float[] in_array, int num_recs) {
   		int rounds = 0;
 			
 		// The record count sets how many rounds are counted. For example, 1–4 records count 1, 6
 		// count 2, 16 count 7, 19–21 count 10, and 24 or more count 12.
 		if (num_recs < 5 ) rounds = 1;
 		else if (num_recs < 8 ) rounds = 2;
 		else if (num_recs < 10 ) rounds = 3;
 		else if (num_recs < 12 ) rounds = 4;
 		else if (num_recs < 14 ) rounds = 5;
 		else if (num_recs < 16 ) rounds = 6;
 		else if (num_recs == 16 ) rounds = 7;
  		else if (num_recs == 17 ) rounds = 8;
 		else if (num_recs == 18 ) rounds = 9;
 		else if (num_recs == 19 ) rounds = 10;
  		else if (num_recs == 20 ) rounds = 10;
  		else if (num_recs == 21 ) rounds = 10;
   		else if (num_recs == 22 ) rounds = 11;
  		else if (num_recs == 23 ) rounds = 11;
  		else if (num_recs >= 24 ) rounds = 12;
  		
 		 
 		lowest_index_vec = new Vector(num_recs);
 		float cap = 0;
 		// Works on a copy so that in_array is left unchanged.
 		float [] tmp_array = new float[num_recs];
 	 
 	 	for(int ee=0;ee < num_recs;ee++) {
 	 		 tmp_array[ee] = in_array[ee];
 	 	}
  
 		// Each pass scans for the smallest remaining value and then sets it to 199 so the next
 		// pass skips it. For example, [16.9, 12.0, 20.1, 14.5, 18.0, 13.2] with 2 rounds picks
 		// indices 1 and 5, giving 12.6.
 		for (int i=0; i < rounds;i++) {
 	 			float lowest = 199;
   	 			int j, low_index = 99; 
 	 			for (j=0;j < num_recs;j++) {
  					if (tmp_array[j] < lowest) { 
 	 					lowest = tmp_array[j];
 	 					low_index = j;
   	 				}
  			 	}
 	  			tmp_array[low_index] = 199;
  	 	 		cap += lowest;

    	 		lowest_index_vec.addElement(Integer.toString(low_index));
  			}  
  
   
 		// Divides by the number of rounds, not by the record count.
 		return cap/rounds;
	 
  	}
   
	/**
	 * Returns "" below 7 and otherwise in−6 spaces. For example, 7 gives one space and 9 gives
	 * three.
	 */
	String putSpaces(int in) { 
  		
 	 	String s;
 	 	if (in < 7) s = "";
 	 	else {
  			s = " ";
   
   	 		for (int i=in; i > 7; i--) {
   				s += " "; 
   	 		}
  	 	}
  		return s;
 	}
  
	/**
	 * Replaces every occurrence of what with with, searching again from the start of the new
	 * string after each swap.
	 */
	private static String replace ( String inString, String what, String with)
  	{
		boolean done = false;
 		int index = -1;
  		String firstPart = "", lastPart = "";

 		while (!done) {

 	 		index = inString.indexOf(what);
 			if (index != -1)  	{
 				firstPart = inString.substring(0, index);
  				lastPart = inString.substring(index + what.length(), inString.length());
  				inString = firstPart + with + lastPart;
  			} else {
 				done = true;
 			} 
 		} 

 		return inString;
 	}
     

}
