/*
 * Launches the welcome screen, moves the main looper's clock on until the screen starts the next
 * activity, and checks that this is the login screen. It then opens the login screen, prints each
 * visible text or hint from its view tree, and draws the screen into a 480 by 800 bitmap saved as
 * a PNG.
 */
package com.selsalia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsalia.app.custom.activity.UserLoginActivity;
import com.selsalia.app.custom.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: the launcher WelcomeActivity fades in, then the login screen shows. Run alone
 * (README) it prints what the login screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void welcomeLeadsToTheLoginScreen() throws Exception {
		Backend.start();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Moving the looper's clock four seconds runs the welcome screen's delayed posts,
		// including the start of the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());

		// The login screen is built with the intent the welcome screen sent, so it sees the same
		// extras.
		Activity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
		View root = login.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder("The login screen shows:\n");
		describe(root, shown);
		System.out.println(shown);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Exact measure specs give the root the bitmap's size before layout and drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// Creates the target directory in case it does not exist yet.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth-first. A view that isn't VISIBLE is skipped along with all its
	 * children. A TextView with text adds a line with its class and text; an empty one with a hint
	 * adds the hint in parentheses, e.g. "  [EditText] (hint)".
	 */
	private static void describe(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String hint = text.getHint() == null ? "" : text.getHint().toString();
			if (text.getText().length() > 0 || hint.length() > 0) {
				shown.append("  [").append(view.getClass().getSimpleName()).append("] ")
						.append(text.getText().length() > 0 ? text.getText() : "(" + hint + ")").append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
