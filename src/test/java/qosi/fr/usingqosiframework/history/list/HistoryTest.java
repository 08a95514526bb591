package qosi.fr.usingqosiframework.history.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.content;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.offMainThread;
import static testsupport.TestApp.resetSingletons;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.history.map.HistoryTabMapFragment;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.MyUtils;

/**
 * The history, opened from the test tab over cycles stored through the DAOs: the list in pages of
 * 20, its sort buttons, its refresh and its rows, and the map of the located cycles.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static final long HOUR = 3_600_000L, FIRST = 1_700_000_000_000L;

    private Application app;
    private BottomHomeActivity home;

    @Before
    public void setUp() throws Exception {
        // the process-wide metrics and database of an earlier test belong to its application
        resetSingletons();
        app = ApplicationProvider.getApplicationContext();
        holdBattery(app);
        // 25 complete cycles, one an hour; their download rates don't follow their dates; even ones have a fix
        for (int i = 0; i < 25; i++) store(i, (i * 7) % 25 + 1, i % 2 == 0, true);
        store(30, 100, true, false);
        // the size the splash stores at sign-in
        MyUtils.savePreference(app, "history_db_size", 25);
        home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a cycle of hour i on Wi-Fi: a download of dlMegabytes in a second, an upload, and a failed web test. */
    private void store(int i, int dlMegabytes, boolean located, boolean complete) throws Exception {
        QSDatabase db = QSDatabaseHelper.getInstance(app);
        offMainThread(() -> {
            QSCycle cycle = new QSCycle();
            cycle.setScriptDate(new Date(FIRST + i * HOUR));
            cycle.setComplete(complete);
            long id = db.qsCycleDao().insert(cycle);
            Object[][] tests = {{QSActionType.download, dlMegabytes * 1_000_000L, QSTestStatus.ok},
                    {QSActionType.uploadGenerated, (26 - dlMegabytes) * 1_000_000L, QSTestStatus.ok}, {QSActionType.web, 0L, QSTestStatus.failed}};
            for (Object[] t : tests) {
                QSTest test = new QSTest();
                test.setIdCycle(id);
                test.setStartDate(new Date(FIRST + i * HOUR));
                test.setAction((QSActionType) t[0]);
                test.setTestTraffic((Long) t[1]);
                test.setTotalDuration(1000L);
                test.setStatus((QSTestStatus) t[2]);
                test.setAllTechnos(QSNetworkTechno.wifi.getValue());
                test.setLocationLatitude(located ? 48.0 + i : null);
                test.setLocationLongitude(located ? 2.0 + i : null);
                db.qsTestDao().insert(test);
            }
            return id;
        });
    }

    /** Runs the main looper in step with the clock until done holds. */
    private static void runUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("still waiting", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper in step with the clock for a second. */
    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private Fragment open(int control) throws Exception {
        home.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return content(home);
    }

    private static List<Long> dates(HistoryTabHistoryFragment list) {
        List<Long> dates = new ArrayList<>();
        for (QSHistoryEntry entry : list.data) dates.add(entry.getDate().getTime());
        return dates;
    }

    private static List<Long> hours(long... hours) {
        List<Long> dates = new ArrayList<>();
        for (long hour : hours) dates.add(FIRST + hour * HOUR);
        return dates;
    }

    /** The dates of the hours from one down to another. */
    private static List<Long> hoursFrom(int from, int to) {
        List<Long> dates = new ArrayList<>();
        for (int hour = from; hour >= to; hour--) dates.add(FIRST + hour * HOUR);
        return dates;
    }

    /** Tap a sort button and wait for its order to show. */
    private static void sortBy(HistoryTabHistoryFragment list, int button, List<Long> expected) throws Exception {
        list.mView.findViewById(button).performClick();
        runUntil(() -> dates(list).equals(expected));
    }

    /** Scroll to the end of the list and wait for its next page after the bar's second. */
    private static void scrollToEnd(HistoryTabHistoryFragment list, int rows) throws Exception {
        list.mRecyclerView.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runUntil(() -> list.data.size() == rows);
    }

    @Test
    public void listShowsPagesInTheChosenOrderAndOpensACycle() throws Exception {
        HistoryTabHistoryFragment list = (HistoryTabHistoryFragment) open(R.id.test_history_list_button);
        runUntil(() -> list.mRecyclerView.getAdapter() != null && list.mRecyclerView.getAdapter().getItemCount() > 0);
        // the complete cycles, latest first, 20 of them
        assertEquals(hoursFrom(24, 5), dates(list));
        assertEquals(20, list.mRecyclerView.getAdapter().getItemCount());

        // scrolled to its end, the list gets the 5 others after the bar's second
        scrollToEnd(list, 25);
        assertEquals(hoursFrom(24, 0), dates(list));
        assertEquals(25, list.mRecyclerView.getAdapter().getItemCount());

        // DL: by download rate, fastest first, then slowest first; the list starts again at its first page.
        // Hour i downloads (7i mod 25) + 1 MB/s: 25 at hour 7, 24 at hour 14 ... 1 at hour 0, 2 at hour 18 ...
        sortBy(list, R.id.id_history_btn_dl, hours(7, 14, 21, 3, 10, 17, 24, 6, 13, 20, 2, 9, 16, 23, 5, 12, 19, 1, 8, 15));
        sortBy(list, R.id.id_history_btn_dl, hours(0, 18, 11, 4, 22, 15, 8, 1, 19, 12, 5, 23, 16, 9, 2, 20, 13, 6, 24, 17));
        assertTrue(list.mView.findViewById(R.id.id_history_btn_dl).isSelected());
        assertNotNull(((TextView) list.mView.findViewById(R.id.id_history_btn_dl)).getCompoundDrawables()[3]);
        // the five sort labels are dark enough to read on the white screen
        for (int id : new int[]{R.id.id_history_btn_date, R.id.id_history_btn_score, R.id.id_history_btn_dl, R.id.id_history_btn_ul, R.id.id_history_btn_techno}) {
            assertTrue(Color.luminance(((TextView) list.mView.findViewById(id)).getCurrentTextColor()) < 0.5f);
        }

        // a row: date, share of tests ok, rates in the user's unit, techno; a tap opens the result of its cycle
        list.mRecyclerView.scrollToPosition(0);
        runUntil(() -> list.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        HistoryTabDetailViewHolder row = (HistoryTabDetailViewHolder) list.mRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("66", row.mScore.getText().toString());
        assertEquals("8.00 Mbps", row.mDl.getText().toString());
        assertEquals("200.00 Mbps", row.mUl.getText().toString());
        assertNotNull(row.mTechno.getDrawable());
        row.itemView.performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(list.data.get(0).getCycle().getId(), ((QSCycle) result.getSerializableExtra("extra_qscycle_bundle")).getId());
        assertEquals(FIRST, ((QSCycle) result.getSerializableExtra("extra_qscycle_bundle")).getScriptDate().getTime());
        assertEquals(true, result.getSerializableExtra("extra_from_history_bundle"));

        // the row recycled for a cycle of no known techno, then for one with its icon: the icon shows again
        QSHistoryEntry first = list.data.get(0);
        row.fillView(app, new QSHistoryEntry(first.getCycle(), first.getDate(), 0, first.getDl(), first.getUl(), QSNetworkFamily.unknownFamily, null));
        row.fillView(app, first);
        assertEquals(View.VISIBLE, row.mTechno.getVisibility());
    }

    @Test
    public void aNewCycleRefreshesTheList() throws Exception {
        HistoryTabHistoryFragment list = (HistoryTabHistoryFragment) open(R.id.test_history_list_button);
        runUntil(() -> list.data.size() == 20);
        store(40, 1, false, true);
        List<Long> expected = hoursFrom(24, 6);
        expected.add(0, FIRST + 40 * HOUR);
        runUntil(() -> dates(list).equals(expected));
        // and the next page still follows, to stay
        scrollToEnd(list, 26);
        settle();
        assertEquals(26, list.data.size());

        // once the list has left the screen, new cycles are none of its business
        home.findViewById(R.id.navigation_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Integer[] count = new Integer[1];
        QSDatabaseHelper.getInstance(app).qsCycleDao().getCompleteCycleNumber().observeForever(size -> count[0] = size);
        store(41, 1, false, true);
        runUntil(() -> Integer.valueOf(27).equals(count[0]));
        settle();
    }

    @Test
    public void mapMarksEachLocatedCycleAndFitsThem() throws Exception {
        Fragment mapScreen = open(R.id.test_history_map_button);
        assertTrue(mapScreen instanceof HistoryTabMapFragment);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.id_map_history)).getMapAsync(m -> map[0] = m);
        runUntil(() -> map[0] != null && map[0].getCameraPosition() != null);
        // the 13 complete cycles of even hours have a fix, at (48 + hour, 2 + hour)
        assertEquals(13, map[0].getMarkers().size());
        for (int i = 0; i < 13; i++) {
            LatLng at = map[0].getMarkers().get(i).getPosition();
            assertEquals(at.latitude - 48, at.longitude - 2, 0);
            assertEquals(0, (int) (at.latitude - 48) % 2);
        }
        assertEquals(48 + 12, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(2 + 12, map[0].getCameraPosition().target.longitude, 1e-9);
    }
}
