/*
 * Holds one line as eight strings (name, quantity, price, four unnamed text values and addvat),
 * set once in the constructor and read back through getters.
 */
package com.beldalix.app.android.restaurantposonline.model;

public class PersonModel {

    public String name, quantity, price, txt1, txt2, txt3, txt4, addvat;

    /**
     * Each argument is stored in the field of the same name; nothing is parsed or checked, so the
     * quantity, price and addvat stay exactly as the text passed in.
     */
    public PersonModel(String name, String quantity, String price, String txt1, String txt2, String txt3, String txt4, String addvat) {
        this.quantity = quantity;
        this.name = name;
        this.price = price;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
        this.txt4 = txt4;
        this.addvat = addvat;
    }

    public String getTxt1() {
        return txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public String getTxt3() {
        return txt3;
    }

    public String getTxt4() {
        return txt4;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAddvat() {
        return addvat;
    }
}
