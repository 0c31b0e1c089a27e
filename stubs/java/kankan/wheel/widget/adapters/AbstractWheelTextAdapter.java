// Stand-in for the android-wheel library's AbstractWheelTextAdapter: makes the row views of a
// WheelView, each from an item layout (or a plain TextView) with the item's text set in it.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	/**
	 * No layout (a TextView is made instead) or no text view id (the item view is the text view).
	 */
	protected static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;

	protected int itemResourceId;
	protected int itemTextResourceId;

	private int textColor = Color.BLACK;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * The row view of item index: cachedView reused when given, else a new one.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) return null;

		View view = cachedView;
		if (view == null) {
			// Here NO_RESOURCE makes a TextView, while in the library it gives no view and a
			// separate value asks for a plain TextView.
			if (itemResourceId == NO_RESOURCE) {
				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(18);
				view = textView;
			} else {
				view = inflater.inflate(itemResourceId, parent, false);
			}
		}

		TextView textView = null;
		if (itemTextResourceId == NO_RESOURCE) {
			if (view instanceof TextView) textView = (TextView) view;
		} else {
			textView = (TextView) view.findViewById(itemTextResourceId);
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			textView.setTextColor(textColor);
		}
		return view;
	}
}
