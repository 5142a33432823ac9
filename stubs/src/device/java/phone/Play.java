package phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game on the phone stand-in and plays the steps given on the command
 * line, printing the screen as text after each; then leaves the app as a phone does (pause, which
 * saves) and prints the save. Steps, in screen pixels of the 960x720 view (y down):
 *   save FILE          start from this save, as if an earlier run had left it (first step only)
 *   tap X Y            a tap
 *   drag X1 Y1 X2 Y2   a finger moved from one point to another
 *   back | menu        the BACK or MENU key
 *   wait S             let the game run S seconds
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public static void main(String[] args) {
		System.setProperty("phone.steps", String.join(" ", args));
		Result r = new JUnitCore().run(Play.class);
		for (Failure f : r.getFailures()) System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		String[] s = System.getProperty("phone.steps", "").trim().split("\\s+");
		int i = 0;
		if (s.length > 1 && s[0].equals("save")) {
			Phone.putSave(new File(s[1]));
			i = 2;
		}
		Phone phone = new Phone().launch();
		System.out.println("== launched\n" + phone.screen());
		while (i < s.length && !s[i].isEmpty()) {
			String step = s[i++];
			switch (step) {
			case "tap":
				phone.tap(f(s[i++]), f(s[i++]));
				step += " " + s[i - 2] + " " + s[i - 1];
				break;
			case "drag":
				phone.drag(f(s[i++]), f(s[i++]), f(s[i++]), f(s[i++]));
				step += " " + s[i - 4] + " " + s[i - 3] + " " + s[i - 2] + " " + s[i - 1];
				break;
			case "back":
				phone.back();
				break;
			case "menu":
				phone.menu();
				break;
			case "wait":
				phone.waitSeconds(f(s[i++]));
				step += " " + s[i - 1];
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println("== " + step + (phone.activity.isFinishing() ? " (the app finished)" : "")
					+ "\n" + phone.screen());
			if (phone.activity.isFinishing()) break;
		}
		if (phone.activity.isFinishing()) phone.close();
		else phone.pause();
		System.out.println("== save\n" + phone.save());
	}

	private static float f(String v) {
		return Float.parseFloat(v);
	}
}
