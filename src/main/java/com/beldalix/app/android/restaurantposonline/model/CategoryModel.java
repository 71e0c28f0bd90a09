/*
 * Holds one grid entry, either a category or a food, as the strings read from a database row;
 * GroupFragment checks stat to decide whether a tap opens the food page.
 */
package com.beldalix.app.android.restaurantposonline.model;

public class CategoryModel {

    public String name, image, ref, id, stat, details;

    public String getDetails() {
        return details;
    }

    public String getStat() {

        return stat;
    }

    public String getId() {

        return id;
    }

    public CategoryModel(String name, String ref, String image, String id, String state, String details) {

        this.name = name;
        this.ref = ref;
        this.image = image;
        this.id = id;
        this.stat = state;
        this.details=details;


    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }


}
