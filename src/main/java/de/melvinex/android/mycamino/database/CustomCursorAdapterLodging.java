/*
 * Shows one list row per lodging from a database cursor, built from the lodginglist_row layout.
 * newView caches the row's child views in a ViewHolder, and bindView fills the text fields, the
 * opening-season text, a price summary and the amenity icons from the cursor columns. A column
 * holding a single space is shown as the "not available" string. getView repositions the shared
 * cursor for each row and reuses convertView when it is given. The lodging name is tagged with the
 * row's _id and gets a click listener. On a click, the listener starts a map activity chosen by
 * the "pref_key_mapType" preference, passing that id and the row's LOCALITYID.
 */
package de.melvinex.android.mycamino.database;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvinex.android.mycamino.MapsforgeMapActivity;
import de.melvinex.android.mycamino.MyCaminoMapActivity;
import de.melvinex.android.mycamino.R;

public class CustomCursorAdapterLodging extends CursorAdapter {

    /**
     * The constructor's context, used by the click listener to read preferences and to get the
     * database helper.
     */
    Context contxt;

    private LayoutInflater inflater;
    /**
     * Set only inside the click listener, just before that listener closes it.
     */
    DatabaseHelper myDbHelper;

    static class ViewHolder {
        TextView lodgingname;
        TextView numbeds;
        TextView bedcost;
        TextView address;
        TextView telephone;
        TextView website;
        TextView emailaddress;
        TextView opendatetime;
        TextView comments;
        ImageView lodgingtype;
        ImageView credential;
        ImageView kitchen;
        ImageView washer;
        ImageView dryer;
        ImageView wifi;
        ImageView internet;
        ImageView vendingmachine;
        ImageView bike;

   }

    public CustomCursorAdapterLodging(Context contxt, Cursor cursor, int flags) {
        super(contxt, cursor, flags);
        this.contxt = contxt;
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Create the row view and cache its child views.
    @Override
    public View newView(Context contxt, Cursor cursor, ViewGroup parent)  {
        View view = inflater.inflate(R.layout.lodginglist_row, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.lodgingname = view.findViewById(R.id.lodgingname);
        holder.numbeds = view.findViewById(R.id.numbeds);
        holder.bedcost = view.findViewById(R.id.bedcost);
        holder.address = view.findViewById(R.id.address);
        holder.telephone = view.findViewById(R.id.telephone);
        holder.website = view.findViewById(R.id.website);
        holder.emailaddress = view.findViewById(R.id.emailaddress);
        holder.opendatetime = view.findViewById(R.id.opendatetime);
        holder.comments = view.findViewById(R.id.comments);
        holder.lodgingtype = view.findViewById(R.id.lodgingtype);
        holder.credential = view.findViewById(R.id.credential);
        holder.kitchen = view.findViewById(R.id.kitchen);
        holder.washer = view.findViewById(R.id.washer);
        holder.dryer = view.findViewById(R.id.dryer);
        holder.vendingmachine = view.findViewById(R.id.vendingmachine);
        holder.wifi = view.findViewById(R.id.wifi);
        holder.internet = view.findViewById(R.id.internet);
        holder.bike = view.findViewById(R.id.bike);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ViewHolder holder = (ViewHolder) view.getTag();

        Resources r = context.getResources();

        // lodging name
        String fieldText = cursor.getString(cursor.getColumnIndex("LODGINGNAME"));
        // A value of exactly one space counts as missing. A null column value would make equals
        // throw a NullPointerException.
        holder.lodgingname.setText(fieldText.equals(" ") ? r.getString(R.string.notavail_str) : fieldText);
        // The _id is boxed to an Integer in the tag, and onClick casts it back to int.
        holder.lodgingname.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
        // The listener takes this row's LOCALITYID when the row is bound, as lodgingid comes from
        // this view's tag: the adapter's shared cursor points elsewhere by the time of a click.
        holder.lodgingname.setOnClickListener(new LodgingnameOnClickListener(cursor));

        // The address and the locality name are joined as "ADDRESS, LOCALITYNAME".
        fieldText = cursor.getString(cursor.getColumnIndex("ADDRESS")) +
                ", " + cursor.getString(cursor.getColumnIndex("LOCALITYNAME"));
        holder.address.setText(fieldText.equals(" ") ? r.getString(R.string.notavail_str) : fieldText);

        String fullDateTime = cursor.getString(cursor.getColumnIndex("OPENCLOSESEASON"));
        // The "OPEN ALL YEAR" test is case-insensitive and replaces the whole text. replaceAll in
        // the next branch matches only the exact "Open". Example: "Open Apr-Oct" becomes
        // "<open_str> Apr-Oct", while "OPEN Apr-Oct" passes the test but stays unchanged.
        if (fullDateTime.toUpperCase().contains("OPEN ALL YEAR")) {
            fullDateTime = r.getString(R.string.openallyear_str);
        } else if (fullDateTime.toUpperCase().contains("OPEN")) {
            fullDateTime = fullDateTime.replaceAll("Open", r.getString(R.string.open_str));
        }

        // The opening time is always appended after "; ". Example: "Open all year" and "8-22" give
        // "<openallyear_str>; 8-22".
        fullDateTime += "; " + cursor.getString(cursor.getColumnIndex("OPENCLOSETIME"));
        holder.opendatetime.setText(fullDateTime.equals(" ") ? r.getString(R.string.notavail_str) : fullDateTime);

        // The comments view is hidden for every row, so the COMMENTS text is never shown.
        holder.comments.setVisibility(View.GONE);

        fieldText = cursor.getString(cursor.getColumnIndex("TELEPHONE"));
        holder.telephone.setText(fieldText.equals(" ") ? r.getString(R.string.notavail_str) : fieldText);

        // LinkMovementMethod makes link spans in the website text respond to taps.
        holder.website.setMovementMethod(LinkMovementMethod.getInstance());
        fieldText = cursor.getString(cursor.getColumnIndex("WEBSITE"));
        holder.website.setText(fieldText.equals(" ") ? r.getString(R.string.notavail_str) : fieldText);

        fieldText = cursor.getString((cursor.getColumnIndex("EMAILADDRESS")));
        holder.emailaddress.setText(fieldText.equals(" ") ? r.getString(R.string.notavail_str) :fieldText);

        int lodgingType = cursor.getInt(cursor.getColumnIndex("LODGINGTYPE"));
        Drawable drawable = null;
        // Types 0 to 3 each have an icon. Any other type leaves drawable null, which clears the
        // image on a recycled row.
        switch (lodgingType) {
            case 0:
                drawable = r.getDrawable(R.drawable.ic_pilgrimofc_green);
                break;
            case 1:
                drawable = r.getDrawable(R.drawable.ic_munalbergue_green);
                break;
            case 2:
                drawable = r.getDrawable(R.drawable.ic_albparroquial_green);
                break;
            case 3:
                drawable = r.getDrawable(R.drawable.ic_privhostel_green);
                break;
        }
        holder.lodgingtype.setImageDrawable(drawable);

        // Type 0, shown with the pilgrim-office icon, has no bed count and no price text.
        if (lodgingType == 0) {
            holder.numbeds.setText(" ");
        } else {
            holder.numbeds.setText(Integer.toString(cursor.getInt(cursor.getColumnIndex("NUMBEDS"))));
        }

        int bedcost = cursor.getInt(cursor.getColumnIndex("BEDCOST"));
        int costwithbfast = cursor.getInt(cursor.getColumnIndex("COSTWITHBFAST"));
        int costwithmeal = cursor.getInt(cursor.getColumnIndex("COSTWITHMEAL"));
        int bfastcost = cursor.getInt(cursor.getColumnIndex("BFASTCOST"));
        int mealcost = cursor.getInt(cursor.getColumnIndex("MEALCOST"));
        if (lodgingType == 0) {
            holder.bedcost.setText("");
        } else {
            // Example: bedcost 10, costwithbfast 1, costwithmeal 0 gives "€10 <perbed_str>
            // <withbfast_str>". A bedcost of 0 shows <donation_str> in place of the price.
            fieldText = (bedcost == 0 ? r.getString(R.string.donation_str) : "\u20AC" + Integer.toString(bedcost) +
                    " " + r.getString(R.string.perbed_str)) +
                    (costwithbfast == 0 ? "" : " " + r.getString(R.string.withbfast_str)) +
                    (costwithmeal == 0 ? "" : " " + r.getString(R.string.withmeal_str));
            // Extras are added after "; " followed by a space. Example: bfastcost 4 appends ";
            // <bfast_str> €4", and mealcost 12 then appends ";  <meal_str> €12".
            if (bfastcost > 0) {
                if (fieldText.length() > 0) {
                    fieldText+= "; ";
                }
                fieldText += " " + r.getString(R.string.bfast_str) + " \u20AC" + Integer.toString(bfastcost);
            }
            if (mealcost > 0) {
                if (fieldText.length() > 0) {
                    fieldText+= "; ";
                }
                fieldText += " " + r.getString(R.string.meal_str) + " \u20AC" + Integer.toString(mealcost);
            }
            holder.bedcost.setText(fieldText);
        }

        // Each flag shows grey only when it is 0. Any non-zero value shows green.
        if (cursor.getInt(cursor.getColumnIndex("CREDENTIAL")) == 0) {
            holder.credential.setImageDrawable(r.getDrawable(R.drawable.ic_credential_greyopac20));
        } else {
            holder.credential.setImageDrawable(r.getDrawable(R.drawable.ic_credential_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("KITCHEN")) == 0) {
            holder.kitchen.setImageDrawable(r.getDrawable(R.drawable.ic_kitchen_greyopac20));
        } else {
            holder.kitchen.setImageDrawable(r.getDrawable(R.drawable.ic_kitchen_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("WASHFACILITY")) == 0) {
            holder.washer.setImageDrawable(r.getDrawable(R.drawable.ic_washer_greyopac20));
        } else {
            holder.washer.setImageDrawable(r.getDrawable(R.drawable.ic_washer_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("DRYFACILITY")) == 0) {
            holder.dryer.setImageDrawable(r.getDrawable(R.drawable.ic_dryer_greyopac20));
        } else {
            holder.dryer.setImageDrawable(r.getDrawable(R.drawable.ic_dryer_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("WIFI")) == 0) {
            holder.wifi.setImageDrawable(r.getDrawable(R.drawable.ic_wifi_greyopac20));
        } else {
            holder.wifi.setImageDrawable(r.getDrawable(R.drawable.ic_wifi_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("INTERNET")) == 0) {
            holder.internet.setImageDrawable(r.getDrawable(R.drawable.ic_internet_greyopac20));
        } else {
            holder.internet.setImageDrawable(r.getDrawable(R.drawable.ic_internet_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("VENDMACHINE")) == 0) {
            holder.vendingmachine.setImageDrawable(r.getDrawable(R.drawable.ic_vendingmachine_greyopac20));
        } else {
            holder.vendingmachine.setImageDrawable(r.getDrawable(R.drawable.ic_vendingmachine_green));
        }

        if (cursor.getInt(cursor.getColumnIndex("BIKE")) == 0) {
            holder.bike.setImageDrawable(r.getDrawable(R.drawable.ic_bike_greyopac20));
        } else {
            holder.bike.setImageDrawable(r.getDrawable(R.drawable.ic_bike_green));
        }
    }
    /**
     * Works like CursorAdapter's own getView, using its protected mDataValid, mCursor and mContext
     * fields. The cursor is moved to the row before bindView, so the click listener built there
     * reads this row's LOCALITYID.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // moveToPosition returns false for a position outside the cursor, and that becomes an
        // IllegalStateException here.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        // newView runs only when no recycled view is given, so the ViewHolder tag is created once
        // per row view.
        if (convertView == null) {
            v = newView(mContext, mCursor, parent);
        } else {
            v = convertView;
        }
        bindView(v, mContext, mCursor);

        return v;
    }

    /**
     * Opens a map centred on the lodging whose name was tapped.
     */
    private class LodgingnameOnClickListener implements View.OnClickListener {
        int locationid;

        /**
         * Runs during bindView while the cursor is on the row being bound, so each row's listener
         * holds its own locality id.
         */
        public LodgingnameOnClickListener(Cursor cursor) {
            this.locationid = cursor.getInt(cursor.getColumnIndex("LOCALITYID"));
        }

        @Override
        public void onClick(View v) {
            // The tag holds the _id that bindView stored on this view.
            int lodgingid = (int) v.getTag();
            Intent intent;
            Toast.makeText(mContext, "Showing location of chosen lodging... ", Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contxt);
            String strPref = sharedPref.getString("pref_key_mapType", "");
            // The helper from getInstance is closed before the map activity is started.
            myDbHelper = DatabaseHelper.getInstance(contxt);
            myDbHelper.close();
            // Only "mapsforgeoffline" selects MapsforgeMapActivity. Any other value, including the
            // unset default "", selects MyCaminoMapActivity.
            if (strPref.equals("mapsforgeoffline")) {
                intent = new Intent(mContext, MapsforgeMapActivity.class);
            } else {
                intent = new Intent(mContext, MyCaminoMapActivity.class);
            }
            // The receiving activity gets three extras: maptype 6, the lodging _id as "lodgingid",
            // and the locality id as "locid".
            intent.putExtra("maptype", 6);
            intent.putExtra("lodgingid", lodgingid);
            intent.putExtra("locid", locationid);
            mContext.startActivity(intent);
        }
    }
}
