package com.welsavel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.mailinglist.MailingListServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: starts the mailing-list replacement, launches
 * FragmentHolderActivity as Android would, and writes target/app-start.png of its window. Left out
 * of the plain test run; run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MailingListServer server = new MailingListServer();
		server.start();
		try {
			FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
			// Runs the posted fragment transaction so the form exists before drawing.
			shadowOf(Looper.getMainLooper()).idle();
			View window = activity.getWindow().getDecorView();
			// NATIVE graphics mode lets draw produce real pixels. The decor view has its size
			// after setup.
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			// Stopping in finally frees port 8003 for later tests, even when drawing fails.
			server.stop();
		}
	}
}
