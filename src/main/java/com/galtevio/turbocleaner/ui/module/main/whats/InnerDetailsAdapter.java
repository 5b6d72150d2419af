package com.galtevio.turbocleaner.ui.module.main.whats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.whats.data.FileDetails;

import java.util.List;

/**
 * Files of one WhatsApp category. Images, videos, profile photos, gifs and wallpapers are grid
 * cells with a thumbnail; audio, documents and voice notes are rows with name, size and date.
 * Keeps the caller's list itself, so changes to it show after a notify call. Each checkbox writes
 * its state back to the item and then reports the whole list to the listener.
 */
public class InnerDetailsAdapter extends RecyclerView.Adapter<InnerDetailsAdapter.InnerViewHolder> {

    /**
     * Type codes, the same values WhatsAppCleanerFilesFragment passes in.
     */
    private static final int IMAGES = 1;
    private static final int VIDEOS = 2;
    private static final int AUDIOS = 3;
    private static final int DOCUMENT = 4;
    private static final int PROFILE = 5;
    private static final int GIF = 6;
    private static final int WALLPAPER = 7;
    private static final int VOICE = 8;

    /**
     * Thumbnails are decoded at about this size in dp, a quarter of a phone screen's width.
     */
    private static final int THUMBNAIL_DP = 96;

    private int type;
    private Context context;
    private List<FileDetails> fileDetailsList;
    private OnCheckboxListener onCheckboxListener;
    private int thumbnailSize;

    public InnerDetailsAdapter(int type, Context context, List<FileDetails> fileDetailsList, OnCheckboxListener onCheckboxListener) {
        this.type = type;
        this.context = context;
        this.fileDetailsList = fileDetailsList;
        this.onCheckboxListener = onCheckboxListener;
        this.thumbnailSize = (int) (THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Audio, documents and voice notes are listed; every other type is shown as a grid.
     */
    private boolean isList() {
        return type == AUDIOS || type == DOCUMENT || type == VOICE;
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = isList() ? R.layout.item_whats_app_list : R.layout.item_whats_app_grid;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final InnerViewHolder holder = new InnerViewHolder(view);
        // The click toggles the box first, so its new state is what is written back.
        holder.checkBox.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            fileDetailsList.get(position).setSelected(holder.checkBox.isChecked());
            if (onCheckboxListener != null) {
                onCheckboxListener.onCheckboxClicked(v, fileDetailsList);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        FileDetails fileDetails = fileDetailsList.get(position);
        if (isList()) {
            holder.name.setText(fileDetails.getName());
            holder.size.setText(fileDetails.getSize());
            holder.date.setText(fileDetails.getTime());
        } else {
            Bitmap thumbnail = type == VIDEOS ? null : decodeThumbnail(fileDetails.getPath());
            if (thumbnail != null) {
                holder.image.setImageBitmap(thumbnail);
            } else {
                holder.image.setImageResource(placeholder());
            }
        }
        holder.checkBox.setChecked(fileDetails.isSelected());
    }

    @Override
    public int getItemCount() {
        return fileDetailsList.size();
    }

    /**
     * The category's own icon, shown for videos and for files that do not decode as a picture
     * (WhatsApp keeps its gifs as mp4 files).
     */
    private int placeholder() {
        switch (type) {
            case VIDEOS:
                return R.mipmap.whatsapp_icon_video;
            case PROFILE:
                return R.mipmap.whastapp_icon_profile;
            case GIF:
                return R.mipmap.whatsapp_icon_gif;
            case WALLPAPER:
                return R.mipmap.whatsapp_icon_wallpaper;
            case IMAGES:
            default:
                return R.mipmap.whatsapp_icon_image;
        }
    }

    /**
     * Reads only the picture's bounds first, then decodes it shrunk by a power of two to about the
     * thumbnail size. Null when the file is not a picture BitmapFactory can read.
     */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= thumbnailSize
                && options.outHeight / (sampleSize * 2) >= thumbnailSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Holds the views of either item layout; the ones the other layout has stay null.
     */
    static class InnerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView size;
        TextView date;
        CheckBox checkBox;

        InnerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.whats_item_image);
            name = itemView.findViewById(R.id.whats_item_name);
            size = itemView.findViewById(R.id.whats_item_size);
            date = itemView.findViewById(R.id.whats_item_date);
            checkBox = itemView.findViewById(R.id.whats_item_checkbox);
        }
    }

    public interface OnCheckboxListener {
        void onCheckboxClicked(View view, List<FileDetails> fileDetailsList);
    }
}
