package qosi.fr.usingqosiframework.qosbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.await;
import static testsupport.TestApp.content;
import static testsupport.TestApp.geocoder;
import static testsupport.TestApp.geocoderKnows;
import static testsupport.TestApp.holdBattery;
import static testsupport.TestApp.idle;
import static testsupport.TestApp.locate;
import static testsupport.TestApp.resetSingletons;
import static testsupport.TestApp.selectTab;
import static testsupport.TestApp.startMetrics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.QOSI;
import standin.backend.BackendServer;

/**
 * The operators' ranking (tabs 1 and 2 of home) against the back-end stand-in: here, at the saved
 * places, and the places themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorRankingTest {

    /**
     * The expected order of operator columns for France; texts() compares whole lists, so the
     * order matters.
     */
    private static final List<String> FRENCH_OPERATORS = Arrays.asList("Orange", "SFR", "Free", "Bouygues Telecom");
    /**
     * This address and the two below must be exactly what the place search returns first, since
     * they are compared with the screen's text.
     */
    private static final String EIFFEL = "Tour Eiffel, Paris, Île-de-France, France";
    private static final String ATOMIUM = "Atomium, Brussels, Brussels-Capital, Belgium";
    private static final String GARE_DE_LYON = "Gare de Lyon, Paris, Île-de-France, France";

    private Application app;
    /**
     * The controller is kept so tests can pause and resume home, after which the places list
     * reflects the saved changes.
     */
    private ActivityController<BottomHomeActivity> homeController;
    private BottomHomeActivity home;

    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendServer.start();
    }

    /** As after the splash: signed in, the metrics and the location tracker running, home shown. */
    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(PermissionUtil.mQosbeePermissions);
        holdBattery(app);
        resetSingletons();
        // The framework context is set directly, without signing in; signOut clears it after each
        // test.
        QOSI.applicationContext = app;
        startMetrics(app);

        homeController = Robolectric.buildActivity(BottomHomeActivity.class).setup();
        home = homeController.get();
        idle();
    }

    @After
    public void signOut() {
        QOSI.applicationContext = null;
    }

    @Test
    public void tabOneRanksTheOperatorsWhereTheDeviceIs() throws Exception {
        deviceAt(48.8566, 2.3522, "Paris", "FR");
        QOSResultsFragment results = rankHere();

        assertEquals(app.getString(R.string.results_here), results.resultsTitleTextView.getText().toString());
        // a column per operator of the country, a gauge per indicator: the value, and the share of the best
        assertEquals(FRENCH_OPERATORS, texts(results.downloadCarrierLayout));
        // The best operator's gauge has weight 100, and the others are scaled from it. For
        // example, download 39.5 against the best 48.2 gives 39.5 / 48.2 ≈ 0.82, hence 82.
        assertGauge("48.2 Mbps", 100, results.downloadValueLayout, 0);
        assertGauge("39.5 Mbps", 82, results.downloadValueLayout, 1);
        assertGauge("10.1 Mbps", 81, results.uploadValueLayout, 1);
        assertGauge("2.3 s", 78, results.webValueLayout, 1);
        assertGauge("2.9 s", 72, results.streamingValueLayout, 2);
        assertGauge("97 %", 99, results.voiceCallValueLayout, 3);
        assertGauge("4 / 5", 88, results.voiceQualityValueLayout, 2);
        // a tap shows the value in place of the gauge
        ResultJaugeView gauge = (ResultJaugeView) results.downloadValueLayout.getChildAt(0);
        // A tap swaps the gauge for its value text.
        gauge.performClick();
        assertEquals(View.VISIBLE, gauge.valueTextView.getVisibility());
        assertEquals(View.INVISIBLE, gauge.jaugeLayout.getVisibility());
        // an operator without voice data has no voice column; the others keep theirs
        results.voiceCallKpiHashMap.remove("Free");
        results.voiceCallRateHashMap.remove("Free");
        results.voiceCallCarrierLayout.removeAllViews();
        results.voiceCallValueLayout.removeAllViews();
        ReflectionHelpers.callInstanceMethod(results, "createVoiceCallLayout");
        assertEquals(Arrays.asList("Orange", "SFR", "Bouygues Telecom"), texts(results.voiceCallCarrierLayout));
        // the award to the best operator, its logo from the logo host
        assertEquals(1, results.awardCarrierLayout.getChildCount());
        // The award view carries the best operator's MCCMNC code, and home's logo memory cache is
        // keyed by that same code.
        assertEquals("20801", ((AsyncImageView) results.awardCarrierLayout.getChildAt(0)).MCCMNC);
        // The logo arrives asynchronously, hence the wait on the cache entry.
        await(() -> home.getmMemoryCache().get("20801") != null);
        // a logo view with no cache given downloads its logo too
        await(new AsyncImageView(home, "20810")::isReady);

        results.getView().findViewById(R.id.close_imagebutton).performClick();
        idle();
        // Closing the results returns to tab 1's root.
        assertTrue(content(home) instanceof QOSLocationBasedRootFragment);
    }

    @Test
    public void aRefusedRequestShowsTheErrorDialogAndLeaves() throws Exception {
        // the ranking service holds no data for Switzerland
        deviceAt(46.2044, 6.1432, "Geneva", "CH");
        selectTab(home, R.id.navigation_1);
        content(home).getView().findViewById(R.id.location_based_imagebutton).performClick();

        // The dialog appears only after the failed request returns, so the test waits for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.error_calculation), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(content(home) instanceof QOSLocationBasedRootFragment);
    }

    @Test
    public void placesAreAddedListedByCountryCheckedRankedAndRenamed() throws Exception {
        deviceAt(48.8566, 2.3522, "Paris", "FR");
        QOSMultiAddressesFragment list = openPlaces();
        // geocoderKnows must come before each addPlace, because the geocoding inside pickAddress
        // is what gives the place its country.
        geocoderKnows("Paris", "FR");
        addPlace(list, "Work", "eiffel", EIFFEL, 2.2945, 48.8584, true);
        geocoderKnows("Brussels", "BE");
        addPlace(list, "Holidays", "atomium", ATOMIUM, 4.3415, 50.8949, true);
        // Pausing and resuming home reloads the list from the saved places.
        homeController.pause().resume();
        idle();
        // rows() gives each country code as a header followed by its places' names, with BE listed
        // before FR.
        assertEquals(Arrays.asList("BE", "Holidays", "FR", "Work"), rows(list));

        // places of two countries checked: no submit, the error shows
        check(list, 1);
        check(list, 3);
        assertFalse(list.submitButton.isEnabled());
        assertEquals(View.VISIBLE, list.countryCodeErrorTextView.getVisibility());
        // one country's place left checked: submit ranks there; its check mark differs from the unchecked one's
        check(list, 1);
        // checkMark reads the row as drawn, so the list must redraw before the two marks are
        // compared.
        idle();
        assertNotEquals(checkMark(list, 1), checkMark(list, 3));
        assertTrue(list.submitButton.isEnabled());
        assertEquals(View.GONE, list.countryCodeErrorTextView.getVisibility());
        list.submitButton.performClick();
        idle();
        QOSResultsFragment results = (QOSResultsFragment) content(home);
        awaitResults(results);
        // The title joins "Results at " with the checked place's address.
        assertEquals("Results at " + EIFFEL, results.resultsTitleTextView.getText().toString());
        assertEquals(FRENCH_OPERATORS, texts(results.downloadCarrierLayout));
        assertGauge("48.2 Mbps", 100, results.downloadValueLayout, 0);

        // a row's edit button opens the place, ready to submit, which renames it
        list = openPlaces();
        // getView builds a fresh view for row 3 (Work), and its edit button starts the picker.
        // getNextStartedActivity supplies that intent.
        list.placeAdapter.getView(3, null, list.placesListView).findViewById(R.id.edit_imagebutton).performClick();
        PickPlaceActivity edit = Robolectric.buildActivity(PickPlaceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.name_edittext);
        assertEquals("Work", name.getText().toString());
        // The existing place already has a name and an address, so submit is enabled at once.
        assertTrue(edit.findViewById(R.id.submit_button).isEnabled());
        name.setText("Office");
        geocoderKnows("Paris", "FR");
        pickAddress(edit, "gare lyon", GARE_DE_LYON, 2.3743, 48.8443, true);
        edit.findViewById(R.id.submit_button).performClick();
        assertTrue(edit.isFinishing());
        homeController.pause().resume();
        idle();
        // The edit replaced Work in place, under both a new name and a new address.
        assertEquals(Arrays.asList("BE", "Holidays", "FR", "Office"), rows(list));
        assertEquals(GARE_DE_LYON, ((TextView) list.placeAdapter.getView(3, null, list.placesListView)
                .findViewById(R.id.place_address_textview)).getText().toString());

        // a place saved without its geocoding is listed too, before the countries
        shadowOf(geocoder()).setFromLocation(Collections.emptyList());
        addPlace(list, "Station", "gare lyon", GARE_DE_LYON, 2.3743, 48.8443, false);
        homeController.pause().resume();
        idle();
        // A place without a country is listed first, ahead of every country header.
        assertEquals(Arrays.asList("Station", "BE", "Holidays", "FR", "Office"), rows(list));
    }

    @Test
    public void resumingThePlacesLeavesNoThreadBehind() throws Exception {
        openPlaces();
        // A snapshot of the live threads taken before the repeated resumes.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 3; i++) homeController.pause().resume();
        idle();
        // The test passes once every thread named with the executors' default "pool-" prefix
        // existed beforehand. Threads with other names are ignored.
        await(() -> Thread.getAllStackTraces().keySet().stream().allMatch(t -> before.contains(t) || !t.getName().startsWith("pool-")));
    }

    /** Tab 2's list of places, through its root. */
    private QOSMultiAddressesFragment openPlaces() {
        selectTab(home, R.id.navigation_2);
        content(home).getView().findViewById(R.id.address_based_imagebutton).performClick();
        idle();
        return (QOSMultiAddressesFragment) content(home);
    }

    /** Adds a place through the picker: its name, then the address found by the place search. */
    private void addPlace(QOSMultiAddressesFragment list, String placeName, String search, String address,
                          double longitude, double latitude, boolean geocoded) throws Exception {
        // The picker is built from the intent that the map button started.
        list.getView().findViewById(R.id.pick_address_map_button).performClick();
        PickPlaceActivity pick = Robolectric.buildActivity(PickPlaceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) pick.findViewById(R.id.name_edittext)).setText(placeName);
        // With only a name set, submit stays disabled until an address is picked.
        assertFalse(pick.findViewById(R.id.submit_button).isEnabled());
        pickAddress(pick, search, address, longitude, latitude, geocoded);
        pick.findViewById(R.id.submit_button).performClick();
        // Submitting finishes the picker, which hands control back to home.
        assertTrue(pick.isFinishing());
    }

    /** Picks the address that the place search finds first, which the map marks; the submit is then enabled. */
    private void pickAddress(PickPlaceActivity pick, String search, String address, double longitude, double latitude,
                             boolean geocoded) throws Exception {
        // Idling first lets the picker finish setting up before the address is tapped.
        idle();
        pick.findViewById(R.id.address_layout).performClick();
        // The address tap starts the place search for a result. Its intent both builds the search
        // screen and matches the result handed back below.
        ShadowActivity.IntentForResult searchIntent = shadowOf(pick).getNextStartedActivityForResult();
        PlaceAutocompleteActivity searchScreen = Robolectric.buildActivity(PlaceAutocompleteActivity.class, searchIntent.intent).setup().get();
        ((EditText) searchScreen.findViewById(android.R.id.edit)).setText(search);
        ListView found = searchScreen.findViewById(android.R.id.list);
        await(() -> found.getAdapter().getCount() > 0);
        assertEquals(address, found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        // The search screen's result intent is delivered to the picker as RESULT_OK, just as
        // returning from that screen would do.
        shadowOf(pick).receiveResult(searchIntent.intent, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());

        assertEquals(address, ((TextView) pick.findViewById(R.id.address_textview)).getText().toString());
        AtomicReference<MapboxMap> map = new AtomicReference<>();
        ((MapView) pick.findViewById(R.id.pick_places_mapview)).getMapAsync(map::set);
        idle();
        // The picker marks the address with a single feature in the style source
        // "geojsonSourceLayerId".
        GeoJsonSource marker = map.get().getStyle().getSourceAs("geojsonSourceLayerId");
        Point point = (Point) marker.getFeatureCollection().features().get(0).geometry();
        // GeoJSON points list longitude first, then latitude.
        assertEquals(Arrays.asList(longitude, latitude), point.coordinates());
        // the geocoding gives the place its country
        QOSbeePlace place = ReflectionHelpers.getField(pick, "qoSbeePlace");
        // The country code is set only when the geocoder has an answer, so the wait happens only
        // in that case.
        if (geocoded) await(() -> place.getCountryCode() != null);
        assertTrue(pick.findViewById(R.id.submit_button).isEnabled());
    }

    /** The rows of the list: each country's code, then its places' names. */
    private static List<String> rows(QOSMultiAddressesFragment list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.placeAdapter.getCount(); i++) {
            View row = list.placeAdapter.getView(i, null, list.placesListView);
            TextView header = row.findViewById(R.id.code_country_textview);
            // Header rows carry code_country_textview; for place rows that lookup is null, so the
            // place name is read instead.
            rows.add((header != null ? header : (TextView) row.findViewById(R.id.place_name_textview)).getText().toString());
        }
        return rows;
    }

    /** The check mark of a row on the screen, as drawn: the colour of its drawable's current state. */
    private static int checkMark(QOSMultiAddressesFragment list, int position) {
        // getChildAt indexes only the visible children, so the first visible position is
        // subtracted. Position 3 with row 0 first visible gives child 3.
        View row = list.placesListView.getChildAt(position - list.placesListView.getFirstVisiblePosition());
        // The colour comes from the state the drawable is currently showing, so checked and
        // unchecked rows differ.
        return ((GradientDrawable) ((ImageView) row.findViewById(R.id.place_checkbox)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    private static void check(QOSMultiAddressesFragment list, int position) {
        // The click is sent with both its position and its id set to the row's position.
        list.placesListView.performItemClick(null, position, position);
    }

    private QOSResultsFragment rankHere() throws Exception {
        selectTab(home, R.id.navigation_1);
        content(home).getView().findViewById(R.id.location_based_imagebutton).performClick();
        idle();
        QOSResultsFragment results = (QOSResultsFragment) content(home);
        awaitResults(results);
        return results;
    }

    private static void awaitResults(QOSResultsFragment results) throws InterruptedException {
        // Results count as ready only once their container shows and the progress container is
        // gone.
        await(() -> results.resultContainer.getVisibility() == View.VISIBLE && results.progressContainer.getVisibility() == View.GONE);
    }

    private static void assertGauge(String value, float percent, LinearLayout column, int operator) {
        ResultJaugeView gauge = (ResultJaugeView) column.getChildAt(operator);
        assertEquals(value, gauge.valueTextView.getText().toString());
        // The coloured part's layout weight is compared with the expected percent, to within 0.01.
        assertEquals(percent, ((LinearLayout.LayoutParams) gauge.coloredJaugeLayout.getLayoutParams()).weight, 0.01f);
    }

    private static List<String> texts(ViewGroup layout) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * The position is delivered and the looper idled, then the geocoder is given the city and
     * country to answer for that place.
     */
    private void deviceAt(double latitude, double longitude, String city, String countryCode) throws Exception {
        locate(app, latitude, longitude);
        idle();
        geocoderKnows(city, countryCode);
    }
}
