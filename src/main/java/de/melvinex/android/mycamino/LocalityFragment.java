/*
 * Lists localities from the app database in a list with a non-selectable header, either all of
 * them (level 0) or those between two locality ids (level 1), as set by the arguments read in
 * onCreate. onCreateView opens the database, sets up the action bar, queries the cursor and builds
 * the adapter. onActivityCreated then attaches the header and the adapter, and onDestroyView
 * detaches the adapter and closes the cursor. A tapped row is reported to the host activity
 * through OnLocalitySelectedListener. Menu items open a map activity chosen by a preference, the
 * settings, feedback or a legend dialog.
 */
package de.melvinex.android.mycamino;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import de.melvinex.android.mycamino.database.CustomCursorAdapterLocality;
import de.melvinex.android.mycamino.database.DatabaseHelper;
import de.melvinex.android.mycamino.database.ItStageLocCumDist;

import java.util.ArrayList;

public class LocalityFragment extends ListFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String LOG_TAG = LocalityFragment.class
			.getSimpleName();
	/**
	 * Set in onAttach from the host activity and used by every row tap.
	 */
	OnLocalitySelectedListener mListener;
	DatabaseHelper myDbHelper;
	/**
	 * Owned by this fragment: opened in onCreateView and closed in onDestroyView once no adapter
	 * uses it.
	 */
	Cursor cursor;
	/**
	 * Each instance keeps its own arguments, so a view rebuilt from the back stack lists what its
	 * own onCreate read.
	 */
	private int mFromLocid, mToLocid, mItid, mFragLevel;
	/**
	 * Static, so all instances share one list, and each onCreateView replaces it with the range
	 * that view loads.
	 */
	public static ArrayList<ItStageLocCumDist> mCumdistlist;

	MenuItem fav;
	CursorAdapter adapter;
	/**
	 * Inflated in onCreateView but added in onActivityCreated, before setListAdapter, since older
	 * ListView versions reject a header added after the adapter.
	 */
	View headerView;

	/**
	 * The bundle is filled from the new fragment's own fields, which are still 0 before its
	 * onCreate, so it asks for level 0.
	 */
	public static LocalityFragment newInstance(int itemid) {
		LocalityFragment localityfrag = new LocalityFragment();
		Bundle args = new Bundle();
		args.putInt("fragmentlevel", localityfrag.mFragLevel);
		args.putInt("itid", localityfrag.mItid);
		args.putInt("fromlocalityid", localityfrag.mFromLocid);
		args.putInt("tolocalityid", localityfrag.mToLocid);
		localityfrag.setArguments(args);
		return localityfrag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments all four values fall back to 0, which selects the full list.
		mFragLevel = getArguments() != null ? getArguments().getInt(
				"fragmentlevel") : 0;
		mItid = getArguments() != null ? getArguments().getInt("itid") : 0;
		mFromLocid = getArguments() != null ? getArguments().getInt(
				"fromlocalityid") : 0;
		mToLocid = getArguments() != null ? getArguments().getInt(
				"tolocalityid") : 0;
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.localityfragment, container,
				false);
		// Hole DatenbankVerbindung
		myDbHelper = DatabaseHelper.getInstance(getActivity());
		myDbHelper.openDataBase();
		ActionBar actionbar = getActivity().getActionBar();
		int options = ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE;
		// The mask limits the change to DISPLAY_SHOW_CUSTOM, which is not in options, so only the
		// custom view is turned off and the home and title bits stay as they were.
		actionbar.setDisplayOptions(options, ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setDisplayHomeAsUpEnabled(true);
		headerView = inflater.inflate(
				R.layout.localitylist_header,
				(ViewGroup) getActivity().findViewById(
						R.id.localitylistheader_layout_root));

		// Only levels 0 and 1 set the title and query a cursor; any other level leaves cursor as
		// it was.
		switch (mFragLevel) {
		case 0:
			actionbar.setTitle(getString(R.string.all_locs_incamino_str));
			actionbar.setSubtitle(getString(R.string.all_locs_str));
			cursor = myDbHelper.getAllLocalitiesCursorSort();
			mCumdistlist = myDbHelper.setCumdistrrar(1, 250);
			break;
		case 1:
			// The subtitle names the stage, e.g. "FromName - ToName", from the two ids in the
			// arguments.
			String stage = myDbHelper.getLocalityName(mFromLocid) + " - "
					+ myDbHelper.getLocalityName(mToLocid);
			mCumdistlist = myDbHelper.setCumdistrrar(mFromLocid, mToLocid);
			actionbar.setSubtitle(stage);
			actionbar.setTitle(getActivity().getString(R.string.locsinstage_str));
			cursor = myDbHelper.getLocalitiesByLocIdCursor(mFromLocid, mToLocid);

			break;
		}
		actionbar.setDisplayHomeAsUpEnabled(true);
		// The adapter is only built here; it is attached in onActivityCreated, once the list view
		// exists.
		adapter = new CustomCursorAdapterLocality(getActivity(), cursor, 0);
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The header takes position 0, but getItemAtPosition goes through the wrapped adapter, so
		// it returns the cursor moved to the tapped data row.
		Cursor cursor = (Cursor) l.getItemAtPosition(position);
		int lgid = cursor.getInt(cursor.getColumnIndex("_id"));
		Toast.makeText(
				getActivity(),
				getActivity().getString(R.string.selected_str)
						+ " "
						+ cursor.getString(cursor
								.getColumnIndex("LOCALITYNAME")),
				Toast.LENGTH_SHORT).show();
		// Passes map type 2 and the row's _id to the host, which decides what to show next.
		mListener.onLocalitySelected(2, lgid);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (headerView != null) {
			getListView().addHeaderView(headerView, null, false);
		}
		setListAdapter(adapter);
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Drops the adapter with the view and closes its cursor; onCreateView builds new ones next
		// time.
		setListAdapter(null);
		// The cursor is closed only after setListAdapter(null), so the adapter no longer reads
		// from it.
		cursor.close();
	}

	void showLocalityIconDialog() {
		DialogFragment dialogfrag = LocalityIconDialogFragment.newInstance(android.R.string.ok);
		// Shows the icon legend under the fragment-manager tag "dialog".
		dialogfrag.show(getFragmentManager(), "dialog");

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// Only redraws the current rows, so a changed preference shows without a new query.
		adapter.notifyDataSetChanged();

	}

	public static class LocalityIconDialogFragment extends DialogFragment {
		static LocalityIconDialogFragment newInstance(int title) {
			LocalityIconDialogFragment frag = new LocalityIconDialogFragment();
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			FrameLayout v = new FrameLayout(getActivity());
			// With a non-null root, inflate attaches the legend to v and returns v, so
			// dialoglayout is the frame holding the legend.
			View dialoglayout = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_localityiconlegend, v);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(getActivity().getString(R.string.localityiconslegend));
			builder.setView(dialoglayout);
			// AlertDialog buttons dismiss the dialog themselves, so the empty listener just closes
			// it.
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Do nothing

						}
					});
			AlertDialog dialog = builder.create();

			return dialog;
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// The main activity is the top level and has no parent to go up to
			if (!getActivity().getClass().equals(MyCaminoMainActivity.class)) {
				NavUtils.navigateUpFromSameTask(getActivity());
			}
			return true;
		case R.id.action_show_map:
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getActivity()
							.getApplicationContext());

			Intent intent;
			// Any value other than "mapsforgeoffline", including a missing key read as "", opens
			// MyCaminoMapActivity.
			String maps = sharedPref.getString("pref_key_mapType", "");

			if (maps.equals("mapsforgeoffline")) {
				intent = new Intent(getActivity(), MapsforgeMapActivity.class);
			} else {
				intent = new Intent(getActivity(), MyCaminoMapActivity.class);
			}

			// The full list opens the map with fixed extras: map type 1 and locality range 1 to
			// 243.
			if (mFragLevel == 0) {
				intent.putExtra("maptype", 1);
				intent.putExtra("itid", 0);
				intent.putExtra("fromlocalityid", 1);
				intent.putExtra("tolocalityid", 243);
				intent.putExtra("lodgingid", 0);
			} else {
				// If either stage id is 0 or less, the map activity is still started, but with no
				// extras.
				if (mFromLocid > 0 && mToLocid > 0) {
					intent.putExtra("maptype", 3);
					intent.putExtra("itid", mItid);
					intent.putExtra("fromlocalityid", mFromLocid);
					intent.putExtra("tolocalityid", mToLocid);
					intent.putExtra("lodgingid", 0);
				}
			}
			startActivity(intent);
			return true;
		case R.id.action_settings:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			return true;
		case R.id.action_send_feedback:
			Feedback.sendFeedback(getActivity());
			return true;
			case R.id.action_tellafriend:
				Feedback.tellAFriend(getActivity());
				return true;
		case R.id.action_show_iconlegend:
			showLocalityIconDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the listener fails at attach time, not later at the first
		// row tap.
		try {
			// The host activity must implement OnLocalitySelectedListener so
			// events can be sent to it
			mListener = (OnLocalitySelectedListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			Toast.makeText(activity.getBaseContext(), getActivity().getString(R.string.exception_str),
					Toast.LENGTH_SHORT).show();
			throw new ClassCastException(activity.toString()
					+ " must implement OnLocalitySelectedListener");
		}
	}

	/**
	 * Hosts receive a map type and a locality id; this fragment sends 2 with the tapped row's _id.
	 */
	public interface OnLocalitySelectedListener {
		public void onLocalitySelected(int maptype, int idlocality);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// All three itinerary actions are hidden and disabled here; the host's menu must contain
		// them, because findItem returns null for a missing id and the calls would throw.
		MenuItem additinerary = menu.findItem(R.id.action_add_itinerary);
		additinerary.setVisible(false);
		additinerary.setEnabled(false);
		MenuItem deleteitinerary = menu.findItem(R.id.action_delete_itinerary);
		deleteitinerary.setVisible(false);
		deleteitinerary.setEnabled(false);
		MenuItem shareitinerary = menu.findItem(R.id.action_share_itinerary);
		shareitinerary.setVisible(false);
		shareitinerary.setEnabled(false);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		// Adds no items of its own, so the items handled in onOptionsItemSelected come from the
		// menu the host inflates.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
