/*
 * The start, with Robolectric as the Android host: fills the stand-in providers from the phone-data
 * file named by -Dphone, starts callmeter, prints its screen, then makes the taps of -Dtaps in order
 * (about, ok, exit, clear, yes, no) and prints what shows after each. Robolectric loads classes anew
 * in its sandbox, so main runs the start there as a JUnit class.
 *
 * A phone-data file holds one record a line; # starts a comment:
 *   call incoming|outgoing|missed|<any other type> 2026-12-16 09:15 <seconds>
 *   sms received|sent
 *   contact <name>
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.Telephony;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.blogspot.norvevex.callmeter.R;
import com.blogspot.norvevex.callmeter.callmeter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneHost {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(PhoneHost.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		fill(Files.readAllLines(Paths.get(System.getProperty("phone"))));
		callmeter activity = Robolectric.buildActivity(callmeter.class).setup().get();
		print(activity);
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) continue;
			System.out.println("> " + tap);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			switch (tap) {
			case "about": activity.findViewById(R.id.Button2).performClick(); break;
			case "exit": activity.findViewById(R.id.Button1).performClick(); break;
			case "ok": dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); break;
			case "yes": dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); break;
			case "no": dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); break;
			case "clear":
				Menu menu = new RoboMenu(activity);
				activity.onCreateOptionsMenu(menu);
				System.out.println("menu: " + menu.getItem(0).getTitle());
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
				break;
			default: throw new IllegalArgumentException("unknown tap: " + tap);
			}
			shadowOf(Looper.getMainLooper()).idle();
			print(activity);
		}
	}

	/** Registers the stand-in providers and inserts the records of a phone-data file through the ContentResolver. */
	public static void fill(List<String> lines) throws ParseException {
		Robolectric.setupContentProvider(PhoneProvider.class, "call_log;sms;contacts");
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (String line : lines) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+", 2);
			ContentValues values = new ContentValues();
			switch (f[0]) {
			case "": continue;
			case "call":
				String[] call = f[1].split("\\s+");
				int type = List.of("incoming", "outgoing", "missed").indexOf(call[0]) + 1;
				values.put(CallLog.Calls.TYPE, type > 0 ? Integer.toString(type) : call[0]);
				values.put(CallLog.Calls.DATE, format.parse(call[1] + " " + call[2]).getTime());
				values.put(CallLog.Calls.DURATION, Long.parseLong(call[3]));
				cr.insert(CallLog.Calls.CONTENT_URI, values);
				break;
			case "sms":
				values.put(Telephony.Sms.TYPE, f[1].equals("received") ? Telephony.Sms.MESSAGE_TYPE_INBOX : Telephony.Sms.MESSAGE_TYPE_SENT);
				cr.insert(Telephony.Sms.CONTENT_URI, values);
				break;
			case "contact":
				values.put(Contacts.People.NAME, f[1]);
				cr.insert(Contacts.People.CONTENT_URI, values);
				break;
			default: throw new IllegalArgumentException("unknown record: " + line);
			}
		}
	}

	private static void print(callmeter activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (activity.isFinishing()) {
			System.out.println("(the activity is finishing)");
		} else if (dialog != null && dialog.isShowing()) {
			System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
			for (int which = AlertDialog.BUTTON_POSITIVE; which >= AlertDialog.BUTTON_NEUTRAL; which--) {
				Button button = dialog.getButton(which);
				if (button.getVisibility() == View.VISIBLE) System.out.print("[" + button.getText() + "] ");
			}
			System.out.println();
		} else {
			System.out.println(screen(activity.findViewById(R.id.widget0)).replaceAll("\n+", "\n"));
		}
	}

	// The text of a view tree: a table row or a bar on one line, buttons in brackets.
	private static String screen(View view) {
		if (view instanceof ImageButton) return "[" + view.getContentDescription() + "]";
		if (view instanceof Button) return "[" + ((Button) view).getText() + "]";
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		ViewGroup group = (ViewGroup) view;
		boolean row = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			text.append(screen(group.getChildAt(i))).append(group instanceof TableRow ? "" : row ? " " : "\n");
		}
		return text.toString();
	}
}
