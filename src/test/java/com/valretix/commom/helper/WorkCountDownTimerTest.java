/*
 * Runs WorkCountDownTimer with a 1000 ms interval and records each onTick value and the onFinish
 * in calls. Time is advanced in 500 ms steps on both the main looper and the WorkCountThread
 * looper, and the tests check the tick sequence and what quit stops.
 */
package com.valretix.commom.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkCountDownTimerTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * With the 1000 ms interval and a total of 3000, the ticks report 2000, 1000 and 0 before the
     * finish.
     */
    private WorkCountDownTimer timer(long total) {
        return new WorkCountDownTimer(total, 1000, new WorkCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long millisUnitlFinished) {
                calls.add(String.valueOf(millisUnitlFinished));
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
    }

    /**
     * Each step moves the main looper's clock by 500 ms and then runs whatever is queued on the
     * work looper. So 5000 ms is ten steps.
     */
    private void runFor(long millis) {
        Looper work = WorkCountThread.getInstance().getLooper();
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shadowOf(work).idle();
        }
    }

    @Test
    public void ticksEachIntervalThenFinishes() {
        timer(3000).start();
        runFor(5000);
        assertEquals(List.of("2000", "1000", "0", "finish"), calls);
        // Once finished, the timer leaves no entry behind in the thread's callbackMaps.
        assertTrue(WorkCountThread.getInstance().callbackMaps.isEmpty());
    }

    @Test
    public void quitStopsBeforeTheEnd() {
        WorkCountDownTimer timer = timer(3000);
        timer.start();
        // After 1000 ms the ticks 2000 and 1000 are recorded. The quit must keep 0 and "finish"
        // from coming in the 4000 ms that follow.
        runFor(1000);
        timer.quit();
        runFor(4000);
        assertEquals(List.of("2000", "1000"), calls);
    }
}
