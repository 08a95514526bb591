/*
 * Shows the positions of history entries as clustered markers on a Google map inside a tab. The
 * view is inflated once and kept in mView, and that first inflation adds an embedded
 * SupportMapFragment whose async callback lands in onMapReady. From there the fragment-scoped
 * history view model is observed. Every emitted entry list rebuilds the point list, places markers
 * and, once the map has loaded, moves the camera to frame them.
 */
package qosi.fr.usingqosiframework.history.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Objects;

import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.qosiui.History.QSHistoryViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.GMapUtil;

public class HistoryTabMapFragment extends Fragment implements OnMapReadyCallback {

/**
 * Kept across onCreateView calls, so a recreated view hierarchy reuses the first inflated layout
 * and the map is only set up once.
 */
private View mView;
private QSHistoryViewModel qsHistoryViewModel;
private ArrayList<LatLng> mLatLngArrayList;
	public HistoryTabMapFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mView == null){
			mView = Objects.requireNonNull(inflater).inflate(R.layout.fragment_history_tab_map, container, false);
			ButterKnife.bind(this, mView);
			initMap();
		}
		return mView;
	}

	private void initMap() {
		SupportMapFragment dpArrivalMapFragment = GMapUtil.addSupportMapFragment(this, R.id.id_map_history);
		dpArrivalMapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		if (qsHistoryViewModel == null){
			qsHistoryViewModel = ViewModelProviders.of(this).get(QSHistoryViewModel.class);
		}

		// Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
		// Example: three entries, one of them without a location, give a list of two points.
		qsHistoryViewModel.getEntries().observe(this, qsHistoryEntries -> {
			mLatLngArrayList = new ArrayList<>();
			for (QSHistoryEntry oneEntry : qsHistoryEntries) {
				// a cycle with no fix has no place to mark
				if (oneEntry.getLocation() == null) continue;
				mLatLngArrayList.add(new LatLng(oneEntry.getLocation().getLatitude(), oneEntry.getLocation()
					.getLongitude()));
			}

			// When no entry has a location, no markers are placed and the camera stays where it
			// is.
			if (mLatLngArrayList.size() > 0) {
				LatLngBounds.Builder boundsBuilder = GMapUtil.setMutipleClusterMarkerOnMap(getActivity(), googleMap, mLatLngArrayList);
				googleMap.setOnMapLoadedCallback(() -> {
					GMapUtil.animateCameraAfterOptionsSetted(googleMap, boundsBuilder, true);
				});
			}
		});

	}

	}
