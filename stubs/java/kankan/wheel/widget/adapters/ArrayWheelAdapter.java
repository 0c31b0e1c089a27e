// Stand-in for the android-wheel library's ArrayWheelAdapter: wheel items from an array, each
// shown as its toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, NO_RESOURCE, NO_RESOURCE);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) return null;
		T item = items[index];
		// The library returns CharSequence items as they are, keeping styling.
		return item == null ? null : item.toString();
	}
}
