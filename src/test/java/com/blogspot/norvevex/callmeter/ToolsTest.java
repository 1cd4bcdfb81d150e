package com.blogspot.norvevex.callmeter;

import static com.blogspot.norvevex.callmeter.CallmeterTest.HOUR;
import static com.blogspot.norvevex.callmeter.CallmeterTest.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;
import java.util.Calendar;

import phone.PhoneHost;

/** The rules that the screen rests on: Tools' counts and TransparentPanel's drawing. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * fill must come first, because the fields are computed when Tools is constructed.
	 */
	private static Tools tools(String... lines) throws Exception {
		PhoneHost.fill(Arrays.asList(lines));
		return new Tools(RuntimeEnvironment.getApplication().getContentResolver());
	}

	@Test
	public void liczCzasPutsHoursMinutesAndSecondsTogether() throws Exception {
		Tools tools = tools();
		// 3725 = 3600 + 120 + 5. At 3605 the zero minutes are left out, and a zero total gives
		// "-".
		assertEquals("1 h 2 min 5 sec", tools.LiczCzas(3725));
		assertEquals("1 h 5 sec", tools.LiczCzas(3605));
		assertEquals("-", tools.LiczCzas(0));
		// A total of a day or more keeps its whole days as hours.
		assertEquals("25 h 1 min 1 sec", tools.LiczCzas(90061));
	}

	@Test
	public void daysBetweenCountsAPartOfADayAsOne() {
		Calendar start = Calendar.getInstance();
		Calendar end = (Calendar) start.clone();
		// Equal instants give "0". One hour later gives "1", and a day and an hour gives "2", so a
		// part of a day rounds up.
		assertEquals("0", Tools.daysBetween(start, end));
		end.add(Calendar.HOUR, 1);
		assertEquals("1", Tools.daysBetween(start, end));
		end.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("2", Tools.daysBetween(start, end));
	}

	@Test
	public void callOfUnknownOrUnreadableTypeCountsInAllCallsOnly() throws Exception {
		// PhoneHost stores the types "4" and "x" as they are. Both calls count in the total "2\n"
		// but add no talk time.
		Tools tools = tools(call("4", HOUR, 30), call("x", HOUR, 30));
		assertEquals(Arrays.asList("0", "0", "0", "2\n", "-\n", "-"),
				Arrays.asList(tools.Przychodzace, tools.Wychodzace, tools.Missed, tools.Wszystkie, tools.CzasWszystkie, tools.OstatniaRozmowa));
	}

	@Test
	public void newestCallSetsTheLastCallEvenAtZeroSeconds() throws Exception {
		// The newest call is the 0-second incoming one, so the last-call value is "-". The older
		// 60-second outgoing call gives "1 min " with a trailing space.
		Tools tools = tools(call("outgoing", 3 * 24 * HOUR, 60), call("incoming", HOUR, 0));
		assertEquals("-", tools.OstatniaRozmowa);
		assertEquals("1 min ", tools.CzasWychodzace);
	}

	@Test
	public void emptyCallLogLeavesCountsAtZeroAndTimesAtDash() throws Exception {
		Tools tools = tools("sms received");
		// With no call rows, each field keeps its own empty form: " -", "-\n" and an empty last
		// date.
		assertEquals(Arrays.asList("0", "0", "0", "0\n", " -", "-", "-\n", "-", ""),
				Arrays.asList(tools.Przychodzace, tools.Wychodzace, tools.Missed, tools.Wszystkie, tools.CzasPrzychodzace,
						tools.CzasWychodzace, tools.CzasWszystkie, tools.OstatniaRozmowa, tools.OstatniaData));
	}

	@Test
	public void panelDrawsItsWindowAndBorderFromItsSize() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
		new TransparentPanel(RuntimeEnvironment.getApplication()).dispatchDraw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// On a 300×400 canvas both round rectangles span 10,10 to 290,360. That leaves a 10-pixel
		// inset on the left, top and right, and 40 pixels at the bottom.
		assertEquals(new RectF(10, 10, 290, 360), drawn.getDrawnRoundRect(0).rect);
		assertEquals(new RectF(10, 10, 290, 360), drawn.getDrawnRoundRect(1).rect);
	}
}
