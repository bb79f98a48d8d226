/*
 * Shows a dialog whose only content is the localitylist_row layout wrapped in a FrameLayout, with
 * an icon and title taken from resources and no buttons.
 */
package de.melvinex.android.mycamino;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

public class LocalityDialogFragment extends DialogFragment {
	String title;
	
	static LocalityDialogFragment newInstance(int tm) {
    	LocalityDialogFragment f = new LocalityDialogFragment();
        return f;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    
		FrameLayout p = new FrameLayout(getActivity());
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		// With a root given, inflate attaches the row and returns the root, so dialogView is the
		// FrameLayout p.
		View dialogView = layoutInflater.inflate(R.layout.localitylist_row, p);
		// Sets the icon, the title and the wrapped row as content; with no buttons, the dialog is
		// closed with back or an outside tap.
		builder.setIcon(R.drawable.ic_donate_androidgreen)
				.setTitle(getActivity().getString(R.string.donate_str))
				        .setView(dialogView);
		return builder.create();
    }
}
