/*
 * Binds a list of Detail rows to a RecyclerView, each showing an icon, a title and a size text. A
 * tap on a row calls one of eight listener methods, chosen by the row's position. The list passed
 * in is read on every bind, so its order must match the order of the listener callbacks. If the
 * listener is null, taps do nothing.
 */
package com.galtevio.turbocleaner.ui.module.main.whats;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.whats.data.Detail;

import java.util.List;
import java.util.Locale;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailsViewHolder> {

    private List<Detail> details;
    private Context context;
    private OnItemClickListener listener;

    /**
     * The context is used only to inflate rows, and the listener may be null.
     */
    public DetailAdapter(Context context, List<Detail> list,OnItemClickListener listener) {

        this.context = context;
        this.details = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_whats_app_optimize, parent, false);

        return new DetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DetailsViewHolder holder, final int position) {
        Detail detail = details.get(position);
        holder.img_item.setImageResource(detail.getImg());
        holder.text_item.setText(detail.getTitle());
        // The size is formatted with the device locale and inserted through %s, so a size of "12
        // MB" shows as "12 MB explore".
        holder.text_right_item.setText(String.format(Locale.getDefault(), "%s explore", detail.getSize()));


        // A new click listener is set on each bind, replacing the one left from the holder's
        // earlier use.
        holder.relative_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the callback: 0 is audio, 1 videos, 2
                // images, 3 profile, 4 voice, 5 wallpaper, 6 documents and 7 GIFs. Any higher
                // position does nothing.
                switch (position) {
                    case 0:
                        if (listener != null) {
                            listener.onAudioClicked();
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onVideosClicked();
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onImagesClicked();
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onProfileClicked();
                        }
                        break;
                    case 4:
                        if (listener != null) {
                            listener.onVoiceClicked();
                        }
                        break;
                    case 5:
                        if (listener != null) {
                            listener.onWallpaperClicked();
                        }
                        break;
                    case 6:
                        if (listener != null) {
                            listener.onDocumentsClicked();
                        }
                        break;
                    case 7:
                        if (listener != null) {
                            listener.onGifClicked();
                        }
                        break;
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so the list must not be null.
        return details.size();
    }

    /**
     * Looks up the four views once per holder, so each bind only sets their content.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {

        TextView text_item;
        ImageView img_item;
        RelativeLayout relative_item;
        TextView text_right_item;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            text_item = itemView.findViewById(R.id.text_item);
            text_right_item = itemView.findViewById(R.id.text_right_item);
            img_item = itemView.findViewById(R.id.img_item);
            relative_item = itemView.findViewById(R.id.relative_item);

        }
    }

    /**
     * Each method is called from a row's click handler on the main thread, one method per fixed
     * row position.
     */
    public interface OnItemClickListener {
        void onAudioClicked();
        void onVideosClicked();
        void onImagesClicked();
        void onProfileClicked();
        void onVoiceClicked();
        void onWallpaperClicked();
        void onDocumentsClicked();
        void onGifClicked();
    }


}
