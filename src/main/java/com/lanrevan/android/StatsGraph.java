/*
 * Draws one golf statistics graph, picked by a graph index, as bars or as a connected line
 * depending on the owning activity's mode. The constructor stores the index and retitles the
 * activity. onDraw reads "+"-separated records from DisplayStats (its stats vector, or for indexes
 * above 6 the compare string plus the averages), takes one numeric field from each record and
 * scales the values so the largest fills 80% of the usable height. It then draws each value with
 * its labels, dates and axes. For index 0 it turns each record into a value fed to
 * DisplayStats.schedule and plots a running handicap. During drawing it writes
 * displayStats.num_records and the sl, rat and sc fields as scratch values, and resets num_records
 * when it finishes.
 */
package com.lanrevan.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class StatsGraph extends View 
{
	/**
	 * Stored by the constructor; drawing goes through displayStats instead.
	 */
	Context _context;
	/**
	 * Selects the graph: 0 to 6 plot the golfer's own records, 7 to 10 the comparison records. It
	 * also indexes graph_labels.
	 */
	int _graph_index;
	/**
	 * Only the first character is read: 'N' draws the network error text and 'G' draws the graph.
	 */
	String _mode;
	/**
	 * Owning activity that supplies the records, the colours, the window metrics and the BAR or
	 * line mode.
	 */
	DisplayStats displayStats;
	
	public StatsGraph(DisplayStats displayStats, Context c, int gi)
	{
		// The DisplayStats activity serves as this view's Context; the separate Context argument
		// is only stored.
		super(displayStats);
		
		this._context  = c;
		this._graph_index  = gi;
		this.displayStats = displayStats;
		displayStats.setTitle("LanreVan Handicap & Stats. Golf Stats for " + displayStats._first_name + " " + displayStats._last_name +
										   ": Graph ");
		_mode = "Graph";
		
		// Requests a first onDraw.
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		Paint  paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT_BOLD); 
		
		// Any other first letter draws nothing, but num_records is still reset at the end.
		switch(_mode.charAt(0))
	    {
		
	    case 'N':
	    	paint.setColor(displayStats.cblk);
	    	paint.setTextSize(16);
	    	canvas.drawText("SORRY, SOME KIND OF NETWORK ERROR",50,50,paint);
	    	canvas.drawText("PLEASE TRY AGAIN LATER",50,80,paint);
	    	break;
			
	    case 'G':
	    	
	    	// *************************************
	 		// Code for adapting to all screen sizes and densities.
	 		DisplayMetrics metrics = new DisplayMetrics();
			int width, height;
		
			float dens;	

			// Metrics come from the whole default display, so every size below is in screen
			// pixels, not the view's own size.
			displayStats.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			dens = metrics.densityDpi;

		    // Each bucket is divided by its own dpi, so dens ends at 1.0 for every density.
		    switch (metrics.densityDpi)
		     {
		         case DisplayMetrics.DENSITY_LOW:
		             dens /= DisplayMetrics.DENSITY_LOW;
		             break;
		         case DisplayMetrics.DENSITY_MEDIUM:
		             dens /= DisplayMetrics.DENSITY_MEDIUM;
		             break;
		         case DisplayMetrics.DENSITY_HIGH:
		             dens /= DisplayMetrics.DENSITY_HIGH;
		             break;
		         default:
		             dens /= metrics.densityDpi;
		             break;
		     }

		    width = metrics.widthPixels;
		  	height = metrics.heightPixels;
		  	
		  	Dimension dim = new Dimension(width,height);
		  	
		  	// *************************************
		    
			int X_OFFSET = 15;
			int graph_x = 0;
			int graph_y = 0; 
			// X_OFFSET trims 15 px from each side, so a 480 px wide screen gives graph_width 450.
			int graph_width = dim.width-(2*X_OFFSET);
			int graph_height = dim.height-(2*X_OFFSET);
			
			Vector uni_stats_vec;
			
			// Fills the whole canvas as the graph background before anything else is drawn.
			canvas.drawRGB(120,120,255);
			
			String s;
			// Comparison graphs plot the compare records and my averages, three when the compare
			// stats hold both records. The captions in compare_remaining_capts follow that order.
			if(_graph_index > 6)
			{
				uni_stats_vec = new Vector(3);
				
				if(displayStats._compare_stats.indexOf("|") != -1)
				{
					// Text before "|" becomes its own record, with a trailing "+" so that it
					// tokenizes like the others.
					s      = displayStats._compare_stats.substring(0,displayStats._compare_stats.indexOf("|"));
					uni_stats_vec.addElement(s+"+");
				}
				// With no "|", indexOf gives -1, so the substring starts at 0 and the whole
				// compare string becomes the single compare record.
				uni_stats_vec.addElement(displayStats._compare_stats.substring(displayStats._compare_stats.indexOf("|")+1,displayStats._compare_stats.length()));
				// The "my_averages" prefix fills the first token, which the parser skips, so the
				// averages line up with the other records' fields.
				uni_stats_vec.addElement("my_averages+"+displayStats._stats_avgs);
				displayStats.num_records = uni_stats_vec.size();
			}
			else
			{
				uni_stats_vec = displayStats._stats_vec;
				displayStats.num_records = uni_stats_vec.size();
			}
			
			final String compare_remaining_capts[] = {"My Stat's Average",
																								"All Other Lanrevan Members' Average",
																								"Top Five Pros' Average"};
			
			// Each entry is indexed by _graph_index, so its order must match the cases in the
			// switches below.
			final String graph_labels[] = {"Handicap",
																		  "Scores",
																		  "Number of Fairways Hit",
																		  "Average Driving Yardage",
																		  "Greens Hit in Regulation",
																		  "Number of Putts",
																		  "Number of Penalty Strokes",
																		  "Compare my FairWays Hit % to the Top 5 Pros",
																		  "Compare my Driving Yardage to the Top 5 Pros",
																		  "Compare my GIRs % to the Top 5 Pros",
																		  "Compare my Number of Putts to the Top 5 Pros"};																		  
			Rect bounds = new Rect();
			// All three arrays are sized by the record count set just above, so they stay in step
			// with uni_stats_vec.
			int stats[] = new int[displayStats.num_records];
			float caps[] = new float[displayStats.num_records];
			String dates[] = new String[displayStats.num_records];
			int y, rev = displayStats.num_records;
			
			for(int j=0;j < displayStats.num_records;j++)
			{
				StringTokenizer t = null;
				try
				{
					s = uni_stats_vec.elementAt(j).toString();
					
					t = new StringTokenizer(s,"+");
					// Field 0 of every record is skipped; in the loops below, i counts from the
					// field after it.
					t.nextToken();
				}
				catch(Exception e){System.out.println("Error  : "+e);}
				
				// rev counts down from num_records-1, so the comparison values are stored in
				// reverse record order. The handicap values and the dates are not reversed.
				rev--;
				switch(_graph_index)
				{
					// Field 1 is the date, and fields 2 to 4 go into displayStats.sl, rat and sc
					// for the formula below.
					case 0:
						for(int i=0;i < 5;i++)
						{
							s = t.nextToken();
							if(i == 1) dates[j] = s;
							else if(i == 2) displayStats.sl = Integer.parseInt(s);
							else if(i == 3) displayStats.rat = Float.valueOf(s);
							else if(i == 4) displayStats.sc = Integer.parseInt(s);
						}
						// Example: sc 90, rat 72.1, sl 111 gives (90 - 72.0) * 115 / 113, about
						// 18.32.
						caps[j] = (float) ((displayStats.sc - (displayStats.rat - 0.1)) * 115.0 / (displayStats.sl + 2));
						if(caps[j] == -1) caps[j] = 0;
						break;
					// Cases 1 to 6 read one field each (positions 4, 6, 7, 8, 9 and 10 after the
					// skipped token). A -1 becomes 0, which later draws as empty and is left out
					// of the smallest-value search and the value labels.
					case 1:
						for(int i=0;i < 5;i++){s = t.nextToken();if(i == 1) dates[j] = s;else if(i == 4) stats[j] = Integer.parseInt(s);}
						if(stats[j] == -1) stats[j] = 0;
						break;
					case 2:
						for(int i=0;i < 7;i++){s = t.nextToken();if(i == 1) dates[j] = s;else if(i == 6) stats[j] = Integer.parseInt(s);}
						if(stats[j] == -1) stats[j] = 0;
						break;
					case 3:
						for(int i=0;i < 8;i++){s = t.nextToken();if(i == 1) dates[j] = s;else if(i == 7) stats[j] = Integer.parseInt(s);}
						if(stats[j] == -1) stats[j] = 0;
						break;
					case 4:
						for(int i=0;i < 9;i++){s = t.nextToken();if(i == 1) dates[j] = s;else if(i == 8) stats[j] = Integer.parseInt(s);}
						if(stats[j] == -1) stats[j] = 0;
						break;
					case 5:
						for(int i=0;i < 10;i++){s = t.nextToken();if(i == 1) dates[j] = s;else if(i == 9) stats[j] = Integer.parseInt(s);}
						if(stats[j] == -1) stats[j] = 0;
						break;
					case 6:
						for(int i=0;i < 11;i++){s = t.nextToken();if(i == 1) dates[j] = s;else if(i == 10) stats[j] = Integer.parseInt(s);}
						if(stats[j] == -1) stats[j] = 0;
						break;
					default:
						int tmp;
						// Comparison records carry no date, so each one is stamped with today's
						// date in yyyy/MM/dd form, which parseDate can split on '/'.
						DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
						Calendar mDate = Calendar.getInstance();
						String dat = dateFormat.format(mDate.getTime());
						for(int i=0;i < 4;i++)
						{
							// Each comparison record holds four integer fields, and the graph
							// keeps the one at position _graph_index - 7.
							tmp = Integer.parseInt(t.nextToken());
							switch(_graph_index)
							{
							// Storing at rev puts the my_averages record (the last j) in slot 0, which
							// matches compare_remaining_capts[0].
							case 7: if(i == 0) stats[rev] = tmp;
								break;
							case 8: if(i == 1) stats[rev] = tmp;
								break;
							case 9: if(i == 2) stats[rev] = tmp;
								break;
							case 10:if(i == 3) stats[rev] = tmp;
								break;
							}
						}
						dates[j] = dat;
						break;
				}
			}

			if(_graph_index == 0)
			 {
			  	// caps1 starts as all zeros and gains one more value on each pass, so snapshot i
			  	// sees only the first i+1 values.
			  	float caps1[] = new float[displayStats.num_records];
			  	float tot;
			  	int hcpdex;
			  	
			  	for(int i=0;i < displayStats.num_records;i++)
			 	{
			 		caps1[i] = caps[i];
		  			hcpdex = i+1;
		  			tot = displayStats.schedule(caps1,hcpdex);
		  			// Example: a schedule result of 18.32 times 0.95 gives 17.404, which rounds to
		  			// 17.
		  			stats[i] = (int)Math.round(tot * 0.95);
			 	}	
			 }
			
	
			// Only the shortened graphs (1, 3, 5) set the first variable below; it holds the value
			// the baseline stands for. bar_width splits graph_width minus 50 px among the records,
			// so 450 px and 4 records give 100 px each.
			int total_graph_score_since_scaled = 0;
			int graph_top_extra = 0;
			int graph_bottom_extra = 20;
			// A golfer with no rounds yet gets the axes alone.
			int x, bar_width = (graph_width - 50) / Math.max(displayStats.num_records, 1);

			bounds = new Rect();
			// Font sizes scale by dens, which the switch above leaves at 1.0, so the title is 23
			// px.
			paint.setTextSize((int)(23 * dens + 0.5f));
			paint.getTextBounds(graph_labels[_graph_index], 0,graph_labels[_graph_index].length(), bounds);
	        // The measured title height is used later as the title's text size and to place the
	        // plot area below it.
	        int title_fm   = bounds.height();
	        y = title_fm;
	        int graph_title_x = bounds.width();
	        
	        paint.setTextSize((int)(12 * dens + 0.5f));
			paint.getTextBounds("Hi", 0, "Hi".length(), bounds);
	        // The height of "Hi" at 12 px sets the text size for value labels and the gap kept
	        // under the plot.
	        int y_val_fm   = bounds.height();
	        int bar_value_x = bounds.width();
	        
	        paint.setTextSize((int)(12 * dens + 0.5f));
			paint.getTextBounds("Hi", 0, "Hi".length(), bounds);
	        int date_fm   = bounds.height();
	  
	        paint.setTextSize((int)(11 * dens + 0.5f));
			paint.getTextBounds("Hi", 0, "Hi".length(), bounds);
	        
	        paint.setTextSize((int)(15 * dens + 0.5f));
			paint.getTextBounds("Hi", 0, "Hi".length(), bounds);
	        int yaxis_fm   = bounds.height();
	        
	        // Comparison titles start at x 30; other titles are centred, so a 300 px title in 450
	        // px starts at (450 - 300 - 20) / 2 = 65.
	        if(_graph_index > 6) x = 30;
	        else
	        	x = (int)((graph_x + graph_width - graph_title_x - 20) / 2);
	        // The title is drawn twice. This dark-blue copy sits 2 px below and right of the
	        // coloured copy drawn after the switch, giving it a shadow.
	        paint.setTextScaleX((float)(1.6 * dens));
	        paint.setTextSize(title_fm);
	        paint.setColor(displayStats.cdblu);
	        canvas.drawText(graph_labels[_graph_index], (x * dens), (y + graph_top_extra) * dens, paint);
			
	        switch(_graph_index)
	 		 {
	 		 case 0:
	 			paint.setColor(displayStats.cw);
	 			break;
	 		 case 1:
	 			paint.setColor(displayStats.cgr);
	 			break;
	 		 case 2:
	 			paint.setColor(displayStats.cblu);
	 			break;
	 		 case 3:
	 			paint.setColor(displayStats.cr);
	 			break;
	 		 case 4:
	 			paint.setColor(displayStats.cp);
	 			break;
	 		 case 5:
	 			paint.setColor(displayStats.cblk);
	 			break;
	 		 case 6:
	 			paint.setColor(displayStats.co);
	 			break;
	 		 default:
	 			paint.setColor(displayStats.cw);
	 			break;
	 		 }
	 		canvas.drawText(graph_labels[_graph_index], (x * dens) - 2 , ((y + graph_top_extra) * dens) -2, paint);
	 		paint.setTextScaleX(dens);
			// The plot starts 8 px under the title, and its height leaves room for the bottom
			// margin, 30 px and one value-label height.
			graph_y   = title_fm + 8;
			graph_height = dim.height - graph_top_extra - graph_bottom_extra - 30 - graph_y - y_val_fm;
				
			// The smallest value starts at 350 and ignores zeros, so if every value is zero it
			// stays 350.
			int largest_score_since_date = 0, smallest_score_since_date  = 350;
			
			for(x=0;x < displayStats.num_records;x++)
			{
				if(stats[x] > largest_score_since_date) largest_score_since_date  = stats[x];
				if (stats[x] < smallest_score_since_date  && stats[x] != 0) smallest_score_since_date   = stats[x];
			}
			
			// Keeps the scale division below from dividing by zero when every value is 0.
			if(largest_score_since_date  == 0) largest_score_since_date  = 1;
			
			double scaled_lg_score;
			// Pixels per unit, chosen so the largest value reaches 80% of graph_height. Example:
			// 600 px and a largest value of 100 give 4.8 px per unit.
			scaled_lg_score = (.8 * graph_height) / largest_score_since_date;
			int extra_yoffset_down = 0;
			int bar_ext_offset = 40;
			int end_graph_lg_score = 0;
			int bar_end_ext_offset = 0;
			
			for(int i=0;i < displayStats.num_records;i++)
		 	{
				switch(_graph_index)
				 {
				 case 0:
					paint.setColor(displayStats.cw);
					break;
				 case 1:
					paint.setColor(displayStats.cgr);
					break;
				 case 2:
					paint.setColor(displayStats.cblu);
					break;
				 case 3:
					paint.setColor(displayStats.cr);
					break;
				 case 4:
					paint.setColor(displayStats.cp);
					break;
				 case 5:
					paint.setColor(displayStats.cblk);
					break;
				 case 6:
					paint.setColor(displayStats.co);
					break;
				 default:
					paint.setColor(displayStats.cw);
					break;
				 }
				
				// The bar top is the value's distance below the largest, scaled. Top plus
				// bar_height comes back to the same baseline for every bar, apart from int
				// truncation.
				x = i * bar_width + bar_ext_offset;
	        	int bar_next_ext_offset = graph_y + graph_top_extra;
	        	y = graph_y + graph_top_extra;
	        	y += (int) ((largest_score_since_date - stats[i]) * scaled_lg_score);
	        	int bar_height = (int) (stats[i] * scaled_lg_score);
	        	extra_yoffset_down = y + bar_height;
	        	
	        	// Scores, yardage and putts are drawn as shortened bars/lines
	        	if(_graph_index == 1 || _graph_index == 3 || _graph_index == 5)
	        	{
	        		float tmp1,tmp2,tmp3,tmp4;
	        		// Pass 0 shortens this value and pass 1 the next one (or this one again for
	        		// the last bar). Example with largest 100: a value of 90 gives 70 - 63 = 7,
	        		// then 83 / 100 * 90 = 74; a value of 80 gives 52; 100 keeps 100. This widens
	        		// the visible gaps near the top.
	        		for(int p=0; p < 2; p++)
	        		{
	        			int ll = i;
	        			if(i < displayStats.num_records-1 && p == 1) ll = i+1;
	        			tmp1 = (int) (0.7 * largest_score_since_date);
	        			tmp2 = (int) (0.7 * stats[ll]);
	        			tmp3 =  stats[ll] -  (tmp1 - tmp2);
	        			// If shortening would leave a zero or negative height, 3 is used instead.
	        			if(tmp3 <= 0) tmp3 = 3;
	        			tmp4 = tmp3 / largest_score_since_date;
	        			tmp2 = stats[ll] * tmp4;
	        			if(p == 0)
	        			{
	        				end_graph_lg_score = (int) tmp2;
	        			}
	        			else
	        			{
	        				bar_end_ext_offset = (int) tmp2;
	        			}
	        		}
	        	}
	        	
	        	if(stats[i] == smallest_score_since_date)
	    		{
	        		// Only runs for the bar holding the smallest value. It works out which value
	        		// the baseline stands for on shortened graphs. Example: largest 100, smallest
	        		// 80 shortened to 52 gives a ratio of 0.48, then 20 * 0.52 truncates to 10, 10
	        		// / 0.48 truncates to 20, and 100 - 20 - 20 = 60. The compound assignments
	        		// truncate to int at each step.
	        		float ratio_bar_down_depth  = (float) (1 - (end_graph_lg_score * scaled_lg_score) / (largest_score_since_date * scaled_lg_score));
	        		total_graph_score_since_scaled = largest_score_since_date - smallest_score_since_date;	
	    			total_graph_score_since_scaled *= (1.0-ratio_bar_down_depth);
	    			total_graph_score_since_scaled /= ratio_bar_down_depth;
	    			total_graph_score_since_scaled = largest_score_since_date - (largest_score_since_date - smallest_score_since_date) - total_graph_score_since_scaled;
	        	}
	        	
	    		// This mode comes from the activity, not from this view's own _mode.
	    		if(displayStats._mode.indexOf("BAR") != -1)
	    		{
			        if(_graph_index != 1 && _graph_index != 3 && _graph_index != 5)
		        	{
		        		canvas.drawRect((x * dens), (y * dens), (((x + bar_width) * dens) - 2), extra_yoffset_down * dens, paint);
		        	}
		        	else
		        	{
		        		canvas.drawRect((x * dens), ((extra_yoffset_down - (int) (end_graph_lg_score * scaled_lg_score)) * dens), (((x + bar_width) * dens) - 2), extra_yoffset_down * dens, paint);
		        	}	
	    		}
	    		else
	    		{
		        	// Line mode joins this value's top at the bar's left edge to the next value's
		        	// top at its right edge. The last bar draws a flat segment at its own height.
		        	if(i < displayStats.num_records-1)
		        	{
		        		if(_graph_index != 1 && _graph_index != 3 && _graph_index != 5)
			        	{
		        			bar_next_ext_offset += (int) ((largest_score_since_date - stats[i+1]) * scaled_lg_score);
			        	}
		        		else
		        		{
		        			y = extra_yoffset_down - (int) (end_graph_lg_score * scaled_lg_score);
			        		int end_graph_lg_score1 = (int) (stats[i+1] * scaled_lg_score);
			        		bar_next_ext_offset += (int) ((largest_score_since_date - stats[i+1]) * scaled_lg_score) + end_graph_lg_score1;
			        		bar_next_ext_offset -=  (int) (bar_end_ext_offset * scaled_lg_score);
		        		}
		        	}
		        	else
		        	{
	        			if(_graph_index != 1 && _graph_index != 3 && _graph_index != 5)bar_next_ext_offset += (int) ((largest_score_since_date - stats[i]) * scaled_lg_score);
	        			else
	        			{
			        		y = extra_yoffset_down - (int) (end_graph_lg_score * scaled_lg_score);
			        		bar_next_ext_offset = extra_yoffset_down - (int) (end_graph_lg_score * scaled_lg_score);
	        			}
		        	}
		        	// A zero value puts the line start 1 px above the baseline.
		        	if(stats[i] == 0) y = (int) ((largest_score_since_date * scaled_lg_score + graph_y + graph_top_extra) * dens) - 1;

		        	canvas.drawLine((x * dens), (y * dens), ((x + bar_width) * dens), (bar_next_ext_offset * dens), paint);
		        	canvas.drawLine((x * dens), (1 + y * dens), ((x + bar_width) * dens), (1 + bar_next_ext_offset * dens), paint);
		        	canvas.drawLine((x * dens), (2 + y * dens), ((x + bar_width) * dens), (2 + bar_next_ext_offset * dens), paint);
		        	paint.setColor(displayStats.cblk);
		        	// A 2 px black baseline segment is drawn under each bar, running from 9 px
		        	// left of it to 5 px short of its right edge.
		        	canvas.drawLine(((x * dens) - 9), ((int) ((largest_score_since_date * scaled_lg_score) + graph_y + graph_top_extra) * dens), (((x + bar_width) * dens) - 5), ((int) ((largest_score_since_date * scaled_lg_score) + graph_y + graph_top_extra) * dens), paint);
		        	canvas.drawLine(((x * dens) - 9), (1 + (int) ((largest_score_since_date * scaled_lg_score) + graph_y + graph_top_extra) * dens), (((x + bar_width) * dens) - 5), (1 + (int) ((largest_score_since_date * scaled_lg_score) + graph_y + graph_top_extra) * dens), paint);
	    		}
				
				int value_x = (i * bar_width) + (bar_width-bar_value_x)/2;
				value_x += bar_ext_offset+2;
				paint.setTextSize(y_val_fm);
				paint.setColor(displayStats.cddgy);
				
				// A value label is drawn only when it is nonzero and differs from the previous
				// bar's value, so a flat run is labelled once.
				if((i == 0 && stats[i] != 0) || (stats[i] != 0 && i > 0 && stats[i] != stats[i-1]))
				{
					if(_graph_index != 1 && _graph_index != 3 && _graph_index != 5) canvas.drawText(Integer.toString(stats[i]), (x * dens) + 1, (y * dens), paint);
					else canvas.drawText(Integer.toString(stats[i]), (x * dens) + 1, ((extra_yoffset_down - (int) (end_graph_lg_score * scaled_lg_score)) * dens), paint);
				}
				
				// On graphs 2 and 5 in BAR mode, the percentage, caption and date text that
				// follows is drawn in white.
				if((_graph_index == 2 || _graph_index == 5) && displayStats._mode.indexOf("BAR") != -1) paint.setColor(displayStats.cw);
				if(stats[i] != 0)
				{
					if(_graph_index == 2 || _graph_index == 4)
					{
						String tmp;
						// Graph 2 divides by 14 and graph 4 by 18. Example: 9 / 14 * 100 is
						// 64.28..., cut at the decimal point to "64%".
						tmp = Float.toString(((float)stats[i] / (10+(_graph_index * 2))) * 100);
						s = tmp.substring(0, tmp.indexOf("."));
						tmp = s+"%";
						canvas.drawText(tmp, (x * dens) + 1, (y * dens) + 14, paint);
					}
					// The captions run in slot order, matching the reversed storage of the
					// comparison values.
					if(_graph_index > 6) canvas.drawText(compare_remaining_capts[i],(x * dens) + 9, ((y + 25) * dens), paint);
					
				}
				
				// Dates print as month/day with a year line below, both placed above the baseline.
				// Example: "2009-07-04" shows " 7/4" and "'09".
				s = parseDate(dates[i],2);
				canvas.drawText(s+"/"+parseDate(dates[i],3), (x * dens), (extra_yoffset_down * dens) - 32, paint);
				
				canvas.drawText("'"+parseDate(dates[i],1), (x * dens)+3, (extra_yoffset_down * dens) - 21, paint);
		 	}
			
			// Only the handicap graph gets this note, placed 6 px above the baseline.
			if(_graph_index == 0)
			{
				paint.setTextSize(date_fm);
				paint.setTextScaleX(1.15f);
				String ss = "Note:  Each handicap above is a snapshot of what your handicap is calculated to at that specific date & with that number of scores.";
				canvas.drawText(ss, 50 * dens, (extra_yoffset_down * dens) - 6, paint);
			}

			
			paint.setColor(displayStats.cblk);
			// The x axis runs from the y axis to one bar width past the last bar, 2 px thick.
			canvas.drawLine(bar_ext_offset*dens,extra_yoffset_down*dens, 2+(displayStats.num_records+1)*bar_width*dens, extra_yoffset_down*dens,paint);
			canvas.drawLine(bar_ext_offset*dens,1+extra_yoffset_down*dens, 2+(displayStats.num_records+1)*bar_width*dens, 1+extra_yoffset_down*dens,paint);
			
			paint.setTextSize(y_val_fm);
			paint.setTextScaleX(1);
			// The y axis runs from the plot top to the baseline at x 40, 2 px thick.
			canvas.drawLine(bar_ext_offset*dens,(graph_y + graph_top_extra)*dens, bar_ext_offset*dens, (int) ((largest_score_since_date * scaled_lg_score) + graph_y + graph_top_extra) * dens,paint);
			canvas.drawLine(bar_ext_offset*dens + 1,(graph_y + graph_top_extra)*dens, bar_ext_offset*dens + 1, (int) ((largest_score_since_date * scaled_lg_score) + graph_y + graph_top_extra) * dens,paint);
			paint.setTextSize(yaxis_fm);

			// The top of the y axis is labelled with the largest value.
			canvas.drawText(Integer.toString(largest_score_since_date),7,graph_y + graph_top_extra,paint);
			if(_graph_index != 1 && _graph_index != 3 && _graph_index != 5) 
			{
				// Unshortened graphs get quarter labels from 0 to the largest, cut to one decimal.
				// Example: a largest of 30 gives 7.5, 15.0 and 22.5.
				String tmp = Float.toString((float)(largest_score_since_date/4.0));
				if(tmp.indexOf(".") != -1) tmp = tmp.substring(0,tmp.indexOf(".")+2);
				canvas.drawText(tmp,(4 * dens),((int)((largest_score_since_date * scaled_lg_score)*3/4) + graph_y + graph_top_extra)* dens,paint);
				
				tmp = Float.toString((float)(largest_score_since_date/2.0));
				if(tmp.indexOf(".") != -1) tmp = tmp.substring(0,tmp.indexOf(".")+2);
				canvas.drawText(tmp,(4 * dens),((int)((largest_score_since_date * scaled_lg_score)/2) + graph_y + graph_top_extra) * dens,paint);
				
				tmp = Float.toString((float)(largest_score_since_date*3.0/4.0));
				if(tmp.indexOf(".") != -1) tmp = tmp.substring(0,tmp.indexOf(".")+2);
				canvas.drawText(tmp,(4 * dens),((int)((largest_score_since_date * scaled_lg_score)/4) + graph_y + graph_top_extra)* dens,paint);
				
				canvas.drawText("0",(10 * dens),(extra_yoffset_down)* dens,paint);
			}
			else
			{
				// Shortened graphs label their quarters between the baseline value and the
				// largest. Example: a baseline of 60 and a largest of 100 give 70, 80 and 90, with
				// 60 placed from the screen height at the bottom.
				canvas.drawText(Integer.toString((largest_score_since_date-total_graph_score_since_scaled)/4 + total_graph_score_since_scaled),4,(int)((largest_score_since_date * scaled_lg_score)*3/4) + graph_y + graph_top_extra,paint);
				canvas.drawText(Integer.toString((largest_score_since_date-total_graph_score_since_scaled)/2 + total_graph_score_since_scaled),4,(int)((largest_score_since_date * scaled_lg_score)/2) + graph_y + graph_top_extra,paint);
				canvas.drawText(Integer.toString(((largest_score_since_date-total_graph_score_since_scaled) * 3)/4 + total_graph_score_since_scaled),4,(int)((largest_score_since_date * scaled_lg_score)/4) + graph_y + graph_top_extra,paint);
				canvas.drawText(Integer.toString(total_graph_score_since_scaled),4,dim.height-graph_bottom_extra-X_OFFSET-y_val_fm-27,paint);
			}
	    }
	    
	    // This restores the full record count, because comparison graphs overwrote num_records
	    // with their own count.
	    displayStats.num_records = displayStats._stats_vec.size();
	}
	
	
	 /**
	  * Returns one part of a date split on '-' or, failing that, '/': part 1 gives the year minus
	  * its first two characters, part 2 the middle field with a leading 0 turned into a space, and
	  * any other part the last field with a leading 0 dropped. Parts 2 and 3 read the first
	  * character, so the input must contain a separator.
	  */
	 private String parseDate(String in, int part)
	 {
		 String out = "";
		 
		 if(part == 1)
		 {
			 if(in.indexOf("-") != -1) out = in.substring(2, in.indexOf('-'));
			 else if(in.indexOf("/") != -1) out = in.substring(2, in.indexOf('/'));
		 }
		 else if(part == 2)
		 {
			 if(in.indexOf("-") != -1) out = in.substring(in.indexOf('-')+1, in.lastIndexOf('-'));
			 else if(in.indexOf("/") != -1) out = in.substring(in.indexOf('/')+1, in.lastIndexOf('/'));
			 if(out.substring(0, 1).equals("0")) out = " "+ out.substring(1, 2);
		 }
		 else
		 {
			 if(in.indexOf("-") != -1) out = in.substring(in.lastIndexOf('-')+1, in.length());
			 else if(in.indexOf("/") != -1) out = in.substring(in.lastIndexOf('/')+1, in.length());
			 if(out.substring(0, 1).equals("0")) out = out.substring(1, 2);
		 }
			 
		 return out;
		 
	 }
}
