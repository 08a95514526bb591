/*
 * Builds the result screen for one cycle. It reads the cycle from the intent and shows its script
 * date. It then loads the cycle's stored tests on a helper thread, blocking until they arrive, and
 * adds one text row per test. formatValue is public and static so that the running screen formats
 * its live values the same way.
 */
package qosi.fr.usingqosiframework.test.result;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qosi.fr.usingqosiframework.R;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrate;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSTrafficDirection;

import timber.log.Timber;

/**
 * Shows a cycle's tests; started with the extras "extra_qscycle_bundle" (the cycle) and
 * "extra_from_history_bundle". Each test shows its status and its final value, read from the
 * stored tests in the order they ran.
 */
public class TestResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        QSCycle cycle = (QSCycle) getIntent().getSerializableExtra("extra_qscycle_bundle");
        // Without a cycle the layout stays empty and the activity is not finished.
        if (cycle == null) {
            return;
        }
        if (cycle.getScriptDate() != null) {
            ((TextView) findViewById(R.id.test_result_date_textview)).setText(DateFormat.getDateTimeInstance().format(cycle.getScriptDate()));
        }
        LinearLayout testsLayout = findViewById(R.id.test_result_tests_layout);
        for (QSTest test : storedTests(cycle)) {
            TextView row = new TextView(this);
            // A null traffic or duration counts as 0, so such a row shows a bitrate of 0 or a
            // duration of 0.
            row.setText(getString(R.string.test_result_row, String.valueOf(test.getAction()), String.valueOf(test.getStatus()),
                    formatValue(this, test.getAction(), test.getTestTraffic() == null ? 0 : test.getTestTraffic(),
                            test.getTotalDuration() == null ? 0 : test.getTotalDuration())));
            testsLayout.addView(row);
        }
    }

    private List<QSTest> storedTests(QSCycle cycle) {
        // The query runs on a one-off single thread, and get() waits for it, so onCreate blocks
        // until the tests are read.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // Any failure, including an interrupt while waiting, is caught below and yields an
            // empty list, so the screen shows no rows rather than crashing.
            List<QSTest> tests = new ArrayList<>(thread.submit(() -> QSDatabaseHelper.getInstance(getApplicationContext())
                    .qsTestDao().getAllTestsFromIdCycle(cycle.getId())).get());
            // stored latest first
            Collections.reverse(tests);
            return tests;
        } catch (Exception e) {
            Timber.e(e, "tests not read");
            return new ArrayList<>();
        } finally {
            // shutdown runs on both paths, so the executor's thread can end once its one task is
            // done.
            thread.shutdown();
        }
    }

    /**
     * A test's value: the bitrate of a transfer one way (bytes over milliseconds), else its
     * duration in milliseconds.
     */
    public static String formatValue(Context context, QSActionType type, long bytes, long milliseconds) {
        // A null type or a two-way action shows a duration; an action in any other direction shows
        // a bitrate.
        if (type != null && type.getDirection() != QSTrafficDirection.both) {
            // bytes × 1000 / ms gives bytes per second before the conversion to Mbps; for example,
            // 5,000,000 bytes in 2000 ms gives a QSBitrate of 2,500,000. A zero duration shows 0
            // instead of dividing by zero.
            double bitrate = milliseconds > 0 ? new QSBitrate(bytes * 1000.0 / milliseconds).intoUnit(QSBitrateUnit.Mbps) : 0;
            return context.getString(R.string.test_value_bitrate, bitrate, QSBitrateUnit.Mbps.getLocalizedShortName(context));
        }
        return context.getString(R.string.test_value_duration, milliseconds);
    }
}
