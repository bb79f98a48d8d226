/*
 * Renders scheduled itinerary stages as list rows: day number, a formatted calendar date, start
 * and end localities, and distance. getView recycles rows through a tag-held ViewHolder. For each
 * row it reads the measurement-unit preference, formats the stage date through DateUtilities, and
 * converts the distance to imperial when that preference is "imperial".
 */
package de.melvinex.android.mycamino.database;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.melvinex.android.mycamino.R;
import de.melvinex.android.mycamino.utilities.ConversionUtilities;
import de.melvinex.android.mycamino.utilities.DateUtilities;

import java.util.ArrayList;

public class CustomArrayAdapterItStageSked extends ArrayAdapter<ItStage> {

	/**
	 * Caches the five TextViews of a row, including the date view, so lookups happen only on
	 * inflation.
	 */
	static class ViewHolder {
		TextView	itdaynum;
		TextView	itdate;
		TextView	itstagefrom;
		TextView	itstageto;
		TextView	itstagekmstotal;
	}

	/**
	 * Same list as the superclass holds, so a position indexes the item the adapter reports.
	 */
	private ArrayList<ItStage>	objects;

	// constructor
	public CustomArrayAdapterItStageSked(Context context, int textViewResourceId, ArrayList<ItStage> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// Recycled rows already carry a ViewHolder tag; only new rows are inflated and configured.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.itstagelistsked_row, null);

			// configure view holder
			holder = new ViewHolder();
			holder.itdaynum = (TextView) row.findViewById(R.id.daynum);
			holder.itdate = (TextView) row.findViewById(R.id.itdate);
			holder.itstagefrom = (TextView) row.findViewById(R.id.itstagefrom);
			holder.itstageto = (TextView) row.findViewById(R.id.itstageto);
			holder.itstagekmstotal = (TextView) row.findViewById(R.id.itstagekmstotal);
			row.setTag(holder);
		}
		else {
			holder = (ViewHolder) row.getTag();
		}
		// Read on every row bind, so a changed unit preference shows on the next redraw. An empty
		// value means metric.
		String prefMeasUnitsType = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
				.getString("pref_key_measUnitsType", "");
		final ItStage data = objects.get(position);
		if (data != null) {
			if (holder.itdaynum != null) {
				holder.itdaynum.setText(Integer.toString(data.getDaynum()));
				holder.itdaynum.setFocusableInTouchMode(true);
			}
			if (holder.itdate != null) {
				// Passes the stage's stored date and the "dd-MM-yyyy" pattern to DateUtilities,
				// which returns the display text with the day of week.
				final String dateDeadline = DateUtilities.formatDateToLocaleWithDow(getContext(), data.getStagedate(),
						"dd-MM-yyyy");
				holder.itdate.setText(dateDeadline);
				holder.itdate.setFocusableInTouchMode(true);
			}
			else {
				holder.itdate.setText(" ");
				holder.itdate.setFocusableInTouchMode(false);
			}
			if (holder.itstagefrom != null) {
				holder.itstagefrom.setText(data.getLocalitynamestart());
				holder.itstagefrom.setFocusableInTouchMode(true);
			}
			// A stage with zero distance shows a single space instead of its end locality.
			if (holder.itstageto != null && data.getKmstotal() > 0) {
				holder.itstageto.setText(data.getLocalitynameend());
				holder.itstageto.setFocusableInTouchMode(true);
			}
			else {
				holder.itstageto.setText(" ");
			}
			String _kmstotal = "";
			// Only the exact string "imperial" selects conversion; otherwise Float.toString is
			// used, so 8.0 shows as "8.0".
			if (prefMeasUnitsType.equals("imperial")) {
				_kmstotal = ConversionUtilities.metricToImperialKms(data.getKmstotal());
			}
			else {
				_kmstotal = Float.toString(data.getKmstotal());
			}
			if (holder.itstagekmstotal != null) {
				holder.itstagekmstotal.setText(_kmstotal);
				holder.itstagekmstotal.setFocusableInTouchMode(true);

			}

		}

		return row;
	}
}
