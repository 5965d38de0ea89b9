/*
 * Checks, through GridAlbumAdapter, how StickyHeaderAdapter turns sections into flat positions:
 * each section gives one header followed by its items. section builds cards that all carry the
 * same date string as their description. The test lays out two sections, records the view type and
 * section number of every position, then binds the second header and reads its label.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities.StickyHeader;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.GridAlbumAdapter;
import app.model.ShareCard;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StickyHeaderAdapterTest {

    private static ArrayList<ShareCard> section(String date, int size) {
        ArrayList<ShareCard> cards = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ShareCard card = new ShareCard();
            card.setDescription(date);
            cards.add(card);
        }
        return cards;
    }

    @Test
    public void eachSectionIsItsHeaderThenItsItems() {
        ArrayList<ArrayList<ShareCard>> sections = new ArrayList<>(Arrays.asList(
                section("01 May 2020", 3), section("01 May 2018", 2)));
        GridAlbumAdapter adapter = new GridAlbumAdapter(RuntimeEnvironment.getApplication(), sections, 10, 10,
                "", "", "2024", "May", new ArrayList<String>());

        // Gives 3 + 2 items plus one header per section: 5 + 2 = 7.
        assertEquals(7, adapter.getItemCount());
        StringBuilder types = new StringBuilder();
        StringBuilder sectionsOf = new StringBuilder();
        for (int p = 0; p < 7; p++) {
            types.append(adapter.getItemViewType(p) == StickyHeaderAdapter.TYPE_HEADER ? 'H' : 'I');
            sectionsOf.append(adapter.getSectionForPosition(p));
        }
        // The header of section 0 sits at position 0 with items at 1-3; section 1's header follows
        // at 1 + 3 = 4, with items at 5-6.
        assertEquals("HIIIHII", types.toString());
        assertEquals("0000111", sectionsOf.toString());
        assertEquals(4, adapter.getHeaderPosition(1));
        // A position past the last one (7) belongs to no section and gives -1.
        assertEquals(-1, adapter.getSectionForPosition(7));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        StickyHeaderAdapter.StickyHeaderViewHolder holder = adapter.onCreateHeaderViewHolder(parent, 0);
        // Position 4 is the second section's header. Its label must show "2018", the year from
        // that section's "01 May 2018".
        adapter.onBindViewHolder(holder, 4);
        assertEquals("2018", ((TextView) holder.itemView.findViewById(R.id.label)).getText().toString());
    }
}
