/*
 * Holds one row of the history list. The constructor looks up the six row views once. fillView
 * writes a history entry's date, score, download and upload rates and technology icon into them. A
 * tap on the row goes to a ClickListener that must be set beforehand.
 */
package qosi.fr.usingqosiframework.history.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;

public class HistoryTabDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected TextView mDate;
    protected TextView mDl;
    protected TextView mUl;
    protected TextView mScore;
    protected ImageView mTechno;
    /**
     * Shows a dash in place of mTechno when the entry has no technology icon.
     */
    protected TextView mTechnoEmpty;

    private ClickListener mListener;

    HistoryTabDetailViewHolder(@NonNull View view) {
        super(view);
        mDate = view.findViewById(R.id.id_item_history_detail_date_tv);
        mScore = view.findViewById(R.id.id_item_history_detail_score_tv);
        mDl = view.findViewById(R.id.id_item_history_detail_dl_tv);
        mUl = view.findViewById(R.id.id_item_history_detail_ul_tv);
        mTechno = view.findViewById(R.id.id_item_history_detail_techno_iv);
        mTechnoEmpty = view.findViewById(R.id.id_item_history_detail_techno_tv);
        // The whole row view is the click target, so a tap anywhere on it reaches onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setClickListener must run before the row
        // can be tapped.
        mListener.onClick();
    }

    @SuppressWarnings("unused")
    public void setClickListener(ClickListener listener) {
        this.mListener = listener;
    }

    @UiThread
    public void fillView(@NonNull Context context, @NonNull QSHistoryEntry entry) {

        // Date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // A new formatter is built on each call and prints the entry date as two-digit day and
        // month and four-digit year.
        mDate.setText(simpleDateFormat.format(entry.getDate()));
        // Score
        mScore.setText(entry.getScore() == 0 ? "-" : String.valueOf(entry.getScore()));
        // Bitrate
        mDl.setText(String.format("%s %s", String.format(Locale.getDefault(), "%.2f", entry.getDl().intoUnit(QosiApp.sessionManager.getUnit())), QosiApp.sessionManager.getUnit().getLocalizedShortName(context)));
        // The upload rate is formatted the same way as the download rate above.
        mUl.setText(String.format("%s %s", String.format(Locale.getDefault(), "%.2f", entry.getUl().intoUnit(QosiApp.sessionManager.getUnit())), QosiApp.sessionManager.getUnit().getLocalizedShortName(context)));
        // Techno
        if (getTechno(context, entry) == null) {
            // With no icon, the image stays INVISIBLE rather than GONE, so it keeps its space
            // while the text view shows a dash there.
            mTechno.setVisibility(View.INVISIBLE);
            mTechnoEmpty.setText("-");
            mTechnoEmpty.setVisibility(View.VISIBLE);
        } else {
            // getTechno is called a second time here, so the icon lookup runs twice for each row
            // that has an icon.
            mTechno.setImageDrawable(getTechno(context, entry));
            mTechno.setVisibility(View.VISIBLE);
            mTechnoEmpty.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Subclasses may override this; a null return makes fillView show the dash instead of an
     * image.
     */
    protected Drawable getTechno(@NonNull Context context, @NonNull QSHistoryEntry entry) {
        return QSResourcesHelper.INSTANCE.getTechnoIcon(context, entry.getTechno());
    }

    public interface ClickListener {
        void onClick();
    }
}
