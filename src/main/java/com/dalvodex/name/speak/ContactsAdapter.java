/*
 * Binds ContactList's list of ContactItems to recycled row views, caching each row's widgets in a
 * ViewHolder stored as the view's tag. The adapter reads the same list object it was given, so
 * changes made to the items show up on the next getView.
 */
package com.dalvodex.name.speak;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one row per ContactItems, with its name, its number from getNumber, and a checkbox
 * that follows isSelected.
 */
public class ContactsAdapter extends BaseAdapter {

	Context context;
	List<ContactItems> rowItems;
	SharedPreferences prefs;

	ContactsAdapter(Context context, List<ContactItems> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
		prefs = context.getSharedPreferences("MyPref", 0);
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the first index holding an item equal to this one, so it equals position unless
		// an equal item sits earlier.
		return rowItems.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView name;
		CheckBox checkBox;
		TextView number;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contact_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.number = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);

			// The checkbox tag is refreshed in both branches so a recycled row points at the item
			// it now shows.
			holder.checkBox.setTag(rowItems.get(position));

		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.checkBox.setTag(rowItems.get(position));
		}

		holder = (ViewHolder) convertView.getTag();

		holder.name.setText(rowItems.get(position).getName());
		holder.number.setText(rowItems.get(position).getNumber());

		// Set on every call because a recycled view still carries the checked state of its
		// previous row.
		holder.checkBox.setChecked(rowItems.get(position).isSelected());

		return convertView;
	}

}
