/*
 * Renders itinerary names from a cursor, for example as spinner rows, prefixing each name by its
 * ITORSKED kind. getView positions the shared cursor and then uses newView or a recycled view, and
 * bindView sets the text and typeface from the cursor's current row.
 */
package de.melvinex.android.mycamino.database;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvinex.android.mycamino.R;

public class CustomCursorAdapterItinerary extends CursorAdapter {

	static class ViewHolder {
		TextView	itname;
	}

	private LayoutInflater	inflater;

	public CustomCursorAdapterItinerary(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.itinerary_spinner_row, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.itname = (TextView) view.findViewById(R.id.it_name);
		view.setTag(holder);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!mDataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!mCursor.moveToPosition(position)) {
			throw new IllegalStateException("help! could not move cursor to position " + position);
		}

		View v;
		// newView runs only when no recycled view is given; binding always runs, since a recycled
		// view still shows its previous row.
		if (convertView == null) {
			v = newView(mContext, mCursor, parent);
		}
		else {
			v = convertView;
		}
		bindView(v, mContext, mCursor);
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		// ITORSKED 1 marks a scheduled entry: a row named "Norte" shows "S: Norte" in bold italic.
		// Any other value shows "I: Norte" in normal style.
		int itorsked = cursor.getInt(cursor.getColumnIndex("ITORSKED"));
		if (itorsked == 1) {
			holder.itname.setTypeface(null, Typeface.BOLD_ITALIC);
			final String itname = "S: " + cursor.getString(cursor.getColumnIndex("ITINERARYNAME"));
			holder.itname.setText(itname);
		}
		else {
			final String itname = "I: " + cursor.getString(cursor.getColumnIndex("ITINERARYNAME"));
			holder.itname.setText(itname);
			// The typeface is reset here because a recycled view may still carry the bold italic
			// style of a scheduled row.
			holder.itname.setTypeface(null, Typeface.NORMAL);
		}
	}
}
