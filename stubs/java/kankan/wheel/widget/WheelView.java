// Stand-in for the android-wheel library's WheelView: a small replacement. A vertical column of
// VISIBLE_ITEMS rows from the adapter with the current item in the middle; a vertical drag moves
// the current item by one for each row height dragged (up: next items) and tells the scrolling
// listeners when the drag starts and ends.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Pixels dragged per item while the wheel has no height yet (not laid out).
	 */
	private static final int DEFAULT_ITEM_HEIGHT = 40;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	private boolean isCyclic = false;

	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	// the drag in progress
	private float touchStartY;
	private int itemAtTouchStart;
	private boolean isScrolling = false;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index out of range wraps round when the wheel is cyclic, else it stops at the first or
	 * last item.
	 */
	public void setCurrentItem(int index) {
		// The android-wheel library ignores an out-of-range index on a wheel that is not cyclic,
		// and any index while it has no items, but this stub clamps it (12 on ten items gives 9)
		// and keeps it until items come.
		currentItem = validIndex(index);
		rebuildItems();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	//-----------------------------------------------------------------------------------------

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int validIndex(int index) {
		int count = itemsCount();
		if (count == 0) return index < 0 ? 0 : index;
		if (isCyclic) return ((index % count) + count) % count;
		return Math.max(0, Math.min(count - 1, index));
	}

	/**
	 * The rows above and below the current item; past the ends of a wheel that is not cyclic a
	 * row is kept as an invisible copy so the current item stays in the middle.
	 */
	private void rebuildItems() {
		removeAllViews();
		int count = itemsCount();
		if (count == 0) return;

		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			int index = currentItem + row - VISIBLE_ITEMS / 2;
			boolean empty = false;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				index = currentItem;
				empty = true;
			}
			View item = viewAdapter.getItem(index, null, this);
			if (item == null) continue;
			if (empty) item.setVisibility(View.INVISIBLE);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int itemHeight() {
		int height = getHeight() / VISIBLE_ITEMS;
		return height > 0 ? height : DEFAULT_ITEM_HEIGHT;
	}

	//-----------------------------------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			itemAtTouchStart = currentItem;
			ViewParent parent = getParent();
			if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
			return true;

		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			// dragging up brings the next items into the middle
			int steps = (int) ((touchStartY - event.getY()) / itemHeight());
			int item = validIndex(itemAtTouchStart + steps);
			if (item != currentItem) {
				currentItem = item;
				rebuildItems();
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
