/*
 * Binds one RecyclerView row per thumbnail name. onBindViewHolder loads folder + "/" + name
 * through loadImage, shows the label from getName unless it is null, and sends taps to the
 * listener from setOnItemClickListener. Subclasses change where images come from by overriding
 * loadImage, and add labels by overriding getName. The base class reads from assets through the
 * ImageLoader singleton and shows no labels.
 */
package pvm5.com.selfiegramlite.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import pvm5.com.selfiegramlite.R;

/**
 * One image per entry, loaded from the assets folder "folder/thumb"; a tap reports its position.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context context;
    private List<String> thumbs;
    private String folder;
    private OnItemClickListener listener;

    public TypeAdapter(Context context, String[] thumbs, String folder) {
        // Arrays.asList wraps the array as a fixed-size list backed by it rather than copying it.
        this(context, Arrays.asList(thumbs), folder);
    }

    /**
     * The protected constructor lets subclasses pass a growable list, such as the thumbnail cache
     * list, directly.
     */
    protected TypeAdapter(Context context, List<String> thumbs, String folder) {
        this.context = context;
        this.thumbs = thumbs;
        this.folder = folder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        loadImage(holder.image, folder + "/" + thumbs.get(position));
        String name = getName(position);
        holder.name.setText(name);
        // A null name hides the label with GONE, so the row takes no space for it.
        holder.name.setVisibility(name == null ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (listener != null) {
                    // The position is read at tap time, not captured at bind time, because the row
                    // may have moved since it was bound.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    protected void loadImage(ImageView image, String path) {
        ImageLoader.getInstance().displayImage("assets://" + path, image);
    }

    /**
     * The label under an item, or null for none.
     */
    protected String getName(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The item_filter layout has to contain both itemImage and itemName.
            image = (ImageView) itemView.findViewById(R.id.itemImage);
            name = (TextView) itemView.findViewById(R.id.itemName);
        }
    }
}
