/*
 * Stand-in for the Mapbox Places plugin for Android (served by no registry this build reaches): its
 * search screen. The typed text goes to the geocoding service through mapbox-sdk-services' own
 * client, at the app's mapbox_api_base_url setting (else Mapbox's); the place tapped among the
 * results is handed back, as a CarmenFeature, in PlaceAutocomplete.EXTRA_PLACE.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.constants.Constants;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A search field (android.R.id.edit) above the places found for it (android.R.id.list).
 */
public class PlaceAutocompleteActivity extends Activity {

    private final List<CarmenFeature> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private MapboxGeocoding search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        query.setId(android.R.id.edit);
        query.setSingleLine();
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped place is only handed back here, whereas the plugin's own screen also adds
            // the chosen place to its search history.
            setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, places.get(position).toJson()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getIntent().getIntExtra(PlaceAutocomplete.EXTRA_BACKGROUND_COLOR, Color.WHITE));
        layout.addView(query);
        layout.addView(list);
        setContentView(layout);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    /** Asks for the places matching the text; an answer to an earlier text is dropped. */
    private void search(String text) {
        if (search != null) search.cancelCall();
        search = null;
        // An empty query only empties the list here, whereas the plugin's own search screen shows
        // the user's saved search history in that case.
        if (text.isEmpty()) {
            show(Collections.emptyList());
            return;
        }
        int setting = getResources().getIdentifier("mapbox_api_base_url", "string", getPackageName());
        MapboxGeocoding current = MapboxGeocoding.builder()
                .accessToken(getIntent().getStringExtra(PlaceAutocomplete.EXTRA_ACCESS_TOKEN))
                .baseUrl(setting != 0 ? getString(setting) : Constants.BASE_API_URL)
                .query(text)
                .limit(getIntent().getIntExtra(PlaceAutocomplete.EXTRA_LIMIT, 10))
                .build();
        search = current;
        current.enqueueCall(new Callback<GeocodingResponse>() {
            @Override
            public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                List<CarmenFeature> found = response.body() != null ? response.body().features() : Collections.emptyList();
                runOnUiThread(() -> {
                    if (search == current) show(found);
                });
            }

            @Override
            public void onFailure(Call<GeocodingResponse> call, Throwable t) {
                runOnUiThread(() -> {
                    if (search == current) show(Collections.emptyList());
                });
            }
        });
    }

    private void show(List<CarmenFeature> found) {
        places.clear();
        places.addAll(found);
        adapter.clear();
        for (CarmenFeature place : found) adapter.add(place.placeName());
    }
}
