/*
 * Measures the darkness of 640 evenly spaced columns of a strip photo and hands that profile to a
 * Lua script in the application's shared LuaState. The script is read from assets only while its
 * predict function is undefined, so in practice only the first call loads it. The profile first
 * passes through ovulate_profile, whose result is the single argument to ovulate_predict. The
 * first three values that come back fill a LuaOvResult.
 */
package com.quateren.meiyun.ui.testpaper.lua;

import android.graphics.Bitmap;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.manager.GlobalManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * 排卵试纸识别：turns the strip photo into a darkness profile, one value per column of a 640-px-wide
 * strip, and has the script assets/lua/ovulate.lua find the C and T lines and the LH value in it.
 */
public class OvulateUtils {

	private static final String SCRIPT = "lua/ovulate.lua";
	private static final String FUNCTION = "ovulate_predict";
	/** The width the positions are given in (TestPaperResultActivity scales them to the screen). */
	public static final int STRIP_WIDTH = 640;

	/**
	 * Synchronized because every call pushes onto and pops from the one shared LuaState stack, and
	 * interleaved calls would mix up arguments and results.
	 */
	public static synchronized LuaOvResult predict(Bitmap bmp) throws LuaException {
		LuaState L = MeiyunApplication.luaState;
		if (!L.getLuaObject(FUNCTION).isFunction()) {
			loadScript(L);
		}
		LuaObject profile = LuaUtils.callMethods(L, "ovulate_profile", darkness(bmp));
		L.getLuaObject(FUNCTION).push();
		profile.push();
		// One argument, one result and no error handler; on failure the message sits on top of the
		// stack and is popped before throwing, so the stack is left as it was.
		if (L.pcall(1, 1, 0) != 0) {
			String message = L.toString(-1);
			L.pop(1);
			throw new LuaException(message);
		}
		LuaObject answer = L.getLuaObject(-1);
		L.pop(1);
		List<LuaObject> values = LuaUtils.toList(answer);
		if (values.size() < 3) {
			throw new LuaException("ovulate_predict gave " + values.size() + " values");
		}
		LuaOvResult result = new LuaOvResult();
		result.xLeft = LuaUtils.toInt(values.get(0));
		result.xRight = LuaUtils.toInt(values.get(1));
		result.lh = LuaUtils.toInt(values.get(2));
		return result;
	}

	private static void loadScript(LuaState L) throws LuaException {
		String script;
		try {
			InputStream in = GlobalManager.getManager().getContext().getAssets().open(SCRIPT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			script = out.toString("UTF-8");
		} catch (IOException e) {
			throw new LuaException(e);
		}
		if (L.LdoString(script) != 0) {
			String message = L.toString(-1);
			L.pop(1);
			throw new LuaException(message);
		}
	}

	/**
	 * Darkness (255 minus the luminance) of each of the 640 columns, averaged over the middle half of
	 * the rows, where the strip lies.
	 */
	private static List<Integer> darkness(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int top = height / 4;
		// At least one row is always read: for a bitmap one pixel high, top is 0 and height*3/4 is
		// 0, so bottom becomes 1 and the division below never divides by zero.
		int bottom = Math.max(top + 1, height * 3 / 4);
		long[] sums = new long[width];
		int[] row = new int[width];
		for (int y = top; y < bottom; y++) {
			bmp.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int c = row[x];
				// Integer weights of 299, 587 and 114 per thousand: pure red gives a luminance of
				// 76 and a darkness of 179.
				int luminance = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
				sums[x] += 255 - luminance;
			}
		}
		List<Integer> profile = new ArrayList<Integer>(STRIP_WIDTH);
		for (int i = 0; i < STRIP_WIDTH; i++) {
			// Takes one source column per output column: at 1280 px wide, column i reads source
			// column 2i, and at 320 px, columns 2k and 2k+1 both read column k. Dividing by the
			// row count gives the mean over the rows.
			profile.add((int) (sums[i * width / STRIP_WIDTH] / (bottom - top)));
		}
		return profile;
	}
}
