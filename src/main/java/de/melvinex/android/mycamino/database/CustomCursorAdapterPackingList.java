/*
 * Turns each row of a packing-list cursor into a list row view. CursorAdapter calls newView only
 * when it has no view to reuse. newView inflates the row layout and stores its five TextViews in a
 * ViewHolder set as the view's tag. bindView then runs for every row shown, reading the cursor's
 * current row by column name and writing each value as text into the cached views.
 */
package de.melvinex.android.mycamino.database;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvinex.android.mycamino.R;

public class CustomCursorAdapterPackingList extends CursorAdapter {

    /**
     * Fetched once in the constructor and reused for every inflation.
     */
    private LayoutInflater inflater;

    public CustomCursorAdapterPackingList(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself; parent is still passed so
        // the row root's layout parameters apply.
        View retView = inflater.inflate(R.layout.packinglist_row, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.itemname = (TextView) retView.findViewById(R.id.itemname);
        holder.quantity = (TextView) retView.findViewById(R.id.quantity);
        holder.itemweight = (TextView) retView.findViewById(R.id.itemweight);
        holder.packedtag = (TextView) retView.findViewById(R.id.packedtag);
        holder.itemcategory = (TextView) retView.findViewById(R.id.itemcategory);
        // bindView casts this tag back to a ViewHolder, so every view it receives must have come
        // from newView.
        retView.setTag(holder);
        return retView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The cursor must hold ITEMNAME, QUANTITY, ITEMWEIGHT, PACKEDTAG and ITEMDESC columns;
        // their indexes are looked up again on every bind.
        holder.itemname.setText(cursor.getString(
                cursor.getColumnIndex("ITEMNAME")));
        holder.quantity.setText(Integer.toString(cursor.getInt(
                cursor.getColumnIndex("QUANTITY"))));
        // Float.toString always shows a decimal part, so a weight of 1 appears as "1.0".
        holder.itemweight.setText(Float.toString(cursor.getFloat(
                cursor.getColumnIndex("ITEMWEIGHT"))));
        holder.packedtag.setText(Integer.toString(cursor.getInt(
                cursor.getColumnIndex("PACKEDTAG"))));
        // The category view is filled from the ITEMDESC column.
        holder.itemcategory.setText(cursor.getString(
                cursor.getColumnIndex("ITEMDESC")));
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView itemname;
        TextView quantity;
        TextView itemweight;
        TextView packedtag;
        TextView itemcategory;

    }
}
