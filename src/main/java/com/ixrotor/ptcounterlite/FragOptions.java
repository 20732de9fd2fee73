/*
 * Shows the options panel: sound and vibration switches, a reset for the current lap, a reset for
 * all laps, and a close button, all acting on static fields imported from MainActivity.
 * onCreateView sets each switch image from bSound and bVibration, then attaches one touch listener
 * that dispatches on the touched view's id. Each button plays the click sound and vibrates on
 * press when those settings are on. Switches flip on press, while the reset and close buttons act
 * on release and swap between down and up images. Closing reports "close_options" to the host.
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

public class FragOptions extends Fragment {
	
	ImageView ivFragOptions, ivSwSound, ivSwVibration, ivCurrent, ivAll;

	// Container Activity must implement this interface
	onSomeEventListener someEventListener;
	public interface onSomeEventListener {
		public void someEventOptions(String S);
	}

	/**
	 * The host must implement onSomeEventListener; otherwise attaching throws a ClassCastException
	 * that names the host.
	 */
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

			View v = inflater.inflate(R.layout.frag_options, null);
	    
		    ivFragOptions = (ImageView) v.findViewById(R.id.ivFragOptions);
		    ivSwSound = (ImageView) v.findViewById(R.id.ivSwSound);
		    ivSwVibration = (ImageView) v.findViewById(R.id.ivSwVibration);
		    ivCurrent = (ImageView) v.findViewById(R.id.ivCurrent);
		    ivAll = (ImageView) v.findViewById(R.id.ivAll);
		    
			// The switch images start from the stored settings, so reopening the panel shows the
			// current state.
			if (bSound) {
				ivSwSound.setImageResource(R.drawable.switcher_on);
			} else {
				ivSwSound.setImageResource(R.drawable.switcher_off);				
			}

			if (bVibration) {
				ivSwVibration.setImageResource(R.drawable.switcher_on);
			} else {
				ivSwVibration.setImageResource(R.drawable.switcher_off);				
			}

		    
		    // One listener serves all five views. It returns true for every event, which keeps the
		    // view receiving the rest of the gesture, so each ACTION_UP branch can run after its
		    // ACTION_DOWN.
		    View.OnTouchListener otlBtnO = new View.OnTouchListener() {
		         public boolean onTouch(View v, MotionEvent event) {
		 
		        	switch (v.getId()) {

			        	case R.id.ivFragOptions: 
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
			        			ivFragOptions.setImageResource(R.drawable.results_close_down);
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			                }
			                if (event.getAction()==MotionEvent.ACTION_UP){
			                	ivFragOptions.setImageResource(R.drawable.results_close_up);
			        			someEventListener.someEventOptions("close_options");
			                }
			                break;
			                
			        	case R.id.ivSwSound: 
			        		// Feedback is played before the flag flips, so it follows the old
			        		// setting: turning sound off still clicks, and turning it on is
			        		// silent.
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			        			if (bSound) {
			        				ivSwSound.setImageResource(R.drawable.switcher_off);
			        				bSound = false;
			        			} else {
			        				ivSwSound.setImageResource(R.drawable.switcher_on);
			        				bSound = true;
			        			}
			                }
			                break;
			                
			        	case R.id.ivSwVibration: 
			        		// Same pattern as the sound switch: turning vibration off vibrates
			        		// once for 50 ms, and turning it on does not.
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			        			if (bVibration) {
			        				ivSwVibration.setImageResource(R.drawable.switcher_off);
			        				bVibration = false;
			        			} else {
			        				ivSwVibration.setImageResource(R.drawable.switcher_on);
			        				bVibration = true;
			        			}
			                }
			                break;

			        	case R.id.ivCurrent: 
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
			        			ivCurrent.setImageResource(R.drawable.reset_down);
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			                }
			                if (event.getAction()==MotionEvent.ACTION_UP){
			                	ivCurrent.setImageResource(R.drawable.reset_up);
			                	// The lap's count is taken off the running total before it is
			                	// zeroed; reversing these two steps would leave iTotal unchanged.
			                	// For example, iTotal 30 with iCount[iLap] 12 becomes 18. The lap
			                	// keeps its name, while its start and end times and dates are
			                	// cleared.
			                	iTotal = (iTotal - iCount[iLap]);
			                	iCount[iLap] = 0;
			                	begin[iLap] = "";
			                	end[iLap] = "";
			                	begind[iLap] = "";
			                	endd[iLap] = "";
			                }
			                break;

			        	case R.id.ivAll: 
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
			        			ivAll.setImageResource(R.drawable.reset_down);
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			                }
			                if (event.getAction()==MotionEvent.ACTION_UP){
			                	ivAll.setImageResource(R.drawable.reset_up);
			                	// Laps 1 to 99 are cleared, so the shared arrays must hold at
			                	// least 100 entries; slot 0 is not touched. Each name is reset to
			                	// the s_name text followed by the lap number, so lap 7 gets that
			                	// text plus "7".
			                	for (int i = 1; i <= 99; i++) {
			                		iCount[i] = 0;
			                		name[i] = (String) getResources().getText(R.string.s_name) + i;
			                		begin[i] = "";
			                		end[i] = "";
			                		begind[i] = "";
			                		endd[i] = "";
			                	}
			                	iTotal = 0;
			                	// After a full reset the current lap is 1 and, as at the start, the
			                	// highest lap reached is lap 1.
			                	iLap = 1;
			                	iLaps = 1;
			                }
			                break;

		        }
		        
		        return true;
		    }
		        
		    };

		    ivFragOptions.setOnTouchListener(otlBtnO);
		    ivSwSound.setOnTouchListener(otlBtnO);
		    ivSwVibration.setOnTouchListener(otlBtnO);
		    ivCurrent.setOnTouchListener(otlBtnO);
		    ivAll.setOnTouchListener(otlBtnO);

		return v;
	  }
}
