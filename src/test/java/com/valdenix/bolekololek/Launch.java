/*
 * Runs inside the Robolectric runner only to get an Android environment: native graphics make
 * drawing produce real pixels, and the qualifiers fix a 480x800 dp screen. launch() builds the
 * activity, gives its background work a fixed time, then writes the visible texts, any
 * options-menu titles and a PNG of the decor view. print walks the view tree depth first.
 */
package com.valdenix.bolekololek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's runner (not a test): runs the activity named by launch.activity, lets its
 * background work finish, prints the texts its screen shows and saves a screenshot to
 * launch.screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Launch {

	@Test
	public void launch() throws Exception {
		// Class.forName gives a Class<?>, hence the unchecked cast; a name not on the classpath
		// throws ClassNotFoundException.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(System.getProperty("launch.activity",
						CustomizedListView.class.getName()));
		Activity activity = Robolectric.buildActivity(type).setup().get();
		View root = activity.getWindow().getDecorView();
		// Thirty rounds of idling with 100 ms sleeps give background tasks about 3 s to post
		// results; unlike StandIn.await there is no condition, so slower work is simply missing
		// from the output.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// One more idle runs what was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getName() + " shows:");
		print(root);
		// The PopupMenu only supplies an empty Menu; titles are printed only if
		// onCreateOptionsMenu returns true.
		Menu menu = new PopupMenu(activity, root).getMenu();
		if (activity.onCreateOptionsMenu(menu))
			for (int i = 0; i < menu.size(); i++)
				System.out.println("menu item: " + menu.getItem(i).getTitle());
		// The size comes from the layout pass setup() ran; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = System.getProperty("launch.screenshot", "screenshot.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + file);
	}

	private static void print(View view) {
		// Returning here skips the whole subtree, so children of INVISIBLE or GONE groups are
		// never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Button and EditText extend TextView, so they print too, labelled by their simple class
		// name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
