/*
 * Checks that PanelTime runs down main time before byoyomi and calls its zero handler once, and
 * that its clock text does not depend on the local time-zone offset.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class PanelTimeTest {

	@Test
	void mainTimeRunsOutFirstThenByoyomiThenTheHandlerRunsOnce() throws Exception {
		PanelTime t = new PanelTime();
		int[] calls = {0};
		t.addTimerZeroHandlerListener(() -> calls[0]++);
		// With one second of main time and one of byoyomi, after 0.7 s only main time is 0; a
		// second later byoyomi is 0 and the handler has run once, and it stays once.
		t.time = 1;
		t.lastTime = 1;
		t.start();
		Thread.sleep(700);
		assertEquals(0, t.time);
		assertEquals(1, t.lastTime);
		assertEquals(0, calls[0]);
		Thread.sleep(1000);
		assertEquals(0, t.lastTime);
		assertEquals(1, calls[0]);
		Thread.sleep(1000);
		assertEquals(0, t.lastTime);
		assertEquals(1, calls[0]);
	}

	@Test
	void clockShowsTheSameMinutesWhereTheLocalOffsetIsNotWholeHours() {
		TimeZone zone = TimeZone.getDefault();
		// This zone's offset is not whole hours, so formatting the 900-second total in local time
		// would shift the minutes away from 15:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			PanelTime t = new PanelTime();
			// paint 画的就是这个字符串
			assertEquals("15:00", t.timeFormat.format(t.allTime * 1000));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
