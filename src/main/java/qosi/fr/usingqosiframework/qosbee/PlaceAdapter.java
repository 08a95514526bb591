/*
 * Feeds a ListView with saved places and country header rows, both held as QOSbeePlace entries in
 * one list. The caller appends them in display order, for example a header and then that country's
 * places, and each header's position is recorded in sectionHeader. getItemViewType checks that set
 * to pick the row layout. Headers show only the country code and cannot be selected. Place rows
 * show name and address, plus an edit button that opens PickPlaceActivity in edit mode for that
 * place's id.
 */
package qosi.fr.usingqosiframework.qosbee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.TreeSet;

import qosi.fr.usingqosiframework.R;

import melnenix.Database.room.Entities.QOSbeePlace;

public class PlaceAdapter extends BaseAdapter {

    Context mContext;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private ArrayList<QOSbeePlace> mData = new ArrayList<QOSbeePlace>();
    /**
     * Positions in mData of header rows; they stay valid because entries are only appended and
     * clear empties both collections.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    FragmentManager fragmentManager;

    public PlaceAdapter (Context context, FragmentManager fm) {
        mContext = context;
        fragmentManager = fm;
    }

    public void addPlace(final QOSbeePlace myPlace) {
        mData.add(myPlace);
        notifyDataSetChanged();
    }

    public void addSectionHeaderPlace(final QOSbeePlace myPlace) {
        mData.add(myPlace);
        // Records the index of the entry just added: adding to a list of 3 gives size 4, so
        // position 3 is stored.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With headers at {0, 3}, position 3 gives TYPE_SEPARATOR and position 1 gives TYPE_ITEM.
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public QOSbeePlace getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Tells ListView to keep one recycled-view pool per row type, so a convertView always
        // matches the type requested.
        return 2;
    }

    @Override
    public boolean isEnabled(int i) {
        // Header rows cannot be clicked or selected.
        return getItemViewType(i) == TYPE_ITEM;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        int type = getItemViewType(i);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    holder = new PlaceViewHolder();
                    // Passing the parent with attachToRoot false gives the row correct layout
                    // params without adding it yet.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.place_row_layout, viewGroup, false);
                    ((PlaceViewHolder) holder).placeCheckbox = (ImageView) convertView.findViewById(R.id.place_checkbox);
                    ((PlaceViewHolder) holder).placeName     = (TextView) convertView.findViewById(R.id.place_name_textview);
                    ((PlaceViewHolder) holder).placeAddress  = (TextView) convertView.findViewById(R.id.place_address_textview);
                    ((PlaceViewHolder) holder).editImageButton = (ImageButton) convertView.findViewById(R.id.edit_imagebutton);
                    break;
                case TYPE_SEPARATOR:
                    holder = new PlaceHeaderViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.place_header_layout, viewGroup, false);
                    ((PlaceHeaderViewHolder) holder).codeCountryTextView = (TextView) convertView.findViewById(R.id.code_country_textview);
                    break;
            }
            // The tag holds the found child views so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            switch (type) {
                case TYPE_ITEM:
                    // The cast is sound because ListView only offers a recycled view of the same
                    // type.
                    holder = (PlaceViewHolder) convertView.getTag();
                    break;
                case TYPE_SEPARATOR:
                    holder = (PlaceHeaderViewHolder) convertView.getTag();
                    break;
            }
        }

        final QOSbeePlace place = mData.get(i);
        switch (type) {
            case TYPE_ITEM:
                ((PlaceViewHolder) holder).placeCheckbox.setColorFilter(Color.BLACK);
                ((PlaceViewHolder) holder).placeName.setText(place.getName());
                ((PlaceViewHolder) holder).placeAddress.setText(place.getAddress());
                ((PlaceViewHolder) holder).editImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent editPlaceActivityIntent = new Intent(mContext, PickPlaceActivity.class);
                        editPlaceActivityIntent.putExtra("QOSBEE_EDIT_MODE", true);
                        // These keys must match the ones PickPlaceActivity.onCreate reads.
                        editPlaceActivityIntent.putExtra("QOSBEE_EDIT_PLACE_ID", place.getId());
                        mContext.startActivity(editPlaceActivityIntent);
                    }
                });
                break;
            case TYPE_SEPARATOR:
                ((PlaceHeaderViewHolder) holder).codeCountryTextView.setText(place.getCountryCode());
                break;
        }
        return convertView;
    }

    public QOSbeePlace getData(int position) {
        return mData.get(position);
    }

    /**
     * Does not notify the list; the view refreshes on the next add.
     */
    public void clear() {
        mData.clear();
        sectionHeader.clear();
    }

    /**
     * Common base so one variable can hold either holder kind.
     */
    private class ViewHolder {
    }

    private class PlaceViewHolder extends ViewHolder {
        public ImageView placeCheckbox;
        public TextView placeName;
        public TextView placeAddress;
        public ImageButton editImageButton;
    }

    private class PlaceHeaderViewHolder extends ViewHolder{
        public TextView codeCountryTextView;
    }
}
