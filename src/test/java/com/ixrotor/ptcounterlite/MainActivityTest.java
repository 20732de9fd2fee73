/*
 * Drives MainActivity through Robolectric and checks what the counter does, one test a feature:
 * the splash on some launches, counting up and down per lap, lap names, the results list, the
 * option switches and resets, click sound and vibration, state kept across a restart, and closing
 * overlays. Each test first stores a run count and builds the activity. It then presses views by
 * dispatching real down and up touches and runs the main looper before asserting. Assertions read
 * both the views and MainActivity's static fields, and several tests write those fields directly
 * to set up edge cases such as the count and lap limits.
 */
package com.ixrotor.ptcounterlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One test a job of MainActivity, driven as Android drives it: touches on the views it listens
 * on, the Back key, and a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Collects the shadow of every MediaPlayer created during a test, in creation order, so the
     * sound test can count the clicks played and inspect each player's state.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void registerClickSound() {
        // The click resource URI is registered with a 20 ms duration and no preparation delay, so
        // a player given this URI can start and finish like a short clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.ixrotor.ptcounterlite/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(20, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Starts MainActivity with the given stored run count (odd counts above 1 show no splash). */
    private void start(int run) {
        // commit() writes at once, so the activity built next already sees this run count.
        prefs().edit().putInt("Run", run).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both times are now and the point is (1, 1), which lies inside any view that has a size,
        // so the view treats it as a touch on itself.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Presses each view in turn: ACTION_DOWN, ACTION_UP, then the main looper runs. */
    private void press(int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            touch(view, MotionEvent.ACTION_DOWN);
            touch(view, MotionEvent.ACTION_UP);
            // Running queued main-thread work after each press lets posted actions, such as
            // fragment transactions, finish before the next press or assertion.
            idle();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return activity.getResources().getString(id);
    }

    private boolean isOpen(int containerId) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        // A fragment counts as open only when one sits in the container and is still added; a
        // removed fragment found by id gives false.
        return fragment != null && fragment.isAdded();
    }

    private int imageOf(int id) {
        ImageView image = (ImageView) activity.findViewById(id);
        // Returns the resource id the current drawable was built from, so image swaps can be
        // compared with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheSavedCountFullScreenInPortrait() {
        prefs().edit().putInt("Count1", 12345).putInt("Total", 12346).commit();
        start(3);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Count1 12345 is shown one digit per view: tvCount1 holds the units digit 5, tvCount3 the
        // hundreds 3, and tvCount5 the ten-thousands 1. Lap 1 shows as 0 and 1 in tvLaps2 and
        // tvLaps1.
        assertEquals("0", text(R.id.tvLaps2));
        assertEquals("1", text(R.id.tvLaps1));
        assertEquals("1", text(R.id.tvCount5));
        assertEquals("3", text(R.id.tvCount3));
        assertEquals("5", text(R.id.tvCount1));
        // The total shows the stored Total, 12346, not a sum of the lap counts.
        assertEquals("12346", text(R.id.tvTotal));
        // Without a stored name, the current lap shows the default name followed by three dots.
        assertEquals(string(R.string.s_name) + "...", text(R.id.tvName));
        assertFalse(isOpen(R.id.flSplash));
    }

    @Test
    public void splashOnTheFirstRunOpensTheStoreOnNow() {
        start(1);
        assertTrue(isOpen(R.id.flSplash));
        assertEquals(string(R.string.s_tip1), text(R.id.tvSplashTip));

        press(R.id.ivNow);
        // Now starts a view intent for the store page and closes the splash, leaving the state
        // free.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixrotor.ptcounter", store.getDataString());
        assertFalse(isOpen(R.id.flSplash));
        assertEquals(MainActivity.STATE_FREE, activity.iState);

        // From here Robolectric makes startActivity fail when no activity handles the intent. The
        // second Now press must still close the splash, so a failed store launch does not leave it
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start(1);
        press(R.id.ivNow);
        assertFalse(isOpen(R.id.flSplash));
    }

    @Test
    public void splashShowsOnEvenRunsOnlyAndLaterClosesIt() {
        // Run 5 is odd and shows no splash, while run 6 shows it with the first tip; Later closes
        // it without starting any activity.
        start(5);
        assertFalse(isOpen(R.id.flSplash));

        start(6);
        assertTrue(isOpen(R.id.flSplash));
        assertEquals(string(R.string.s_tip1), text(R.id.tvSplashTip));
        press(R.id.ivLater);
        assertFalse(isOpen(R.id.flSplash));
        assertEquals(MainActivity.STATE_FREE, activity.iState);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashOfEveryFourthRunShowsTheSecondTip() {
        // Run 4 shows the splash with the second tip instead of the first.
        start(4);
        assertEquals(string(R.string.s_tip2), text(R.id.tvSplashTip));
    }

    @Test
    public void plusStopsAtTheFiveDigitLimit() {
        start(3);
        // The static count is set to the five-digit maximum directly; one more press must leave it
        // at 99999, with the top digit still 9.
        MainActivity.iCount[1] = 99999;
        press(R.id.ivPlus);
        assertEquals(99999, MainActivity.iCount[1]);
        assertEquals("9", text(R.id.tvCount5));
    }

    @Test
    public void plusCountsAndStampsTheLapTimes() {
        start(3);
        press(R.id.ivPlus);
        assertEquals(1, MainActivity.iCount[1]);
        assertEquals(1, MainActivity.iTotal);
        // The first count in a lap stamps its begin time as two-digit hours, minutes and seconds,
        // and its date as day.month.four-digit year.
        assertTrue(MainActivity.begin[1].matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(MainActivity.begind[1].matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        // Overwriting begin shows that the second press keeps the first stamp and only moves the
        // end stamp. The end stamp also becomes the last time and date for the whole run.
        MainActivity.begin[1] = "first";
        press(R.id.ivPlus);
        assertEquals("first", MainActivity.begin[1]);
        assertEquals("2", text(R.id.tvCount1));
        assertEquals("2", text(R.id.tvTotal));
        assertTrue(MainActivity.end[1].matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(MainActivity.end[1], MainActivity.lasttime);
        assertEquals(MainActivity.endd[1], MainActivity.lastdate);
    }

    @Test
    public void minusCountsDownButNotBelowZero() {
        start(3);
        // Minus at zero leaves both the lap count and the total at 0; after that, 0 + 1 + 1 - 1
        // gives 1 for both.
        press(R.id.ivMinus);
        assertEquals(0, MainActivity.iCount[1]);
        assertEquals("0", text(R.id.tvTotal));

        press(R.id.ivPlus, R.id.ivPlus, R.id.ivMinus);
        assertEquals(1, MainActivity.iCount[1]);
        assertEquals("1", text(R.id.tvCount1));
        assertEquals("1", text(R.id.tvTotal));
    }

    @Test
    public void lapsRunFromOneToNinetyNine() {
        start(3);
        // Prev on lap 1 stays at 1. Next then Plus gives iLaps 2, and going back to lap 1 keeps
        // iLaps at 2 while showing lap 1's own count of 0.
        press(R.id.ivPrev);
        assertEquals(1, MainActivity.iLap);

        press(R.id.ivNext, R.id.ivPlus);
        assertEquals(2, MainActivity.iLaps);
        assertEquals("2", text(R.id.tvLaps1));
        assertEquals("1", text(R.id.tvCount1));

        press(R.id.ivPrev);
        assertEquals("1", text(R.id.tvLaps1));
        assertEquals("0", text(R.id.tvCount1));
        assertEquals(2, MainActivity.iLaps);

        // Starting from lap 98, two Next presses stop at 99, and iLaps reaches 99 from Next alone,
        // with nothing counted on that lap.
        MainActivity.iLap = 98;
        press(R.id.ivNext, R.id.ivNext);
        assertEquals(99, MainActivity.iLap);
        assertEquals(99, MainActivity.iLaps);
        assertEquals("9", text(R.id.tvLaps2));
        assertEquals("9", text(R.id.tvLaps1));
    }

    @Test
    public void enterStoresTheLapName() {
        start(3);
        // Tapping the name opens the name fragment and shows the soft keyboard. Enter stores the
        // text as lap 1's name, updates the label, closes the fragment and hides the keyboard.
        press(R.id.tvName);
        assertTrue(isOpen(R.id.flName));
        InputMethodManager keyboard = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        EditText field = (EditText) activity.findViewById(R.id.etName);
        field.setText("Warm-up");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("Warm-up", MainActivity.name[1]);
        assertEquals("Warm-up", text(R.id.tvName));
        assertFalse(isOpen(R.id.flName));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void resultsListTheTotalThenEachLapUpToTheLastCounted() {
        start(3);
        // Lap 1 gets 2, lap 2 none, lap 3 gets 1, and lap 4 is only visited. The list holds the
        // total row plus laps 1 to 3, so 4 rows; lap 4 is left out because nothing was counted
        // there.
        press(R.id.ivPlus, R.id.ivPlus, R.id.ivNext, R.id.ivNext, R.id.ivPlus, R.id.ivNext);

        press(R.id.ivResults);
        assertTrue(isOpen(R.id.flFrag));
        ListView list = (ListView) activity.findViewById(R.id.lvCounters);
        assertEquals(4, list.getAdapter().getCount());
        Map<?, ?> total = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals(string(R.string.s_total), total.get("lap"));
        assertEquals("3", total.get("count"));
        // The total row spans from lap 1's begin stamp to the last time counted in any lap.
        assertEquals(MainActivity.begin[1], total.get("begin"));
        assertEquals(MainActivity.lasttime, total.get("end"));
        assertEquals("0", ((Map<?, ?>) list.getAdapter().getItem(2)).get("count"));
        assertEquals("1", ((Map<?, ?>) list.getAdapter().getItem(3)).get("count"));

        press(R.id.ivFragResults);
        assertFalse(isOpen(R.id.flFrag));
        assertEquals(MainActivity.STATE_FREE, activity.iState);
    }

    @Test
    public void optionsSwitchFeedbackAndResetLaps() {
        start(3);
        // Lap 1 gets 1 and lap 2 gets 2 before Options opens, and sound starts switched on.
        press(R.id.ivPlus, R.id.ivNext, R.id.ivPlus, R.id.ivPlus, R.id.ivOptions);
        assertTrue(isOpen(R.id.flFrag));
        assertEquals(R.drawable.switcher_on, imageOf(R.id.ivSwSound));

        press(R.id.ivSwSound, R.id.ivSwVibration);
        assertFalse(MainActivity.bSound);
        assertFalse(MainActivity.bVibration);
        assertEquals(R.drawable.switcher_off, imageOf(R.id.ivSwSound));
        assertEquals(R.drawable.switcher_off, imageOf(R.id.ivSwVibration));
        press(R.id.ivSwSound);
        assertTrue(MainActivity.bSound);

        // Current resets only the lap on screen, lap 2, so the total drops from 3 to 1. All then
        // zeroes every lap and gives each of laps 1 to 99 its numbered default name.
        press(R.id.ivCurrent);
        assertEquals(0, MainActivity.iCount[2]);
        assertEquals(1, MainActivity.iTotal);

        press(R.id.ivAll);
        assertEquals(0, MainActivity.iCount[1]);
        assertEquals(string(R.string.s_name) + "1", MainActivity.name[1]);
        assertEquals(string(R.string.s_name) + "99", MainActivity.name[99]);
        press(R.id.ivFragOptions);
        assertFalse(isOpen(R.id.flFrag));
        // After the fragment closes, the screen is back on lap 1 with total 0 and the numbered
        // name.
        assertEquals("1", text(R.id.tvLaps1));
        assertEquals("0", text(R.id.tvTotal));
        assertEquals(string(R.string.s_name) + "1", text(R.id.tvName));
    }

    @Test
    public void resultsAfterResetAllListTheLapsCountedSince() {
        start(3);
        // Lap 2 gets 1 before All resets, then lap 1 gets 1 after it. The list holds only the
        // total and lap 1, so counts from before the reset are gone.
        press(R.id.ivNext, R.id.ivPlus, R.id.ivOptions, R.id.ivAll, R.id.ivFragOptions,
                R.id.ivPlus);

        press(R.id.ivResults);
        ListView list = (ListView) activity.findViewById(R.id.lvCounters);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", ((Map<?, ?>) list.getAdapter().getItem(1)).get("count"));
    }

    @Test
    public void pressesClickAndVibrateOnlyWhileSwitchedOn() {
        start(3);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        View plus = activity.findViewById(R.id.ivPlus);
        // A touch down alone already gives feedback: the pressed image, one click player started
        // at volume 0.05, and a 50 ms vibration.
        touch(plus, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.plus_down, imageOf(R.id.ivPlus));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(0.05f, players.get(0).getLeftVolume(), 0.0001f);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        touch(plus, MotionEvent.ACTION_UP);
        // After 100 ms, longer than the 20 ms clip, the player has reached END.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        MainActivity.bSound = false;
        MainActivity.bVibration = false;
        // Waiting another 100 ms outlasts the 50 ms vibration, so the checks below see only what
        // the Minus press does: no new player and no vibration.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        press(R.id.ivMinus);
        assertEquals(1, players.size());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void stateComesBackAfterARestart() {
        start(3);
        press(R.id.ivPlus, R.id.ivNext, R.id.ivPlus, R.id.ivPlus);
        MainActivity.bVibration = false;
        MainActivity.name[1] = "Warm-up";
        String begin = MainActivity.begin[2];
        // Pausing saves the counts, so lap 2's count of 2 is in the preferences before the
        // activity is stopped and destroyed.
        controller.pause();
        assertEquals(2, prefs().getInt("Count2", 0));
        controller.stop().destroy();

        // Relaunching with the run count the first instance stored gives iRun 5, two above the 3
        // the test began with.
        start(prefs().getInt("Run", 0));
        assertEquals(5, MainActivity.iRun);
        assertEquals(1, MainActivity.iCount[1]);
        assertEquals(2, MainActivity.iCount[2]);
        assertEquals(3, MainActivity.iTotal);
        assertEquals(2, MainActivity.iLaps);
        assertEquals(begin, MainActivity.begin[2]);
        assertEquals("Warm-up", MainActivity.name[1]);
        // Lap 2 was never named, so it comes back with the default name and three dots, while lap
        // 1 keeps Warm-up. The last time is lap 2's end stamp, sound stays on and vibration stays
        // off.
        assertEquals(string(R.string.s_name) + "...", MainActivity.name[2]);
        assertEquals(MainActivity.end[2], MainActivity.lasttime);
        assertFalse(MainActivity.bVibration);
        assertTrue(MainActivity.bSound);
        assertEquals("3", text(R.id.tvTotal));
    }

    @Test
    public void backAndOutsideTouchesCloseOverlaysWithoutActing() {
        start(2);
        // Run 2 shows the splash; a press on Plus only closes it, so the count stays 0.
        press(R.id.ivPlus);
        assertFalse(isOpen(R.id.flSplash));
        assertEquals(0, MainActivity.iCount[1]);

        // A touch on the main layout, or a second tap on Results, closes the results fragment and
        // frees the state without acting.
        press(R.id.ivResults, R.id.rlMain);
        assertFalse(isOpen(R.id.flFrag));
        assertEquals(MainActivity.STATE_FREE, activity.iState);

        press(R.id.ivResults, R.id.ivResults);
        assertFalse(isOpen(R.id.flFrag));
        assertEquals(MainActivity.STATE_FREE, activity.iState);

        press(R.id.ivOptions);
        activity.onBackPressed();
        idle();
        assertFalse(isOpen(R.id.flFrag));

        press(R.id.tvName);
        ((EditText) activity.findViewById(R.id.etName)).setText("typed");
        // Closing the name fragment by a touch outside it discards the typed text.
        press(R.id.rlMain);
        assertFalse(isOpen(R.id.flName));
        assertEquals(string(R.string.s_name) + "...", MainActivity.name[1]);

        press(R.id.tvName);
        activity.onBackPressed();
        idle();
        assertFalse(isOpen(R.id.flName));
        assertFalse(activity.isFinishing());

        // Back closes an open overlay first; only with nothing open does it finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
