/*
 * Shows the day-by-day stages of one itinerary or schedule, chosen from a spinner in the action
 * bar, and lets the user edit, save, create, delete, share and map them. Choosing a spinner row
 * reads that row's columns into the sm fields, loads its stages from DatabaseHelper into the
 * static itstages list, and binds a row adapter that depends on whether the row is a schedule.
 * Long-press edits on user-created rows insert, add or merge entries in itstages.
 * rebuildItstageList then renumbers the days and dates, and autosaveSchedule or autosaveItinerary
 * rewrites the itinerary row and all its stage rows in one transaction. The nested static dialog
 * fragments and static helpers share the static fields, including myDbHelper, itspinner and
 * itspinneradapter. These fields are set in onCreateView, so the dialogs and helpers work only
 * after a view has been created.
 */
package de.melvinex.android.mycamino;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import de.melvinex.android.mycamino.database.CustomArrayAdapterItStage;
import de.melvinex.android.mycamino.database.CustomArrayAdapterItStageSked;
import de.melvinex.android.mycamino.database.CustomCursorAdapterItinerary;
import de.melvinex.android.mycamino.database.CustomCursorAdapterLocality;
import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.database.GeneratedItStage;
import de.melvinex.android.mycamino.database.ItStage;
import de.melvinex.android.mycamino.database.Locality;
import de.melvinex.android.mycamino.utilities.ConversionUtilities;
import de.melvinex.android.mycamino.utilities.DateUtilities;
import de.melvinex.android.mycamino.utilities.NumberformatUtilities;
import de.melvinex.android.mycamino.utilities.PackageInfoReader;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The preference callback at the end of the class invalidates both the stage adapter and the
 * spinner adapter, so their rows are redrawn on the next layout.
 */
public class ItstageFragment extends ListFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	TextView info;
	ListView listView;
	EditText inputSearch;
	Context context;
	private View mHeaderView;
	ViewPager mViewPager;
	OnItstageSelectedListener mListener;
	public static final String TAG = "ItstageFragment";
	/**
	 * These fields are static so the static nested dialogs and static helpers can read and change
	 * them. mItid is the itinerary or schedule whose stages itstages holds after a spinner
	 * selection.
	 */
	private static int mItid, mStartLocid, mEndLocid, mFragLevel;
	/**
	 * Working copy of the stages shown in the list. Every context-menu edit changes this list in
	 * place, then rebuildItstageList renumbers it and an autosave method writes it back to the
	 * database.
	 */
	private static ArrayList<ItStage> itstages;
	/**
	 * Row adapter over itstages. It is replaced on each spinner selection, with a schedule row
	 * layout when ITORSKED is not 0 and an itinerary row layout otherwise.
	 */
	private static ArrayAdapter<ItStage> adapter;
	/**
	 * Set false before the generated save steps run and true in their finally blocks. When it is
	 * true, the new schedule's id becomes the activity's starting itinerary.
	 */
	private static boolean isSavedGenerated;
	/**
	 * Id of the schedule row created by autosaveGeneratedSchedule. The create dialog uses it to
	 * find and select the new row in the spinner.
	 */
	private static int gmMyGeneratedItid;
	/**
	 * Obtained in onCreateView. getDistanceForInsert, the generated-save helpers and the create
	 * dialog all read it through this static field.
	 */
	private static DatabaseHelper myDbHelper;

	/**
	 * Cursor behind the spinner. It is replaced whenever the spinner list is reloaded, and
	 * onDestroyView closes the one current at that time.
	 */
	private static Cursor itcursor;
	private static Spinner itspinner;
	private static CursorAdapter itspinneradapter;

	
	// Container Activity must implement this interface
	public interface OnItstageSelectedListener {
		/**
		 * Called from onListItemClick with level 1, the tapped stage's itinerary id, its start and
		 * end locality ids, and its list position.
		 */
		public void onItstageSelected(int frag_level, int id, int startLocId, int endLocId, int itstagePosition);
	}


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Uses the itid argument when the fragment was created with arguments. Otherwise it falls
		// back to the itinerary the main activity last recorded as its start.
		mItid = args != null ? args.getInt("itid") : MyCaminoMainActivity.mStartItid;
		setHasOptionsMenu(true);
	}

	public void doItStageSearch(String query){
		Log.i("ItStage", query);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reads the context from the container, so the fragment must be inflated into a parent
		// view group.
		context = container.getContext();
		View layout = inflater.inflate(R.layout.itstagefragment, container, false);

		myDbHelper = DatabaseHelper.getInstance(getActivity());
		myDbHelper.openDataBase();

		android.app.ActionBar actionBar = getActivity().getActionBar();			
		actionBar.setSubtitle(getActivity().getString(R.string.title_activity_create_it));
		actionBar.setTitle(getActivity().getString(R.string.caminofrances));
		actionBar.setCustomView(R.layout.itinerary_spinner);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);

		// Cursor over all enabled itineraries and schedules, sorted. onItemSelected reads the _id,
		// ITINERARYNAME, ITORSKED, USERCREATED, DATESTART and locality columns from its rows.
		itcursor = myDbHelper.getAllEnabledItSkedCursorSort();

		// The spinner is looked up in the activity, not in this fragment's layout, because it
		// belongs to the itinerary_spinner custom view just set on the action bar.
		itspinner = (Spinner) getActivity().findViewById(R.id.it_spinner);
		itspinneradapter = new CustomCursorAdapterItinerary(getActivity(), itcursor, 0);
		itspinner.setAdapter(itspinneradapter);

		// Moves the spinner to the row whose id equals mItid. The spinner's selection callback,
		// not this method, then loads the stages and binds the list.
		setItinerarySelectedPosition(mItid);

		// Clears the schedule flag and start date until a spinner row is selected, because the
		// context-menu and save code branch on them.
		smItorsked = 0;
		smItdatestart = "";

		itspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> spnritAdapter, final View spnritview,
					int spnritPos, long spnritId) {

				// For a cursor-backed spinner the item at a position is the shared cursor moved to
				// that row, so the columns are read straight from it.
				Cursor ittempcursor = (Cursor) spnritAdapter.getItemAtPosition(spnritPos);

				int tempid = ittempcursor.getInt(ittempcursor.getColumnIndex("_id"));
				// Picking a different itinerary sends the list back to the top. Reselecting the
				// same one keeps the stored position, so setSelection below restores the earlier
				// scroll.
				if(tempid != mItid){
					MyCaminoMainActivity.mItstagePosition = 0;			
				}
				mItid = tempid;
				MyCaminoMainActivity.mStartItid = mItid;
				smItname = ittempcursor.getString(ittempcursor.getColumnIndex("ITINERARYNAME"));
				smItorsked = ittempcursor.getInt(ittempcursor.getColumnIndex("ITORSKED"));
				smUsercreated = ittempcursor.getInt(ittempcursor.getColumnIndex("USERCREATED"));
				smItdatestart = ittempcursor.getString(ittempcursor.getColumnIndex("DATESTART"));
				smItLocidstart = ittempcursor.getInt(ittempcursor.getColumnIndex("LOCALITYIDSTART"));
				smItLocidend = ittempcursor.getInt(ittempcursor.getColumnIndex("LOCALITYIDEND"));

				// Passes the schedule flag and start date along, so a schedule's stages come back
				// with dates while an itinerary's do not need them.
				itstages = myDbHelper.getItStagesByItIdList(mItid, smItorsked, smItdatestart);
				if(smItorsked == 0){
					adapter = new CustomArrayAdapterItStage(getActivity(),R.layout.itstagelist_row, itstages);
				}else{
					adapter = new CustomArrayAdapterItStageSked(getActivity(),R.layout.itstagelistsked_row, itstages);
				}

				// The adapter is set on the ListView directly here. onActivityCreated has already
				// set the static adapter, which can still be null or left from an earlier view.
				listView = getListView();
				listView.setAdapter(adapter);
				listView.setSelection(MyCaminoMainActivity.mItstagePosition);
				registerForContextMenu(listView);

				// Requeries and swaps the spinner cursor so totals or names changed by earlier
				// saves show up. CursorAdapter.changeCursor closes the cursor it replaces.
				itcursor = myDbHelper.getAllEnabledItSkedCursorSort();
				itspinneradapter.changeCursor(itcursor);
				itspinneradapter.notifyDataSetChanged();

			}//onItemSelected
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				adapter.notifyDataSetChanged();
				itspinneradapter.notifyDataSetChanged();
			}

		});
		return layout;
	}


	/**
	 * Scans the spinner adapter for the row whose id equals the static mItid and selects it. If no
	 * row matches, the spinner keeps its current selection.
	 */
	private static void setItinerarySelectedPosition(int itinerarySelected) {
		for(int i=0; i<itspinneradapter.getCount(); i++){
			if(itspinneradapter.getItemId(i) == mItid){
				itspinner.setSelection(i);
				break;
			}
		} // for	
	}// private void setItinerarySelectedPosition(int itinerarySelected) {	


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The tapped position indexes the stage adapter, so the item is an ItStage from itstages.
		ItStage item = (ItStage) l.getItemAtPosition(position);
		String selectedFromList = item.getItstagename();
		Toast.makeText(getActivity(), getActivity().getString(R.string.selected_str)+" " +selectedFromList, Toast.LENGTH_SHORT).show();
		mFragLevel = 1;
		mItid = item.getItineraryid();
		mStartLocid = item.getLocalityidstart();
		mEndLocid = item.getLocalityidend();

		// The host activity, cast in onAttach, gets the stage's ids and position so it can show
		// the next level for that stage.
		mListener.onItstageSelected(mFragLevel, mItid, mStartLocid, mEndLocid, position);

		// Storing the itinerary and position in the activity's statics lets a recreated fragment
		// reselect the same itinerary and scroll back to this row.
		MyCaminoMainActivity.mStartItid = mItid;

		// Save the position of the item we just selected
		MyCaminoMainActivity.mItstagePosition = position;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// A header is added only when mHeaderView has been set, and it is not selectable because
		// of the false argument.
		if (mHeaderView != null) {
			getListView().addHeaderView(mHeaderView, null, false);
		}

		// Binds whatever the static adapter holds at this point. On a first run this is null until
		// the spinner callback sets an adapter on the ListView.
		setListAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the list from the static adapter once the view is gone, and closes the
		// spinner's cursor; onCreateView opens a new one.
		setListAdapter(null);
		itcursor.close();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must implement OnItstageSelectedListener. Otherwise a toast is shown and a
		// ClassCastException naming the activity is thrown, so attaching fails.
		try{
			mListener = (OnItstageSelectedListener) activity;
		}
		catch(ClassCastException e){
			Toast.makeText(activity.getBaseContext(), activity.getString(R.string.exception_str),	Toast.LENGTH_SHORT).show();
			throw new ClassCastException(activity.toString()+ " must implement OnItstageSelectedListener");
		}
	}

	/// Long click, context menu stuff ///


	static final int DATE_DIALOG_ID = 0;
	static final int GENERATEIT_REQUEST = 100;
	/**
	 * Year, zero-based month and day of the start date for a new schedule. The create dialog sets
	 * them to today, the date picker overwrites them, and updateDateDisplay formats them.
	 */
	private static int dmYear, dmMonth, dmDay;
	
	/**
	 * Date picker for the create dialog. It writes the chosen date into the static dm fields and
	 * refreshes the start-date text box through updateDateDisplay.
	 */
	public static class DatePickerFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {

		/**
		 * Returns a picker whose bundle carries a title argument.
		 */
		static DatePickerFragment newInstance(int num) {
			DatePickerFragment f = new DatePickerFragment();
			Bundle args = new Bundle();
			args.putString("title", "Choose a date");
			f.setArguments(args);
			return f;
		}
		/**
		 * The picker always opens on the current date, not on the date already shown in the text
		 * box.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}
		/**
		 * DatePicker reports the month zero-based, and it is stored that way. updateDateDisplay
		 * adds one when it builds the string.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			dmYear = year;
			dmMonth = month;
			dmDay = day;
			updateDateDisplay(getActivity());
		}

	}//public static class DatePickerFragment extends DialogFragment {


	/**
	 * Shows the icon legend layout inside an alert whose OK button only closes it.
	 */
	public void showIconLegendDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getActivity().getString(R.string.icon_legend_str))
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		FrameLayout fl = new FrameLayout(getActivity());
		builder.setView(fl);
		AlertDialog alert = builder.create();
		LayoutInflater inflater = alert.getLayoutInflater();

		// Inflating with fl as the root attaches the legend layout to the FrameLayout already
		// given to the builder, so the same view becomes the dialog content.
		alert.setView(inflater.inflate(R.layout.dialog_iconlegend, fl));
		alert.show();
	}// public void showIconLegendDialog() {



	public static void updateDateDisplay(Context context) {			

		// Builds a day-month-year string with the month made one-based and no zero padding. For
		// example, dmDay 5 and dmMonth 0 start the string with "5-1-".
		String userEnteredDate = dmDay + "-" + (dmMonth+1) + "-" + dmYear;
		String fmtDate = "dd-MM-yyyy";

		// Converts the dd-MM-yyyy string to the device locale's format before showing it. The
		// create dialog later converts it back with formatLocaleToDate.
		String localeDate = DateUtilities.formatDateToLocale(context, userEnteredDate, fmtDate);							
		dmMyStartDate.setText(localeDate);

	}




	/**
	 * Uses the child fragment manager so the picker belongs to this fragment.
	 */
	void showDatePickerDialog(View v) {
		FragmentManager fm = getChildFragmentManager();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(fm, "datePicker");				

	}

	/**
	 * State of the stage that opened the context menu, captured in onContextItemSelected. The
	 * dialog callbacks read it later, after the menu has closed.
	 */
	private String cmDatestr;
	/**
	 * Static because getDistanceForInsert writes it. It is true when the last computed distance
	 * used registered-route cumulative distance, and false when the alternate-route value was
	 * used.
	 */
	private static boolean cmIsRegRoute;
	private float cmKmstotal, cmKmstotal2;
	private String cmLocnamestart, cmLocnameend;
	private String cmLocnamestart2, cmLocnameend2;
	private int cmLocidstart, cmLocidend;
	private int cmLocidend2;
	private int cmDaynum, cmPos;
	private int cmDialogBetweenLocid;
	private String cmDialogBetweenLocname;

	/**
	 * Copies of the selected spinner row's columns, set in onItemSelected. smItorsked 0 means an
	 * itinerary, smUsercreated 0 blocks editing, and smItdatestart is the schedule's first date.
	 */
	private String smItname;
	private int smItorsked;
	private int smUsercreated;
	private String smItdatestart;
	private int smItLocidstart;
	private int smItLocidend;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);

		// A row that was not created by the user gets no menu items. Instead a dialog explains
		// that it cannot be edited.
		if(smUsercreated == 0){
			NoEditSystemItDialogFragment.newInstance(
					android.R.string.ok).show(getFragmentManager(), "dialog");

		} else {
			// The header names the kind of row from smItorsked and the itinerary name before the
			// genit_actions items are listed.
			menu.setHeaderTitle(getActivity().getString(R.string.editing_str)+" "+(smItorsked==0?getActivity().getString(R.string.it_str):getActivity().getString(R.string.sked_str))+	": "+smItname+". "+getActivity().getString(R.string.plschoose_option_str));

			MenuInflater inflater = this.getActivity().getMenuInflater();
			inflater.inflate(R.menu.genit_actions, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){

		// Checks again in case a menu item is still delivered for a row that is not user-created.
		// The same explanation dialog is shown and the event is consumed.
		if(smUsercreated == 0){
			NoEditSystemItDialogFragment.newInstance(
					android.R.string.ok).show(getFragmentManager(), "dialog");
			return true;
		} else{
		// The menu info position is used directly as an index into itstages, which matches the
		// list only when no header view sits above the rows.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// tells the locality adapter that it is shown inside a dialog
		CustomCursorAdapterLocality.isLocalityDialog = true;

		// First set up the values of the clicked stage, so they can be used by all dialogs below
		cmPos = info.position;
		// For a schedule, the date is derived from the first date rather than read from the stage.
		// Day number 3 gives smItdatestart plus 2 days. An itinerary gets a blank.
		cmDaynum = itstages.get(cmPos).getDaynum();
		cmDatestr = itstages.get(cmPos).getStagedate();
		
		if(smItorsked == 0){
			cmDatestr = " ";
		} else{
			cmDatestr = DateUtilities.getDateAfterNDays(smItdatestart, "dd-MM-yyyy", (cmDaynum - 1));
		}
		
		// The clicked stage's endpoints and names are copied into cm fields because the nested
		// dialog callbacks run after this method returns.
		cmLocidstart = itstages.get(cmPos).getLocalityidstart();
		cmLocidend = itstages.get(cmPos).getLocalityidend();
		cmLocnamestart = itstages.get(cmPos).getLocalitynamestart();
		cmLocnameend = itstages.get(cmPos).getLocalitynameend();

		switch(item.getItemId())
		{
		// Insert a stop: the user picks a locality within the stage, and the stage is split into
		// two walking days at that locality.
		case R.id.cnt_mnu_insertinbetweenday:

			// Lists the localities from the stage's start to its end, with both ends included, so
			// the picker also offers the endpoints, which are rejected below.
			Cursor locs = myDbHelper.getLocalitiesBetweenIncludingLocIdCursor(cmLocidstart, cmLocidend);
			LocalityFragment.mCumdistlist = myDbHelper.setCumdistrrar(cmLocidstart, cmLocidend);
			// Marked by isLocalityDialog above, the locality adapter draws the rows in dialog
			// form.
			final CursorAdapter locadapter =  new CustomCursorAdapterLocality(getActivity(), locs, 0);

			AlertDialog.Builder locBuilder = new AlertDialog.Builder(getActivity());
			locBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			locBuilder.setTitle(getActivity().getString(R.string.choose_stopwithinstage_str)+" "+cmLocnamestart+" - "+cmLocnameend);

			locBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{				
					dialog.dismiss();              
				}
			});

			locBuilder.setAdapter(locadapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The adapter item for the tapped row is its cursor. The id and name are read
					// now because the cursor is closed when the list dialog is dismissed.
					Cursor locitemcursor = (Cursor) locadapter.getItem(item);
					cmDialogBetweenLocid = locitemcursor.getInt(locitemcursor.getColumnIndex("_id"));
					cmDialogBetweenLocname =  locitemcursor.getString(locitemcursor.getColumnIndex("LOCALITYNAME"));
					cmKmstotal = getDistanceForInsert(cmLocidstart, cmDialogBetweenLocid);
					// tabState 0 means the stop is accepted, 1 means it is the stage's start or
					// end, and 2 means the distance from the start came back as zero.
					int tabState = 0;
					// the stop must lie strictly between the start and the end of the stage
					if(cmDialogBetweenLocid == cmLocidstart || (cmDialogBetweenLocid == cmLocidend)) tabState = 1;
					// a stop without a distance cannot be chosen
					if(tabState!=1 && (cmKmstotal == 0)) tabState = 2;

					// For tabState 1 or 2, only an explanation with a Cancel button is shown, and
					// itstages is left unchanged.
					if(tabState > 0){
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setTitle(getActivity().getString(R.string.stopat_str)+" "+cmDialogBetweenLocname);
						alertDialogBuilder.setMessage(tabState == 1? getActivity().getString(R.string.choose_between_str):
							getActivity().getString(R.string.onAltRtCannotChoosethis_str));
						alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
						{                                       
							public void onClick(DialogInterface dialog,int which) 
							{
								dialog.dismiss();
							} 
						});                             

						// show the alert window
						alertDialogBuilder.show();
					} // if(tabState > 0){                             

					else{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setTitle(getActivity().getString(R.string.stopat_str)+" "+cmDialogBetweenLocname);

						// Recomputed so that cmIsRegRoute describes the first leg at the moment it
						// is copied into firstLegIsRegRoute on the next line.
						cmKmstotal = getDistanceForInsert(cmLocidstart, cmDialogBetweenLocid);
						final boolean firstLegIsRegRoute = cmIsRegRoute;
						// After this second call, cmIsRegRoute holds the value for the second leg;
						// the first leg's value was kept just above.
						cmKmstotal2 = getDistanceForInsert(cmDialogBetweenLocid, cmLocidend);

						// The message lists both new days with their distances in the user's
						// units. A leg whose distance was not taken from the registered route gets
						// the alternate-route label.
						alertDialogBuilder.setMessage(getActivity().getString(R.string.stopanightat_str)+" "+cmDialogBetweenLocname+"?\n\n"+getActivity().getString(R.string.this_is_between_str)+" "+cmLocnamestart+" "+getActivity().getString(R.string.and_str)+" "+cmLocnameend+".\n\n"+
								getActivity().getString(R.string.new_walkingday_str)+" 1:\n"+cmLocnamestart+" - "+cmDialogBetweenLocname+(firstLegIsRegRoute?"":(" ("+getActivity().getString(R.string.arstr)+") "))+" = "+distanceToCorrectUnits(cmKmstotal)+
								"\n"+getActivity().getString(R.string.new_walkingday_str)+" 2:\n"+cmDialogBetweenLocname+" - "+cmLocnameend+(cmIsRegRoute?"":(" ("+getActivity().getString(R.string.arstr)+") "))+" = "+distanceToCorrectUnits(cmKmstotal2)+
								"\n\n"+getActivity().getString(R.string.continue_str));

						alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
						{                                       
							public void onClick(DialogInterface dialog,int which) 
							{
								dialog.dismiss();
							} 
						});

						alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
						{                                       
							public void onClick(DialogInterface dialog,int which) 
							{

								// The new first day is inserted before the clicked stage, which
								// shifts that stage to cmPos+1, where it becomes the second day.
								// Splitting A to C at B at index 2 gives A to B at index 2 and B
								// to C at index 3.
								itstages.add(cmPos, new ItStage());
								if(smItorsked == 1){
									itstages.get(cmPos).setStagedate(cmDatestr);
								}
								itstages.get(cmPos).setItineraryid(mItid);
								itstages.get(cmPos).setLocalityidstart(cmLocidstart);
								itstages.get(cmPos).setLocalitynamestart(cmLocnamestart);
								itstages.get(cmPos).setLocalityidend(cmDialogBetweenLocid);
								itstages.get(cmPos).setLocalitynameend(cmDialogBetweenLocname);
								// The first leg's distance is rounded to one decimal before it is
								// stored.
								itstages.get(cmPos).setKmstotal(NumberformatUtilities.floatToOneDec(cmKmstotal));

								if(smItorsked == 1){
									String nextDate = DateUtilities.getNextDay(cmDatestr, "dd-MM-yyyy");
									// Sets the shifted stage's date to the day after.
									// rebuildItstageList then reassigns every date from the first
									// stage's date anyway.
									itstages.get(cmPos+1).setStagedate(nextDate);
								}
								itstages.get(cmPos+1).setLocalityidstart(cmDialogBetweenLocid);
								itstages.get(cmPos+1).setLocalitynamestart(cmDialogBetweenLocname);
								itstages.get(cmPos+1).setLocalityidend(cmLocidend);
								itstages.get(cmPos+1).setLocalitynameend(cmLocnameend);
								// Computed again after the insert. This also leaves cmIsRegRoute
								// describing the second leg.
								cmKmstotal2 = getDistanceForInsert(cmDialogBetweenLocid, cmLocidend);// Recalc second half
								itstages.get(cmPos+1).setKmstotal(NumberformatUtilities.floatToOneDec(cmKmstotal2));

								// Renumbers the days and refreshes the list before saving. A
								// schedule is written with autosaveSchedule and an itinerary with
								// autosaveItinerary, and both rewrite every stage row.
								rebuildItstageList();
								adapter.notifyDataSetChanged();
								Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.added_inbetweenday_str), Toast.LENGTH_SHORT).show();
								dialog.dismiss();

								// SAVE INTO DB!
								if(smItorsked == 1){
								autosaveSchedule();
								} else{
								autosaveItinerary();
								}

							} // public void onClick(DialogInterface dialog,int which) 
						}); //alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 


						// show the alert window
						alertDialogBuilder.show();
					} 

				} // public void onClick
			}); //locBuilder.setAdapter(locadapter, new DialogInterface.OnClickListener() {
			// The row tapped is read before the dialog goes, so its cursor is closed with it.
			locBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					locs.close();
				}
			});

			locBuilder.show();// SHOW THE ALERTDIALOG!
			return true;


		// Add a rest day: a zero-kilometre day is inserted before the clicked stage, spent at that
		// stage's start locality.
		case R.id.cnt_mnu_addrestday:
			Toast.makeText(getActivity(), getActivity().getString(R.string.addrestday_str), Toast.LENGTH_SHORT).show();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(getActivity().getString(R.string.addrestday_str));

			alertDialogBuilder.setMessage(getActivity().getString(R.string.stage_str)+":\n"+cmLocnamestart+" - "+cmLocnameend+
					"\n\n"+getActivity().getString(R.string.addrestdayin_str)+" "+cmLocnamestart+"?");
			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

			alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
			{                                       
				public void onClick(DialogInterface dialog,int which) 
				{
					// Inserting at cmPos pushes the clicked stage one place down. Clicking index 1
					// puts the rest day at index 1 and the old stage at index 2.
					itstages.add(cmPos, new ItStage()); 
					if(smItorsked == 1){
					itstages.get(cmPos).setStagedate(cmDatestr);
					}
					itstages.get(cmPos).setItineraryid(mItid);
					itstages.get(cmPos).setLocalityidstart(cmLocidstart);
					itstages.get(cmPos).setLocalitynamestart(cmLocnamestart);
					// The start and end ids are the same and the end name is empty. The extra-day
					// and combine branches test exactly these two things to recognise such a day.
					itstages.get(cmPos).setLocalityidend(cmLocidstart);
					itstages.get(cmPos).setLocalitynameend("");
					itstages.get(cmPos).setKmstotal(0);
					
					rebuildItstageList();
					adapter.notifyDataSetChanged();
					itspinneradapter.notifyDataSetChanged();

					Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.restdayadded_str), Toast.LENGTH_SHORT).show();
					dialog.dismiss();

					// SAVE INTO DB!
					if(smItorsked == 1){
					autosaveSchedule();
					} else{
					autosaveItinerary();
					}
				} 
			});               

			alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
			{                                       
				public void onClick(DialogInterface dialog,int which) 
				{
					Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.cancel_addrestday_str), Toast.LENGTH_SHORT).show();

					dialog.dismiss();
				} 
			});

			// show the alert window
			alertDialogBuilder.show();

			return true;


		// Add an extra day: a zero-kilometre day is inserted after the clicked stage, spent at
		// that stage's end locality.
		case R.id.cnt_mnu_addextraday:
			Toast.makeText(getActivity(), getActivity().getString(R.string.add_extraday_str), Toast.LENGTH_SHORT).show();
			alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(getActivity().getString(R.string.add_extraday_str));

			alertDialogBuilder.setMessage(getActivity().getString(R.string.stage_str)+":\n"+cmLocnamestart+" - "+cmLocnameend+
					"\n\n"+getActivity().getString(R.string.add_extradayat_str)+" "+cmLocnameend+"?");
			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

			alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
			{                                       
				public void onClick(DialogInterface dialog,int which) 
				{

					// Inserted at cmPos+1, so the clicked stage stays where it is and the extra
					// day follows it.
					itstages.add(cmPos+1, new ItStage());
					if(smItorsked == 1){
					String nextDate = DateUtilities.getNextDay(cmDatestr, "dd-MM-yyyy");
					
					itstages.get(cmPos+1).setStagedate(nextDate);
					}
					
					// a rest day has no end name, so the extra day starts at its start
					if(cmLocidstart == cmLocidend){
						cmLocnameend = cmLocnamestart;
					}

					itstages.get(cmPos+1).setItineraryid(mItid);
					// The extra day starts and ends at the clicked stage's end id. Its start name
					// was switched to the start name above when the clicked stage was itself a
					// rest day.
					itstages.get(cmPos+1).setLocalityidstart(cmLocidend);
					itstages.get(cmPos+1).setLocalitynamestart(cmLocnameend);
					itstages.get(cmPos+1).setLocalityidend(cmLocidend);
					itstages.get(cmPos+1).setLocalitynameend("");
					itstages.get(cmPos+1).setKmstotal(0);
					
					rebuildItstageList();
					adapter.notifyDataSetChanged();

					Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.extraday_added_str), Toast.LENGTH_SHORT).show();
					dialog.dismiss();

					// SAVE INTO DB!
					if(smItorsked == 1){
					autosaveSchedule();
					} else{
					autosaveItinerary();
					}
				} 
			});               

			alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
			{                                       
				public void onClick(DialogInterface dialog,int which) 
				{
					Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.cancel_addextraday_str), Toast.LENGTH_SHORT).show();

					dialog.dismiss();
				} 
			});

			// show the alert window
			alertDialogBuilder.show(); 

			return true;

		// Combine two days: the clicked stage and the one after it are merged into one day.
		case R.id.cnt_mnu_combinetwodays:            
			// The clicked stage needs a following stage. On the last stage only a toast is shown.
			if(cmPos+1 < itstages.size()){               
				cmLocidend2 = itstages.get(cmPos+1).getLocalityidend();
				cmLocnamestart2 = itstages.get(cmPos+1).getLocalitynamestart();
				cmLocnameend2 = itstages.get(cmPos+1).getLocalitynameend();
				// A rest or extra day stores an empty end name, so its start name is used in the
				// message instead.
				if(cmLocnameend2.isEmpty()){
					cmLocnameend2 = cmLocnamestart2;
				}
				// The merged distance is measured directly from the clicked stage's start to the
				// next stage's end. The call also sets cmIsRegRoute for the alternate-route label.
				cmKmstotal = getDistanceForInsert(cmLocidstart, cmLocidend2);
				
				alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialogBuilder.setTitle(getActivity().getString(R.string.combine2walkdays_str));

				String strCombine = getActivity().getString(R.string.combine_str)+"\n"+cmLocnamestart+" - "+cmLocnameend+
						"\n"+getActivity().getString(R.string.and_str)+"\n"+cmLocnamestart2+" - "+cmLocnameend2+"?\n\n"+
						getActivity().getString(R.string.new_walkingday_str)+":"+"\n"+cmLocnamestart+" - "+cmLocnameend2+(cmIsRegRoute?"":(" ("+getActivity().getString(R.string.arstr)+")"))+" = "+
						distanceToCorrectUnits(cmKmstotal)+"\n\n"+getActivity().getString(R.string.continue_str);

				alertDialogBuilder.setMessage(strCombine);

				alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{                                       
					public void onClick(DialogInterface dialog,int which) 
					{
						// The clicked stage absorbs the following one. Its end becomes the next
						// stage's end, and it takes the distance already rounded by
						// getDistanceForInsert.
						if(smItorsked == 1){
						itstages.get(cmPos).setStagedate(cmDatestr);
						}
						itstages.get(cmPos).setLocalityidstart(cmLocidstart);
						itstages.get(cmPos).setLocalitynamestart(cmLocnamestart);
						itstages.get(cmPos).setLocalityidend(cmLocidend2);
						itstages.get(cmPos).setLocalitynameend(cmLocnameend2);
						itstages.get(cmPos).setKmstotal(cmKmstotal);

						// Removing the following stage shortens the list by one, and
						// rebuildItstageList closes the gap in day numbers and dates.
						itstages.remove(cmPos + 1);

						rebuildItstageList();
						adapter.notifyDataSetChanged();
						itspinneradapter.notifyDataSetChanged();

						Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.combine2days_str), Toast.LENGTH_SHORT).show();
						dialog.dismiss();

						// SAVE INTO DB!
						if(smItorsked == 1){
						autosaveSchedule();
						} else{
						autosaveItinerary();
						}
					} // public void onClick(DialogInterface dialog,int which) 
				}); // alertDialogBuilder.setPositiveButton(android.R.string.yes 

				alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
				{                                       
					public void onClick(DialogInterface dialog,int which) 
					{
						Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.cancel_combine2days_str), Toast.LENGTH_SHORT).show();

						dialog.dismiss();
					} 
				});

				// show the alert window
				alertDialogBuilder.show();
			} // if(cmPos+1 < itstages.size()){               

			else{
				Toast.makeText(getActivity(), getActivity().getString(R.string.alreadylastday_str), Toast.LENGTH_SHORT).show();
			}

			return true;
		// Menu items not handled here go to the default handling.
		default: return super.onContextItemSelected(item);
		}
		}//if(smUsercreated == 0){


	}

	////////////// UTILITY METHODS ///////////////////////////////////////////////////////////////
	public static float getDistanceForInsert(int startLocId, int endLocId) {

		// Fills LocalityFragment.mCumdistlist for the pair of localities. The code takes its first
		// entry as the start and its last entry as the end, so an empty list would make get(0)
		// throw.
		LocalityFragment.mCumdistlist = myDbHelper.setCumdistrrar(startLocId, endLocId);
		int lastarridx = LocalityFragment.mCumdistlist.size() - 1;
		// Starts as true and is cleared only on branches that return an alternate-route distance.
		cmIsRegRoute = true;
		float mDistance = 0;

		// GET RRCUMDIST, IF BOTH ON REGISTERED ROUTE, ARCUMDIST OTHERWISE 
		boolean mStartLocIsRR = LocalityFragment.mCumdistlist.get(0).getOffroutecd() >= 4 && LocalityFragment.mCumdistlist.get(0).getOffroutecd() !=6?false:true;
		boolean mEndLocIsRR = LocalityFragment.mCumdistlist.get(lastarridx).getOffroutecd() >= 4 && LocalityFragment.mCumdistlist.get(lastarridx).getOffroutecd() !=6?false:true;

		// Both ends on the route use rrcumdist. The start on and the end off use arcumdist. Both
		// ends off use arcumdist. The start off and the end on use arcumdist only when
		// isPassedJoin is true, and otherwise return 0 with cmIsRegRoute still true.
		if (mStartLocIsRR){
			if (mEndLocIsRR){
				mDistance = LocalityFragment.mCumdistlist.get(lastarridx).getRrcumdist();
			} else{
				cmIsRegRoute = false;
				mDistance = LocalityFragment.mCumdistlist.get(lastarridx).getArcumdist();

			}				
		} else{
			if (mEndLocIsRR) {
				if (LocalityFragment.mCumdistlist.get(lastarridx).isPassedJoin()) {
					cmIsRegRoute = false;

					mDistance = LocalityFragment.mCumdistlist.get(lastarridx).getArcumdist();
				}							
			} else{
				cmIsRegRoute = false;
				mDistance = LocalityFragment.mCumdistlist.get(lastarridx).getArcumdist();

			}				

		}

		// Rounds the chosen cumulative distance to one decimal, for example 12.34 to 12.3. The
		// zero case stays 0, which the insert dialog treats as unusable.
		return NumberformatUtilities.floatToOneDec(mDistance);
	}



	public String distanceToCorrectUnits(float distance){
		SharedPreferences pref_default = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());

		String text = "";
		// Only the value "imperial" switches to miles. Any other value, including the empty
		// default when the preference is unset, gives kilometres, with one decimal in both cases.
		String measUnits = pref_default.getString("pref_key_measUnitsType", "");
		if(measUnits.equals("imperial")){
			text = ConversionUtilities.metricToImperialKms(distance, 1)+ " " +getActivity().getString(R.string.miles_plural_str);
		}else{
			text = ConversionUtilities.formatMetric(distance, 1)+ " " + getActivity().getString(R.string.kms_plural_str);
		}
		return text;
	}


	/**
	 * Renumbers the days from 1 in list order. For schedules it also gives consecutive dates
	 * starting from the first stage's date, so four stages get days 1 to 4 and dates from the
	 * start to the start plus 3 days.
	 */
	public void rebuildItstageList() {
		
		String currentDate = null;
		// A schedule needs a non-empty list, because the first stage's date seeds the sequence.
		// Itineraries keep their dates untouched.
		if(smItorsked ==1){
			currentDate = DateUtilities.getDateString(itstages.get(0).getStagedate(), "dd-MM-yyyy");
		}
		int counter = 1;
		
		for (int i = 0; i < itstages.size(); i++) {
			itstages.get(i).setDaynum(counter);
			
			if(smItorsked == 1){
			itstages.get(i).setStagedate(currentDate);
			currentDate = DateUtilities.getNextDay(currentDate, "dd-MM-yyyy");
			}
			counter++;
		}
		
	} // rebuildItstageList()


	/**
	 * Asks for confirmation and then runs autosaveSchedule. On No, only a toast is shown, and the
	 * in-memory edits stay unsaved.
	 */
	public void saveEditedSchedule() {
		Toast.makeText(getActivity(), getActivity().getString(R.string.saveeditsked_str), Toast.LENGTH_SHORT).show();
		AlertDialog.Builder popDialog = new AlertDialog.Builder(getActivity());
		popDialog.setTitle(getActivity().getString(R.string.saveeditskedto_str)+" "+smItname+"?");
		popDialog.setMessage(getActivity().getString(R.string.saveeditskedto_str)+" "+smItname+"?");
		popDialog.setIcon(android.R.drawable.ic_dialog_alert);

		popDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		{                                       
			public void onClick(DialogInterface dialog,int which) 
			{
				autosaveSchedule();			
				dialog.dismiss();
			} 
		});

		popDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		{                                       
			public void onClick(DialogInterface dialog,int which) 
			{
				Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.editsked_notsaved_str), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			} 
		});

		// show the alert window
		popDialog.show(); 
	}


	/**
	 * Rewrites the selected schedule from itstages. It updates the itinerary row with the stage
	 * count, endpoints, total kilometres, modification date and first date, then deletes every
	 * stored stage and recreates each one in list order.
	 */
	public  boolean autosaveSchedule(){

		// The endpoints come from the first stage's start and the last stage's end, so itstages
		// must not be empty.
		int mStartLocid = itstages.get(0).getLocalityidstart();
		int mEndLocid = itstages.get(itstages.size()-1).getLocalityidend();
		String moddate = DateUtilities.getCurrentDateString();
		String visibleDate = itstages.get(0).getStagedate();

		// Save the number of stages and total kms to the ITINERARY table
		// Save out each stage item to DB

		int numstages = 0; 
		float totalkms = 0.f;

		// Totals the stage distances. Stages of 20.5, 0 and 18.0 give 38.5 kilometres over 3
		// stages, with rest days counted as stages.
		for(ItStage total :itstages ){
			totalkms += total.getKmstotal();
			numstages++;
		}

		// If any step throws before setTransactionSuccessful, endTransaction rolls back, so the
		// delete and the update are undone together.
		myDbHelper.getMyDataBase().beginTransaction();
		try { 

			//UPDATE ITINERARY TABLE
			myDbHelper.updateUserItinerarySchedule(mItid, numstages, mStartLocid, mEndLocid, totalkms, moddate, visibleDate); 

			myDbHelper.deleteItStagesForItId(mItid); 

			// Add ItStages - record schedules in ItStage table 
			for (ItStage eachitstage : itstages) { 			   

				// Each stage is stored with its day number, ids, distance and a name built as
				// start name, dash, end name. Stage dates are not passed, only the first date on
				// the itinerary row.
				myDbHelper.createItStage(eachitstage.getLocalitynamestart()+" - "+eachitstage.getLocalitynameend(), eachitstage.getDaynum(), 
				eachitstage.getLocalityidstart(), eachitstage.getLocalityidend(), mItid, eachitstage.getKmstotal());
			} // for 

			myDbHelper.getMyDataBase().setTransactionSuccessful();

		} finally { 
			myDbHelper.getMyDataBase().endTransaction(); 
		}
		Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.editsked_saved_str), Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Confirmation wrapper around autosaveItinerary. On No, only a toast is shown.
	 */
	public void saveEditedItinerary() {
		Toast.makeText(getActivity(), getActivity().getString(R.string.save_itinerary_str), Toast.LENGTH_SHORT).show();
		AlertDialog.Builder popDialog = new AlertDialog.Builder(getActivity());
		popDialog.setTitle(getActivity().getString(R.string.saveeditit_str));
		popDialog.setTitle(getActivity().getString(R.string.saveedititto_str)+" "+smItname+"?");
		popDialog.setMessage(getActivity().getString(R.string.saveedititto_str)+" "+smItname+"?");
		popDialog.setIcon(android.R.drawable.ic_dialog_alert);

		popDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		{                                       
			public void onClick(DialogInterface dialog,int which) 
			{
				autosaveItinerary();			
				dialog.dismiss();
			} 
		});

		popDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		{                                       
			public void onClick(DialogInterface dialog,int which) 
			{
				Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.editit_notsaved_str), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			} 
		});

		// show the alert window
		popDialog.show(); 
	}


	/**
	 * Same sequence as autosaveSchedule: it sums the stages, updates the itinerary row, deletes
	 * the stored stages and recreates them in one transaction. Only the final toast text differs.
	 */
	public  boolean autosaveItinerary() {

		int mStartLocid = itstages.get(0).getLocalityidstart();
		int mEndLocid = itstages.get(itstages.size()-1).getLocalityidend();
		String moddate = DateUtilities.getCurrentDateString();
		String visibleDate = itstages.get(0).getStagedate();

		// Save the number of stages and total kms to the ITINERARY table
		// Save out each stage item to DB
		int numstages = 0; 
		float totalkms = 0.f;

		for(ItStage total :itstages ){
			totalkms += total.getKmstotal();
			numstages++;
		}

		myDbHelper.getMyDataBase().beginTransaction();
		try { 

			//UPDATE ITINERARY TABLE
			myDbHelper.updateUserItinerarySchedule(mItid, numstages, mStartLocid, mEndLocid, totalkms, moddate, visibleDate); 

			myDbHelper.deleteItStagesForItId(mItid); 

			// Add ItStages - record schedules in ItStage table 
			for (ItStage eachitstage : itstages) { 			   

				myDbHelper.createItStage(eachitstage.getLocalitynamestart()+" - "+eachitstage.getLocalitynameend(), eachitstage.getDaynum(), 
				eachitstage.getLocalityidstart(), eachitstage.getLocalityidend(), mItid, eachitstage.getKmstotal());
			} // for 

			myDbHelper.getMyDataBase().setTransactionSuccessful();

		} finally { 
			myDbHelper.getMyDataBase().endTransaction(); 
		}
		Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.editit_saved_str), Toast.LENGTH_SHORT).show();
		return true;
	}
	//////////////////////////////////////// END CONTEXT MENU STUFF/////////////////////////////////////////////////



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// Up navigation happens only when the host is not the main activity. The event is consumed
		// either way.
		case android.R.id.home:
			if(!getActivity().getClass().equals(MyCaminoMainActivity.class)){
				NavUtils.navigateUpFromSameTask(getActivity());
			}
			return true;
		case R.id.action_settings:

			Intent settingsintent = new Intent(getActivity(), SettingsActivity.class);
			startActivity(settingsintent);

			return true;
		case R.id.action_send_feedback:

			Feedback.sendFeedback(getActivity());
			return true;
		case R.id.action_tellafriend:

			Feedback.tellAFriend(getActivity());
			return true;
		// Opens the dialog that builds a new schedule and itinerary from the currently selected
		// itinerary, mItid.
		case R.id.action_add_itinerary:
			CreateItineraryDialogFragment.newInstance(android.R.string.ok).show(getFragmentManager(), "dialog");

			return true;
		case R.id.action_delete_itinerary:
			deleteItinerarySchedule();
			return true;

		// Sharing reads the stages fresh from the database, so edits that were not saved do not
		// appear in the shared text.
		case R.id.action_share_itinerary:

			ArrayList<ItStage> listofshare = myDbHelper.getItStagesByItIdListforPrint(mItid);
			String sharestring = printItShareString(listofshare);

			Feedback.shareItinerary(getActivity(), sharestring);
			return true;			


		case R.id.action_show_iconlegend:

			AllIconsLegendDialogFragment.newInstance(
					android.R.string.ok).show(getFragmentManager(), "dialog");
			return true;
		// The mapsforgeoffline map-type preference opens the offline map activity, and any other
		// value opens the default map. Both get the itinerary and its start and end localities.
		case R.id.action_show_map:

			SharedPreferences pref_fromphone = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());

			String maptype = pref_fromphone.getString("pref_key_mapType", "");

			Intent intent;
			if(maptype.equals("mapsforgeoffline")){
				intent = new Intent(getActivity(), MapsforgeMapActivity.class);
			} else{
				intent = new Intent(getActivity(), MyCaminoMapActivity.class);
			}					
			intent.putExtra("maptype", 2);
			intent.putExtra("itid", mItid);
			intent.putExtra("fromlocalityid", smItLocidstart);
			intent.putExtra("tolocalityid", smItLocidend);
			intent.putExtra("lodgingid", 0);

			startActivity(intent);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}



	/**
	 * Builds plain text for sharing. A header line with the app name and version is followed by
	 * one line per stage with day number, optional date, start and end names and distance, and
	 * then a fixed footer of links.
	 */
	public String printItShareString(final ArrayList<ItStage> listofItStages) {

		PackageInfo pinfo = PackageInfoReader.getPackageInfo(getActivity());

		String output = getActivity().getString(R.string.hello_genit_str)+" "+getActivity().getString(R.string.app_name)+
				" "+getActivity().getString(R.string.android_str)+" App, Ver "+pinfo.versionName+":\n\n";

		String datestr, sl, el, kms, daynum, outputline, stagenum;
		stagenum = getActivity().getString(R.string.day_str)+" ";

		SharedPreferences pref_default = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
		String measUnits = pref_default.getString("pref_key_measUnitsType", "");

		for (ItStage eachrow : listofItStages){

			daynum = eachrow.getDaynum()+":";            
			// A stage without a date gets no date text. Dated stages are shown in the locale
			// format with the day of the week.
			datestr = eachrow.getStagedate() == null?"":(" "+DateUtilities.formatDateToLocaleWithDow(getActivity(), eachrow.getStagedate(), "dd-MM-yyyy")+" ");  
			kms = Float.toString(eachrow.getKmstotal());
			if(measUnits.equals("imperial")){
				kms = ConversionUtilities.metricToImperialKms(eachrow.getKmstotal())+ " " +getActivity().getString(R.string.miles_plural_str);
			}else{
				kms = Float.toString(eachrow.getKmstotal())+ " " + getActivity().getString(R.string.kms_plural_str);
			}
			// Locality names are looked up by id in the database, not taken from the stage's
			// stored names.
			sl = myDbHelper.getLocalityName(eachrow.getLocalityidstart());
			el = myDbHelper.getLocalityName(eachrow.getLocalityidend());
			outputline = stagenum+daynum+"  "+datestr+"  "+sl+"  --  "+el+"  ("+kms+")";
			output += outputline+"\n";
		}
		output += getString(R.string.horline_str) + "\n"+
				getString(R.string.buencamino_str) + "\n\n" +
				getString(R.string.shareloc_appwebsite) + "\n\n" +
				getString(R.string.googleplaystore_str) + ":\n" + 
				getString(R.string.appwebsite) + "\n\n" +
				getString(R.string.appwebsite_str) + ":\n" + 
				getString(R.string.caminowebsite) + "\n\n" +
				getString(R.string.blogwebsite_str) + ":\n" +
				getString(R.string.pinaypilgrimwebsite) + "\n";
		return output;
	}	




	public void deleteItinerarySchedule(){
		// Only itineraries that checkItineraryDeletable accepts get the confirmation dialog.
		// Others get a toast saying the row is provided by the system.
		if(myDbHelper.checkItineraryDeletable(mItid)){
			Toast.makeText(getActivity(), getActivity().getString(R.string.delete_itsked_str), Toast.LENGTH_SHORT).show();

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_str));
			alertDialogBuilder.setMessage(getActivity().getString(R.string.suredelete_str)+": "+smItname+"?");
			alertDialogBuilder.setIcon(android.R.drawable.ic_delete);

			alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
			{                                       
				public void onClick(DialogInterface dialog,int which) 
				{

					//UPDATE ITINERARY TABLE
					myDbHelper.deleteItineraryAndItStages(mItid);

					// Repopulate itspinner
					itcursor = myDbHelper.getAllEnabledItSkedCursorSort();
					// Reloads the spinner after the delete, and changeCursor closes the previous
					// cursor. The stage list is not cleared here.
					itspinneradapter.changeCursor(itcursor);

					Toast.makeText(getActivity(), getActivity().getString(R.string.itskeddelete_str), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} // public void onClick(DialogInterface dialog,int 
			});// Yes

			alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
			{                                       
				public void onClick(DialogInterface dialog,int which) 
				{
					Toast.makeText(getActivity(), getActivity().getString(R.string.canceldelete_itsked_str), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				} 
			});             

			// show the alert window
			alertDialogBuilder.show();  

		}else{
			Toast.makeText(getActivity(), getActivity().getString(R.string.thisitsysprov_str)+" "+
					getActivity().getString(R.string.canceldelete_str), Toast.LENGTH_SHORT).show();
		}			
	} // private void deleteItinerarySchedule() {



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Views and chosen locality ids of the create dialog. They are static so updateDateDisplay and
	 * the dialog's click handlers reach them.
	 */
	private static EditText dmMyItineraryName; 
	private static TextView dmStartDate; 
	private static EditText dmMyStartDate;
	private static int dmMyChosenStartLocId;
	private static int dmMyChosenEndLocId;


	/**
	 * Dialog that creates a new schedule and a new itinerary for a chosen start and end locality
	 * and start date, based on the currently selected itinerary.
	 */
	public static class CreateItineraryDialogFragment extends DialogFragment {
		String title;
		static CreateItineraryDialogFragment newInstance(int title) {
			CreateItineraryDialogFragment f = new CreateItineraryDialogFragment();
			return f;
		}



		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Context context = this.getActivity();
			// When no itinerary is selected, it falls back to itinerary id 4 as the base.
			if(mItid <= 0) mItid = 4;
			String itname = myDbHelper.getItineraryName(mItid);
			String cmTitle = getActivity().getString(R.string.createit_from_baseit_str);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			FrameLayout fl = new FrameLayout(getActivity());
			fl.setLayoutParams(new FrameLayout.LayoutParams(200, 200));

			AlertDialog alert;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_createitsked, fl);
			SharedPreferences pref_default = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

			// The user name preference defaults to "-1" when it has never been set.
			String myUserName = pref_default.getString("pref_key_userName", "-1");

			TextView mItname = (TextView) view.findViewById(R.id.baseitineraryname);
			mItname.setText(itname);

			// Suggest a name made of the user name and the next free number
			dmMyItineraryName = (EditText) view.findViewById(R.id.itineraryname);
			// The suggested name uses the last number used from settings. The save step passes
			// that number plus one, so the saved setting moves forward by one each time.
			String suggestion = myUserName + " " + myDbHelper.getMyCaminoSettingsLastNumUsed();
			dmMyItineraryName.setText(suggestion);

			dmStartDate = (TextView) view.findViewById(R.id.startDate);
			dmStartDate.setText(getActivity().getString(R.string.start_date));

			dmMyStartDate = (EditText) view.findViewById(R.id.myDatePickerText);

		    // The dm date fields start at today, and updateDateDisplay below shows today in the
		    // text box until the picker changes it.
		    final Calendar c = Calendar.getInstance();
		    dmYear = c.get(Calendar.YEAR);
			dmMonth = c.get(Calendar.MONTH);
			dmDay = c.get(Calendar.DAY_OF_MONTH);
			
			dmMyStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					FragmentManager fm =getChildFragmentManager();
					DatePickerFragment newFragment = new DatePickerFragment();
					newFragment.show(fm, "datePicker");

				}
			});

			updateDateDisplay(getActivity());

			///////////// BEGIN DRAW UP START AND END LOCALITIES IN SPINNER //////////////////////////
			final int mMyStartLoc = myDbHelper.getStartingLocality(mItid);
			// These are the base itinerary's first and last locality ids. They set the spinners'
			// start positions and decide later whether the new route gets a parent itinerary.
			final int mMyEndLoc = myDbHelper.getEndLocality(mItid);

			// Prepare adapter content
			final ArrayList<Locality> startlocalityarray = myDbHelper.getAllLocalitiesArrayList();
			// Both spinners list every locality in the same order, so a spinner position indexes
			// the matching Locality array directly.
			ArrayList<String> startlocalitynames = new ArrayList<String>();

			for(int i = 0;i < startlocalityarray.size(); i++){
				startlocalitynames.add(startlocalityarray.get(i).getLocalityname());
			}

			// Prepare adapter content
			final ArrayList<Locality> endlocalityarray = myDbHelper.getAllLocalitiesArrayList();
			ArrayList<String> endlocalitynames = new ArrayList<String>();

			for(int i = 0;i < endlocalityarray.size(); i++){
				endlocalitynames.add(endlocalityarray.get(i).getLocalityname());
			}

			Spinner startSpinner = (Spinner) view.findViewById(R.id.startlocality_item_spinner);
			ArrayAdapter<String> startspinnerAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.locality_spinner_row,startlocalitynames);
			startSpinner.setAdapter(startspinnerAdapter);
			// Selects position id minus one, so locality id 1 shows at position 0. This holds only
			// while ids follow the list order without gaps.
			startSpinner.setSelection(mMyStartLoc-1);

			Spinner endSpinner = (Spinner) view.findViewById(R.id.endlocality_item_spinner);
			ArrayAdapter<String> endspinnerAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.locality_spinner_row, endlocalitynames);
			endSpinner.setAdapter(endspinnerAdapter);
			endSpinner.setSelection(mMyEndLoc-1);

			/////////// Set start and end locations //////////
			startSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				// On selecting a spinner item
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Keeps the chosen locality's id, not its position, because the
					// end-before-start check compares ids.
					Locality selectedItem = startlocalityarray.get(position);
					dmMyChosenStartLocId = selectedItem.get_id();
				}


				public void onNothingSelected(AdapterView<?> parent) {
				}

			});// startSpinner stuff                   

			endSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				// On selecting a spinner item
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Locality selectedItem = endlocalityarray.get(position);
					dmMyChosenEndLocId = selectedItem.get_id();
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}

			});// endSpinner stuff


			builder.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(cmTitle)
			.setView(view)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The end id must be greater than the start id, so choosing the same locality
					// for both, such as 10 and 10, is also rejected with a warning.
					if(dmMyChosenEndLocId <= dmMyChosenStartLocId){// If the end loc is not after the start loc, do not proceed!
						AlertDialog.Builder paomBuilder = new AlertDialog.Builder(getActivity());
						paomBuilder.setTitle(getActivity().getString(R.string.endlocb4startloc_str));
						String message = getActivity().getString(R.string.yourendloc_str)+" "+myDbHelper.getLocalityName(dmMyChosenEndLocId)+" "+
								getActivity().getString(R.string.isb4startloc_str)+" "+myDbHelper.getLocalityName(dmMyChosenStartLocId)+". "+
								getActivity().getString(R.string.plschooseanotherloc_str);
						paomBuilder.setMessage(message);
						paomBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						paomBuilder.show();	

					} //if(dmMyChosenEndLocId <= dmMyChosenStartLocId

					else{
						/////////////////////	CREATE_SCHED

						AlertDialog.Builder popDialog = new AlertDialog.Builder(getActivity());
						popDialog.setIcon(android.R.drawable.ic_dialog_alert);
						popDialog.setTitle(getActivity().getString(R.string.created_itsked_str));

						String myMessage = getActivity().getString(R.string.itsked_str)+" "+
								"\""+dmMyItineraryName.getText().toString()+"\" "+
								getActivity().getString(R.string.createdmsg_itsked_str);								
						popDialog.setMessage(myMessage+"\n\n"+getActivity().getString(R.string.formoreinfo_str));
						popDialog.setIcon(android.R.drawable.ic_dialog_alert);

						// Saving builds and stores the new rows, refills the list and then selects
						// the new schedule in the spinner.
						popDialog.setPositiveButton(R.string.saveandedit_itsked_str, new DialogInterface.OnClickListener() 
						{                                       
							public void onClick(DialogInterface startDialog,int startwhich) 
							{           						
								String newUserItineraryName = dmMyItineraryName.getText().toString();
								// Converts the locale-formatted text back to dd-MM-yyyy, the
								// format the generator and the date utilities use.
								String startDate = DateUtilities.formatLocaleToDate(context, 
										dmMyStartDate.getText().toString(), "dd-MM-yyyy");

								// A route lying completely before or after the base itinerary gets no parent itinerary
								int parentItid = (((dmMyChosenEndLocId < mMyStartLoc) && (dmMyChosenStartLocId < mMyStartLoc)) || ((dmMyChosenEndLocId > mMyEndLoc) && (dmMyChosenStartLocId > mMyEndLoc)))?0:mItid;
								// Examples for the parentItid rule above: if the base runs from
								// locality 20 to 50, a route from 5 to 15 gets parent 0, while 15
								// to 30 keeps mItid. numUsed is one more than the last number used
								// and is written back by both generated saves.
								int numUsed = myDbHelper.getMyCaminoSettingsLastNumUsed() + 1;
								ArrayList<GeneratedItStage> arrayListResults = autosaveGeneratedScheduleItinerary(
										newUserItineraryName, startDate, parentItid, 
										dmMyChosenStartLocId, dmMyChosenEndLocId, numUsed);

								// Replaces itstages with the generated stages, numbered from 1,
								// with consecutive dates.
								rebuildGeneratedItstageList(arrayListResults);

								// Reloads the spinner, which now includes the new rows, and
								// selects the new schedule. The selection callback then reloads
								// that schedule's stages from the database.
								itcursor = myDbHelper.getAllEnabledItSkedCursorSort();
								int pos = myDbHelper.getGeneratedItCursorPosition(itcursor, gmMyGeneratedItid);

								itspinneradapter.changeCursor(itcursor);
								itspinner.setSelection(pos);

								itspinneradapter.notifyDataSetChanged();
								adapter.notifyDataSetChanged();

								startDialog.dismiss();
							} // public void onClick(DialogInterface dialog,int which) 
						});// Yes

						popDialog.setNegativeButton(R.string.discard_itsked_str, new DialogInterface.OnClickListener() 
						{                                       
							public void onClick(DialogInterface nullDialog,int nullwhich) 
							{
								nullDialog.dismiss();
							} 
						});             

						// show the alert window
						popDialog.show();  
					}
					// The creation dialog closes in both branches. The warning or confirmation
					// dialog opened above stays on screen.
					dialog.dismiss();     				

				} // public void onClick(DialogInterface dialog, int which) {

			});

			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getActivity().getApplicationContext(), getActivity().getString(R.string.cancel_createskedit_str), Toast.LENGTH_SHORT).show();
					dialog.dismiss();     				

				}
			});// Cancel!

			alert = builder.create();

			return alert;
		}// onCreateDialog

	}// CreateItineraryDialogFragment

	/**
	 * Asks the database for generated stages between the chosen localities, starting on startDate
	 * and based on itId, then saves them once as a schedule and once as an itinerary. The schedule
	 * is saved first, so gmMyGeneratedItid holds the schedule's id.
	 */
	private static ArrayList<GeneratedItStage> autosaveGeneratedScheduleItinerary(String newItineraryName,
			String startDate, int itId, int startLocId, int endLocId, int numUsed) {

		// Begin call to algorithm
		ArrayList<GeneratedItStage> itstages = myDbHelper.getGenItStagesByItIdBetweenStartEndLocIdList(itId, startDate, startLocId, endLocId);

		// Cleared before the saves so a value left from an earlier run cannot select a stale id.
		isSavedGenerated = false;

		autosaveGeneratedSchedule(itstages, newItineraryName, numUsed);
		autosaveGeneratedItinerary(itstages, newItineraryName, numUsed);

		// The activity's starting itinerary is switched to the new schedule, so a recreated
		// fragment opens it.
		if(isSavedGenerated){
			MyCaminoMainActivity.mStartItid = gmMyGeneratedItid;
		}//if(isSavedGenerated){
		return itstages;

	}

	private static void autosaveGeneratedSchedule(ArrayList<GeneratedItStage> itstages, String itineraryName, int numUsed) { 

		// A null stage list skips the save, and isSavedGenerated stays false.
		if(itstages != null) { 

			// SAVE STAGES TO DB

			int mStartLocid = itstages.get(0).getLocalityidstart();
			// The first and last generated stages give the route's endpoints, so the list must not
			// be empty.
			int mEndLocid = itstages.get(itstages.size()-1).getLocalityidend();
			String moddate = DateUtilities.getCurrentDateString();
			String visibleDate = itstages.get(0).getStagedate();

			int numstages = 0; 
			float totalkms = 0.f;

			// The row total uses the generator's distances, while each stage row below is stored
			// with a distance recomputed by getDistanceForInsert.
			for(GeneratedItStage total :itstages ){
				totalkms += total.getKmstotal();
				numstages++;
			}



			myDbHelper.getMyDataBase().beginTransaction();
			try { 

				//CREATE NEW RECORD IN ITINERARY TABLE
				long newSkedid = myDbHelper.createUserSchedule(itineraryName+"-Schedule", numstages, mStartLocid, mEndLocid, totalkms, 1, 1, moddate, visibleDate, 1, 1); 
				// Stores the number used in the name inside the same transaction as the new row.
				myDbHelper.updateMyCaminoSettingsLastNumUsed(numUsed);
				int newItinerarySkedId = (int) newSkedid;
				// The new row id is narrowed from long to int before it is used as the stage rows'
				// itinerary id and as the spinner target.
				gmMyGeneratedItid=  newItinerarySkedId;

				// Add ItStages - record schedules in ItStage table 
				for (GeneratedItStage eachitstage : itstages) { 

					int eachItstageStartLocid = eachitstage.getLocalityidstart();
					int eachItstageEndLocid = eachitstage.getLocalityidend();
					// Each leg is measured again with the same rules as the manual edits, which
					// also overwrites cmIsRegRoute and LocalityFragment.mCumdistlist.
					float eachdist = getDistanceForInsert(eachItstageStartLocid, eachItstageEndLocid);
					myDbHelper.createItStage(eachitstage.getLocalitynamestart()+" - "+eachitstage.getLocalitynameend(), eachitstage.getDaynum(), 
					eachitstage.getLocalityidstart(), eachitstage.getLocalityidend(), newItinerarySkedId, eachdist);
				} // for

				myDbHelper.getMyDataBase().setTransactionSuccessful();

			}// try { 
			finally { 
				myDbHelper.getMyDataBase().endTransaction();	
				isSavedGenerated = true;
			}
		} //   if(itstages != null) { 

	}

	/**
	 * Saves the same generated stages as a separate itinerary row with the -Itinerary suffix, no
	 * visible date and a last argument of 0, then stores each stage with a recomputed distance.
	 */
	private static void autosaveGeneratedItinerary(ArrayList<GeneratedItStage> itstages, String itineraryName, int numUsed) { 

		if(itstages != null) { 

			// SAVE STAGES TO DB

			int mStartLocid = itstages.get(0).getLocalityidstart();
			int mEndLocid = itstages.get(itstages.size()-1).getLocalityidend();
			String moddate = DateUtilities.getCurrentDateString();

			int numstages = 0; 
			float totalkms = 0.f;

			for(GeneratedItStage total :itstages ){
				totalkms += total.getKmstotal();
				numstages++;
			}


			myDbHelper.getMyDataBase().beginTransaction();
			try { 

				//CREATE NEW RECORD IN ITINERARY TABLE
				long newItid = myDbHelper.createUserItinerary(itineraryName+"-Itinerary", numstages, mStartLocid, mEndLocid, totalkms, 1, 1, moddate, "", 1, 0); 
				// The same number used is written again, so both generated rows share one number.
				myDbHelper.updateMyCaminoSettingsLastNumUsed(numUsed);
				
				int newItineraryId = (int) newItid;

				// Add ItStages - record schedules in ItStage table 
				for (GeneratedItStage eachitstage : itstages) { 

					int eachItstageStartLocid = eachitstage.getLocalityidstart();
					int eachItstageEndLocid = eachitstage.getLocalityidend();
					// As in the schedule save, the stored distance comes from
					// getDistanceForInsert, not from the generated stage.
					float eachdist = getDistanceForInsert(eachItstageStartLocid, eachItstageEndLocid);
					myDbHelper.createItStage(eachitstage.getLocalitynamestart()+" - "+eachitstage.getLocalitynameend(), eachitstage.getDaynum(), 
					eachitstage.getLocalityidstart(), eachitstage.getLocalityidend(), newItineraryId, eachdist);
				} // for

				myDbHelper.getMyDataBase().setTransactionSuccessful();

			}// try { 
			finally { 
				myDbHelper.getMyDataBase().endTransaction();	
				isSavedGenerated = true;
			}
		} //   if(itstages != null) { 
	}


	/**
	 * Rebuilds the in-memory list from generated stages. Day numbers run from 1 and dates follow
	 * on from the first stage's date, so three stages get the start date, the day after and the
	 * day after that.
	 */
	public static void rebuildGeneratedItstageList(ArrayList<GeneratedItStage> genItstages) {

		// The list must not be empty, because its first date seeds the sequence.
		String tempDate = DateUtilities.getDateString(genItstages.get(0).getStagedate(), "dd-MM-yyyy");

		int mDaynumCounter = 1;
		// The shared itstages list is cleared and refilled in place, so the current adapter, which
		// wraps it, sees the new stages after notifyDataSetChanged.
		itstages.clear();

		for (GeneratedItStage eachGenItStage : genItstages) {
			ItStage tempItStage = new ItStage();
			tempItStage.setItstagename(eachGenItStage.getItstagename());
			tempItStage.setDaynum(mDaynumCounter);					
			tempItStage.setLocalityidstart(eachGenItStage.getLocalityidstart());
			tempItStage.setLocalityidend(eachGenItStage.getLocalityidend());
			tempItStage.setKmstotal(eachGenItStage.getKmstotal());
			tempItStage.setLocalitynamestart(eachGenItStage.getLocalitynamestart());
			tempItStage.setLocalitynameend(eachGenItStage.getLocalitynameend());
			tempItStage.setStagedate(tempDate);
			tempDate = DateUtilities.getNextDay(tempDate, "dd-MM-yyyy");
			itstages.add(tempItStage);
			mDaynumCounter++;
		}
	}// public static void rebuildGeneratedItstageList(ArrayList<GeneratedItStage> genItstages) {		



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// Both adapters are invalidated on any preference change so their rows redraw, for example
		// in new distance units.
		adapter.notifyDataSetInvalidated();
		itspinneradapter.notifyDataSetInvalidated();

	}//public void onSharedPreferenceChanged(SharedPreferences prefs, String key){
	
}// public class ItstageFragment extends ListFragment {
