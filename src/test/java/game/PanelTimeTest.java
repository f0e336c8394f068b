package game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PanelTimeTest {

	@Test
	void mainTimeRunsOutFirstThenByoyomiThenTheHandlerRunsOnce() throws Exception {
		PanelTime t = new PanelTime();
		int[] calls = {0};
		t.addTimerZeroHandlerListener(() -> calls[0]++);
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
}
