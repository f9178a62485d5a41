/*
 * Polls a condition for up to 10 s, idling the main looper before each check and sleeping 20 ms
 * between tries.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run (answers of background requests land there) until a condition holds. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // The wall clock is used because background threads run in real time, not on the looper's
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last try still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
