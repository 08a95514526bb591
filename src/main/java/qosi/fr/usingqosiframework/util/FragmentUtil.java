package qosi.fr.usingqosiframework.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import qosi.fr.usingqosiframework.R;

public class FragmentUtil {

    /**
     * Shows the fragment in home's content frame, in place of the one there. A fragment that has
     * left its activity passes no manager: nothing is replaced then.
     */
    public static void replaceNavFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .replace(R.id.id_home_navigation_content, fragment, tag)
                .commit();
    }
}
