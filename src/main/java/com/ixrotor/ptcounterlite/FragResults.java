/*
 * Builds the results list: a total row followed by one row per lap, read from the static counters
 * imported from MainActivity and bound to the counters row layout through a SimpleAdapter. The
 * rows are rebuilt from the arrays each time onCreateView runs, so they reflect the state at that
 * moment. A single close button swaps its image on press and release and plays the click sound and
 * vibration when enabled. On release it reports "close_results" to the host.
 */
package com.ixrotor.ptcounterlite;

import static com.ixrotor.ptcounterlite.MainActivity.*;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragResults extends Fragment {
	
	/**
	 * These keys are shared by each row map and the adapter's from array. Each key must pair with
	 * the view id at the same position in the to array.
	 */
	private static final String LAP = "lap";
	private static final String COUNT = "count";
	private static final String BEGIN = "begin";
	private static final String END = "end";
	private static final String BEGIND = "begind";
	private static final String ENDD = "endd";

	ListView listview;
	private ArrayList<HashMap<String, Object>> hmLaps;
	ImageView ivResults, ivResultsR;
	
	// Container Activity must implement this interface
	onSomeEventListener someEventListener;
	public interface onSomeEventListener {
		public void someEvent(String S);
		public void someEventResults(String S);
	}

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	        someEventListener = (onSomeEventListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
	    }
	}	
	


	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			View v = inflater.inflate(R.layout.frag_results, null);
	    
			listview = (ListView) v.findViewById(R.id.lvCounters);
		    hmLaps = new ArrayList<HashMap<String, Object>>();
		    HashMap<String, Object> hm;

		    // find last filled lap
		    int iFillLap = 0;
		    // Scans down from iLaps, the highest lap reached, for the last lap with a count above
		    // zero. Example: iLaps 5, iCount[5] 0 and iCount[4] 3 give iFillLap 4, so laps 1 to 4
		    // are listed, including any zero laps among them. If every lap is zero, iFillLap stays
		    // 0 and only the total row appears.
		    for (int i = iLaps; i > 0; i--) {
		    	if (iCount[i] > 0) { iFillLap = i; break; }
		    }
		    // total row, then counters per lap
		    hm = new HashMap<String, Object>();
			hm.put(LAP, getResources().getString(R.string.s_total));
			hm.put(COUNT, "" + iTotal);
			// The total row takes its start time and date from lap 1 and its end from lasttime and
			// lastdate, not from any lap's end fields.
			hm.put(BEGIN, begin[1]); // whole sesion start time
			hm.put(END, lasttime); // last count
			hm.put(BEGIND, begind[1]); // whole sesion start date
			hm.put(ENDD, lastdate); // last count date
			hmLaps.add(hm);
		    for (int i = 1; i <= iFillLap; i++) {
				hm = new HashMap<String, Object>();
				hm.put(LAP, name[i]);
				hm.put(COUNT, "" + iCount[i]);
				hm.put(BEGIN, begin[i]);
				hm.put(END, end[i]);
				hm.put(BEGIND, begind[i]);
				hm.put(ENDD, endd[i]);
				hmLaps.add(hm);
		    }

		    // use a SimpleAdapter to populate the listview
		    SimpleAdapter adapter = new SimpleAdapter(
		        getActivity().getApplicationContext(), hmLaps,
		        R.layout.counters, new String[] { LAP, COUNT, BEGIN, END, BEGIND, ENDD }, new int[] {
		        		R.id.tvLap, R.id.tvCount, R.id.tvBegin, R.id.tvEnd, R.id.tvBeginD, R.id.tvEndD });

		    listview.setAdapter(adapter);
		    
		    ivResultsR = (ImageView) v.findViewById(R.id.ivFragResults);

		    View.OnTouchListener otlBtnR = new View.OnTouchListener() {
		         public boolean onTouch(View v, MotionEvent event) {
		 
		        	switch (v.getId()) {
		        
			        	case R.id.ivFragResults: 
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
			        			ivResultsR.setImageResource(R.drawable.results_close_down);
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			                }
			                if (event.getAction()==MotionEvent.ACTION_UP){
			                	ivResultsR.setImageResource(R.drawable.results_close_up);
			                	someEventListener.someEventResults("close_results");
		                	}
			                break;
			                
	        
		        }
		        
		        // Returning true keeps the touch sequence coming, so ACTION_UP arrives to restore
		        // the image and close the results.
		        return true;
		    }
		        
		    };
		    
		    ivResultsR.setOnTouchListener(otlBtnR);
			

		return v;
	  }
}
