/*
 * Shows a list of two help entries, a tutorial and FAQs, read from a string array, and opens a web
 * page for the entry tapped. onCreateView sets up the host's action bar, asks for an options menu
 * and fills the list adapter. onPrepareOptionsMenu then hides the itinerary actions, and
 * onOptionsItemSelected handles Up, settings, feedback, tell-a-friend and the icon legend dialog.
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

public class TutorialFAQsFragment extends ListFragment {

	public static final String TAG = "TutorialFAQsFragment";
	View mHeaderView;
	MenuItem fav;

    /**
     * Create a new instance of TutorialFAQsFragment
     */
    public static TutorialFAQsFragment newInstance(int index) {
    	TutorialFAQsFragment tfq;
        // Builds a new fragment with no arguments bundle attached.
        tfq = new TutorialFAQsFragment();
        return tfq;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tutorialfaqsfragment, container, false);
		ActionBar bar = getActivity().getActionBar();
		// The mask holds only DISPLAY_SHOW_CUSTOM, so only that bit changes. It is cleared because
		// the options value does not include it, and the title and home bits keep whatever the
		// activity already had.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME,
				ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayHomeAsUpEnabled(true);
        // Without this call the framework never calls onPrepareOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
		getActivity().getActionBar().setTitle(getActivity().getString(R.string.tutorialfaqs_str));
		getActivity().getActionBar().setSubtitle(getActivity().getString(R.string.tutorialfaqs_str));
        // Each array entry becomes one row. Its index is the position that onListItemClick
        // switches on, so reordering the array changes which site each row opens.
        String[] values = getResources().getStringArray(R.array.tutorialfaqs_list_array);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
        android.R.layout.simple_list_item_1, values);
        setListAdapter(spinnerArrayAdapter);
        return v;
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent mIntent;
		Uri mUri;
		// Position 0 opens the tutorial site and 1 opens the FAQ site, each after a short toast
		// naming the entry. Any later rows do nothing.
		switch (position) {
		case 0:
			Toast.makeText(getActivity(), getActivity().getString(R.string.info_tutorial_str), Toast.LENGTH_SHORT).show();
			mUri = Uri.parse(getString(R.string.info_tutorial_website));
			mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			startActivity(mIntent);
			break;
		case 1:
			Toast.makeText(getActivity(), getActivity().getString(R.string.faqs_str), Toast.LENGTH_SHORT).show();
			mUri = Uri.parse(getString(R.string.faqs_website));
			mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		// Up navigates only when the host is not the main activity; it returns true either
	    		// way, so the press is consumed.
	    		if (!(this.getActivity().getClass().equals(MyCaminoMainActivity.class))) {
	    			NavUtils.navigateUpFromSameTask(this.getActivity());
	    		}
	    		return true;
	    	case R.id.action_settings:
		    	Intent settings = new Intent(getActivity(), SettingsActivity.class);
		    	startActivity(settings);
		    	return true;
	    	case R.id.action_send_feedback:
	    		Feedback.sendFeedback(getActivity());
	    		return true;
	    	case R.id.action_tellafriend:
	    		Feedback.tellAFriend(getActivity());
	    		return true;
	    	case R.id.action_show_iconlegend:
		    	// The dialog is given the resource id of the platform's OK string.
		    	AllIconsLegendDialogFragment icldf = AllIconsLegendDialogFragment.newInstance(
		    			android.R.string.ok);
		    	icldf.show(getFragmentManager(), "dialog");
		    	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		// Each id must exist in the host's menu: findItem returns null for a missing id and the
		// calls below would then throw. These four actions are both hidden and disabled on this
		// screen.
		MenuItem menuitem = menu.findItem(R.id.action_add_itinerary);
    	menuitem.setVisible(false);
    	menuitem.setEnabled(false);
		menuitem = menu.findItem(R.id.action_delete_itinerary);
    	menuitem.setVisible(false);
    	menuitem.setEnabled(false);
		menuitem = menu.findItem(R.id.action_show_map);
    	menuitem.setVisible(false);
    	menuitem.setEnabled(false);
		menuitem = menu.findItem(R.id.action_share_itinerary);
    	menuitem.setVisible(false);
    	menuitem.setEnabled(false);
        super.onPrepareOptionsMenu(menu);
	}
}
