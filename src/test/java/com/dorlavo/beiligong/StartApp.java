package com.dorlavo.beiligong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavo.beiligong.view.LoginActivity;
import com.dorlavo.beiligong.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (see README): opens the launcher page against the stand-in servers, logs in as a
 * seeded user, and shows the home page: a screenshot goes to target/start.png and the texts on
 * screen are printed. Not a test: run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestBase {
	@Test
	public void start() throws Exception {
		// The defaults match the seeded user zhangsan; override them with -Duser and -Dpassword.
		String user = System.getProperty("user", "zhangsan");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, user);
		type(login, R.id.et_login_password, System.getProperty("password", "123456"));
		System.out.println("[start] login page: " + texts(login.getWindow().getDecorView()));
		click(login, R.id.btn_login);
		MainActivity main = open(MainActivity.class, nextPage(login));
		// The home page's RedPointNotice request shows it has loaded; answered() then waits for
		// every reply to be taken in.
		waitFor(() -> server.calls.contains("RedPointNotice"));
		answered();
		screenshot(main, new File("target/start.png"));
		System.out.println("[start] logged in as " + user + "; home page: " + texts(main.getWindow().getDecorView()));
		System.out.println("[start] screenshot: target/start.png");
	}

	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// An invisible view hides its whole subtree, so none of its children are visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Password fields print as stars so the console never shows the typed password.
			boolean secret = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
			sb.append(sb.length() > 0 ? " | " : "").append(secret ? "******" : ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out; a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates target/ if it is missing; the mkdirs result is ignored, and a failure surfaces
		// when the file is opened below.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
