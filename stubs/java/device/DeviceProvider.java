/*
 * Stand-in for the device's contacts and calendar providers, which belong to the phone and which
 * Robolectric does not have. It keeps the rows inserted into it, a list for each path, and answers
 * query() with the asked columns (all of them for none) in the order of the asked column.
 * device.Start and the tests register it under com.android.contacts and com.android.calendar.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> rows = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> table = rows.computeIfAbsent(uri.getPath(), path -> new ArrayList<ContentValues>());
		table.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, table.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> table = new ArrayList<ContentValues>(rows.getOrDefault(uri.getPath(), new ArrayList<ContentValues>()));
		if (projection == null) {
			Set<String> columns = new LinkedHashSet<String>();
			for (ContentValues row : table)
				columns.addAll(row.keySet());
			projection = columns.toArray(new String[0]);
		}
		if (sortOrder != null)
			table.sort(Comparator.comparing((ContentValues row) -> row.getAsString(sortOrder), Comparator.nullsFirst(Comparator.naturalOrder())));
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : table) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
