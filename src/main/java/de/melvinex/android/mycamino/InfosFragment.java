/*
 * A list screen of information links: the rows come from the infos_list_array resource, and
 * tapping row 0 to 6 shows a toast with that row's label and opens the matching website through
 * ACTION_VIEW. It also configures the action bar with an Up button and a title. It handles the
 * settings, icon legend, tell-a-friend and feedback menu items, and hides the itinerary items that
 * do not apply here. The order of entries in the array must match the switch positions in
 * onListItemClick.
 */
package de.melvinex.android.mycamino;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.fragment.app.ListFragment;

/**
 * Implementation of Fragment that contains a ListView with some Infos to Resources.
 */
public class InfosFragment extends ListFragment {
	MenuItem fav;
	View mHeaderView;
	
	public static final String TAG = "InfosFragment";

	// creates a new fragment; the page argument is not used
	public static InfosFragment newInstance(int page) {
		InfosFragment fragment = new InfosFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A custom ListFragment layout must contain a ListView with the id android:id/list for
    	// setListAdapter to work.
    	View v = inflater.inflate(R.layout.infosfragment, container, false);
		
		// Show the Up button in the action bar.
		ActionBar actionBar = getActivity().getActionBar();
		// Only the bits in the mask change, so this call clears DISPLAY_SHOW_CUSTOM and leaves the
		// home and title flags as they were.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
        // Without this, the fragment would get neither onPrepareOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
		actionBar.setTitle(getActivity().getString(R.string.infolinks_str));
		actionBar.setSubtitle(getActivity().getString(R.string.infolinks_str));

		
		// Position 0 of this array is case 0 below, and so on; the two must be kept in step.
		String[] items = getResources().getStringArray(R.array.infos_list_array);
		setListAdapter(new ArrayAdapter<String> (getActivity(), android.R.layout.simple_list_item_1, items));
		return v;	
    }
    
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    Intent intentToGo = null;
	    // Each case toasts the label and then opens its URL resource in a viewer. Positions past 6
	    // do nothing.
	    switch(position) {
	    case 0:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_resourcescamino_str), Toast.LENGTH_SHORT).show();
	    	Uri uripPCamino = Uri.parse(getString(R.string.my_camino_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripPCamino);
	    	startActivity(intentToGo);
	    	break;
	    case 1:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_aboutcamino_str), Toast.LENGTH_SHORT).show();
	    	Uri uripAbout = Uri.parse(getString(R.string.info_aboutcamino_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripAbout);
	    	startActivity(intentToGo);
	    	break;
	    case 2:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_routes_str), Toast.LENGTH_SHORT).show();
	    	Uri uripRoutes = Uri.parse(getString(R.string.info_routes_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripRoutes);
	    	startActivity(intentToGo);
	    	break;
	    case 3:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_someits_str), Toast.LENGTH_SHORT).show();
	    	Uri uripItrys = Uri.parse(getString(R.string.info_someits_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripItrys);
	    	startActivity(intentToGo);
	    	break;
	    case 4:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_budget_str), Toast.LENGTH_SHORT).show();
	    	Uri uripBudget = Uri.parse(getString(R.string.info_budget_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripBudget);
	    	startActivity(intentToGo);
	    	break;
	    case 5:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_packinglist_str), Toast.LENGTH_SHORT).show();
	    	Uri uripPacklst = Uri.parse(getString(R.string.info_packinglist_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripPacklst);
	    	startActivity(intentToGo);
	    	break;
	    case 6:
	    	Toast.makeText(getActivity(), getActivity().getString(R.string.info_ablog_str), Toast.LENGTH_SHORT).show();
	    	Uri uripABlog = Uri.parse(getString(R.string.info_ablog_website));
	    	intentToGo = new Intent(Intent.ACTION_VIEW, uripABlog);
	    	startActivity(intentToGo);
	    	break;
	    default:
	    	break;
	    }
	}
    
	@Override
	public void onActivityCreated(Bundle savedState) {    
	    super.onActivityCreated(savedState);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
    	case android.R.id.home:
    		// On the main activity, Up is consumed but does nothing. Elsewhere, NavUtils goes to
    		// the parent activity declared for the host.
    		if(!getActivity().getClass().equals(MyCaminoMainActivity.class)) {
    			NavUtils.navigateUpFromSameTask(getActivity());
    		}
    		return true;
		case R.id.action_settings:
			Intent settings = new Intent(getActivity(), SettingsActivity.class);
  			startActivity(settings);
  			return true;
	    case R.id.action_show_iconlegend:
	    	// The OK string id is passed as the argument, and the dialog is shown under the tag
	    	// "dialog".
	    	AllIconsLegendDialogFragment iconLegendDialog = AllIconsLegendDialogFragment.newInstance(android.R.string.ok);
	    	iconLegendDialog.show(getFragmentManager(), "dialog");
			return true;
		case R.id.action_tellafriend:
	        // The boolean returned by the Feedback helpers is ignored; the item is always reported
	        // as handled.
	        Feedback.tellAFriend(getActivity());
			return true;
	    case R.id.action_send_feedback:
	        Feedback.sendFeedback(getActivity());
			return true;
	     default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	  // Adds no items of its own, so the items handled and hidden here must already be in the
	  // menu.
	  super.onCreateOptionsMenu(menu, inflater);
	 }
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    // Hide items not needed in this fragment
	    MenuItem item;
	    // Each of these ids must exist in the menu, because the result of findItem is used without
	    // a null check.
	    item = menu.findItem(R.id.action_add_itinerary);
	    item.setVisible(false).setEnabled(false);
	    item = menu.findItem(R.id.action_delete_itinerary);
	    item.setVisible(false).setEnabled(false);
	    item = menu.findItem(R.id.action_show_map);
	    item.setVisible(false).setEnabled(false);
	    item = menu.findItem(R.id.action_share_itinerary);
	    item.setVisible(false).setEnabled(false);
	    super.onPrepareOptionsMenu(menu);
	}
}
