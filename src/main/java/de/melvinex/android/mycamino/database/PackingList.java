/*
 * Holds one packing-list item as a mutable object with a getter and setter per field and no
 * checks. Its fields match the ITEMNAME, ITEMDESC, QUANTITY, ITEMWEIGHT and PACKEDTAG columns that
 * the packing-list adapter reads, but nothing here reads a cursor.
 */
package de.melvinex.android.mycamino.database;

public class PackingList {
    private int _id;
    private String itemname;
    private String itemdesc;
    private int quantity;
    /**
     * A float, so a weight like 0.35 is stored as the nearest float value.
     */
    private float itemweight;
    /**
     * An int flag; any int is accepted.
     */
    private int packedtag;

    public int get_id() {
        return _id;
    }

    public String getItemname() {
        return itemname;
    }

    public String getItemdesc() {
        return itemdesc;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getItemweight() { return itemweight; }

    public int getPackedtag() { return packedtag; }

    public void set_id(int _id) { this._id = _id; }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public void setItemdesc(String itemdesc) {
        this.itemdesc = itemdesc;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setItemweight(float itemweight) { this.itemweight = itemweight; }

    public void setPackedtag(int packedtag) {
        this.packedtag = packedtag;
    }
}
