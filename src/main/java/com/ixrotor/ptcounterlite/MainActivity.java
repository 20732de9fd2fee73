/*
 * A tally counter that keeps a separate count for each of up to 99 laps. One shared touch listener
 * handles every button and the background. In free state it changes the current lap's count or lap
 * number, or opens an overlay fragment for results, name or options. While an overlay is open, the
 * release of any touch closes it through the same someEvent callbacks that the back key uses, and
 * each callback returns iState to STATE_FREE. Counts, times and names live in public static arrays
 * indexed by lap, and setData redraws the views from them after each change. Settings and the
 * first two laps are read from SharedPreferences in onCreate and written on pause and destroy.
 */
package com.ixrotor.ptcounterlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Implements the listener interfaces of the four fragments. Each someEvent callback closes its own
 * overlay and clears iState.
 */
public class MainActivity extends FragmentActivity implements
        FragResults.onSomeEventListener, FragName.onSomeEventListener,
        FragOptions.onSomeEventListener, FragSplash.onSomeEventListener {

    ImageView ivPlus, ivMinus, ivNext, ivPrev, ivResults, ivOptions;
    /**
     * The five count views each show one decimal digit of the current lap's count, from ones to
     * ten-thousands. tvLaps1 and tvLaps2 show the ones and tens digits of the lap number.
     */
    TextView tvLaps1, tvLaps2, tvCount1, tvCount2, tvCount3, tvCount4,
            tvCount5, tvTotal, tvName;
    TextView tvResults;
    int screenWidth, screenHeight;
    DisplayMetrics displaymetrics;
    LinearLayout llCounter;
    FrameLayout flFrag, flName, flSplash;
    RelativeLayout rlMain;
    Animation animUp, animDown, animFadeOut, animFadeIn;

    /**
     * Indexed by lap number 1..99, with slot 0 unused: begin and begind hold the time and date of
     * a lap's first increment, and end and endd those of its latest increment.
     */
    public static String[] begin;
    public static String[] end;
    public static String[] begind;
    public static String[] endd;
    public static String[] name;
    /**
     * Count per lap, indexed by lap number and capped at 99999 by the plus handler.
     */
    public static int[] iCount;
    /**
     * Highest lap reached so far. Next raises it, Prev never lowers it, and it is saved and
     * restored.
     */
    public static int iLaps = 1;
    /**
     * Running total, changed together with each count; on save it is written as the sum of the
     * counts of laps 1 and 2.
     */
    public static int iTotal;
    /**
     * Lap shown and edited now, kept between 1 and 99 by the Next and Prev handlers.
     */
    public static int iLap;
    /**
     * Start counter that decides when the splash shows; it is saved, and it wraps from 100 to 0.
     */
    static int iRun = 1;
    /**
     * Time and date of the latest increment on any lap.
     */
    public static String lasttime;
    public static String lastdate;

    /**
     * Read by the touch handler before each click sound or vibration; both default to true when
     * nothing is saved.
     */
    public static boolean bSound;
    public static boolean bVibration;
    SharedPreferences sPref;
    /**
     * Application context kept statically so that the static playSound can create a MediaPlayer.
     */
    public static Context context;

    private FragmentTransaction fragTrans;
    private Fragment fragResults, fragOptions, fragName, fragSplash;

    // states
    int iState;
    static final int STATE_FREE = 0;
    static final int STATE_RESULTS = 1;
    static final int STATE_NAME = 2;
    static final int STATE_OPTIONS = 3;
    static final int STATE_SPLASH = 4;

    static Vibrator vibrator;

    /**
     * Formats the 24-hour clock with two digits per field, for example 9, 5 and 7 become
     * "09:05:07".
     */
    private String getCurrentTime() {

        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Day and month are padded to two digits, for example day 3 of month 3 gives "03.03." and then
     * the year. The year has four digits, so "%02d" adds no padding to it.
     */
    private String getCurrentDate() {

        Calendar c = Calendar.getInstance();

        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        return String.format("%02d.%02d.%02d", day, month, year);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        // Keeps the display lit while the activity is in front, so the screen does not sleep
        // between taps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Locking to portrait keeps screenHeight valid for the margin set below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);

        context = getApplicationContext();

        // get screen size
        displaymetrics = getResources().getDisplayMetrics();
        // Only the height is used, for the top margin of flFrag.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Loaded once and reused. animUp and animDown move llCounter when results or options open
        // and close, and the fade animations hide and show the buttons.
        animUp = AnimationUtils.loadAnimation(this, R.anim.slideup);
        animDown = AnimationUtils.loadAnimation(this, R.anim.slidedown);
        animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // Make fragments
        fragResults = new FragResults();
        fragOptions = new FragOptions();
        fragName = new FragName();
        fragSplash = new FragSplash();

        // get controls
        ivPlus = (ImageView) findViewById(R.id.ivPlus);
        ivMinus = (ImageView) findViewById(R.id.ivMinus);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivPrev = (ImageView) findViewById(R.id.ivPrev);

        ivResults = (ImageView) findViewById(R.id.ivResults);
        ivOptions = (ImageView) findViewById(R.id.ivOptions);

        tvLaps1 = (TextView) findViewById(R.id.tvLaps1);
        tvLaps2 = (TextView) findViewById(R.id.tvLaps2);

        tvCount1 = (TextView) findViewById(R.id.tvCount1);
        tvCount2 = (TextView) findViewById(R.id.tvCount2);
        tvCount3 = (TextView) findViewById(R.id.tvCount3);
        tvCount4 = (TextView) findViewById(R.id.tvCount4);
        tvCount5 = (TextView) findViewById(R.id.tvCount5);

        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvName = (TextView) findViewById(R.id.tvName);
        tvResults = (TextView) findViewById(R.id.tvResults);

        llCounter = (LinearLayout) findViewById(R.id.llCounter);
        flFrag = (FrameLayout) findViewById(R.id.flFrag);
        flName = (FrameLayout) findViewById(R.id.flName);
        flSplash = (FrameLayout) findViewById(R.id.flSplash);

        rlMain = (RelativeLayout) findViewById(R.id.rlMain);

        vibrator = (Vibrator) this
                .getSystemService(Context.VIBRATOR_SERVICE);

        // set margin for fragContainer
        ViewGroup.LayoutParams params = flFrag.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(0, screenHeight / 2, 0, 0);
        flFrag.setLayoutParams(params);

        // Size 100 lets laps 1..99 index the arrays directly. They must exist before loadPrefs,
        // which writes into them and then calls setData.
        iCount = new int[100];
        begin = new String[100];
        end = new String[100];
        begind = new String[100];
        endd = new String[100];
        name = new String[100];

        // reading settings and data
        loadPrefs();

        iLap = 1;

        // show the splash on the first run and on every even run
        if (iRun == 1 || (iRun % 2 == 0)) {
            runSplash();
        }

        // The increased value is what savePrefs writes, so the next start sees it.
        iRun++;
        if (iRun == 100)
            iRun = 0;

        // One listener for every control and for rlMain, which dispatches by view id. rlMain
        // matches no case in free state, so it only redraws.
        OnTouchListener otlBtn = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Buttons act only when no overlay is open; otherwise the release of any touch on
                // a listened view, including the background, dismisses the overlay, so the same
                // touch does not also act on the button.
                if (iState == STATE_FREE) {

                    switch (v.getId()) {

                        case R.id.ivPlus:

                            // ACTION_DOWN gives the press image and feedback only. The count
                            // changes on ACTION_UP.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ivPlus.setImageResource(R.drawable.plus_down);
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                ivPlus.setImageResource(R.drawable.plus_up);

                                // Counting stops at 99999, the most that the five digits show.
                                if (iCount[iLap] < 99999) {

                                    // iTotal moves with the lap count, so the total stays the sum
                                    // of the increments kept.
                                    iCount[iLap]++;
                                    iTotal++;

                                    // A count that has just become 1 marks a lap's start. This
                                    // also happens after a lap is counted down to 0 and up again,
                                    // which resets its begin time.
                                    if (iCount[iLap] == 1) {

                                        begin[iLap] = getCurrentTime();
                                        begind[iLap] = getCurrentDate();

                                    }

                                    // The end time and date change on every increment, and they
                                    // also become the global last time and date.
                                    end[iLap] = getCurrentTime();
                                    endd[iLap] = getCurrentDate();
                                    lasttime = end[iLap];
                                    lastdate = endd[iLap];
                                }

                            }

                            break;

                        case R.id.ivMinus:

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ivMinus.setImageResource(R.drawable.minus_down);
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                ivMinus.setImageResource(R.drawable.minus_up);

                                // The floor is 0, and iTotal drops only when the lap count
                                // actually dropped.
                                if (iCount[iLap] > 0) {

                                    iCount[iLap]--;
                                    iTotal--;

                                }

                            }

                            break;


                        // The name label has no pressed image, so its feedback comes on release.
                        // It opens the name overlay in flName, apart from flFrag.
                        case R.id.tvName:

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                iState = STATE_NAME;

                                fragTrans = getSupportFragmentManager()
                                        .beginTransaction();
                                fragTrans.setCustomAnimations(R.anim.fadein, R.anim.fadein);

                                fragTrans.replace(R.id.flName, fragName);
                                fragTrans.commit();


                            }

                            break;


                        case R.id.ivNext:

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ivNext.setImageResource(R.drawable.next_down);
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                ivNext.setImageResource(R.drawable.next_up);

                                // Lap 99 is the last usable index of the 100-slot arrays. iLaps
                                // follows the highest lap visited; for example, moving from lap 1
                                // to 2 while iLaps is 1 sets it to 2.
                                if (iLap < 99) {
                                    iLap++;
                                    if (iLaps < iLap)
                                        iLaps = iLap;
                                }

                            }

                            break;


                        case R.id.ivPrev:

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ivPrev.setImageResource(R.drawable.prev_down);
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                ivPrev.setImageResource(R.drawable.prev_up);

                                // Lap 1 is the floor, and iLaps is left unchanged.
                                if (iLap > 1)
                                    iLap--;

                            }

                            break;


                        case R.id.ivResults:

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ivResults
                                        .setImageResource(R.drawable.results_down);
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                ivResults.setImageResource(R.drawable.results_up);

                                // The state is set before the animations and the transaction, so
                                // the next touch release closes this overlay.
                                iState = STATE_RESULTS;

                                // The counter slides up and the three bottom controls fade out
                                // while fragResults slides into flFrag.
                                llCounter.startAnimation(animUp);
                                ivResults.startAnimation(animFadeOut);
                                tvResults.startAnimation(animFadeOut);
                                ivOptions.startAnimation(animFadeOut);

                                fragTrans = getSupportFragmentManager()
                                        .beginTransaction();
                                fragTrans.setCustomAnimations(R.anim.slideleft, R.anim.slideleft);

                                fragTrans.replace(R.id.flFrag, fragResults);
                                fragTrans.commit();


                            }

                            break;


                        case R.id.ivOptions:

                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ivOptions
                                        .setImageResource(R.drawable.options_down);
                                if (bSound)
                                    MainActivity.playSound(1);
                                if (bVibration)
                                    vibrator.vibrate(50);
                            }

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ivOptions.setImageResource(R.drawable.options_up);

                                // Same opening sequence as results, with fragOptions and its own
                                // animation.
                                iState = STATE_OPTIONS;

                                llCounter.startAnimation(animUp);
                                ivResults.startAnimation(animFadeOut);
                                tvResults.startAnimation(animFadeOut);
                                ivOptions.startAnimation(animFadeOut);

                                fragTrans = getSupportFragmentManager()
                                        .beginTransaction();
                                fragTrans.setCustomAnimations(R.anim.options_in, R.anim.options_in);

                                fragTrans.replace(R.id.flFrag, fragOptions);
                                fragTrans.commit();


                            }

                            break;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // if touch on fragment area
                    if (iState == STATE_RESULTS) someEventResults("");
                    if (iState == STATE_NAME) someEventName("");
                    if (iState == STATE_OPTIONS) someEventOptions("");
                    if (iState == STATE_SPLASH) someEventSplash("");

                }
                // Runs after every event, including moves, so the digit views always match the
                // arrays.
                setData();
                // Returning true consumes the down event, which Android needs in order to deliver
                // the later ACTION_UP to this listener. Without it, no release would reach the
                // count or overlay code.
                return true;
            }
        };

        ivPlus.setOnTouchListener(otlBtn);
        ivMinus.setOnTouchListener(otlBtn);

        ivNext.setOnTouchListener(otlBtn);
        ivPrev.setOnTouchListener(otlBtn);

        ivResults.setOnTouchListener(otlBtn);
        ivOptions.setOnTouchListener(otlBtn);

        tvName.setOnTouchListener(otlBtn);

        rlMain.setOnTouchListener(otlBtn);

    }

    /**
     * Only laps 1 and 2 are written, so counts, times and names of laps 3 and up are lost when the
     * process ends. commit writes synchronously.
     */
    private void savePrefs() {

        sPref = getSharedPreferences("prefs", MODE_PRIVATE);

        SharedPreferences.Editor ed = sPref.edit();

        ed.putInt("Laps", iLaps);
        // Total is stored as the sum of laps 1 and 2, the only counts that are saved.
        ed.putInt("Total", iCount[1] + iCount[2]);
        ed.putInt("Run", iRun);

        ed.putBoolean("Sound", bSound);
        ed.putBoolean("Vibration", bVibration);

        ed.putString("LastDate", lastdate);
        ed.putString("LastTime", lasttime);

        for (int i = 1; i <= 2; i++) {
            ed.putInt("Count" + Integer.toString(i), iCount[i]);

            ed.putString("Name" + Integer.toString(i), name[i]);

            ed.putString("Begin" + Integer.toString(i), begin[i]);
            ed.putString("End" + Integer.toString(i), end[i]);

            ed.putString("BeginD" + Integer.toString(i), begind[i]);
            ed.putString("EndD" + Integer.toString(i), endd[i]);

        }

        ed.commit();

    }

    /**
     * Must run after the arrays are allocated and the views are found, because it ends with
     * setData. Missing keys fall back to the defaults given here.
     */
    private void loadPrefs() {

        sPref = getSharedPreferences("prefs", MODE_PRIVATE);

        // reading numbers
        iLaps = sPref.getInt("Laps", 1);
        iTotal = sPref.getInt("Total", 0);

        bSound = sPref.getBoolean("Sound", true);
        bVibration = sPref.getBoolean("Vibration", true);
        iRun = sPref.getInt("Run", 1);
        lastdate = sPref.getString("LastDate", "");
        lasttime = sPref.getString("LastTime", "");

        // reading laps
        int i;

        // Every lap 1..99 gets the s_name label plus "..."; the saved names of laps 1 and 2 are
        // read over it below.
        for (i = 1; i < 100; i++)
            name[i] = (String) this.getResources().getText(R.string.s_name)
                    + "...";

        // Only laps 1 and 2 are restored. Other counts stay 0 from the new array, and other times
        // stay null.
        for (i = 1; i <= 2; i++) {
            iCount[i] = sPref.getInt("Count" + Integer.toString(i), 0);

            // The default label filled in above is used when no name is saved.
            name[i] = sPref.getString("Name" + Integer.toString(i), name[i]);

            begin[i] = sPref.getString("Begin" + Integer.toString(i), "");
            end[i] = sPref.getString("End" + Integer.toString(i), "");

            begind[i] = sPref.getString("BeginD" + Integer.toString(i), "");
            endd[i] = sPref.getString("EndD" + Integer.toString(i), "");

        }

        iLap = 1;

        setData();

    }

    // Also saved on every pause, as the system may kill the process in the background without
    // calling onDestroy.
    @Override
    protected void onPause() {

        super.onPause();

        savePrefs();

    }

    @Override
    protected void onDestroy() {

        // Saves again, in case state changed after the last onPause.
        super.onDestroy();

        savePrefs();

    }


    /**
     * Undoes the results opening: the fragment slides out, the counter slides down and the
     * controls fade back in. The string argument is not used.
     */
    @Override
    public void someEventResults(String s) {

        fragTrans = getSupportFragmentManager().beginTransaction();
        fragTrans.setCustomAnimations(R.anim.slideright, R.anim.slideright);
        fragTrans.remove(fragResults);
        fragTrans.commit();

        llCounter.startAnimation(animDown);
        ivResults.startAnimation(animFadeIn);
        tvResults.startAnimation(animFadeIn);
        ivOptions.startAnimation(animFadeIn);

        iState = STATE_FREE;
    }

    /**
     * Only removes the fragment. The name overlay never moved the counter, so there is nothing to
     * restore.
     */
    @Override
    public void someEventName(String s) {

        fragTrans = getSupportFragmentManager().beginTransaction();
        fragTrans.setCustomAnimations(R.anim.fadeout, R.anim.fadeout);
        fragTrans.remove(fragName);
        fragTrans.commit();

        iState = STATE_FREE;
    }

    @Override
    public void someEventOptions(String s) {

        // Redraws the counter views before they slide back down.
        setData();

        fragTrans = getSupportFragmentManager().beginTransaction();
        fragTrans.setCustomAnimations(R.anim.options_out, R.anim.options_out);
        fragTrans.remove(fragOptions);
        fragTrans.commit();

        llCounter.startAnimation(animDown);
        ivResults.startAnimation(animFadeIn);
        tvResults.startAnimation(animFadeIn);
        ivOptions.startAnimation(animFadeIn);
        iState = STATE_FREE;
    }

    @Override
    public void someEventSplash(String s) {
        // Removes the splash and frees input. It runs on the first touch release or back press
        // after runSplash.
        fragTrans = getSupportFragmentManager().beginTransaction();
        fragTrans.setCustomAnimations(R.anim.splash_out, R.anim.splash_out);
        fragTrans.remove(fragSplash);
        fragTrans.commit();

        iState = STATE_FREE;
    }


    /**
     * Required by one of the listener interfaces; it does nothing.
     */
    @Override
    public void someEvent(String s) {
    }

    /**
     * Only type 1 makes a sound. Each click creates its own MediaPlayer at volume 0.05 on both
     * channels, so overlapping clicks play together, and each player is released when its playback
     * completes.
     */
    public static void playSound(int iType) {

        if (iType == 1) {

            MediaPlayer mp = MediaPlayer.create(context, R.raw.click);

            // output of both channels - left and right
            float volume = 0.05f;
            mp.setVolume(volume, volume);

            // automatically clean up the mediaplayer when it's done, if needed.
            mp.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    mp.release();
                }
            });

            mp.start();
        }

    }

    /**
     * Splits the numbers into digits by integer division and modulo. A count of 12345 gives 5, 4,
     * 3, 2 and 1 from tvCount1 to tvCount5, and lap 37 gives 7 in tvLaps1 and 3 in tvLaps2.
     */
    private void setData() {

        tvLaps1.setText("" + iLap % 10);
        tvLaps2.setText("" + iLap / 10);

        tvCount1.setText("" + iCount[iLap] % 10);
        tvCount2.setText("" + iCount[iLap] / 10 % 10);
        tvCount3.setText("" + iCount[iLap] / 100 % 10);
        tvCount4.setText("" + iCount[iLap] / 1000 % 10);
        tvCount5.setText("" + iCount[iLap] / 10000 % 10);

        tvTotal.setText("" + iTotal);

        tvName.setText(name[iLap]);

    }

    void runSplash() {

        // Setting STATE_SPLASH first blocks the buttons until the splash is closed.
        iState = STATE_SPLASH;

        fragTrans = getSupportFragmentManager().beginTransaction();
        fragTrans.setCustomAnimations(R.anim.splash_in, R.anim.splash_in);

        fragTrans.replace(R.id.flSplash, fragSplash);
        fragTrans.commit();
    }


    /**
     * In free state the default back action runs. Otherwise only the open overlay closes. The free
     * check comes first, because each close sets STATE_FREE, and a later free check would also run
     * the default back action.
     */
    @Override
    public void onBackPressed() {
        if (iState == STATE_FREE) super.onBackPressed();
        if (iState == STATE_RESULTS) someEventResults("");
        if (iState == STATE_NAME) someEventName("");
        if (iState == STATE_OPTIONS) someEventOptions("");
        if (iState == STATE_SPLASH) someEventSplash("");

    }


}
