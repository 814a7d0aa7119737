/*
 * Checks SimpleTimer's text for elapsed milliseconds, alone or as the span between a start and an
 * end time.
 */
package MITI.bridges.bridgelib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SimpleTimerTest {

	@Test
	void formatsElapsedTimes() {
		assertEquals("01 days 01:01:01", SimpleTimer.formatElapsedTime(90061000L));
		// 126999 minus 1000 is 125999 ms; the leftover 999 ms is dropped, giving 00:02:05.
		assertEquals("00:02:05", SimpleTimer.formatElapsedTime(1000L, 126999L));
		assertEquals("12 days 10:00:00", SimpleTimer.formatElapsedTime(1072800000L));
	}
}
