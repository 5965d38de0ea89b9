/*
 * Shows saved share cards as a list of rows, each with the card image loaded from a file path, its
 * description text and buttons to open, share, delete or send the image to one of two named app
 * packages. Row actions are reported outward. An image tap goes to the PageListener with the bound
 * position. A confirmed delete goes to the FileReadyListener with that position and file, so
 * removing the entry from albums and refreshing the list is left to that listener. The albums list
 * is kept by reference.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.FileReadyListener;
import app.listeners.PageListener;
import app.model.ShareCard;

import com.bumptech.glide.Glide;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.GalnoTec.QuotesForWhatsapp.Utilities.QuoteShareUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ShareCard> albums;
    /**
     * Receives the position and File of a row whose delete was confirmed; when null, confirming
     * the dialog does nothing.
     */
    FileReadyListener deleteListener;
    /**
     * Receives the position of a tapped image; when null, image taps do nothing.
     */
    PageListener itemClickListener;
    /**
     * Created once per adapter and used by every row for the plain share and for the
     * installed-package checks.
     */
    QuoteShareUtils shareHelper;

    public AlbumGridAdapter(Context context, ArrayList<ShareCard> albums, FileReadyListener deleteListener, PageListener listener) {
        this.context = context;
        this.albums = albums;
	    this.shareHelper = new QuoteShareUtils(context);
	    this.deleteListener = deleteListener;
	    this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_raw_album_list, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d("*_*_*_", "onBindViewHolder: " + position);
        ((AlbumViewHolder) holder).bind(context, position, albums.get(position));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView albumImage;
        TextView dateText;
	    ImageView shareButton;
	    ImageView deleteButton;
	    ImageView whatsappButton;
	    ImageView instagramButton;

        private AlbumViewHolder(View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.iv_my_album_image);
            dateText = itemView.findViewById(R.id.date);
	        shareButton = itemView.findViewById(R.id.iv_share);
	        deleteButton = itemView.findViewById(R.id.iv_delete);
	        whatsappButton = itemView.findViewById(R.id.iv_whatsapp);
	        instagramButton = itemView.findViewById(R.id.iv_instagram);
        }

        /**
         * New listeners are attached on every bind because holders are reused. Each listener
         * captures this bind's position, card and file, so it acts on the card shown when the row
         * was last bound.
         */
        void bind(final Context context, final int position, final ShareCard shareCard) {
            // new File treats the whole string as a path, so getImageUri() must hold a plain file
            // path for Glide and FileProvider to find the image.
            final File file = new File(shareCard.getImageUri().toString());
            Glide.with(context)
                    .load(file)
                    .into(this.albumImage);
            this.dateText.setText(shareCard.getDescription());

            albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onPageSelected(position);
                }
            });

            deleteButton.setOnClickListener(new DeleteClickListener(this, context, position, file));

	        shareButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        shareHelper.shareImageFile(shareCard.getImageUri().toString(), context);
		        }
	        });

	        whatsappButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        // The package must be installed before the intent is built; otherwise only a
			        // toast is shown.
			        boolean isAppInstalled = shareHelper.isPackageInstalled("com.whatsapp", context);
			        if (isAppInstalled) {
						// The FileProvider content URI plus FLAG_GRANT_READ_URI_PERMISSION lets
						// the receiving app read the file, and setPackage limits the send to that
						// one package, still shown through a chooser.
						Uri imageUri = FileProvider.getUriForFile(context, "com.GalnoTec.QuotesForWhatsapp.provider", file);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setPackage("com.whatsapp");
						shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
						shareIntent.setType("image/*");
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						context.startActivity(Intent.createChooser(shareIntent, "Share image File"));
			        }
			        else {
				        Toast.makeText(context, "Please Install Whatsapp first", Toast.LENGTH_SHORT).show();
			        }
		        }
	        });

	        instagramButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        boolean isAppInstalled = shareHelper.isPackageInstalled("com.instagram.android", context);
			        if (isAppInstalled) {
				        // Same steps as the other send button, with only the target package and
				        // the toast text changed.
				        Uri imageUri = FileProvider.getUriForFile(context, "com.GalnoTec.QuotesForWhatsapp.provider", file);
				        Intent shareIntent = new Intent(Intent.ACTION_SEND);
				        shareIntent.setPackage("com.instagram.android");
				        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				        shareIntent.setType("image/*");
				        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				        context.startActivity(Intent.createChooser(shareIntent, "Share image File"));
			        }
			        else {
				        Toast.makeText(context, "Please Install Instagram first", Toast.LENGTH_SHORT).show();
			        }
		        }
	        });
        }

	    /**
	     * Opens a confirmation dialog. Only the positive button reports the delete; the negative
	     * button has no listener and just closes the dialog.
	     */
	    class DeleteClickListener implements View.OnClickListener {
		    final AlbumViewHolder holder;
		    final Context context;
		    final int position;
		    final File file;

		    DeleteClickListener(AlbumViewHolder holder, Context context, int position, File file) {
			    this.holder = holder;
			    this.context = context;
			    this.position = position;
			    this.file = file;
		    }

		    @Override
		    public void onClick(View v) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    builder.setTitle(context.getResources().getString(R.string.delete_confirmation));
			    builder.setPositiveButton("DELETE", new DeleteDialogClickListener(this));
			    builder.setNegativeButton("CANCEL", null);
			    builder.show();
		    }

		    class DeleteDialogClickListener implements DialogInterface.OnClickListener {
			    final DeleteClickListener deleteClickListener;

			    DeleteDialogClickListener(DeleteClickListener deleteClickListener) {
				    this.deleteClickListener = deleteClickListener;
			    }

			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				    // Reads position and file from the enclosing click listener, so they are the
				    // values captured when the row was bound.
				    if (deleteListener != null)
					    deleteListener.onFileReady(deleteClickListener.position, deleteClickListener.file);
			    }
		    }
	    }
    }
}
