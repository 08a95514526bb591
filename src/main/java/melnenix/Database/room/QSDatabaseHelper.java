package melnenix.Database.room;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one QSDatabase of the process. Its queries must run off the main thread.
 */
public class QSDatabaseHelper {
    static final String DATABASE_NAME = "qs_database";

    private static volatile QSDatabase instance;

    public static QSDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (QSDatabaseHelper.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), QSDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
