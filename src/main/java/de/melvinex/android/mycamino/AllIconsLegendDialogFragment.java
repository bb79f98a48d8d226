/*
 * Shows an info dialog whose body is the icon legend layout, placed in a frame, with one OK
 * button.
 */
package de.melvinex.android.mycamino;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

/**
 * The legend of every icon the lists and maps show.
 */
public class AllIconsLegendDialogFragment extends DialogFragment {

	static AllIconsLegendDialogFragment newInstance(int title) {
		return new AllIconsLegendDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FrameLayout fl = new FrameLayout(getActivity());
		// Passing the frame as root attaches the inflated legend to it, so the frame alone is
		// handed to setView.
		getActivity().getLayoutInflater().inflate(R.layout.dialog_iconlegend, fl);
		return new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(getActivity().getString(R.string.icon_legend_str))
				.setView(fl)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
