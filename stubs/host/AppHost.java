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
		// As the phone's display does, a frame is drawn every 100 ms for five seconds, so that the
		// home screen's fade-in runs.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 50; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// What the phone's ViewRootImpl does before each frame: the frame's time drives the
			// view animations.
			Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			bitmap.eraseColor(0);
			screen.draw(new Canvas(bitmap));
		}
		File out = new File("target/screens/home.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println(out.getAbsolutePath());
	}
}
