/*
 * Lets the user name a place and pick its address through Mapbox place autocomplete, marks the
 * pick on a map, and saves the place in the app database. onCreate first reads extras and, in edit
 * mode, loads the stored place synchronously before any view is filled. It then wires the name
 * watcher, prefills the fields and starts the map. onMapReady installs the marker image, source
 * and layer. A picked address returns through onActivityResult, which moves the marker and camera,
 * starts a geocode for city and country and copies address and coordinates into qoSbeePlace.
 * Submit stays disabled until both a name edit and an address are recorded, and
 * savePlaceButtonPressed inserts or updates the place and closes the screen.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qosi.fr.usingqosiframework.R;

import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSLocationPlace;

public class PickPlaceActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the
     * autocomplete result.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * Id under which the GeoJSON source is added and later looked up; the symbol layer reads from
     * the source by this same id.
     */
    private String geojsonSourceLayerId = "geojsonSourceLayerId";

    /**
     * Loaded by getQOSbeePlace from edittedPlaceId; stays null outside edit mode.
     */
    QOSbeePlace edittedPlace;
    int edittedPlaceId;
    private CarmenFeature home;
    private CarmenFeature work;
    /**
     * Key of the marker image added in onStyleLoaded; the layer's iconImage must use the same key.
     */
    private String symbolIconId = "symbolIconId";
    private MapView mapView;
    private MapboxMap mapboxMap;
    /**
     * The place being filled in; in edit mode it is replaced by edittedPlace, so both fields refer
     * to one object.
     */
    private QOSbeePlace qoSbeePlace = new QOSbeePlace();
    private boolean setEditMode;
    private EditText nameEditText;
    private Button submitButton;
    /**
     * Both flags only ever go from false to true, and isFieldSet enables submit once both are
     * true.
     */
    private boolean isNameSet = false;
    private boolean isAddressSet = false;

    private TextView addressTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are put by PlaceAdapter's edit button; when a key is missing, getBoolean gives
        // false and getInt gives 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            setEditMode = bundle.getBoolean("QOSBEE_EDIT_MODE");
            edittedPlaceId = bundle.getInt("QOSBEE_EDIT_PLACE_ID");
            // Blocks until the database read ends, so edittedPlace is ready when the edit-mode
            // block below uses it.
            getQOSbeePlace(edittedPlaceId);
        }

        // Mapbox must be given its access token before setContentView inflates the MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));

        setContentView(R.layout.activity_pick_places);
        // Binding attaches the submit button's click to savePlaceButtonPressed through
        // PickPlaceActivity_ViewBinding.
        ButterKnife.bind(this);

        submitButton = findViewById(R.id.submit_button);
        nameEditText = findViewById(R.id.name_edittext);
        // Any change, even one that empties the field, counts as setting the name.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isNameSet = true;
                isFieldSet();
            }
        });

        addressTextView = findViewById(R.id.address_textview);

        // The watcher is registered before setText, so filling the name here also sets isNameSet.
        // isAddressSet comes first: submit is therefore enabled immediately in edit mode.
        if (setEditMode) {
            isAddressSet = true;
            // a new address picked is the stored place's
            qoSbeePlace = edittedPlace;
            nameEditText.setText(edittedPlace.getName());
            addressTextView.setText(edittedPlace.getAddress());
        }

        mapView = (MapView) findViewById(R.id.pick_places_mapview);
        // MapView needs the saved state forwarded; getMapAsync calls onMapReady once the map
        // exists.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        initSearchFab();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Stored so onActivityResult can reach the style; a pick that returns before this is set
        // is dropped entirely, address included.
        this.mapboxMap = mapboxMap;
        mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style style) {
                // The marker image, then the source, then the layer are installed only once the
                // style has loaded, since all three live in that style.
                style.addImage(symbolIconId, BitmapFactory.decodeResource(
                        PickPlaceActivity.this.getResources(), R.drawable.blue_marker_view));

                setUpSource(style);
                setupLayer(style);
            }
        });
    }

    /**
     * Clicking the address area opens the autocomplete screen with at most 10 results shown as
     * cards; the token Mapbox holds is used, else the string resource.
     */
    private void initSearchFab() {
        findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new PlaceAutocomplete.IntentBuilder()
                        .accessToken(Mapbox.getAccessToken() != null ? Mapbox.getAccessToken()
                                : getString(R.string.mapbox_access_token))
                        .placeOptions(PlaceOptions.builder()
                                .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.mapbox_background_color))
                                .limit(10)
                                .build(PlaceOptions.MODE_CARDS))
                        .build(PickPlaceActivity.this);
                startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
            }
        });
    }

    private void setUpSource(Style loadedMapStyle) {
        // Starts empty; onActivityResult fills it with the picked feature.
        loadedMapStyle.addSource(new GeoJsonSource(geojsonSourceLayerId));
    }

    private void setupLayer(Style loadedMapStyle) {
        // iconOffset {0, -8} moves the marker 8 units up from the point it marks.
        loadedMapStyle.addLayer(new SymbolLayer("SYMBOL_LAYER_ID", geojsonSourceLayerId).withProperties(
                PropertyFactory.iconImage(symbolIconId),
                PropertyFactory.iconOffset(new Float[]{0f, -8f})
        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Retrieve selected location's CarmenFeature
        if (resultCode == RESULT_OK) {
            // A cancelled search or another request code leaves the fields and the map unchanged.
            if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
                CarmenFeature selectedCarmenFeature = PlaceAutocomplete.getPlace(data);
                if (mapboxMap != null) {
                    Style style = mapboxMap.getStyle();
                    if (style != null) {
                        GeoJsonSource source = style.getSourceAs(geojsonSourceLayerId);
                        if (source != null) {
                            // Replaces all features with a single one, so only the latest pick has
                            // a marker.
                            source.setGeoJson(FeatureCollection.fromFeatures(
                                    new Feature[]{Feature.fromJson(selectedCarmenFeature.toJson())}));

                        }

                        // Move map camera to the selected location
                        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition.Builder()
                                        .target(new LatLng(((Point) selectedCarmenFeature.geometry()).latitude(),
                                                ((Point) selectedCarmenFeature.geometry()).longitude()))
                                        .zoom(14)
                                        .build()), 4000);

                        // The empty provider name is enough here; the Location only carries
                        // coordinates to the geocoder.
                        Location location = new Location("");
                        location.setLatitude(((Point) selectedCarmenFeature.geometry()).latitude());
                        location.setLongitude(((Point) selectedCarmenFeature.geometry()).longitude());

                        try {
                            // Geocoding answers later: on success city and country code are set on
                            // qoSbeePlace, while errors and a thrown QSGenericException leave
                            // those fields as they were.
                            QSSystemMetricsManager.getInstance(getApplicationContext())
                                    .geocode(location, new ICompletionHandler<QSLocationPlace>() {
                                        @Override
                                        public void onSuccess(QSLocationPlace qsLocationPlace) {
                                            qoSbeePlace.setCity(qsLocationPlace.getCity());
                                            qoSbeePlace.setCountryCode(qsLocationPlace.getCountryCode());
                                        }

                                        @Override
                                        public void onError(QSTestError qsTestError, String s, Object o) {
                                        }
                                    });
                        } catch (QSGenericException e) {
                        }

                        addressTextView.setText(selectedCarmenFeature.placeName());
                        // The name copied here is overwritten from the text field again at save
                        // time.
                        qoSbeePlace.setName(nameEditText.getText().toString());
                        qoSbeePlace.setAddress(selectedCarmenFeature.placeName());
                        qoSbeePlace.setLatitude(((Point) selectedCarmenFeature.geometry()).latitude());
                        qoSbeePlace.setLongitude(((Point) selectedCarmenFeature.geometry()).longitude());
                        isAddressSet = true;
                        // With a name edit already seen, this pick enables submit.
                        isFieldSet();
                    }
                }
            }
        }
    }

    /**
     * Runs the write on a worker thread but blocks on get(), so finish() comes after the write.
     * Failures are only printed, and the screen still closes. In edit mode edittedPlace, which
     * also holds any new address, is written with the name.
     */
    @OnClick(R.id.submit_button)
    protected void savePlaceButtonPressed() {
        // A one-thread pool per click; get() below makes the UI thread wait for the write to
        // finish.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        final QSDatabase db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        try {
            executor.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // In edit mode edittedPlace is the same object as qoSbeePlace, so a geocoded
                    // city and country code also reach the update.
                    if (setEditMode) {
                        edittedPlace.setName(nameEditText.getText().toString());
                        db.qosbeePlaceDao().update(edittedPlace);
                    } else {
                        qoSbeePlace.setName(nameEditText.getText().toString());
                        // saved before the geocoding returned: no country code, "" as for places with none
                        if (qoSbeePlace.getCountryCode() == null) qoSbeePlace.setCountryCode("");
                        db.qosbeePlaceDao().insert(qoSbeePlace);
                    }
                    return null;
                }
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Called after get() has returned or failed, so the pool has no pending work.
        executor.shutdown();

        finish();
    }

    /**
     * Same blocking pattern as the save: the UI thread waits for the lookup, and a failed read
     * leaves edittedPlace null with the error only printed.
     */
    private void getQOSbeePlace(final int id) {
        ExecutorService executor = Executors.newFixedThreadPool(1);
        final QSDatabase db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        try {
            executor.submit(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    edittedPlace = db.qosbeePlaceDao().getQOSbeePlace(id);
                    return null;
                }
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        executor.shutdown();
    }

    /**
     * Only enables the button; it never disables it again.
     */
    public void isFieldSet() {
        if (isNameSet && isAddressSet) {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Each lifecycle callback below is forwarded to mapView, which needs all of them to manage its
     * rendering and resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
