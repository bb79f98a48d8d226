package de.melvinex.android.mycamino;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Opened from the weather header while MyCaminoMainActivity.mDonated is false. No donation
 * service is reachable here, so it only tells that the forecast comes with a donation.
 */
public class DonateDialogFragment extends DialogFragment {

	static DonateDialogFragment newInstance(int title) {
		return new DonateDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_donate_androidgreen)
				.setTitle(getActivity().getString(R.string.donate_str))
				.setMessage(getActivity().getString(R.string.donate_weather_str))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
