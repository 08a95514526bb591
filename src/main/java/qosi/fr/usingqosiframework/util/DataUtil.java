package qosi.fr.usingqosiframework.util;

import android.content.Context;

import melnenix.Utils.MyUtils;

public class DataUtil {

    /**
     * The history's size that the splash stored at sign-in, 0 before any.
     */
    public static int getDbHistoricSize(Context context) {
        Object size = MyUtils.getPreference(context, "history_db_size", 0);
        return size instanceof Number ? ((Number) size).intValue() : 0;
    }
}
