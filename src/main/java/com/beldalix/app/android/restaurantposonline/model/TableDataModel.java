/*
 * Holds an id and a name given at construction, returned unchanged by the getters.
 */
package com.beldalix.app.android.restaurantposonline.model;

public class TableDataModel {

    public int id;
    public String name;

    public TableDataModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
