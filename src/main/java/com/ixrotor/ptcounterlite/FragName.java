/*
 * Edits the current lap's name, held in the static name array at index iLap imported from
 * MainActivity. onCreateView and onResume both load that entry and focus the field, and
 * onCreateView also forces the soft keyboard up. On Enter the text goes into the activity's tvName
 * view and into the array, the keyboard is hidden, and "close_name" is reported to the host
 * activity.
 */
package com.ixrotor.ptcounterlite;

import static com.ixrotor.ptcounterlite.MainActivity.*;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class FragName extends Fragment {
	
	InputMethodManager imgr;
	EditText etName;
	
	// Container Activity must implement this interface
	onSomeEventListener someEventListener;
	public interface onSomeEventListener {
		public void someEventName(String S);
	}

	/**
	 * The cast makes a host that lacks the interface fail as soon as the fragment attaches, with a
	 * message naming the host, rather than at the first Enter press.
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
	public void onResume() {
		super.onResume();
		// restore name
		etName.setText(name[iLap]);
		//set focus to edit text;
		etName.requestFocus();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.frag_name, null);
		
		// name edit field
		etName = (EditText) v.findViewById(R.id.etName);
		// write name value
		etName.setText(name[iLap]);
		// set focus to edit text;
		etName.requestFocus();
		// show keyboard
        imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); 
        // save name on Enter
		etName.setOnKeyListener(new View.OnKeyListener()
	    {
	        public boolean onKey(View v, int keyCode, KeyEvent event)
	        {
	            // Only the key-down half of Enter is handled, so one press saves once; other keys
	            // return false so the field still receives normal typing.
	            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
	            {
                    // write name
                	TextView tvName = (TextView) getActivity().findViewById(R.id.tvName);
                	tvName.setText(etName.getText());
                	name[iLap] = etName.getText().toString();
                	// hide keyboard
        			imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        			someEventListener.someEventName("close_name");
                        return true;
	             }
	            return false;
	         }
	    });	

		// reload keyboard
		etName.setOnClickListener(new View.OnClickListener() {
		     // Tapping the field toggles the keyboard again, for when it was dismissed while the
		     // fragment stayed open.
		     @Override
		     public void onClick(View v) {
		    	 imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		     }
		});
		
		return v;
	}

}
