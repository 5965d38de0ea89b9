/*
 * Shows a reorderable list in which each row displays a bitmap snapshot of one View from the
 * supplied list. A touch-down on a row's menu icon asks the ItemMoveListener to start a drag. The
 * drag then calls onItemMove, which tells the listener, reorders the list and notifies the
 * RecyclerView. The list passed to the constructor is used directly, so moves and removals made
 * here change the caller's list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalnoTec.QuotesForWhatsapp.R;

import app.listeners.ItemMoveListener;
import app.listeners.ItemTouchAdapter;
import app.listeners.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class ArrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {


    OnItemClickListener itemClickListener;
    ItemMoveListener moveListener;
    /**
     * Source views in display order: adapter position i shows a snapshot of views.get(i).
     */
    ArrayList<View> views;
    private final LayoutInflater inflater;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ArrangeAdapter(Context context, ArrayList<View> views, ItemMoveListener moveListener) {

        this.views = views;
        this.moveListener = moveListener;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses type 0, and that is the only type onCreateViewHolder accepts.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        if (viewType == 0) {

            view = inflater.inflate(R.layout.single_raw_arreng_view, parent, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // Bottom padding of 15 pixels spaces the rows apart.
            view.setPadding(0, 0, 0, 15);
            return new ArrangeViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ArrangeViewHolder) {
            final ArrangeViewHolder viewHolder = (ArrangeViewHolder) holder;

            // Turning the cache off first discards any bitmap captured earlier, so the next
            // getDrawingCache renders the view as it looks now rather than returning an old
            // snapshot.
            views.get(position).setDrawingCacheEnabled(false);
            views.get(position).setDrawingCacheEnabled(true);

            try {
                Bitmap newBitmap = views.get(position).getDrawingCache();
                ((ArrangeViewHolder) holder).sampleImage .setImageBitmap(newBitmap);
            } catch (Exception e) {
                // If the capture fails, the error is printed and the row keeps whatever image it
                // already had.
                e.printStackTrace();
            }

            viewHolder.menuIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        moveListener.onStartDrag(viewHolder);
                    }
                    // Returning false leaves the event unconsumed, so it still reaches other
                    // handlers on the icon.
                    return false;
                }
            });

        }
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Positions are passed incremented by one, so moving row 0 to row 2 reports 1 and 3. The
        // listener is told before the bounds check below, so it also hears about moves that check
        // rejects.
        moveListener.onItemMoved((fromPosition + 1), (toPosition + 1));
        // Swapping neighbours one step at a time shifts the rows in between. Moving 0 to 3 swaps
        // (0,1), (1,2) and (2,3), so the item lands at 3 and the former rows 1 to 3 move up to 0
        // to 2.
        if (fromPosition < views.size() && toPosition < views.size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(views, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(views, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        // The move is reported as handled whether or not the list changed.
        return true;
    }

    public class ArrangeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder {
        private ImageView menuIcon, sampleImage;


        public ArrangeViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_name);
            menuIcon = (ImageView) itemView.findViewById(R.id.iv_menu);
            sampleImage = (ImageView) itemView.findViewById(R.id.view_sample);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // reflects moves made since the row was bound.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }
    /**
     * Removes the view from the shared list and animates the removal. The position must lie within
     * the list, or remove throws.
     */
    public void removeItem(int position) {
        views.remove(position);
        notifyItemRemoved(position);
    }


}
