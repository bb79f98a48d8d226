/*
 * Binds diary cursor rows to a layout showing day number, post date and post title. newView
 * inflates a row and stores a ViewHolder as its tag, and bindView reads the three columns by name
 * into the cached TextViews.
 */
package de.melvinex.android.mycamino.database;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvinex.android.mycamino.R;

public class CustomCursorAdapterDiary extends CursorAdapter {

	static class ViewHolder {
		TextView daynum;
		TextView datepost;
		TextView titlepost;
	}

	private LayoutInflater inflater;

	public CustomCursorAdapterDiary(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		// Fetched once here so that newView does not look up the service for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating against parent without attaching lets the row's layout parameters match the
		// list while the adapter still controls when it is added.
		View view = inflater.inflate(R.layout.diary_row, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.daynum = (TextView) view.findViewById(R.id.daynum);
		holder.datepost = (TextView) view.findViewById(R.id.datepost);
		holder.titlepost = (TextView) view.findViewById(R.id.titlepost);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Every view reaching here was made by newView, so the tag always holds a ViewHolder.
		final ViewHolder holder = (ViewHolder) view.getTag();
		// The cursor must contain DATEPOST, TITLEPOST and DAYNUM columns; getColumnIndex returns
		// -1 for a missing name and the read then fails.
		final String datepost = cursor.getString(cursor.getColumnIndex("DATEPOST"));
		holder.datepost.setText(datepost);
		final String titlepost = cursor.getString(cursor.getColumnIndex("TITLEPOST"));
		holder.titlepost.setText(titlepost);
		final String daynum = cursor.getString(cursor.getColumnIndex("DAYNUM"));
		holder.daynum.setText(daynum);
	}
}
