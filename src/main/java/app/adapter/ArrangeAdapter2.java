/*
 * Shows the stored quote styles as reorderable rows in a RecyclerView, each with a title, a
 * thumbnail, a visibility check box and a drag handle. The rows are read from
 * FavoriteStore.getAllStyles() when the adapter is built, and visibility changes go back to the
 * same store as the user toggles a box. Pressing a handle starts a drag through the
 * ItemMoveListener. The item-touch side then calls onItemMove and onItemDismiss, which reorder or
 * remove entries in the in-memory list and notify the RecyclerView. onItemMove also reports both
 * positions and their ids to the listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.ContextWrapper;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.R;
import com.bumptech.glide.Glide;

import app.editor.DebugLog;
import app.storage.FavoriteStore;
import app.listeners.ItemMoveListener;
import app.listeners.ItemTouchAdapter;
import app.listeners.ItemTouchViewHolder;
import app.model.QuoteDetails;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ArrangeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
    Activity activity;
    FavoriteStore database;
    ItemClickListener itemClickListener;
    ItemMoveListener dragListener;
    private final LayoutInflater inflater;
    /**
     * The rows in display order. onItemMove and onItemDismiss change this list in place, and every
     * position the RecyclerView passes in indexes it directly.
     */
    List<QuoteDetails> styles;
    /**
     * Absolute path of the private app directory named by R.string.dir_saved_template, where
     * thumbnails of image type 1 are read from.
     */
    private String savedTemplateDir;

    public class ArrangeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder {
        public TextView nameText;
        private ImageView menuButton;
        private ImageView sampleImage;
        private CheckBox visibleCheckBox;

        public ArrangeViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.menuButton = (ImageView) view.findViewById(R.id.iv_menu);
            this.sampleImage = (ImageView) view.findViewById(R.id.view_sample);
            this.visibleCheckBox = (CheckBox) view.findViewById(R.id.cb_is_visible);
            
            view.setOnClickListener(this);
            // A holder marked this way is not put back in the RecyclerView pool, so it is never
            // reused for another position.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current position after any moves, not the
                // position it was bound at.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ArrangeAdapter2(Activity activity, List<QuoteDetails> list, ItemMoveListener itemMoveListener) {
        this.activity = activity;
        this.database = new FavoriteStore(activity);
        // The rows come from the store's getAllStyles() result, so the first order shown is the
        // store's order.
        this.styles = this.database.getAllStyles();
        this.dragListener = itemMoveListener;
        this.inflater = LayoutInflater.from(activity);
        // getDir with mode 0 (MODE_PRIVATE) returns the app-private directory and creates it if
        // needed.
        this.savedTemplateDir = new ContextWrapper(activity.getApplicationContext()).getDir(activity.getApplicationContext().getString(R.string.dir_saved_template), 0).getAbsolutePath();
    }

    @Override
    public int getItemCount() {
        return this.styles.size();
    }

    @Override
    public int getItemViewType(int i) {
        // There is a single row type, 0. onCreateViewHolder accepts only this type and throws for
        // any other.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.single_style_arreng_view, viewGroup, false);
            // The row is full width and only as tall as its content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Adds 15 pixels of bottom padding under each row.
            view.setPadding(0, 0, 0, 15);
            return new ArrangeViewHolder(view);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ArrangeViewHolder) {
            final ArrangeViewHolder arrangeViewHolder = (ArrangeViewHolder) viewHolder;
            final QuoteDetails quoteDetails = this.styles.get(i);
            arrangeViewHolder.nameText.setText(quoteDetails.getTitle());
            // The old listener is removed first so that the setChecked calls below cannot fire a
            // listener left by an earlier binding and write that state to the database.
            arrangeViewHolder.visibleCheckBox.setOnCheckedChangeListener(null);
            // getVisible() serves as the visibility flag: 1 shows the box checked, and any other
            // value shows it unchecked.
            if (quoteDetails.getVisible() == 1) {
                arrangeViewHolder.visibleCheckBox.setChecked(true);
                StringBuilder builder = new StringBuilder();
                builder.append("true ");
                builder.append(i);
                ((DebugLog) null).logMessage(builder.toString());
            } else {
                arrangeViewHolder.visibleCheckBox.setChecked(false);
                StringBuilder builder = new StringBuilder();
                builder.append("false___ ");
                builder.append(i);
                ((DebugLog) null).logMessage(builder.toString());
            }
            // Each toggle updates both the in-memory QuoteDetails and the stored row for its id,
            // using 1 for checked and 0 for unchecked. A later rebind therefore shows the same
            // state.
            arrangeViewHolder.visibleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    StringBuilder stringBuilder;
                    if (isChecked) {
                        quoteDetails.setVisible(1);
                        database.updateVisibility(quoteDetails.getId(), 1);
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("check true ");
                        stringBuilder.append(quoteDetails.getId());
                        ((DebugLog) null).logMessage(stringBuilder.toString());
                        return;
                    }
                    database.updateVisibility(quoteDetails.getId(), 0);
                    quoteDetails.setVisible(0);
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("check false ");
                    stringBuilder.append(quoteDetails.getId());
                    ((DebugLog) null).logMessage(stringBuilder.toString());
                }
            });
            // getImageType() selects the thumbnail source. 0 and 4 use the bundled drawable "th_"
            // + source, and 1 loads that file from the saved-template directory. Any other value
            // leaves the image untouched.
            if (quoteDetails.getImageType() == 0) {
                arrangeViewHolder.sampleImage.setImageResource(this.activity.getResources().getIdentifier("th_" + quoteDetails.getSource(), "drawable", this.activity.getPackageName()));
            } else if (quoteDetails.getImageType() == 1) {
                Glide.with(this.activity).load(new File(this.savedTemplateDir + "/" + quoteDetails.getSource())).into(arrangeViewHolder.sampleImage);
            } else if (quoteDetails.getImageType() == 4) {
                arrangeViewHolder.sampleImage.setImageResource(this.activity.getResources().getIdentifier("th_" + quoteDetails.getSource(), "drawable", this.activity.getPackageName()));
            }
            arrangeViewHolder.menuButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Pressing the handle starts a drag at once.
                    // Returning false lets the touch continue to other handlers.
                    if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(arrangeViewHolder);
                    }
                    return false;
                }
            });
        }
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        // The listener is told before the list changes, so the ids it receives are the ones at the
        // two positions before the move.
        this.dragListener.onItemMoved(fromPosition, this.styles.get(fromPosition).getId(), toPosition, this.styles.get(toPosition).getId());
        // Out-of-range positions leave the list and the view unchanged.
        if (fromPosition < this.styles.size() && toPosition < this.styles.size()) {
            int i;
            // Adjacent swaps shift the item one step at a time. Moving from 1 to 4 swaps (1,2),
            // then (2,3), then (3,4). The item ends at 4, and the items that were at 2 to 4 each
            // move one place earlier.
            if (fromPosition < toPosition) {
                for (i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.styles, i, i + 1);
                }
            } else {
                for (i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.styles, i, i - 1);
                }
            }
            // notifyItemMoved lets the RecyclerView animate this one move instead of rebinding
            // every row.
            notifyItemMoved(fromPosition, toPosition);
        }
        // Returns true in every case, including when nothing moved.
        return true;
    }

    public void onItemDismiss(int position) {
        // Only the in-memory list changes here; the store is not updated.
        this.styles.remove(position);
        notifyItemRemoved(position);
    }
}
