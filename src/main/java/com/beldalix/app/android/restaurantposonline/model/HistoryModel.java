/*
 * Carries one order record as strings plus an int ID, with two constructors that fill different
 * subsets of fields; any field a constructor leaves unset stays null, or 0 for ID.
 */
package com.beldalix.app.android.restaurantposonline.model;

public class HistoryModel {
    public int ID;
    public String Order_No, Table_No, Total_Bill, SMS, Customer_Id, DateTime, Customer_phn, Customer_Email,Total_Price, Total_Vat, Discount, Terminal;

    /**
     * Short form: sets ID, order number, table, total bill and SMS, and stores customerName in
     * Customer_Id; the date, contact details, price, VAT, discount and terminal stay null.
     */
    public HistoryModel(int ID, String order_No, String table_No, String total_Bill, String SMS, String customerName) {
        this.ID = ID;
        Order_No = order_No;
        Table_No = table_No;
        Total_Bill = total_Bill;
        this.SMS = SMS;
        Customer_Id = customerName;
    }

    /**
     * Full form: sets every string field but leaves ID at 0. The arguments run in a different
     * order from the field declarations, with the date first and the terminal last, so callers
     * must follow this order.
     */
    public HistoryModel(String dateTime, String orderNo,String table, String total_Price, String total_vat, String total_bill, String sms, String discount, String customerName, String phn, String email, String terminal) {
        DateTime = dateTime;
        Order_No = orderNo;
        Table_No = table;
        Customer_Id = customerName;
        Customer_phn = phn;
        Customer_Email = email;
        Total_Price = total_Price;
        Total_Vat = total_vat;
        Total_Bill = total_bill;
        SMS = sms;
        Discount = discount;
        Terminal = terminal;
    }
    public int getID() {
        return ID;
    }

    public String getOrder_No() {
        return Order_No;
    }

    public String getTable_No() {
        return Table_No;
    }

    public String getTotal_Bill() {
        return Total_Bill;
    }

    public String getSMS() {
        return SMS;
    }

    public String getDateTime() {
        return DateTime;
    }

    public String getCustomer_Id() {
        return Customer_Id;
    }

    public String getTotal_Price() {
        return Total_Price;
    }

    public String getTotal_Vat() {
        return Total_Vat;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getCustomer_phn() {
        return Customer_phn;
    }

    public String getCustomer_Email() {
        return Customer_Email;
    }

    public String getTerminal() {
        return Terminal;
    }
}
