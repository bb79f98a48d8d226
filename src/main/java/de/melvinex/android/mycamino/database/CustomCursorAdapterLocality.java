/*
 * Shows one list row per locality from a database cursor, in one of two row layouts. newView
 * inflates the layout chosen by the static isLocalityDialog flag, caches its child views in a
 * ViewHolder stored as the view's tag, and links the holder to LocalityFragment.mCumdistlist.
 * bindView then fills the row: it formats distances as imperial or metric according to the
 * "pref_key_measUnitsType" preference, and takes cumulative distances and the message code from
 * the list entry at the cursor's position. The OFFROUTECODE column decides which distances appear,
 * in what brackets, and whether the text is italic or bold. Each amenity column picks a green or a
 * greyed icon. That list must have an entry for every cursor position before rows are bound.
 */
package de.melvinex.android.mycamino.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvinex.android.mycamino.LocalityFragment;
import de.melvinex.android.mycamino.R;
import de.melvinex.android.mycamino.utilities.ConversionUtilities;

import java.util.ArrayList;

/**
 * A CursorAdapter whose rows pair database columns with per-position values from a separate list,
 * so the list and the cursor must stay in the same order.
 */
public class CustomCursorAdapterLocality extends CursorAdapter {
    private LayoutInflater inflater;
    /**
     * This flag is static, so every instance of the adapter shares it. Only newView reads it, so a
     * change affects rows inflated afterwards; a recycled row keeps the layout it was created
     * with.
     */
    public static boolean isLocalityDialog;
    /**
     * Holds the child views of one row so bindView does not search the view tree on every bind.
     */
    static class ViewHolder {
        TextView localityname;
        TextView cumdist;
        TextView distfromlast;
        TextView disttosantiago;
        TextView altitude;
        TextView altroutestr;
        ImageView fountain;
        ImageView atmbank;
        ImageView cafe;
        ImageView grocery;
        ImageView munalbergue;
        ImageView albparroquial;
        ImageView privhostel;
        ImageView restaurant;
        ImageView hospital;
        ImageView pharmacy;
        ImageView postofc;
        ImageView bus;
        ImageView train;
        /**
         * The list of cumulative-distance entries, indexed by cursor position in bindView.
         */
        ArrayList<ItStageLocCumDist> cdlist;
    }

    public CustomCursorAdapterLocality(Context contxt, Cursor cursor, int flags) {
        super(contxt, cursor, flags);
        inflater = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Create the row view and cache its child views.
    @Override
    public View newView(Context contxt, Cursor cursor, ViewGroup parent)  {

        View view = null;

        // When false the plain list row is used; when true the dialog row is used. The same view
        // IDs are looked up in either layout.
        if (!isLocalityDialog) {
            view = inflater.inflate(R.layout.localitylist_row, parent, false);
        } else {
            view = inflater.inflate(R.layout.localitylistdialog_row, parent, false);
        }

        ViewHolder holder = new ViewHolder();
        holder.altroutestr = view.findViewById(R.id.altroutestr);
        holder.localityname = view.findViewById(R.id.localityname);
        holder.cumdist = view.findViewById(R.id.cumdist);
        holder.distfromlast = view.findViewById(R.id.distfromlast);
        holder.disttosantiago = view.findViewById(R.id.disttosantiago);
        holder.altitude = view.findViewById(R.id.altitude);
        holder.fountain = view.findViewById(R.id.fountain);
        holder.atmbank = view.findViewById(R.id.atmbank);
        holder.restaurant = view.findViewById(R.id.restaurant);
        holder.cafe = view.findViewById(R.id.cafe);
        holder.grocery = view.findViewById(R.id.grocery);
        holder.munalbergue = view.findViewById(R.id.munalbergue);
        holder.albparroquial = view.findViewById(R.id.albparroquial);
        holder.privhostel = view.findViewById(R.id.privhostel);
        holder.hospital = view.findViewById(R.id.hospital);
        holder.pharmacy = view.findViewById(R.id.pharmacy);
        holder.postofc = view.findViewById(R.id.postofc);
        holder.bus = view.findViewById(R.id.bus);
        // The holder keeps the list object held by the static field at creation time. A recycled
        // row keeps using that object even if the field is later pointed at a new list.
        holder.cdlist = LocalityFragment.mCumdistlist;

        // bindView reads the holder back from this tag, so every view passed to bindView must have
        // come from this newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ViewHolder holder = (ViewHolder) view.getTag();

        Resources r = context.getResources();
        String span = "";
        SharedPreferences mSettingsPreferences=
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // An unset preference yields "", and any value other than "imperial" takes the metric
        // branch.
        String strPref = mSettingsPreferences.getString("pref_key_measUnitsType","");

        // The entry is looked up by cursor position, so the list needs at least as many entries as
        // the cursor has rows. Otherwise get throws IndexOutOfBoundsException.
        float arcumdist = holder.cdlist.get(cursor.getPosition()).getArcumdist();
        float rrcumdist = holder.cdlist.get(cursor.getPosition()).getRrcumdist();
        boolean showarcumdist = holder.cdlist.get(cursor.getPosition()).isShowarcumdist();
        boolean showrrcumdist = holder.cdlist.get(cursor.getPosition()).isShowrrcumdist();
        // Selects the label shown in altroutestr through the switch below.
        int msgstr = holder.cdlist.get(cursor.getPosition()).getMsgstr();

        String cumdiststr = "";
        String distfromlaststr ="";
        String disttosantiagostr = "";
        String altitudestr = "";

        float distfromlast = cursor.getFloat(cursor.getColumnIndex("DISTFROMLAST"));
        float distfromaltlast = cursor.getFloat(cursor.getColumnIndex("DISTFROMALTLAST"));
        // Codes below 4 show main-route distances, and code 2 adds the alternative distance on a
        // second line. Codes 4 and 5 show only alternative-route values in parentheses. Codes of 6
        // and above show the last distance in square brackets and leave the cumulative text empty.
        int offrouteCode = cursor.getInt(cursor.getColumnIndex("OFFROUTECODE"));

        if (strPref.equals("imperial")) {
            if (offrouteCode < 4) {
                if (offrouteCode == 2) {
                    distfromlaststr = ConversionUtilities.metricToImperialKms(distfromlast, 1) + "\n(" +
                            ConversionUtilities.metricToImperialKms(distfromaltlast, 1) + ")";
                } else {
                    distfromlaststr = ConversionUtilities.metricToImperialKms(distfromlast, 1);
                }
                // Example: showrrcumdist true, showarcumdist true gives "<rr>\n(<ar>)". With
                // showrrcumdist false and showarcumdist true it gives "--\n(<ar>)". With both
                // false it gives "--".
                cumdiststr = (showrrcumdist ? ConversionUtilities.metricToImperialKms(rrcumdist, 1) : "--") +
                        (showarcumdist ? "\n(" + ConversionUtilities.metricToImperialKms(arcumdist, 1) + ")" : "");
            } else if (offrouteCode < 6) {
                distfromlaststr = "(" + ConversionUtilities.metricToImperialKms(distfromaltlast, 1) + ")";
                cumdiststr  = "(" + ConversionUtilities.metricToImperialKms(arcumdist, 1) + ")";
            } else {
                distfromlaststr = "[" + ConversionUtilities.metricToImperialKms(distfromlast, 1) + "]";
            }
            disttosantiagostr = ConversionUtilities.metricToImperialKms(cursor.getFloat(cursor.getColumnIndex("DISTTOSANTIAGO")), 1);
            altitudestr = ConversionUtilities.metricToImperialMs(cursor.getFloat(cursor.getColumnIndex("ALTITUDE")), 0);
        } else {
            // In metric mode the leg distances use Float.toString on the stored value, for example
            // 3.5f gives "3.5". Cumulative distances and altitude go through formatMetric instead.
            if (offrouteCode < 4) {
                if (offrouteCode == 2) {
                    distfromlaststr = Float.toString(distfromlast) + "\n(" +
                            Float.toString(distfromaltlast) + ")";
                } else {
                    distfromlaststr = Float.toString(distfromlast);
                }
                cumdiststr = (showrrcumdist ? ConversionUtilities.formatMetric(rrcumdist, 1) : "--") +
                        (showarcumdist ? "\n(" + ConversionUtilities.formatMetric(arcumdist, 1) + ")" : "");
            } else if (offrouteCode < 6) {
                distfromlaststr = "(" + Float.toString(distfromaltlast) + ")";
                cumdiststr  = "(" + ConversionUtilities.formatMetric(arcumdist, 1) + ")";
            } else {
                distfromlaststr = "[" + Float.toString(distfromlast) + "]";
            }
            // The distance to Santiago is shown as the raw float in metric mode, but converted to
            // one decimal in imperial mode.
            disttosantiagostr = Float.toString(cursor.getFloat(cursor.getColumnIndex("DISTTOSANTIAGO")));
            altitudestr = ConversionUtilities.formatMetric(cursor.getFloat(cursor.getColumnIndex("ALTITUDE")), 0);
        }
        // The first row has no previous locality.
        if (cursor.getPosition() == 0) {
            distfromlaststr = "--";
            // Codes 0 and 2 get a single-line zero. Code 2's two-line leg distance is reduced to
            // the single "--" set just above.
            if (offrouteCode == 0 || offrouteCode == 2) {
                cumdiststr = "0.0";
            } else if (offrouteCode == 1) {
                // Code 1 rows show main and alternative values, so both lines are zeroed and
                // dashed.
                cumdiststr = "0.0\n(0.0)";
                distfromlaststr = "--\n(--)";
            } else if (offrouteCode == 4 || offrouteCode == 5){
                cumdiststr = "(0.0)";
            }
        }
        // Maps the list entry's message code to a string resource. Any code outside 0 to 6 gives
        // an empty label.
        switch (msgstr) {
            case 0:
                span = r.getString(R.string.rrstr);
                break;
            case 2:
                span = r.getString(R.string.joinarstr);
                break;
            case 3:
                span = r.getString(R.string.arnotpassstr);
                break;
            case 6:
                span = r.getString(R.string.orstr);
                break;
            case 1:
                span = r.getString(R.string.forkarstr);
                break;
            case 4:
                span = r.getString(R.string.lasttownarstr);
                break;
            case 5:
                span = r.getString(R.string.arstr);
                break;
            default:
                span = "";
                break;
        }
        holder.altroutestr.setText(span);
        // With setLineSpacing, -60 is extra spacing in pixels, which shrinks the empty label's
        // line so it takes little vertical space. The else branch sets -1 when a label is present.
        if (span.isEmpty()) {
            holder.altroutestr.setLineSpacing(-60,1); // spacing
        } else {
            holder.altroutestr.setLineSpacing(-1,1); // spacing
        }        holder.localityname.setText(cursor.getString(cursor.getColumnIndex("LOCALITYNAME")));
        // setLines fixes both the minimum and maximum line count at 2, so the name and the
        // two-line cumulative text line up. The else branch resets both limits, because a recycled
        // row may still carry the fixed two lines from an earlier bind.
        if (showarcumdist) {
            holder.cumdist.setLines(2);
            holder.localityname.setLines(2);
        } else {
            holder.cumdist.setMinLines(0);
            holder.localityname.setMinLines(0);
            holder.cumdist.setMaxLines(Integer.MAX_VALUE);
            holder.localityname.setMaxLines(Integer.MAX_VALUE);
        }
        holder.cumdist.setText(cumdiststr);
        holder.distfromlast.setText(distfromlaststr);
        holder.disttosantiago.setText(disttosantiagostr);
        holder.altitude.setText(altitudestr);

        // Both branches set all five typefaces, so a recycled row never keeps the style of its
        // previous locality.
        if (offrouteCode == 4 || offrouteCode == 5 ||
                offrouteCode == 6) {
            holder.localityname.setTypeface(null, Typeface.ITALIC);
            holder.cumdist.setTypeface(null, Typeface.ITALIC);
            holder.distfromlast.setTypeface(null, Typeface.ITALIC);
            holder.disttosantiago.setTypeface(null, Typeface.ITALIC);
            holder.altitude.setTypeface(null, Typeface.ITALIC);
        } else {
            holder.localityname.setTypeface(null, Typeface.BOLD);
            holder.cumdist.setTypeface(null, Typeface.BOLD);
            holder.distfromlast.setTypeface(null, Typeface.BOLD);
            holder.disttosantiago.setTypeface(null, Typeface.BOLD);
            holder.altitude.setTypeface(null, Typeface.BOLD);
        }

        // Each amenity column gets the green icon only when its value is exactly 1. Any other
        // value, including 0, gets the greyed icon.
        if (cursor.getInt(cursor.getColumnIndex("FOUNTAIN")) == 1) {
            holder.fountain.setImageDrawable(r.getDrawable(R.drawable.ic_fountain_green));
        } else {
            holder.fountain.setImageDrawable(r.getDrawable(R.drawable.ic_fountain_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("ATMBANK")) == 1) {
            holder.atmbank.setImageDrawable(r.getDrawable(R.drawable.ic_atmbank_green));
        } else {
            holder.atmbank.setImageDrawable(r.getDrawable(R.drawable.ic_atmbank_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("RESTAURANT")) == 1) {
            holder.restaurant.setImageDrawable(r.getDrawable(R.drawable.ic_restaurant_green));
        } else {
            holder.restaurant.setImageDrawable(r.getDrawable(R.drawable.ic_restaurant_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("CAFE")) == 1) {
            holder.cafe.setImageDrawable(r.getDrawable(R.drawable.ic_cafe_green));
        } else {
            holder.cafe.setImageDrawable(r.getDrawable(R.drawable.ic_cafe_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("GROCERY")) == 1) {
            holder.grocery.setImageDrawable(r.getDrawable(R.drawable.ic_grocery_green));
        } else {
            holder.grocery.setImageDrawable(r.getDrawable(R.drawable.ic_grocery_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("MUNALBERGUE")) == 1) {
            holder.munalbergue.setImageDrawable(r.getDrawable(R.drawable.ic_munalbergue_green));
        } else {
            holder.munalbergue.setImageDrawable(r.getDrawable(R.drawable.ic_munalbergue_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("ALBPARROQUIAL")) == 1) {
            holder.albparroquial.setImageDrawable(r.getDrawable(R.drawable.ic_albparroquial_green));
        } else {
            holder.albparroquial.setImageDrawable(r.getDrawable(R.drawable.ic_albparroquial_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("PRIVHOSTEL")) == 1) {
            holder.privhostel.setImageDrawable(r.getDrawable(R.drawable.ic_privhostel_green));
        } else {
            holder.privhostel.setImageDrawable(r.getDrawable(R.drawable.ic_privhostel_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("POSTOFC")) == 1) {
            holder.postofc.setImageDrawable(r.getDrawable(R.drawable.ic_postofc_green));
        } else {
            holder.postofc.setImageDrawable(r.getDrawable(R.drawable.ic_postofc_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("BUS")) == 1) {
            holder.bus.setImageDrawable(r.getDrawable(R.drawable.ic_bus_green));
        } else {
            holder.bus.setImageDrawable(r.getDrawable(R.drawable.ic_bus_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("HOSPITAL")) == 1) {
            holder.hospital.setImageDrawable(r.getDrawable(R.drawable.ic_hospital_green));
        } else {
            holder.hospital.setImageDrawable(r.getDrawable(R.drawable.ic_hospital_greyopac20));
        }

        if (cursor.getInt(cursor.getColumnIndex("PHARMACY")) == 1) {
            holder.pharmacy.setImageDrawable(r.getDrawable(R.drawable.ic_pharmacy_green));
        } else {
            holder.pharmacy.setImageDrawable(r.getDrawable(R.drawable.ic_pharmacy_greyopac20));
        }
    }
}
