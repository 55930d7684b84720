/*
 * Checks how ProgressTracking resolves its offset. A float argument is read as a percentage of a
 * total duration that is written later through setDuration. An int argument is read as
 * milliseconds. Equality compares the offset as given, plus the URL, and not the resolved time.
 */
package com.kakao.adfit.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;

public class ProgressTrackingTest {

    @Test
    public void percentageOffsetResolvesToMillisOnceTotalIsWritten() {
        ProgressTracking tracking = new ProgressTracking(25f, "https://track/25");
        tracking.getOffset().setDuration(8000);
        // 25 percent of the 8000 ms total written just before gives 2000 ms.
        assertEquals(2000, tracking.getOffset().getDuration());
    }

    @Test
    public void millisOffsetKeepsItsMillis() {
        ProgressTracking tracking = new ProgressTracking(3000, "https://track/3s");
        tracking.getOffset().setDuration(8000);
        // Writing a total leaves a millisecond offset as given, so it stays 3000 rather than
        // becoming a share of 8000.
        assertEquals(3000, tracking.getOffset().getDuration());
    }

    @Test
    public void percentageOffsetReadBeforeTotalThrows() {
        ProgressTracking tracking = new ProgressTracking(50f, "https://track/50");
        // No total has been written, so the percentage has nothing to resolve against, and the
        // read throws Kotlin's error for a property never set.
        assertThrows(UninitializedPropertyAccessException.class, () -> tracking.getOffset().getDuration());
    }

    @Test
    public void trackingsAreEqualWhenOffsetAndUrlAre() {
        ProgressTracking percentage = new ProgressTracking(25f, "https://track/a");
        percentage.getOffset().setDuration(8000);
        // The expected tracking never had a total written, so the 8000 ms total on the other one
        // plays no part in equality.
        assertEquals(new ProgressTracking(25f, "https://track/a"), percentage);
        assertEquals(new ProgressTracking(2000, "https://track/a"), new ProgressTracking(2000, "https://track/a"));
        assertNotEquals(new ProgressTracking(25f, "https://track/b"), percentage);
        // Both would read 2000 ms, yet the millisecond offset and the percentage offset compare
        // unequal.
        assertNotEquals(new ProgressTracking(2000, "https://track/a"), percentage);
    }
}
