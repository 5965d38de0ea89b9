/*
 * Shows share cards as a grid of fixed-size cells grouped into sticky-header sections, with one
 * list of cards per section. The first card's description gives the section's header date, which
 * becomes Today, Yesterday, a weekday, a month and day, a month or a year. The choice depends on
 * strings passed in at construction. A parallel selections list holds one SparseBooleanArray per
 * section, keyed by selected in-section positions. toggleSelection, clearSelection and the
 * selection getters read or rebuild it, and cells draw selection only while Glob.selectionMode is
 * set.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.FileReadyListener;
import app.model.ShareCard;

import com.bumptech.glide.Glide;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.GalnoTec.QuotesForWhatsapp.Utilities.StickyHeader.StickyHeaderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GridAlbumAdapter extends StickyHeaderAdapter {

    private ArrayList<ArrayList<ShareCard>> sections;
    /**
     * Index-aligned with sections: selections.get(i) holds section i's selected positions, and
     * only true values are stored because deselecting deletes the key.
     */
    private ArrayList<SparseBooleanArray> selections;
    private ArrayList<String> weekDates;
    private String todayString;
    private String yesterdayString;
    private String currentYear;
    private String currentMonth;
    private int cellHeight;
    private int cellWidth;
    public FileReadyListener selectionListener;

    public GridAlbumAdapter(Context context, ArrayList<ArrayList<ShareCard>> sections, int cellWidth, int cellHeight, String todayString, String yesterdayString, String currentYear, String currentMonth, ArrayList<String> weekDates) {
        this.sections = sections;
        this.weekDates = weekDates;
        this.selections = new ArrayList<>();
        this.currentYear = currentYear;
        this.currentMonth = currentMonth;
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;
        this.todayString = todayString;
        this.yesterdayString = yesterdayString;
        // selections needs an entry for every section index that is used, so it is sized here from
        // sections.size().
        for (int i = 0; i < sections.size(); i++)
            selections.add(new SparseBooleanArray());
    }


    /**
     * Parses with the Date(String) constructor and formats as full month name and two-digit day,
     * such as "March 05" in an English locale; any parse failure returns the input unchanged.
     */
    private String formatMonthDay(String dateString) {
        try {
            SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM dd");
            return monthDayFormat.format(new Date(dateString));
        } catch (Exception e) {
            return dateString;
        }
    }

    /**
     * Has no catch, so a string that cannot be parsed throws. It is only called after formatYear
     * returned a value equal to currentYear.
     */
    private String formatMonth(String dateString) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        return monthFormat.format(new Date(dateString));
    }

    private String formatWeekday(String dateString) {
        try {
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
            return weekdayFormat.format(new Date(dateString));
        } catch (Exception e) {
            return dateString;
        }
    }

    private String formatYear(String dateString) {
        try {
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            return yearFormat.format(new Date(dateString));
        } catch (Exception e) {
            return dateString;
        }
    }

    /**
     * Returns true when position is one of the keys in that section's selection array.
     */
    private boolean isItemSelected(int section, int position) {
        boolean toReturn = false;
        for (int i = 0; i < selections.size(); i++)
            for (int j = 0; j < selections.get(section).size(); j++) {
                int index = selections.get(section).keyAt(j);
                if (index == position) {
                    toReturn = true;
                }
            }
        return toReturn;
    }

    /**
     * position is within the section; totalPosition is the flat position across headers and items,
     * and it is what gets passed to notifyItemChanged.
     */
    public void toggleSelection(int section, int position, int totalPosition) {
        // get(position, false) defaults to false, so an unseen position becomes selected. A
        // selected one is deleted rather than set to false, which keeps each array's size() equal
        // to its selected count.
        if (selections.get(section).get(position, false))
            selections.get(section).delete(position);
        else
            selections.get(section).put(position, true);
        notifyItemChanged(totalPosition);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderViewHolder viewholder, int section) {
        final SectionHeaderViewHolder holder = (SectionHeaderViewHolder) viewholder;
        // Each section must hold at least one card, since the header reads card 0.
        String date = sections.get(section).get(0).getDescription();
        if (date.equals(todayString)) {
            holder.headerText.setText("Today");
        } else if (date.equals(yesterdayString)) {
            holder.headerText.setText("Yesterday");
        } else if (weekDates.contains(date)) {
            holder.headerText.setText(formatWeekday(date));
        } else {
            // Cascade for other dates: a different year shows only the year, the same year but
            // another month shows the month name, and the same month shows month and day.
            // currentYear and currentMonth must use the same "yyyy" and "MMMM" forms to match.
            String year = formatYear(date);
            if (year.equals(currentYear)) {
                String month = formatMonth(date);
                if (month.equals(currentMonth)) {
                    holder.headerText.setText(formatMonthDay(date));
                } else {
                    holder.headerText.setText(formatMonth(date));
                }
            } else {
                holder.headerText.setText(formatYear(date));
            }
        }
    }

    @Override
    public void onBindItemViewHolder(StickyItemViewHolder viewholder, final int section, final int position) {
        final AlbumItemViewHolder holder = (AlbumItemViewHolder) viewholder;
        Glide.with(holder.cellView.getContext())
                .load(sections.get(section).get(position).getImageUri().toString())
                .into(holder.image);
        // Selection visuals show only when Glob.selectionMode. Otherwise every cell draws unselected
        // and the touch listener is cleared, because holders are reused.
        if (Glob.selectionMode) {
            if (selections.get(section).get(position, false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.image.setImageAlpha(150);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.image.setImageAlpha(255);
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
            holder.image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isItemSelected(section, position)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            holder.image.setImageAlpha(150);
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            holder.image.setImageAlpha(255);
                        holder.checkIcon.setVisibility(View.INVISIBLE);
                    }
                    // Returning false lets the touch continue to other handlers; this listener
                    // only redraws alpha and check icon from the stored selection.
                    return false;
                }
            });
        } else {
            holder.image.setOnTouchListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                holder.image.setImageAlpha(255);
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // Set from the stored selection even outside selection mode, so any activated-state
        // drawable on the cell follows it.
        holder.itemView.setActivated(selections.get(section).get(position, false));
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_header, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public StickyItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_alubum_list, parent, false);
        // Every cell gets the fixed cellWidth by cellHeight from the constructor in place of the
        // layout's own size, plus one pixel of padding on each side.
        view.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
        view.setPadding(1, 1, 1, 1);
        return new AlbumItemViewHolder(view);
    }

    /**
     * Collects selected cards section by section, and within a section in ascending position
     * order, since SparseBooleanArray keeps keys sorted. Each key must still be a valid index into
     * its section.
     */
    public ArrayList<ShareCard> getSelectedAlbums() {
        ArrayList<ShareCard> shareCards = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++)
            for (int j = 0; j < selections.get(i).size(); j++) {
                int position = selections.get(i).keyAt(j);
                shareCards.add(sections.get(i).get(position));
            }
        return shareCards;
    }

    /**
     * Builds new empty arrays, one per current section, so a changed section count is picked up
     * here; notifyDataSetChanged then redraws every cell and header.
     */
    public void clearSelection() {
        selections = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++)
            selections.add(new SparseBooleanArray());
        notifyDataSetChanged();
    }

    /**
     * Sums the key counts of all section arrays. Since deselected keys are deleted, this is the
     * number of selected cells: two keys in section 0 and one in section 2 give 3.
     */
    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < selections.size(); i++)
            for (int j = 0; j < selections.get(i).size(); j++) {
                count++;
            }
        return count;
    }

    @Override
    public int getItemCountForSection(int section) {
        return sections.get(section).size();
    }

    public static class SectionHeaderViewHolder extends StickyHeaderViewHolder {
        TextView headerText;

        SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.label);
        }
    }

    public static class AlbumItemViewHolder extends StickyItemViewHolder {
        ImageView image;
        ImageView checkIcon;
        View cellView;

        AlbumItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_single_raw);
            checkIcon = itemView.findViewById(R.id.iv_select);
            cellView = itemView;
        }
    }
}
