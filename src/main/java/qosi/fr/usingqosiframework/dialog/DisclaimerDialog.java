/*
 * Shows the terms in an alert that cannot be cancelled, so the user can only leave it through its
 * one button. That button writes true under the preference key. showDialog attaches the fragment
 * to an activity's fragment manager under the caller's tag.
 */
package qosi.fr.usingqosiframework.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;

/**
 * The terms of use, shown until the user accepts them; accepting stores "sprefs_disclaimer",
 * which home reads before showing the dialog again.
 */
public class DisclaimerDialog extends DialogFragment {

    /**
     * Public so the reader of the acceptance uses the same key the button writes.
     */
    public static final String PREFERENCE_KEY = "sprefs_disclaimer";

    public void showDialog(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment rather than on the alert, so back presses and outside taps cannot
        // dismiss it without accepting.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.disclaimer_title)
                .setMessage(R.string.disclaimer_message)
                .setPositiveButton(R.string.disclaimer_accept, (dialog, which) ->
                        SharedPreferencesUtil.saveValueToPreferences(requireContext(), PREFERENCE_KEY, true))
                .create();
    }
}
