/*
 * Wraps each adapter row in a SwipeRow that holds the caller's view plus a horizontal strip of
 * buttons laid out just past the row's right edge. dispatchTouchEvent records where the finger
 * went down and which row it hit. onInterceptTouchEvent and onTouchEvent then decide when a
 * horizontal drag becomes a swipe, translate the row while it lasts, and on release snap it fully
 * open or shut. At most one row stays open: openRow tracks it, and a touch on any other row closes
 * it. MenuAdapter forwards everything to the caller's adapter but keeps its own observers, so it
 * can force the list to rebuild its rows.
 */
package com.quateren.meiyun.view.swipeview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under the finger to show a menu built by the SwipeMenuCreator
 * (e.g. a "删除" button). A tap on a menu button calls the OnMenuItemClickListener with the row's
 * adapter position; the row then closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Platform distance in pixels that a finger must move before the motion counts as a drag
	 * rather than a tap.
	 */
	private final int touchSlop;
	/**
	 * Position of the latest ACTION_DOWN, which is the origin for both the swipe test and the
	 * offset calculation.
	 */
	private float downX, downY;
	/**
	 * Set once a gesture qualifies as a swipe, and cleared on the next down, up or cancel. While
	 * it is set, this view consumes every event.
	 */
	private boolean isSwiping = false;
	/**
	 * The row's offset at the moment the finger went down, so dragging an already open row
	 * continues from where it sits. For example, a row open at 200 px that the finger drags 50 px
	 * to the right ends at 150.
	 */
	private int startOffset;
	/**
	 * Row under the down point. It is null outside any row or on a child that is not a SwipeRow,
	 * such as a header or footer.
	 */
	private SwipeRow touchRow;
	/**
	 * The row currently left fully open, or null.
	 */
	private SwipeRow openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		// Rows built before the creator was set have no menu: build them again.
		ListAdapter adapter = getAdapter();
		// Only a wrapped adapter can be present after setAdapter. getView compares whether a
		// recycled row has a menu with whether a creator is set, so signalling a change forces
		// rows that were built without a menu to be rebuilt. With no adapter set, nothing happens
		// here, and rows built later pick up the creator.
		if (adapter instanceof MenuAdapter) {
			((MenuAdapter) adapter).notifyRowsChanged();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped, so getAdapter returns the MenuAdapter and the caller's own
		// adapter is reached through getWrappedAdapter. Passing null clears the list's adapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Handled in dispatch rather than onTouchEvent so the down is seen even when a child, such
		// as a menu button, consumes it.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			isSwiping = false;
			touchRow = rowAt((int) downX, (int) downY);
			// Touching anywhere other than the open row closes that row at once. Touching the open
			// row leaves it open, so the drag can close it or its buttons can be tapped.
			if (openRow != null && openRow != touchRow) {
				openRow.setOffset(0);
				openRow = null;
			}
			startOffset = touchRow == null ? 0 : touchRow.offset;
		}
		return super.dispatchTouchEvent(ev);
	}

	private SwipeRow rowAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeRow ? (SwipeRow) child : null;
	}

	/**
	 * A swipe needs a row with a non-zero menu width and a horizontal move longer than touchSlop
	 * that also exceeds the vertical move. For example, with a slop of 16, dx -30 and dy 10
	 * qualifies, while dx -30 and dy 40 is left to the list's scrolling. A rightward drag also
	 * qualifies, and setOffset then holds the offset at 0.
	 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		return touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true here makes the framework send ACTION_CANCEL to the child that held the
		// gesture and route the following events to onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isSwiping && startsSwipe(ev)) {
			isSwiping = true;
			return true;
		}
		// Once a swipe has started, every later event in the gesture is intercepted as well.
		return isSwiping || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Covers the case where no child consumed the down, so events come straight here and
		// interception never ran.
		if (!isSwiping && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			isSwiping = true;
			// The list stops its own handling of this gesture (press state, scrolling, clicks).
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!isSwiping) {
			return super.onTouchEvent(ev);
		}
		// Moving left grows the offset. For example, with the finger down at x=300, now at x=220
		// and a start offset of 0, the offset is 80. setOffset clamps the result to 0..menuWidth.
		int offset = startOffset + (int) (downX - ev.getX());
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			touchRow.setOffset(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isSwiping = false;
			// More than half the menu width opens the row fully, anything less closes it, and a
			// cancel always closes it. For example, with a 160 px menu, releasing at 81 opens the
			// row and releasing at 80 closes it.
			if (action == MotionEvent.ACTION_UP && offset > touchRow.menuWidth() / 2) {
				touchRow.setOffset(touchRow.menuWidth());
				openRow = touchRow;
			} else {
				touchRow.setOffset(0);
				// openRow is cleared only when it is this row, so closing a different row leaves
				// the record of the open one intact.
				if (openRow == touchRow) {
					openRow = null;
				}
			}
			break;
		}
		// The whole swipe gesture is consumed here, so the list neither scrolls nor clicks while
		// it lasts.
		return true;
	}

	/**
	 * row.position is the adapter position written by the latest getView, so a recycled row
	 * reports the item it currently shows.
	 */
	private void onMenuButtonClick(SwipeRow row, int index) {
		boolean keepOpen = false;
		if (onMenuItemClickListener != null) {
			// A return value of true keeps the row open, and false or no listener closes it.
			keepOpen = onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
		if (!keepOpen) {
			row.setOffset(0);
			if (openRow == row) {
				openRow = null;
			}
		}
	}

	/**
	 * Receives the row's adapter position, its menu, and the tapped button's index in menu order.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * A list row: the adapter's view, and the menu to its right, both shifted left by offset.
	 */
	private class SwipeRow extends ViewGroup {
		/**
		 * Always child 0, and setContent keeps it there.
		 */
		View content;
		/**
		 * Null when no creator was set at build time. The row then has no button strip and a menu
		 * width of 0, so it cannot be swiped.
		 */
		SwipeMenu menu;
		LinearLayout menuView;
		/**
		 * Rewritten by getView each time the row is bound to an item.
		 */
		int position;
		/**
		 * Distance in pixels that both children are shifted left, kept within 0..menuWidth by
		 * setOffset.
		 */
		int offset = 0;

		SwipeRow(Context context, View content, SwipeMenu menu) {
			super(context);
			this.content = content;
			this.menu = menu;
			addView(content);
			if (menu != null) {
				menuView = new LinearLayout(context);
				menuView.setOrientation(LinearLayout.HORIZONTAL);
				// A button's index is its item's position in the menu, which is the index the
				// click listener receives.
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					menuView.addView(createButton(menu.getMenuItems().get(i), i));
				}
				addView(menuView);
			}
		}

		private View createButton(SwipeMenuItem item, final int index) {
			TextView button = new TextView(getContext());
			// Each button takes its item's pixel width and the full height of the strip.
			button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(item.getBackground());
			button.setText(item.getTitle());
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setTextColor(item.getTitleColor());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuButtonClick(SwipeRow.this, index);
				}
			});
			return button;
		}

		/**
		 * Recomputed from the item widths on every call rather than cached, so the sum reflects
		 * the items' current widths at each measure and each swipe.
		 */
		int menuWidth() {
			if (menu == null) {
				return 0;
			}
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		/**
		 * Translation moves both children left together without a new layout, and the strip, laid
		 * out just past the right edge, slides into view by the same amount. For example, with a
		 * width of 1080, a menu of 240 and an offset of 240, the content spans -240..840 and the
		 * menu spans 840..1080.
		 */
		void setOffset(int offset) {
			this.offset = Math.max(0, Math.min(menuWidth(), offset));
			content.setTranslationX(-this.offset);
			if (menuView != null) {
				menuView.setTranslationX(-this.offset);
			}
		}

		/**
		 * Swaps the content only when the adapter returned a different view. The offset is reset
		 * in both cases, so a recycled row never appears open for a new item.
		 */
		void setContent(View newContent) {
			if (newContent != content) {
				removeView(content);
				content = newContent;
				addView(content, 0);
			}
			setOffset(0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content's height sets the row's height. The content is measured at the row's
			// width with its own height parameter (wrap_content when it has none), and the strip
			// is then forced to exactly the summed menu width and that same height.
			LayoutParams lp = content.getLayoutParams();
			int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
			content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// With an unspecified width, the row takes the content's measured width.
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				width = content.getMeasuredWidth();
			}
			int height = content.getMeasuredHeight();
			if (menuView != null) {
				menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			// The content fills the row, and the strip sits entirely to its right, off screen
			// until it is translated.
			content.layout(0, 0, width, content.getMeasuredHeight());
			if (menuView != null) {
				menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
			}
		}
	}

	/**
	 * Wraps the caller's adapter so that each of its views sits in a SwipeRow.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		/**
		 * The list's observers register here rather than on the caller's adapter, so
		 * notifyRowsChanged can signal a change without the caller's data changing.
		 */
		private final DataSetObservable observable = new DataSetObservable();

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Changes in the caller's adapter are relayed to the list through the same observable.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					observable.notifyChanged();
				}

				@Override
				public void onInvalidated() {
					observable.notifyInvalidated();
				}
			});
		}

		void notifyRowsChanged() {
			observable.notifyChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			// A recycled row is reused only when whether it has a menu matches whether a creator
			// is set now; otherwise a new row is built, which is how setMenuCreator takes effect.
			// When a row is reused, the caller's own previous view is passed back as its
			// convertView.
			if (convertView instanceof SwipeRow && (((SwipeRow) convertView).menu != null) == (menuCreator != null)) {
				row = (SwipeRow) convertView;
				row.setContent(adapter.getView(position, row.content, parent));
			} else {
				View content = adapter.getView(position, null, parent);
				SwipeMenu menu = null;
				if (menuCreator != null) {
					menu = new SwipeMenu();
					// The creator runs once for each new row and never for a reused one, so a
					// reused row keeps the menu it was built with.
					menuCreator.create(menu);
				}
				row = new SwipeRow(getContext(), content, menu);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// Forwarding the view type means recycled SwipeRows stay within one caller type, so
			// row.content suits the caller's getView.
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
