/*
 * Declares five int codes, 0 to 4, for dialog kinds, and a source-retained IntDef that lets lint
 * restrict an int to those five. Subclasses must supply a getter and a setter for an int
 * navigation mode.
 */
package qosi.fr.usingqosiframework.dialog.iinterface;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DialogIntDef {
    public static final int TEST_ABORTION = 0;
    public static final int PERMISSION_EXAMPLE = 1;
    public static final int NUMBER_PICKER_DURATION = 2;
    public static final int NUMBER_PICKER_TRAFFIC = 3;
    public static final int NUMBER_PICKER_TEST_TYPE = 4;

    @SuppressWarnings("unused")
    public abstract int getNavigationMode();

    @SuppressWarnings("unused")
    public abstract void setNavigationMode(int navigationMode);

    /**
     * The SOURCE retention means the annotation is gone after compilation, so the only check is
     * from tools reading the source.
     */
    @IntDef({TEST_ABORTION, PERMISSION_EXAMPLE, NUMBER_PICKER_DURATION, NUMBER_PICKER_TRAFFIC, NUMBER_PICKER_TEST_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    @interface NavigationMode {
    }
}
