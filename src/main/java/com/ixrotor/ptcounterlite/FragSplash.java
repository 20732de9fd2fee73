package com.ixrotor.ptcounterlite;

import static com.ixrotor.ptcounterlite.MainActivity.*;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Splash with "now" and "later" buttons. Both buttons close the splash. "Now" first opens a store
 * listing.
 */
public class FragSplash extends Fragment {
	
	ImageView ivNow, ivLater;
	TextView tvSplashTip;
	

	// Container Activity must implement this interface
	onSomeEventListener someEventListener;
	public interface onSomeEventListener {
		public void someEventSplash(String S);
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

			View v = inflater.inflate(R.layout.frag_splash, null);
	    
		    ivNow = (ImageView) v.findViewById(R.id.ivNow);
		    ivLater = (ImageView) v.findViewById(R.id.ivLater);
		    tvSplashTip = (TextView) v.findViewById(R.id.tvSplashTip);
		    
		    // The alternate tip appears when this launch's stored run count is a multiple of 4 (0,
		    // 4, 8, ...). onCreate has already counted iRun up for the next launch, so that count is
		    // iRun - 1. Otherwise the layout's own text stays.
		    if ((iRun - 1) % 4 == 0) {
				tvSplashTip.setText(getResources().getText(R.string.s_tip2));
			}

		    
		    View.OnTouchListener otlBtnS = new View.OnTouchListener() {
		         public boolean onTouch(View v, MotionEvent event) {
		 
		        	switch (v.getId()) {

			        	case R.id.ivNow: 
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
			        			ivNow.setImageResource(R.drawable.reset_down);
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			                }
			                if (event.getAction()==MotionEvent.ACTION_UP){
			        			
			        			// The market: URI is opened with ACTION_VIEW, so an installed app
			        			// that handles that scheme shows the listing; with no such app
			        			// nothing opens.
			        			final Intent intBye = new Intent(android.content.Intent.ACTION_VIEW);                                            
			        			intBye.setData(Uri.parse("market://details?id=com.ixrotor.ptcounter"));
			        			try {
			        				startActivity(intBye);
			        			} catch (ActivityNotFoundException e) {
			        			}
			        			
			                	ivNow.setImageResource(R.drawable.reset_up);
			        			// The splash closes after the store activity has been started, or
			        			// when none could be.
			        			someEventListener.someEventSplash("close_splash");
			                }
			                break;

			        	case R.id.ivLater: 
			        		if (event.getAction()==MotionEvent.ACTION_DOWN){
			        			ivLater.setImageResource(R.drawable.reset_down);
						        if (bSound) { playSound(1); }
						        if (bVibration) { vibrator.vibrate(50); }
			                }
			                if (event.getAction()==MotionEvent.ACTION_UP){
			                	ivLater.setImageResource(R.drawable.reset_up);
			        			someEventListener.someEventSplash("close_splash");
			                }
			                break;
			                
		        }
		        
		        // Every event is consumed, so each press also delivers its ACTION_UP to this
		        // listener.
		        return true;
		    }
		        
		    };

		    ivNow.setOnTouchListener(otlBtnS);
		    ivLater.setOnTouchListener(otlBtnS);

			

		return v;
	  }
}
