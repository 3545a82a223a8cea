// Host stand-in (test scope): plays the part of Android's GL thread for AndroidLauncher under Robolectric, where no
// GPU exists. It hands the game a GL20 that draws nothing, calls the surface and frame callbacks, and turns taps and
// keys into the MotionEvents and KeyEvents a device would deliver. Used by the start example and the tests.
package host;

import android.app.Service;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.telteren.bubble.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class AndroidHost {
	public static final int WIDTH = 540, HEIGHT = 960;
	public static final float FRAME = 1 / 60f;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	public final AndroidGraphics graphics;
	private final AtomicInteger ids = new AtomicInteger(1);
	private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			this::answer);
	private long time = 1000;

	/** The app that runs now: Android keeps one, so a new start finishes the one before. */
	private static AndroidHost running;
	private boolean stopped;

	/** Starts AndroidLauncher and plays the surface callbacks, which run the game's create() and resize(). */
	public static AndroidHost start() {
		if (running != null) running.stop();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return new AndroidHost(Robolectric.buildActivity(AndroidLauncher.class).setup());
	}

	private AndroidHost(ActivityController<AndroidLauncher> controller) {
		this.controller = controller;
		launcher = controller.get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		graphics.onSurfaceCreated(gl10, null);
		graphics.setGL20(gl20());
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		running = this;
		idle();
	}

	/** One frame of the given length in seconds: render(), posted runnables and queued input. */
	public void frame(float seconds) {
		try {
			Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			last.setLong(graphics, System.nanoTime() - (long) (seconds * 1e9));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gl10);
		idle();
	}

	public void frame() {
		frame(FRAME);
	}

	/** Frames of 1/60 s until the given game time has passed. */
	public void run(float seconds) {
		for (float t = 0; t < seconds; t += FRAME) frame();
	}

	/**
	 * Frames until the condition holds, with a short pause between them, since the game loads its assets on a thread
	 * of its own; gives up after the given wall-clock seconds. Returns whether the condition held.
	 */
	public boolean runUntil(BooleanSupplier condition, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			frame();
			LockSupport.parkNanos(2000000);
		}
		return condition.getAsBoolean();
	}

	/** A tap at screen pixels from the top-left: down, a frame, up, a frame. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A drag from one point to another in a few moves, released at the end. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void touch(int action, float x, float y) {
		time += 50;
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		((View.OnTouchListener) launcher.getInput()).onTouch(graphics.getView(), event);
		frame();
	}

	/** A key press and release, such as KeyEvent.KEYCODE_BACK. */
	public void key(int keycode) {
		View.OnKeyListener input = (View.OnKeyListener) launcher.getInput();
		input.onKey(graphics.getView(), keycode, new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
		frame();
		input.onKey(graphics.getView(), keycode, new KeyEvent(KeyEvent.ACTION_UP, keycode));
		frame();
	}

	/**
	 * Finishes the activity as Android does when the app is left for good: pause and destroy, with the GL thread's
	 * part (the game's pause() and dispose()) played on a thread of its own, since the activity waits for it.
	 */
	public void stop() {
		if (stopped) return;
		stopped = true;
		running = null;
		launcher.finish();
		AtomicBoolean done = new AtomicBoolean();
		RuntimeException[] failure = new RuntimeException[1];
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				try {
					graphics.onDrawFrame(gl10);
				} catch (RuntimeException e) {
					if (failure[0] == null) failure[0] = e;
				}
				Thread.yield();
			}
		});
		glThread.start();
		try {
			controller.pause().stop().destroy();
			done.set(true);
			glThread.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle();
		if (failure[0] != null) throw failure[0];
	}

	/** Runs what the app posted to Android's main thread, and starts the services it asked for, as Android would. */
	public static void idle() {
		ShadowLooper.idleMainLooper();
		Intent intent;
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(service, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	private GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, this::answer);
	}

	/** The GL stand-in's answers: fresh ids, shaders and programs that build, and default values elsewhere. */
	private Object answer(Object proxy, Method m, Object[] a) {
		String name = m.getName();
		if (name.startsWith("glCreate") || name.startsWith("glGen")) {
			if (a != null && a.length == 2 && a[1] instanceof IntBuffer) {
				IntBuffer out = (IntBuffer) a[1];
				for (int i = 0; i < (Integer) a[0]; i++) out.put(out.position() + i, ids.getAndIncrement());
				return null;
			}
			return m.getReturnType() == int.class ? ids.getAndIncrement() : null;
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			IntBuffer out = (IntBuffer) a[2];
			out.put(out.position(), 1);
			return null;
		}
		if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
		if (name.equals("glGetString")) return "OpenGL ES 2.0";
		if (m.getReturnType() == String.class) return "";
		return defaultValue(m.getReturnType());
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == void.class || !type.isPrimitive()) return null;
		return 0;
	}
}
