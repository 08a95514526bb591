/*
 * Small static helpers for activities: hiding the support action bar when there is one, converting
 * an icon size from dp to pixels for the bottom bar, and loading a drawable through ContextCompat.
 */
package qosi.fr.usingqosiframework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class UiUtil {

    public static void hideActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Sets the size of the bottom bar's icons, in dp.
     */
    public static void increaseIconSize(Activity activity, BottomNavigationView navigation, int sizeDp) {
        // applyDimension scales by the display density, so 24 dp at a density of 2.0 gives 48 px;
        // the cast drops any fraction.
        navigation.setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                activity.getResources().getDisplayMetrics()));
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
