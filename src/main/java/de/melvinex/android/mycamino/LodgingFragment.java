/*
 * Shows the lodgings stored in the app database in a list with a weather strip above it, either
 * for the whole route (level 0) or for one locality (level 2). onCreate copies the fragment
 * arguments into static fields. onCreateView then builds the cursor, the adapter and the weather
 * header view, and onActivityCreated attaches that header and the adapter to the list, so these
 * callbacks must run in that order. Most state is static, which lets the static methods
 * refreshWeatherData, setupCursor and display_Weather_Header work without an instance; it also
 * means a later instance overwrites what an earlier one stored. Tapping a lodging opens a map for
 * it, and the options menu leads to settings, maps, feedback and an icon legend.
 */
package de.melvinex.android.mycamino;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.maps.model.LatLng;

import de.melvinex.android.mycamino.database.CustomCursorAdapterLodging;
import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.database.Weather;
import de.melvinex.android.mycamino.utilities.ConnectionUtilities;
import de.melvinex.android.mycamino.utilities.DateUtilities;
import de.melvinex.android.mycamino.weather.FetchWeatherTask;

import java.util.ArrayList;

/**
 * Fragment to display list of available lodgings.
 */
public class LodgingFragment extends ListFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = "LodgingFragment";
    public static int mForecastDays = 4;   // todo: distinguish between shownforecastdays and stored forecast days
    public static ArrayList<String> mFourDayForecast;
    /**
     * Forecast entries shown in the weather header; display_Weather_Header reads indices 0 to 4,
     * so it needs at least five entries.
     */
    public static Weather[] mWeatherResults;
    /**
     * Shared database helper, set and opened in onCreateView; setupCursor and updateWeather query
     * it.
     */
    public static DatabaseHelper myDbHelper;
    /**
     * Adapter over the static cursor; refreshWeatherData and onSharedPreferenceChanged swap its
     * cursor, so they need onCreateView to have run first.
     */
    public static CursorAdapter adapter;
    public static String mWeatherLocation;
    public static String mWeatherText;
    public static boolean mWeatherUpdated;
    public static LodgingFragment lodgFrag;
    public static View mHeaderView;
    public static View mWeatherView;
    public static ViewGroup mWeatherHeaderRoot;
    /**
     * Activity context saved in onCreate; the static header code reaches resources through it.
     */
    public static Context c;
    /**
     * Cursor that setupCursor last produced; it is shared by every instance and is only replaced
     * for levels 0 and 2.
     */
    public static Cursor cursor;
    /**
     * Host activity cast to the selection callback in onAttach.
     */
    OnLodgingSelectedListener mListener;
    /**
     * Copy of the bike filter preference; it picks between the two variants of each lodging query.
     */
    private static boolean isBikeFilterChecked;
    /**
     * Locality whose lodgings, name, coordinates and map extras are used; 0 leads the map action
     * to show the whole route.
     */
    private static int mLocid;      // todo: check invalid locid;
    private static int mLodgingid;
    /**
     * 0 lists every lodging and 2 lists one locality; other values get neither a title nor a new
     * cursor.
     */
    private static int mFragLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults are level 0, locality 1 and lodging 1, but with arguments
        // a missing key reads as 0 because Bundle.getInt defaults to 0.
        mFragLevel = (getArguments() != null) ? getArguments().getInt("fragmentlevel") : 0;
        mLocid = (getArguments() != null) ? getArguments().getInt("locid") : 1;
        mLodgingid = (getArguments() != null) ? getArguments().getInt("lodgingid") : 1;
        c = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this the options menu callbacks below would not be called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.lodgingfragment, container, false);
        // The helper must be open before setupCursor and the locality lookups below run.
        myDbHelper = DatabaseHelper.getInstance(getActivity());
        myDbHelper.openDataBase();

        final ActionBar actionBar = getActivity().getActionBar();
        // The mask limits the change to home, title and custom flags, so home and title are shown
        // and the custom view is hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // get preferences
        isBikeFilterChecked = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("pref_key_bikefilter", false);

        // The cursor must exist before the adapter is built a few lines below.
        setupCursor();

        // set action bar title
        switch (mFragLevel) {
            // For level 0 the title and subtitle both come from fixed strings, with no database
            // lookup.
            case 0:
                actionBar.setTitle(getString(R.string.all_lodg_incamino_str));
                actionBar.setSubtitle(getString(R.string.all_lodg_str));
                break;
            // For level 2 the subtitle is the name of the locality, looked up by mLocid.
            case 2:
                String loc2str = myDbHelper.getLocalityName(mLocid);
                actionBar.setTitle(getString(R.string.lodg_inloc_str));
                actionBar.setSubtitle(loc2str);
                break;
            default:
                break;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The adapter wraps the cursor that setupCursor just produced; flag 0 asks for no
        // automatic requery or content observer.
        adapter = new CustomCursorAdapterLodging(getActivity(), cursor, 0);

        // weatherview
        MyCaminoMainActivity.loadMeasUnits(getActivity());

        // Live weather is fetched only when the donation flag is set; otherwise a placeholder
        // header that opens the donation dialog is shown.
        if (MyCaminoMainActivity.mDonated) {
            final boolean hasWifi = ConnectionUtilities.isNetworkAvailable(getActivity(), ConnectionUtilities.TYPE_WIFI);
            final boolean hasMobile = ConnectionUtilities.isNetworkAvailable(getActivity(), ConnectionUtilities.TYPE_MOBILE);
            // A fetch is attempted only if wifi or mobile data is available.
            if(hasWifi || hasMobile) {
                // update Weather
                updateWeather();
                mWeatherHeaderRoot = (ViewGroup) getActivity().findViewById(R.id.weatherheader_layout_root);
                // LayoutInflater.inflate with a non-null root attaches the layout and returns that
                // root; with a null root it returns the new layout itself.
                mWeatherView = inflater.inflate(R.layout.weather_header, mWeatherHeaderRoot);

                // The header is filled now only if results are already held in the static field,
                // for example from an earlier fetch.
                if (mWeatherResults != null) {
                    display_Weather_Header(c);
                }
            } else {
                // no connection present
                mWeatherHeaderRoot = (ViewGroup) getActivity().findViewById(R.id.noweatherheader_layout_root);
                mWeatherView = inflater.inflate(R.layout.noweather_header, mWeatherHeaderRoot);
                // Argument 1 selects the grey icon that marks a missing connection.
                display_Noweather_Header(1);
                mWeatherView.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        // In this branch neither network was found, so hasWifi is false and the
                        // wifi dialog is the one opened.
                        if (!hasWifi) {
                            ConnectionUtilities.createNetErrorDialog(getActivity(), ConnectionUtilities.TYPE_WIFI);
                        } else {
                            ConnectionUtilities.createNetErrorDialog(getActivity(), ConnectionUtilities.TYPE_MOBILE);
                        }
                    }
                });
            }

        } else {
            // not donated
            mWeatherHeaderRoot = (ViewGroup) getActivity().findViewById(R.id.noweatherheader_layout_root);
            mWeatherView = inflater.inflate(R.layout.noweather_header, mWeatherHeaderRoot);
            // Argument 0 selects the green icon used when the donation flag is not set.
            display_Noweather_Header(0);
            mWeatherView.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    DialogFragment newFragment = DonateDialogFragment.newInstance(
                            android.R.string.ok);
                    newFragment.show(getFragmentManager(), "dialog");
                }
            });
        }

        return view;
    }

    /**
     * refresh weatherdata without updating/reloading
     */
    public static void refreshWeatherData() {
        // The header is redrawn only when results exist; the list is requeried either way, so the
        // current bike filter also applies.
        if (mWeatherResults != null) {
            display_Weather_Header(c);
        }
        setupCursor();
        // CursorAdapter.changeCursor closes the cursor it replaces, so the old cursor must not be
        // used after this call.
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
    }

    public static void setupCursor() {
        // The query depends on the level and the bike filter: level 0 spans all lodgings sorted
        // with locality names, level 2 only those of mLocid.
        switch (mFragLevel) {
            case 0:
                if(isBikeFilterChecked) {
                    cursor = myDbHelper.getAllLodgingsWithLocnameCursorSort(true);
                } else {
                    cursor = myDbHelper.getAllLodgingsWithLocnameCursorSort(false);
                }
                break;
            case 2:
                if(isBikeFilterChecked) {
                    cursor = myDbHelper.getLodgingsWithLocnameByLocIdCursor(mLocid, true);
                } else {
                    cursor = myDbHelper.getLodgingsWithLocnameByLocIdCursor(mLocid, false);
                }
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The filter is read again whatever key changed, so any preference change requeries the
        // list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        isBikeFilterChecked = prefs.getBoolean("pref_key_bikefilter", false);

        setupCursor();

        // The new cursor is swapped in and the old one closed before the list is asked to redraw.
        adapter.changeCursor(cursor);
        adapter.notifyDataSetChanged();
    }

    // Container Activity must implement this interface
    public interface OnLodgingSelectedListener {
        /**
         * Receives the id of a chosen lodging; onAttach requires the host activity to implement
         * it.
         */
        void onLodgingSelected(int UID);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // getItemAtPosition accounts for the header views, so this yields the adapter's cursor
        // moved to the tapped row; this local variable hides the static field.
        Cursor cursor = (Cursor) l.getItemAtPosition(position);
        // Column 1 of the lodging query is shown as the lodging's name in the toast.
        String selectedLodging = cursor.getString(1);
        Toast.makeText(getActivity(), getActivity().getString(R.string.selected_str) + " " + selectedLodging + getActivity().getString(R.string.generatingmap_str), Toast.LENGTH_SHORT).show();

        Intent mapIntent = new Intent(getActivity(), MyCaminoMapActivity.class);
        // Map type 6 shows a single lodging.
        mapIntent.putExtra("maptype", 6);
        int lodgingidx = cursor.getColumnIndex("_id");
        mLodgingid = cursor.getInt(lodgingidx);
        // Locality and lodging extras are added only for a positive _id; otherwise the map
        // activity starts without them.
        if (mLodgingid > 0) {
            mapIntent.putExtra("locid", cursor.getInt(cursor.getColumnIndex("LOCALITYID")));
            mapIntent.putExtra("lodgingid", mLodgingid);
        }
        startActivity(mapIntent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Headers are added before setListAdapter, which ListView requires on older platform
        // versions; passing false makes them unselectable.
        if (mHeaderView != null) {
            getListView().addHeaderView(mHeaderView, null, false);
        }
        if (mWeatherView != null) {
            getListView().addHeaderView(mWeatherView, null, false);
        }
        setListAdapter(adapter);

        // This listener replaces the one ListFragment installs; it shows a toast with the row id
        // and then forwards to onListItemClick.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.selected_str) + "! "
                        + parent.getItemIdAtPosition(position) + " by onitemclick", Toast.LENGTH_SHORT).show();
                onListItemClick(getListView(), view, position, id);
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent i = new Intent(getActivity(), SettingsActivity.class);
                startActivity(i);
                return true;
            case android.R.id.home:
                // The Up button only navigates when the host is not MyCaminoMainActivity; true is
                // returned in both cases, so the event is consumed either way.
                Class<?> parentclass = getActivity().getClass();
                // check whether context is within MyCaminoMainActivity - navigate back when not in MyCaminoMainActivity
                if (!parentclass.equals(MyCaminoMainActivity.class)) {
                    NavUtils.navigateUpFromSameTask(getActivity());
                }
                return true;
            case R.id.action_show_map:
                // get preferences to determine correct map activity
                String mapTypePrefString = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("pref_key_mapType", "");
                Intent mapIntent;

                // Only the value "mapsforgeoffline" picks the Mapsforge activity; any other value,
                // including an empty one, picks the Google map activity.
                if(mapTypePrefString.equals("mapsforgeoffline")) {
                    mapIntent = new Intent(getActivity(), MapsforgeMapActivity.class);
                } else {
                    mapIntent = new Intent(getActivity(), MyCaminoMapActivity.class);
                }

                // With no rows, the map gets the locality as a one-point range, from and to both
                // set to mLocid.
                if (adapter.isEmpty()) {
                    // no lodgings in the list: show the locality itself
                    mapIntent.putExtra("emptylist", true);
                    mapIntent.putExtra("maptype", 3);
                    mapIntent.putExtra("fromlocalityid", mLocid);
                    mapIntent.putExtra("tolocalityid", mLocid);
                    mapIntent.putExtra("lodgingid", 0);
                } else {
                    mapIntent.putExtra("emptylist", false);
                    // mLocid is 0 when the fragment had arguments without a "locid" key, and that
                    // case maps the full range of localities 1 to 243.
                    if (mLocid == 0) {
                        // display complete camino
                        mapIntent.putExtra("maptype", 4);
                        mapIntent.putExtra("fromlocalityid", 1);
                        mapIntent.putExtra("tolocalityid", 243);
                        mapIntent.putExtra("lodgingid", 0);
                    } else {
                        // lodgings of the locality
                        mapIntent.putExtra("maptype", 5);
                        mapIntent.putExtra("locid", mLocid);
                        mapIntent.putExtra("lodgingid", 0);
                    }
                }
                startActivity(mapIntent);
                return true;
            case R.id.action_tellafriend:
                Feedback.tellAFriend(getActivity());
                return true;
            case R.id.action_send_feedback:
                Feedback.sendFeedback(getActivity());
                return true;
            case R.id.action_show_iconlegend:
                DialogFragment newFragment = LodgingIconDialogFragment.newInstance(
                        android.R.string.ok);
                newFragment.show(getFragmentManager(), "dialog");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // The list is detached from its adapter, whose cursor is closed; the next onCreateView
        // builds both anew. The static ones may already belong to the fragment that replaces this.
        ((CursorAdapter) getListAdapter()).getCursor().close();
        // getListAdapter returns the adapter given to setListAdapter, not the header wrapper that
        // ListView builds, so the cast above holds.
        setListAdapter(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // this makes sure that the container activity has implemented
        // the callback interface. if not, an exception is thrown
        try {
            mListener = (OnLodgingSelectedListener) activity;
        } catch(ClassCastException e) {
            // The toast is shown first, then the ClassCastException is thrown again with the name
            // of the activity.
            Toast toast = Toast.makeText(activity.getBaseContext(), getActivity().getString(R.string.exception_str), Toast.LENGTH_SHORT);
            toast.show();
            throw new ClassCastException(activity.toString() + " must implement OnLodgingSelectedListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No items are inflated here; onPrepareOptionsMenu and onOptionsItemSelected act on items
        // already in the menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hide and disable the itinerary menu items
        MenuItem item = menu.findItem(R.id.action_add_itinerary);
        // Menu.findItem returns null for a missing id, so these three itinerary items must be
        // present in the menu or this call throws.
        item.setVisible(false);
        item.setEnabled(false);

        MenuItem delitem = menu.findItem(R.id.action_delete_itinerary);
        delitem.setVisible(false);
        delitem.setEnabled(false);

        MenuItem shareitem = menu.findItem(R.id.action_share_itinerary);
        shareitem.setVisible(false);
        shareitem.setEnabled(false);

        super.onPrepareOptionsMenu(menu);
    }

    private void updateWeather() {
        FetchWeatherTask weatherTask = new FetchWeatherTask();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String localstr = myDbHelper.getLocalityName(mLocid);
        // commit writes the name synchronously, so the read just below sees it; SharedPreferences
        // treats putString with null as a removal, and in that case the default is used.
        sharedPreferences.edit().putString("pref_key_location", localstr).commit();

        String location = sharedPreferences.getString("pref_key_location", "15704");
        // The locality's coordinates are turned into strings, because all four task parameters are
        // strings.
        LatLng mLatLng = myDbHelper.getLocalityLatLong(mLocid);
        String lat = Double.toString(mLatLng.latitude);
        String lng = Double.toString(mLatLng.longitude);

        MyCaminoMainActivity.loadMeasUnits(c);

        mWeatherLocation = location;

        // The task gets the location name, latitude, longitude and unit system, in that order.
        weatherTask.execute(location, lat, lng, MyCaminoMainActivity.mMeasUnits);
    }

    /**
     * Fills five forecast columns (2 to 6) from mWeatherResults[0..4] with day, time, short text,
     * icon and temperature; column 2 shows the "now" label instead of a day. It requires
     * mWeatherView to hold the inflated weather_header layout.
     */
    public static void display_Weather_Header(Context context) {
        // weatherheader

        TextView datetimetv = (TextView) mWeatherView.findViewById(R.id.weatherdetail_datetime);
        String datetimetext = DateUtilities.formatWeatherCurentDateTime();
        datetimetv.setText(datetimetext);

        // columntext
        ((TextView) mWeatherView.findViewById(R.id.wcol2_day)).setText(R.string.now_str);
        ((TextView) mWeatherView.findViewById(R.id.wcol2_time)).setText(mWeatherResults[0].getTimetext());
        ((TextView) mWeatherView.findViewById(R.id.wcol3_day)).setText(mWeatherResults[1].getDaytext());
        ((TextView) mWeatherView.findViewById(R.id.wcol3_time)).setText(mWeatherResults[1].getTimetext());
        ((TextView) mWeatherView.findViewById(R.id.wcol4_day)).setText(mWeatherResults[2].getDaytext());
        ((TextView) mWeatherView.findViewById(R.id.wcol4_time)).setText(mWeatherResults[2].getTimetext());
        ((TextView) mWeatherView.findViewById(R.id.wcol5_day)).setText(mWeatherResults[3].getDaytext());
        ((TextView) mWeatherView.findViewById(R.id.wcol5_time)).setText(mWeatherResults[3].getTimetext());
        ((TextView) mWeatherView.findViewById(R.id.wcol6_day)).setText(mWeatherResults[4].getDaytext());
        ((TextView) mWeatherView.findViewById(R.id.wcol6_time)).setText(mWeatherResults[4].getTimetext());

        // description short text
        ((TextView) mWeatherView.findViewById(R.id.wcol2_text)).setText(mWeatherResults[0].getShortdesc());
        ((TextView) mWeatherView.findViewById(R.id.wcol3_text)).setText(mWeatherResults[1].getShortdesc());
        ((TextView) mWeatherView.findViewById(R.id.wcol4_text)).setText(mWeatherResults[2].getShortdesc());
        ((TextView) mWeatherView.findViewById(R.id.wcol5_text)).setText(mWeatherResults[3].getShortdesc());
        ((TextView) mWeatherView.findViewById(R.id.wcol6_text)).setText(mWeatherResults[4].getShortdesc());


        // Resources are taken from the passed context because a static method has no fragment of
        // its own to ask.
        Resources res = context.getResources();

        ((ImageView) mWeatherView.findViewById(R.id.wcol2_icon)).setImageDrawable(getWeatherIconDrawable(res, mWeatherResults[0].getWeatherid()));
        ((ImageView) mWeatherView.findViewById(R.id.wcol3_icon)).setImageDrawable(getWeatherIconDrawable(res, mWeatherResults[1].getWeatherid()));
        ((ImageView) mWeatherView.findViewById(R.id.wcol4_icon)).setImageDrawable(getWeatherIconDrawable(res, mWeatherResults[2].getWeatherid()));
        ((ImageView) mWeatherView.findViewById(R.id.wcol5_icon)).setImageDrawable(getWeatherIconDrawable(res, mWeatherResults[3].getWeatherid()));
        ((ImageView) mWeatherView.findViewById(R.id.wcol6_icon)).setImageDrawable(getWeatherIconDrawable(res, mWeatherResults[4].getWeatherid()));

        ((TextView) mWeatherView.findViewById(R.id.wcol2_temp)).setText(formatTemp(mWeatherResults[0].getTempval()));
        ((TextView) mWeatherView.findViewById(R.id.wcol3_temp)).setText(formatTemp(mWeatherResults[1].getTempval()));
        ((TextView) mWeatherView.findViewById(R.id.wcol4_temp)).setText(formatTemp(mWeatherResults[2].getTempval()));
        ((TextView) mWeatherView.findViewById(R.id.wcol5_temp)).setText(formatTemp(mWeatherResults[3].getTempval()));
        ((TextView) mWeatherView.findViewById(R.id.wcol6_temp)).setText(formatTemp(mWeatherResults[4].getTempval()));

    }

    /**
     * Sets the placeholder icon: 0 gives the green one, any other value the one with grey opacity.
     */
    private void display_Noweather_Header(int typeofproblem) {

        Resources res = getResources();
        ImageView noweathericon = ((ImageView) mWeatherView.findViewById(R.id.noweather));
        if(typeofproblem == 0) {
            noweathericon.setImageDrawable(res.getDrawable(R.drawable.ic_w08_partlycloudy_green));
        } else {
            noweathericon.setImageDrawable(res.getDrawable(R.drawable.ic_w08_partlycloudy_greyopac20));
        }

    }

    /**
     * Maps a condition code to an icon by checking the ranges in order and takes the first that
     * matches. For example 771 falls in 763 to 781 and gets the wind icon, while 700 or 905 match
     * no range and get the n/a icon.
     */
    private static Drawable getWeatherIconDrawable(Resources res, int weatherid) {
        Drawable d;
        // Map weather condition codes to icons

        if (weatherid >= 200 && weatherid <= 232) {    // Thunderstorm: 200-232
            d = res.getDrawable(R.drawable.ic_w15_thunder_green);
        } else if (weatherid >= 300 && weatherid <= 321) {    // Drizzle: 300-321
            d = res.getDrawable(R.drawable.ic_w17_drizzle_green);
        } else if (weatherid >= 500 && weatherid <= 522) {    // Rain: 500-522
            d = res.getDrawable(R.drawable.ic_w18_rainshowers_green);
        } else if (weatherid >= 600 && weatherid <= 622) {    // Snow: 600-622
            d = res.getDrawable(R.drawable.ic_w23_snow_green);
        } else if (weatherid == 800 || weatherid == 951) {    // Clear: 800, Calm: 951
            d = res.getDrawable(R.drawable.ic_w02_sunny_green);
        } else if (weatherid == 801) {    // Clouds: 801
            d = res.getDrawable(R.drawable.ic_w08_partlycloudy_green);
        } else if (weatherid >= 802 && weatherid <= 804) {    // Clouds: 802-804
            d = res.getDrawable(R.drawable.ic_w25_mostlycloudy_green);
        } else if (weatherid >= 701 && weatherid <= 762) {    // Atmosphere: 701-762
            d = res.getDrawable(R.drawable.ic_w13_fog_green);
        } else if (weatherid > 762 && weatherid <= 781) {    // 763-781
            d = res.getDrawable(R.drawable.ic_w06_wind_green);
        } else if ((weatherid >= 900 && weatherid <= 902) || (weatherid >= 952 && weatherid <= 962)) {    // wind: 900-902, 952-962
            d = res.getDrawable(R.drawable.ic_w06_wind_green);
        } else {
            d = res.getDrawable(R.drawable.ic_w45_na_green);
        }
        return d;
    }

    /**
     * Values above 200 are treated as Kelvin and converted; smaller values are printed as they
     * are. For example, 288 in metric becomes 288 - 273.15 = 14.85, which is truncated to "14°",
     * and in any other unit system 14.85 * 9 / 5 + 32 = 58.73, which becomes "58°".
     */
    public static String formatTemp(int temp) {
        String unitstr = MyCaminoMainActivity.mMeasUnits;
        Log.d("unitstr: ", unitstr);

        if(temp > 200) {    // if temp still in Kelvin
            double dtemp;
            if (unitstr.equals("metric")) {
                dtemp = temp - 273.15;    // Celsius
            } else {
                dtemp = (temp - 273.15) * 9 / 5 + 32;  // Fahrenheit
            }
            // The cast to int truncates toward zero, so -0.5 becomes 0, not -1.
            temp = (int) dtemp;
        }

        return Integer.toString(temp) + "\u00b0";
    }

    /**
     * Shows Dialog with lodging icon legend.
     * <p/>
     */
    public static class LodgingIconDialogFragment extends DialogFragment {

        /**
         * Create a new instance of LodgingIconDialogFragment; the title argument is not used.
         */
        static LodgingIconDialogFragment newInstance(int title) {
            // No arguments are stored, so the dialog does not depend on the title value passed in.
            LodgingIconDialogFragment f = new LodgingIconDialogFragment();

            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            FrameLayout fl = new FrameLayout(getActivity());

            // Inflating into a FrameLayout root returns that FrameLayout, which becomes the
            // dialog's view with the legend inside it.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_lodgingiconlegend, fl);
            adb.setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(getActivity().getString(R.string.lodgingiconslegend))
                    .setView(rootView)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                // The listener does nothing, because an AlertDialog button
                                // dismisses the dialog on its own.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
            return adb.create();
        }
    }


}
