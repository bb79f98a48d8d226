/*
 * Renders itinerary stages as list rows showing day number, start locality, end locality and
 * distance. getView reuses recycled rows through a tag-held ViewHolder and reads the
 * measurement-unit preference on every call. It converts the stage distance to imperial when that
 * preference says "imperial".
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

import java.util.ArrayList;

public class CustomArrayAdapterItStage extends ArrayAdapter<ItStage> {

	/**
	 * Caches the row's TextViews so that findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView	itdaynum;
		TextView	itstagefrom;
		TextView	itstageto;
		TextView	itstagekmstotal;
	}

	/**
	 * The same list given to the superclass, so positions here match the adapter's own item
	 * positions.
	 */
	private ArrayList<ItStage>	objects;

	// constructor
	public CustomArrayAdapterItStage(Context context, int textViewResourceId, ArrayList<ItStage> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// A null convertView means no row can be recycled. A new row is inflated and its holder is
		// attached as the tag that later calls read back.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.itstagelist_row, null);

			// configure view holder
			holder = new ViewHolder();
			holder.itdaynum = (TextView) row.findViewById(R.id.daynum);
			holder.itstagefrom = (TextView) row.findViewById(R.id.itstagefrom);
			holder.itstageto = (TextView) row.findViewById(R.id.itstageto);
			holder.itstagekmstotal = (TextView) row.findViewById(R.id.itstagekmstotal);
			row.setTag(holder);
		}
		else {
			holder = (ViewHolder) row.getTag();
		}
		// An empty or missing preference falls to the metric branch below; only the exact value
		// "imperial" converts.
		String prefMeasUnitsType = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
				.getString("pref_key_measUnitsType", "");
		final ItStage data = objects.get(position);
		if (data != null) {
			if (holder.itdaynum != null) {
				holder.itdaynum.setText(Integer.toString(data.getDaynum()));
				holder.itdaynum.setFocusableInTouchMode(true);
			}
			if (holder.itstagefrom != null) {
				holder.itstagefrom.setText(data.getLocalitynamestart());
				holder.itstagefrom.setFocusableInTouchMode(true);
			}
			// The destination is shown only for stages with a positive distance; a stage with 0 km
			// gets a single space instead.
			if (holder.itstageto != null && data.getKmstotal() > 0) {
				holder.itstageto.setText(data.getLocalitynameend());
				holder.itstageto.setFocusableInTouchMode(true);
			}
			else {
				holder.itstageto.setText(" ");
			}
			String _kmstotal = "";
			// A metric value of 12.5 is shown as "12.5"; in imperial mode the text comes from
			// ConversionUtilities instead.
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
