package phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agent.android.main;
import game.agentc.common.App;
import game.agentc.object.AgentC;
import game.agentc.object.Item;
import game.agentc.object.Room;
import game.agentc.ui.ProjectActor;
import game.agentc.ui.actor.TextActor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone that runs the game, with Robolectric as its Android: it starts the
 * Activity as Android does, is the GL thread (a thread of its own that keeps drawing frames on
 * the StubGL10 GPU, as on a phone, while the caller's thread is the main thread), is the touch
 * screen and the keys (events dispatched to the game's view, delivered on the next frame), gives
 * media info for every sound, and reads the screen back as text.
 */
public class Phone {
	public static final int WIDTH = 960, HEIGHT = 720;
	public static final String SAVE = "AgentCSaveData";

	public ActivityController<main> controller;
	public main activity;
	private AndroidGraphics graphics;
	private final StubGL10 gl = new StubGL10();
	private final Object frameLock = new Object();
	private volatile long frames = 0;
	private volatile boolean on = true;
	private volatile Throwable crash;
	private Thread glThread;

	/** Puts a save where the app keeps its own, as if an earlier run had left it. */
	public static void putSave(String content) throws Exception {
		Files.write(saveFile().toPath(), content.getBytes());
	}

	public static void putSave(File from) throws Exception {
		Files.copy(from.toPath(), saveFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static File saveFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), SAVE);
	}

	/** Starts the Activity and its GL thread, and draws until the game has loaded its room. */
	public Phone launch() {
		freshApp();
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(main.class).create();
		idle(); // what onCreate asked of the main thread (the ad's load) runs before the first frame
		activity = controller.get();
		graphics = (AndroidGraphics) Gdx.graphics;
		glThread = new Thread(this::drawFrames, "GLThread");
		glThread.setDaemon(true);
		glThread.start();
		controller.start().postCreate(null).resume().visible();
		waitUntil(() -> App.GetInstance().gameState >= 3, 60);
		frames(5);
		return this;
	}

	/** Each run of the game starts from a fresh App, as a new process would. */
	public static void freshApp() {
		try {
			Field f = App.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private void drawFrames() {
		try {
			graphics.onSurfaceCreated(gl, null);
			graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
			while (on) {
				synchronized (frameLock) {
					graphics.onDrawFrame(gl);
					frames++;
				}
				Thread.sleep(2);
			}
		} catch (Throwable t) {
			crash = t;
			t.printStackTrace();
		}
	}

	/** Idles the main looper and lets n frames be drawn. */
	public void frames(int n) {
		long target = frames + n;
		while (frames < target) {
			check();
			idle();
			sleep(1);
		}
		idle();
	}

	public void idle() {
		synchronized (frameLock) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public interface Condition {
		boolean holds();
	}

	/** Draws frames until the condition holds, failing after so many seconds. */
	public void waitUntil(Condition condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			synchronized (frameLock) {
				if (condition.holds()) return;
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("phone: condition not met after " + seconds + " s, gameState "
						+ App.GetInstance().gameState + "\n" + screen());
			frames(1);
		}
	}

	/** Lets the game run for so many seconds of real time. */
	public void waitSeconds(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) frames(1);
	}

	private void check() {
		if (crash != null) throw new AssertionError("the GL thread stopped", crash);
		if (!glThread.isAlive()) throw new AssertionError("the GL thread is gone");
	}

	public View view() {
		return graphics.getView();
	}

	private void touch(int action, float x, float y, long down) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
		frames(2);
	}

	/** A finger's tap at screen pixels of the 960x720 view, y down. */
	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		touch(MotionEvent.ACTION_UP, x, y, down);
		frames(3);
	}

	/** A finger put down at one point, moved in steps to another and lifted. */
	public void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		int steps = 10;
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, down);
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		frames(3);
	}

	public void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(2);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(3);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	public void menu() {
		key(KeyEvent.KEYCODE_MENU);
	}

	/** Leaves the app as a phone does when the player goes home: the game pauses and saves. */
	public void pause() {
		controller.pause();
		frames(2);
	}

	/** Ends the Activity's life, after finish or as Android does: pause, stop, destroy. */
	public void close() {
		if (!activity.isFinishing()) activity.finish();
		controller.pause().stop().destroy();
		on = false;
		try {
			glThread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public String save() {
		try {
			File f = saveFile();
			return f.exists() ? new String(Files.readAllBytes(f.toPath())) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The named actor shown on the stage, or null. */
	public Actor find(String name) {
		synchronized (frameLock) {
			return find(App.GetInstance().root.stage.getRoot(), name);
		}
	}

	private static Actor find(Actor a, String name) {
		if (!shown(a)) return null;
		if (name.equals(a.getName())) return a;
		if (a instanceof Group)
			for (Actor c : ((Group) a).getChildren()) {
				Actor f = find(c, name);
				if (f != null) return f;
			}
		return null;
	}

	/** The centre of a shown actor's touch area, in screen pixels: {x, y}. */
	public float[] where(String name) {
		Actor a = find(name);
		if (a == null) throw new AssertionError("not on screen: " + name + "\n" + screen());
		float[] b = bounds(a);
		return new float[] { b[0] + b[2] / 2, b[1] + b[3] / 2 };
	}

	public void tap(String name) {
		float[] p = where(name);
		tap(p[0], p[1]);
	}

	/** Every text shown on the stage, one a line. */
	public String texts() {
		StringBuilder out = new StringBuilder();
		synchronized (frameLock) {
			texts(App.GetInstance().root.stage.getRoot(), out);
		}
		return out.toString();
	}

	private static void texts(Actor a, StringBuilder out) {
		if (!shown(a)) return;
		if (a instanceof TextActor && !((TextActor) a).text.isEmpty()) out.append(((TextActor) a).text).append('\n');
		if (a instanceof Group)
			for (Actor c : ((Group) a).getChildren()) texts(c, out);
	}

	private static boolean shown(Actor a) {
		if (!a.isVisible()) return false;
		if (a instanceof ProjectActor) {
			try {
				Field f = ProjectActor.class.getDeclaredField("visible");
				f.setAccessible(true);
				return f.getBoolean(a);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}

	/** x, y (top left, y down), width and height in screen pixels of the area a touch hits. */
	private static float[] bounds(Actor a) {
		Vector2 at, size;
		if (a instanceof ProjectActor) {
			at = ((ProjectActor) a).GetCurPos();
			size = ((ProjectActor) a).GetSize();
		} else {
			at = new Vector2();
			size = new Vector2(a.getWidth(), a.getHeight());
		}
		a.localToStageCoordinates(at);
		return new float[] { at.x, HEIGHT - at.y - size.y, size.x, size.y };
	}

	/** What is on the screen, as text. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		synchronized (frameLock) {
			App app = App.GetInstance();
			out.append("gameState ").append(app.gameState);
			if (app.data != null)
				out.append(", room ").append(app.data.curRoom).append(" of ").append(app.data.rooms.size())
						.append(", silver ").append(app.data.silver).append(", gold ").append(app.data.gold);
			out.append('\n');
			Room room = currentRoom();
			if (room != null) {
				out.append("room agents:");
				for (AgentC a : room.agents)
					if (a != null) out.append(' ').append(describe(a));
				out.append("\nroom items:");
				for (Item i : room.items) out.append(' ').append(describe(i));
				out.append('\n');
			}
			if (app.inven != null) {
				out.append("inventory:");
				for (Item i : app.inven) out.append(' ').append(describe(i));
				out.append('\n');
			}
			if (app.root != null && app.root.stage != null) {
				out.append("actors:\n");
				actors(app.root.stage.getRoot(), "", out);
			}
		}
		return out.toString();
	}

	private static String describe(Item i) {
		if (i instanceof AgentC) {
			AgentC a = (AgentC) i;
			return "[agent " + a.speciesID + " " + a.species + (a.isEgg ? " egg" : "") + " hp " + a.HP
					+ " happy " + a.happiness + " clean " + a.cleanliness + " weight " + a.weight
					+ (a.isHungry ? " hungry" : "") + (a.isDirty ? " dirty" : "") + (a.isSick ? " sick" : "")
					+ (a.isDead ? " dead" : "") + "]";
		}
		return "[item type " + i.type + " id " + i.id + "]";
	}

	private static void actors(Actor a, String indent, StringBuilder out) {
		if (!shown(a)) return;
		if (a.getName() != null || a instanceof TextActor) {
			float[] b = bounds(a);
			out.append(indent).append(a.getName());
			if (a instanceof TextActor && !((TextActor) a).text.isEmpty())
				out.append(" \"").append(((TextActor) a).text.replace("\n", "\\n")).append('"');
			out.append(String.format(" x %.0f-%.0f y %.0f-%.0f%n", b[0], b[0] + b[2], b[1], b[1] + b[3]));
		}
		if (a instanceof Group)
			for (Actor c : ((Group) a).getChildren()) actors(c, indent + "  ", out);
	}

	/** The room shown now, which the room controller keeps to itself. */
	public static Room currentRoom() {
		App app = App.GetInstance();
		if (app.roomCtrl == null) return null;
		try {
			Field f = app.roomCtrl.getClass().getDeclaredField("cRoom");
			f.setAccessible(true);
			return (Room) f.get(app.roomCtrl);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
