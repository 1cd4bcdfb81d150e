/*
 * Stand-in for the phone's own call-log, SMS and contacts providers (content://call_log,
 * content://sms and content://contacts), which are part of the phone and not of Robolectric, the
 * host here. It keeps in memory the rows inserted through the ContentResolver, one table an
 * authority.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneProvider extends ContentProvider {
	private final Map<String, List<ContentValues>> tables = new HashMap<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private List<ContentValues> table(Uri uri) {
		return tables.computeIfAbsent(uri.getAuthority(), authority -> new ArrayList<>());
	}

	// The rows that a uri names: content://sms/inbox holds only the received messages.
	private List<ContentValues> rows(Uri uri) {
		List<ContentValues> rows = new ArrayList<>(table(uri));
		if ("inbox".equals(uri.getLastPathSegment())) {
			rows.removeIf(row -> !Integer.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX).equals(row.getAsInteger(Telephony.Sms.TYPE)));
		}
		return rows;
	}

	// The projection and selection are not read: every caller asks for all columns of all rows.
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> rows = rows(uri);
		if (sortOrder != null) {
			String[] order = sortOrder.trim().split("\\s+");
			Comparator<ContentValues> by = Comparator.comparing(row -> (Comparable) row.get(order[0]));
			rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
		}
		Set<String> columns = new LinkedHashSet<>();
		for (ContentValues row : rows) columns.addAll(row.keySet());
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (ContentValues row : rows) {
			MatrixCursor.RowBuilder builder = cursor.newRow();
			for (String column : columns) builder.add(row.get(column));
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> table = table(uri);
		table.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, table.size());
	}

	// The selection is not read: the one caller, the clear, deletes all rows with none.
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<ContentValues> rows = rows(uri);
		table(uri).removeAll(rows);
		return rows.size();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
