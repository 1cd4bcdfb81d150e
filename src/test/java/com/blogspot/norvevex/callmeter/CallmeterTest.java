package com.blogspot.norvevex.callmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.CallLog;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Date;

import phone.PhoneHost;

/** Each thing the screen does, run as the start runs it: callmeter on the stand-in providers. */
@RunWith(RobolectricTestRunner.class)
public class CallmeterTest {
	/**
	 * One hour in milliseconds; ToolsTest imports it too.
	 */
	static final long HOUR = 3600_000L;

	/** A phone-data line for a call that started the given milliseconds ago. */
	static String call(String type, long ago, int seconds) {
		// %tF and %<tR write one date as yyyy-MM-dd HH:mm, the form PhoneHost.fill parses, so
		// seconds are dropped. For example, call("incoming", HOUR, 125) gives "call incoming <an
		// hour ago> 125".
		return String.format("call %s %tF %<tR %d", type, new Date(System.currentTimeMillis() - ago), seconds);
	}

	private static callmeter start(String... lines) throws Exception {
		// Must run before buildActivity, because setup creates the activity and it reads the
		// providers then.
		PhoneHost.fill(Arrays.asList(lines));
		return Robolectric.buildActivity(callmeter.class).setup().get();
	}

	private static String text(callmeter activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void screenShowsTheStatistics() throws Exception {
		callmeter activity = start(call("incoming", HOUR, 125), call("missed", 2 * HOUR, 0),
				call("outgoing", 5 * 24 * HOUR, 3725), "sms received", "sms received", "sms sent", "contact Anna", "contact Bruno");
		int[] ids = {R.id.Tekst1, R.id.Tekst00d, R.id.Tekst00, R.id.Tekst2, R.id.Tekst4, R.id.Tekst6, R.id.Tekst8,
				R.id.Tekst10, R.id.Tekst12, R.id.Tekst14, R.id.Tekst16, R.id.Tekst18, R.id.Tekst20, R.id.Tekst22};
		// The call durations give these values: 125 s shows as "2 min 5 sec", 3725 s as "1 h 2 min
		// 5 sec", and their sum 3850 s as "1 h 4 min 10 sec". A call an hour ago counts as 1 day.
		// The counts 1, 1, 1 and 3 follow the three calls, and 2, 1, 3 and 2 follow the messages
		// and the contacts.
		String[] shown = {"Incoming talk time:", "Days since the last call: 1", " 2 min 5 sec", "  2 min 5 sec",
				" 1 h 2 min 5 sec", " 1 h 4 min 10 sec\n", " 1", " 1", " 1", " 3\n", " 2", " 1", " 3", " 2"};
		// ids and shown are matched by index, so both arrays must keep the same length and order.
		for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(activity, ids[i]));
	}

	@Test
	public void aboutOpensTheDialog() throws Exception {
		callmeter activity = start();
		activity.findViewById(R.id.Button2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About", shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.info), shadowOf(dialog).getMessage());
	}

	@Test
	public void exitFinishes() throws Exception {
		callmeter activity = start();
		activity.findViewById(R.id.Button1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clearEmptiesTheCallLogOnYesOnly() throws Exception {
		callmeter activity = start(call("incoming", HOUR, 60), "sms sent");
		// "No" must leave the one call row in place.
		answerClear(activity, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
		answerClear(activity, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
		// After "yes" the call total reads " 0\n", while " 1" shows the message count was not
		// changed.
		assertEquals(" 0\n", text(activity, R.id.Tekst14));
		assertEquals(" 1", text(activity, R.id.Tekst20));
	}

	/**
	 * Builds the options menu in a RoboMenu, checks that the first item is the clear entry and
	 * selects it. It then taps the given button on the confirmation dialog.
	 */
	private static void answerClear(callmeter activity, int answer) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Clear call log", menu.getItem(0).getTitle());
		assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		// Runs the work the click queued on the main looper before the caller reads the provider
		// or the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
