package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's launcher: Robolectric, the Android host here, creates the manifest's
 * application, then this starts the launcher activity the manifest names (create, start, resume),
 * runs the main looper and draws its frames for five seconds, and writes the screen to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Bitmap bitmap = runFrames(activity, 5000);
		File out = new File("target/screens/home.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println(out.getAbsolutePath());
	}

	/**
	 * Runs the main looper as the phone's display does, drawing the activity's window every 100 ms
	 * for the given time, so that view animations (the home screen's fade-in) run; returns the
	 * last frame.
	 */
	public static Bitmap runFrames(Activity activity, int millis) {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		for (int time = 0; time < millis; time += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// What ViewRootImpl does before each frame: the frame's time drives the animations.
			Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			bitmap.eraseColor(0);
			screen.draw(new Canvas(bitmap));
		}
		return bitmap;
	}
}
