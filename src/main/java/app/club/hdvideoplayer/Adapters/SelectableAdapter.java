/*
 * Base for list adapters that show the caller's own list and remember which row positions are
 * checked. Subclasses build rows in getView and pass them to mark, which paints the selection
 * colour. setSelection and endSelection change the marks and refresh the list.
 */
package app.club.hdvideoplayer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.BaseAdapter;

import app.club.hdvideoplayer.R;

import java.util.List;

/**
 * Rows of the very list it is given; rows checked in the selection mode look checked.
 */
public abstract class SelectableAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    /**
     * Keyed by row position, not by item. Positions that were never put read as false.
     */
    private SparseBooleanArray selection = new SparseBooleanArray();

    SelectableAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Colours the row as checked or not.
     */
    protected View mark(int position, View row) {
        // Both branches set a colour because a recycled row keeps whatever background it was last
        // given.
        row.setBackgroundColor(selection.get(position)
                ? ContextCompat.getColor(context, R.color.colorSelected) : Color.TRANSPARENT);
        return row;
    }

    public void setSelection(int position, boolean checked) {
        selection.put(position, checked);
        notifyDataSetChanged();
    }

    public void endSelection() {
        selection.clear();
        notifyDataSetChanged();
    }
}
