/*
 * Shows the stored places in a multiple-choice list grouped under country-code header rows, and
 * sends the checked places to QOSResultsFragment. onCreateView binds the views and creates the
 * adapter once. Each onResume loads the places from the Room database, sorts them and refills the
 * adapter with a header before each new country code. The item click listener then keeps the
 * submit button and the error label in step with the checked rows. That listener writes
 * sparseBooleanArray, which allCountryCodeSameInSelectedArray reads. Submission is enabled only
 * when at least one row is checked and all checked rows share a country code, compared ignoring
 * case.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.FragmentUtil;

import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;

public class QOSMultiAddressesFragment extends Fragment {
    @BindView(R.id.places_listview)
    ListView placesListView;

    @BindView(R.id.country_code_error_textview)
    TextView countryCodeErrorTextView;

    @BindView(R.id.submit_button)
    Button submitButton;

    ArrayList<QOSbeePlace> selectedItems;
    ArrayList<QOSbeePlace> placeFromLocalStorage;
    PlaceAdapter placeAdapter;

    /**
     * Written by the item click listener and read by allCountryCodeSameInSelectedArray, which
     * therefore must run only after a click has set it.
     */
    SparseBooleanArray sparseBooleanArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume (){
        super.onResume();

        // Reloads on every resume, so the list matches the database each time the fragment comes
        // back to the foreground, for example after PickPlaceActivity closes.
        renderPlaces();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qos_multi_addresses_fragment, null);
        ButterKnife.bind(this, view);

        // set listview to multiple choice mode
        placesListView.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
        // Created once per view; renderPlaces clears and refills this same instance rather than
        // replacing it.
        placeAdapter = new PlaceAdapter( getContext(), this.getFragmentManager());

        return view;
    }

    private void renderPlaces(){
        // Blocks the calling (UI) thread until the query finishes.
        placeFromLocalStorage = getQOSbeePlacesFromLocalStorage();
        sortPlacesAccordingToCountryCode();

        placesListView.setAdapter(placeAdapter);

        // Replaced on every resume, so only one listener is active at a time.
        placesListView.setOnItemClickListener((parent,view,position,id) -> {
            int count = placesListView.getCount();
            String temp;
            sparseBooleanArray = placesListView.getCheckedItemPositions();
            // Starts disabled, and any checked position in the loop turns it back on.
            submitButton.setEnabled(false);
            for (int i = 0; i < count; i++) {
                if (sparseBooleanArray.get(i)){
                    temp = placesListView.getItemAtPosition(i).toString();
                    temp += "\n";
                    // at least one place is checked
                    submitButton.setEnabled(true);
                }
            }
            // For example, checked rows FR and FR hide the error, while FR and BE disable the
            // button and show the error even though rows are checked.
            if(allCountryCodeSameInSelectedArray()) {
                countryCodeErrorTextView.setVisibility(View.GONE);
            }
            else{
                submitButton.setEnabled(false);
                //show the error message when wrong addresses are checked
                countryCodeErrorTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.submit_button)
    protected void submitButtonPressed(){
        // The array can also hold entries set to false for rows that were unchecked, so valueAt
        // filters them out.
        SparseBooleanArray checkedPositions = placesListView.getCheckedItemPositions();
        selectedItems = new ArrayList<>();
        for(int i=0; i < checkedPositions.size(); i++){
            int position = checkedPositions.keyAt(i);
            if(checkedPositions.valueAt(i)){
                selectedItems.add(placeAdapter.getItem(position));
            }
        }

        // With nothing checked, a toast is shown and no navigation takes place.
        if(selectedItems.size() > 0) {
            QOSResultsFragment fragment = new QOSResultsFragment();
            fragment.setActionType(QOSActionType.MULTI_ADDRESSES);
            fragment.setSelectedQOSbeePlaces(selectedItems);
            FragmentUtil.replaceNavFragment(getFragmentManager(), fragment,QOSResultsFragment.class.getCanonicalName());

        }
        else{
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getText(R.string.MULTI_ADDRESSES_NO_ADDRESS),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares each checked row's country code with the first checked row's code, ignoring case,
     * so "fr" matches "FR". It stops at the first mismatch. It returns true when no row is
     * checked.
     */
    private boolean allCountryCodeSameInSelectedArray(){
        boolean areCountryCodeIdentical = true;
        boolean firstChecked = true;
        int firstCheckedIndex = 0;
        for(int i=0; i < placesListView.getCount(); i++) {
                if (sparseBooleanArray.get(i)){
                    if(firstChecked){
                        firstChecked = false;
                        firstCheckedIndex = i;
                    }
                    // Indexes the adapter by list position, so positions here are the same ones
                    // the ListView reports as checked.
                    if(placeAdapter.getData(i).getCountryCode().equalsIgnoreCase(placeAdapter.getData(firstCheckedIndex).getCountryCode())) {
                        areCountryCodeIdentical = true;
                    }
                    else{
                        areCountryCodeIdentical = false;
                        break;
                    }
                }
        }
        return areCountryCodeIdentical;

    }

    /**
     * Sorts the places, then makes one pass and adds a header place whenever the code changes. For
     * example, sorted [BE, FR, FR] becomes header BE, BE, header FR, FR, FR.
     */
    public void sortPlacesAccordingToCountryCode(){
        Collections.sort(placeFromLocalStorage, new PlaceFromLocalStorageComparator());
        placeAdapter.clear(); // remove the items added by a previous call
        String currentCountryCode = "";

        for(int i=0; i< placeFromLocalStorage.size(); i ++){

            String sectionHeaderItem = placeFromLocalStorage.get(i).getCountryCode();

            if(!currentCountryCode.equals(sectionHeaderItem)){ // if different, we have a new section to display. Add it to the list
                QOSbeePlace sectionHeaderPlace = new QOSbeePlace();
                sectionHeaderPlace.setCountryCode(sectionHeaderItem);
                placeAdapter.addSectionHeaderPlace(sectionHeaderPlace);
                currentCountryCode = sectionHeaderItem;
            }

            placeAdapter.addPlace(placeFromLocalStorage.get(i));
        }

    }

    public class PlaceFromLocalStorageComparator implements Comparator<QOSbeePlace> {

        @Override
        public int compare(QOSbeePlace o1, QOSbeePlace o2) {
            // The ordering is case-sensitive, so "FR" and "fr" sort apart and get separate
            // headers, even though the selection check ignores case.
            return o1.getCountryCode().compareTo(o2.getCountryCode());
        }
    }

    @OnClick(R.id.pick_address_map_button)
    protected void pickAddressMapButton(){
        // Started as a plain activity, not for a result; any new places are picked up by the
        // reload in onResume.
        Intent openPlacesMap = new Intent(getContext(), PickPlaceActivity.class);
        getContext().startActivity(openPlacesMap);
    }

    /**
     * Runs the Room query on a one-thread executor and blocks the caller until it completes. Room
     * rejects queries on the main thread by default. Returns an empty list when interrupted or when
     * the query throws.
     */
    protected ArrayList<QOSbeePlace> getQOSbeePlacesFromLocalStorage(){
        ExecutorService executor = Executors.newFixedThreadPool(1);
        QSDatabase db = QSDatabaseHelper.getInstance(QOSI.getApplicationContext());
        Future<ArrayList<QOSbeePlace>> list = executor.submit(new Callable<ArrayList<QOSbeePlace>>() {
            @Override
            public ArrayList<QOSbeePlace> call() throws Exception {
                return (ArrayList<QOSbeePlace>)db.qosbeePlaceDao().getAllQOSbeePlaces();
            }
        });
        // Shutting down right after submit still lets the queued query run, and the thread ends
        // afterwards, because a new pool is made on each call.
        executor.shutdown();
        try {
            // Waits with no timeout.
            return list.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
