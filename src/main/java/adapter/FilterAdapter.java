/*
 * Shows one text row per FilterType in a RecyclerView and highlights the row at selectedPosition
 * with the selected colours. A click in Holder updates that index and rebinds all rows so the old
 * highlight goes away. It then passes the chosen FilterType to the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import pelrodor.christmasvideomaker.moviemaker.R;
import types.FilterType;

/**
 * The effect screen's strip of GL filters; the chosen one is highlighted and reported to the
 * listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface OnItemSelectListener {
        void onItemSelected(FilterType type);
    }

    public Context context;
    public FilterType[] filters;
    public OnItemSelectListener listener;
    /**
     * Starts at 0, so the first filter shows as selected before any click.
     */
    public int selectedPosition = 0;

    public FilterAdapter(Context context, FilterType[] filters, OnItemSelectListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gl_filter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Both colours are set on every bind in either case, so a recycled row never keeps a
        // highlight from a row it showed before.
        boolean selected = position == selectedPosition;
        holder.name.setText(filters[position].displayName);
        holder.name.setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.gl_item_selected : R.color.gl_item_bg));
        holder.name.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.gl_item_text_selected : R.color.gl_item_text));
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    /**
     * Non-static, so a click can write the adapter's selectedPosition and call its
     * notifyDataSetChanged.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.gl_filter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the row is being removed or the adapter's data changed
            // before layout ran. Returning early avoids indexing filters with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = position;
            notifyDataSetChanged();
            listener.onItemSelected(filters[position]);
        }
    }
}
