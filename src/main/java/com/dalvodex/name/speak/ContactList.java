/*
 * Shows every phone row of the contacts provider, sorted by display name, as a checkable list, and
 * remembers each ticked row in the "MyPref" preferences. A row at position i counts as ticked when
 * key "p"+i holds a number; tapping a row flips its ContactItems, its checkbox, that key and the
 * running "clicked" total. Pressing back opens SettingActivity and finishes this screen.
 */
package com.dalvodex.name.speak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ContactList extends Activity {

	List<ContactItems> rowItems;
	Cursor cursor_contact;
	public ArrayList<String> names;
	public ArrayList<String> numbers;
	ContactsAdapter contactsAdapter;
	/**
	 * Static, so it holds the row count of the most recent onCreate across instances.
	 */
	public static int length;
	String name_contact[];
	String no_contact[];
	int clicked = 0;
	boolean ticked[];
	ListView contactList;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Set to 1 when the user leaves with back; nothing here resets it.
	 */
	static int FLAG_CONTACT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);

		contactList = (ListView) findViewById(R.id.listView1);
		names = new ArrayList<String>();
		numbers = new ArrayList<String>();

		rowItems = new ArrayList<ContactItems>();

		prefs = getSharedPreferences("MyPref", 0);
		edit = prefs.edit();

		// The tick count persists across launches; each tap adjusts it by one and it is never
		// recomputed from the keys.
		clicked = prefs.getInt("clicked", 0);

		// The "p" keys are stored by row position in this sort order, so a key stays tied to the
		// same contact only while the set and order of rows is unchanged.
		cursor_contact = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name");
		length = cursor_contact.getCount();
		name_contact = new String[length];
		no_contact = new String[length];
		ticked = new boolean[length];
		int i = 0;

		while (cursor_contact.moveToNext()) {

			name_contact[i] = cursor_contact.getString(cursor_contact.getColumnIndex(Contacts.DISPLAY_NAME));

			no_contact[i] = cursor_contact.getString(cursor_contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			// Only presence matters: the stored number is not compared with the current one.
			String tickedNumber = prefs.getString("p" + i, null);

			if (tickedNumber != null) {

				ticked[i] = true;

				ContactItems item = new ContactItems(name_contact[i], no_contact[i], ticked[i]);

				rowItems.add(item);

			}

			else {
				ticked[i] = false;
				ContactItems item = new ContactItems(name_contact[i], no_contact[i], ticked[i]);

				rowItems.add(item);

			}

			i++;

		}

		cursor_contact.close();

		contactsAdapter = new ContactsAdapter(getApplicationContext(), rowItems);
		contactList.setAdapter(contactsAdapter);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The view passed in is the tapped row, so its checkbox is updated directly,
				// alongside the item's selected state.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
				boolean selected = rowItems.get(position).isSelected();

				if (selected == false) {
					rowItems.get(position).setSelected(true);
					checkBox.setChecked(true);

					edit.putString("p" + position, rowItems.get(position).getNumber());
					edit.commit();
					clicked++;
					edit.putInt("clicked", clicked);
					edit.commit();
					Log.e("list", rowItems.get(position).getNumber());

				}

				else {
					rowItems.get(position).setSelected(false);
					checkBox.setChecked(false);

					// Storing null through the editor removes the key, so the row reads as
					// unticked next time.
					edit.putString("p" + position, null);
					edit.commit();

					clicked--;
					edit.putInt("clicked", clicked);
					edit.commit();
					Log.e("", String.valueOf(clicked));
				}

			}
		});

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		 FLAG_CONTACT = 1;

		Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
		startActivity(settingIntent);
		finish();

	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		

	}

}
