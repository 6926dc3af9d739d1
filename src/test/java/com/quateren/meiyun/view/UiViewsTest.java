/*
 * Exercises a gesture pad, a scrolling day row, a slide switch and a swipe-menu list with
 * synthetic touches under Robolectric. Each test builds a bare Activity and fixes the view's size
 * with measure and layout, so that touch coordinates land on known spots. It then sends
 * MotionEvents through touch and reads what the view's listener received, kept in a one-element
 * array. The swipe test also runs the main looper after layout and after the tap, so that work the
 * list posts has run before the test looks at it.
 */
package com.quateren.meiyun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quateren.meiyun.view.swipeview.SwipeMenu;
import com.quateren.meiyun.view.swipeview.SwipeMenuCreator;
import com.quateren.meiyun.view.swipeview.SwipeMenuItem;
import com.quateren.meiyun.view.swipeview.SwipeMenuListView;
import com.quateren.yuejing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture password a drag gives, the switch that only the user's tap reports, and the row a
 * swipe menu's delete button reports.
 */
@RunWith(RobolectricTestRunner.class)
public class UiViewsTest {

	/**
	 * Makes one event whose down time and event time are both now, with no meta state, and
	 * dispatches it as the framework would; the event is recycled afterwards because
	 * MotionEvent.obtain takes it from a pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * EXACTLY specs force the given size whatever the view would ask for, and the layout at 0,0
	 * makes the view's own coordinates equal the touch coordinates.
	 */
	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	@Test
	public void dragGivesTheDotsInOrderWithTheDotItCrosses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LocusPassWordView pad = new LocusPassWordView(activity);
		layout(pad, 300, 300);
		final String[] password = {null};
		pad.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String p) {
				password[0] = p;
			}
		});
		// Dot centres are at 50, 150 and 250: 0 -> 2 crosses 1, then down to 5 and 8.
		touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pad, MotionEvent.ACTION_MOVE, 250, 50);
		touch(pad, MotionEvent.ACTION_MOVE, 250, 150);
		touch(pad, MotionEvent.ACTION_MOVE, 250, 250);
		touch(pad, MotionEvent.ACTION_UP, 250, 250);
		// Dots are numbered row by row from 0 at the top left, so 2 is top right, 5 is middle
		// right and 8 is bottom right; the password is their digits in the order they were linked.
		assertEquals("01258", password[0]);

		// A touch that links no dot gives no password.
		password[0] = null;
		// 100,100 is where four cells meet, halfway between dot centres, so neither the down nor
		// the up touches a dot.
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		touch(pad, MotionEvent.ACTION_UP, 100, 100);
		// The listener must not be called at all, so password stays null rather than becoming an
		// empty string.
		assertNull(password[0]);
	}

	@Test
	public void aTapOnTheDayRowBeforeItsDaysArriveIsIgnored() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomScrollView row = new CustomScrollView(activity);
		layout(row, 600, 100);
		touch(row, MotionEvent.ACTION_DOWN, 300, 50);
		touch(row, MotionEvent.ACTION_UP, 300, 50);
		// The row has no content to scroll, so a tap in its middle must leave scrollX at 0, and it
		// must not throw.
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void switchReportsTheUsersTapButNotSetSwitchState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MySlipSwitch slipSwitch = new MySlipSwitch(activity);
		slipSwitch.setImageResource(R.drawable.item_selected, R.drawable.item_deselected, R.drawable.item_selected);
		layout(slipSwitch, 100, 50);
		// Left null so that a call with either value shows up, and so that no call at all can be
		// told apart from false.
		final Boolean[] heard = {null};
		slipSwitch.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				heard[0] = isSwitchOn;
			}
		});
		slipSwitch.setSwitchState(true);
		// Setting the state in code must stay silent: the listener is only for a change the user
		// makes.
		assertNull(heard[0]);
		touch(slipSwitch, MotionEvent.ACTION_DOWN, 50, 25);
		touch(slipSwitch, MotionEvent.ACTION_UP, 50, 25);
		// The tap flips the switch from the on state set above, so the listener hears false.
		assertEquals(Boolean.FALSE, heard[0]);
	}

	@Test
	public void swipedRowsDeleteButtonReportsThatRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(activity);
				item.setBackground(new ColorDrawable(0xFFF1679B));
				// 100 pixels wide, so once the row is open the button covers x 300 to 400 of the
				// 400-pixel-wide list.
				item.setWidth(100);
				item.setTitle("删除");
				menu.addMenuItem(item);
			}
		});
		final int[] clicked = {-1};
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0] = position;
				return false;
			}
		});
		// setContentView attaches the list to a window; layout then fixes it at 400 by 600, and
		// idling the looper lets the list build its rows before getChildAt is read.
		activity.setContentView(list, new ViewGroup.LayoutParams(400, 600));
		layout(list, 400, 600);
		shadowOf(Looper.getMainLooper()).idle();

		// The list has not scrolled, so child 1 is the row for item 1, "b".
		View row = list.getChildAt(1);
		// The vertical middle of that row, so that every touch below stays inside it.
		float y = (row.getTop() + row.getBottom()) / 2f;
		// The drag runs left from 350 to 200, 150 pixels in two steps, which is more than the
		// menu's 100-pixel width, so the row opens.
		touch(list, MotionEvent.ACTION_DOWN, 350, y);
		touch(list, MotionEvent.ACTION_MOVE, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 200, y);
		touch(list, MotionEvent.ACTION_UP, 200, y);
		// The row is open: its delete button covers the right 100 pixels.
		touch(list, MotionEvent.ACTION_DOWN, 350, y);
		touch(list, MotionEvent.ACTION_UP, 350, y);
		// Idle again so that any click work the list posted has run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// The expected value is the position of the swiped row, 1, not the index of the menu item.
		assertEquals(1, clicked[0]);
	}
}
