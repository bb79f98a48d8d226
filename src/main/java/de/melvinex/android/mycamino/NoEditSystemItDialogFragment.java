/*
 * Shows an alert with a warning icon and the noedit_sysit_str message, but no title. Its one OK
 * button only closes it.
 */
package de.melvinex.android.mycamino;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Tells that an itinerary the app provides cannot be edited.
 */
public class NoEditSystemItDialogFragment extends DialogFragment {

	static NoEditSystemItDialogFragment newInstance(int title) {
		return new NoEditSystemItDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built from getActivity(), so it needs the fragment to be attached when the dialog is
		// created.
		return new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getActivity().getString(R.string.noedit_sysit_str))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
