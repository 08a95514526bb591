/*
 * Inflates a fixed layout for the about tab and keeps no state of its own.
 */
package qosi.fr.usingqosiframework.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;

/**
 * The about tab: what the app does.
 */
public class QOSAboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
