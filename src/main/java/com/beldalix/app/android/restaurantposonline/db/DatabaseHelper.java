/*
 * Keeps the point-of-sale data in one local SQLite database: menu groups and foods, restaurant
 * tables, cart lines, orders with their customers, and the restaurant's own details.
 * SQLiteOpenHelper calls onCreate once to build the eight tables and seed one res_info row, and
 * calls onUpgrade to drop and rebuild them all. Write methods run one statement, and some then
 * close the database. Query methods return an open Cursor that the caller must read and close.
 * Rows are linked only by matching values, such as Food_Item.groupID to Group_Item.ID and
 * customer_table.ID to orders.ID, with no foreign keys.
 */
package com.beldalix.app.android.restaurantposonline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "PosDataBase" ;

    public DatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade, which erases every table.
        super(context, DATABASE_NAME, null, 1);// 1 is the database version
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Group_Item is the only table created without IF NOT EXISTS, so it must be absent when
        // onCreate runs; onUpgrade drops it first for that reason.
        String createTable = "" +
                "CREATE TABLE Group_Item " +"(" + "ID TEXT, " +
                " GName TEXT, " +
                "Picture TEXT, "+
                "RefId TEXT, "+
                "details TEXT, "+
                "status TEXT)";

        db.execSQL(createTable);


        // Foods in a group carry the group's ID in groupID. Side foods have no groupID and point
        // to a parent food through foodID. Main foods are the rows whose foodID equals 'XXXXXX',
        // as getallfood and getaLikeFood select.
        String foodTable= "CREATE TABLE IF NOT EXISTS Food_Item" + "(" + "ID TEXT, "
                + "item_name TEXT, "
                + "item_details TEXT, "
                + "price INT, "
                + "vat INT, "
                + "item_image TEXT , "
                + "groupID TEXT, "
                + "foodID TEXT, "
                + "status TEXT)";
        db.execSQL(foodTable);

        // cart_no groups lines into one cart, and ID identifies a single line for updates and
        // deletes. res_table starts with the text written by addCartData until updateCartTableData
        // assigns a table.
        String cartTable = "" +
                "CREATE TABLE IF NOT EXISTS cart_table (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "item_id TEXT, " +
                "item_quantity INT, " +
                "single_vat_price INT, " +
                "single_item_price INT, "+
                "add_ing TEXT, "+
                "add_ing_quantity INT, "+
                "add_ing_vat INT, "+
                "add_ing_price INT, "+
                "add_ing_Total_price INT, "+
                "Total_vat INT, "+
                "Total_price INT, "+
                "cart_no INT, " +
                "res_table Text)";

        db.execSQL(cartTable);

        // Rows here take their ID from the matching orders row, which addOrder sets explicitly.
        String tblCustomerTable = "CREATE TABLE IF NOT EXISTS customer_table (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "Name TEXT, " +
                "Address TEXT, " +
                "Contact_no TEXT)";

        db.execSQL(tblCustomerTable);

        // All amounts are stored as TEXT. SMS holds "N" until updateSMSstatus sets it to "S".
        String tblOreders = "CREATE TABLE IF NOT EXISTS orders (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "Date TEXT, " +
                "Time TEXT, " +
                "Order_No TEXT, " +
                "Table_No TEXT, " +
                "Customer_Id TEXT, " +
                "Total_Price TEXT, " +
                "Total_Vat TEXT, " +
                "Total_Bill TEXT, " +
                "SMS TEXT, " +
                "Discount TEXT)";

        db.execSQL(tblOreders);

        String extCustomer = "CREATE TABLE IF NOT EXISTS ext_customer (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "Name TEXT, " +
                "Email TEXT, " +
                "Con_No TEXT, " +
                "Occupation TEXT, " +
                "Address TEXT)";

        db.execSQL(extCustomer);
        String resTable = "CREATE TABLE IF NOT EXISTS res_table" + "(" + "ID TEXT, "
                + "Name TEXT)";

        db.execSQL(resTable);

        String resInfo = "CREATE TABLE IF NOT EXISTS res_info (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "Name TEXT, " +
                "Address TEXT, " +
                "ContactNo TEXT, " +
                "image TEXT)";

        db.execSQL(resInfo);

        // On a fresh table this seeded row gets ID 1, which getResInfo can then fetch and
        // updateResInfo rewrites.
        db.execSQL("INSERT INTO res_info (Name, Address, ContactNo, image) Values ('Example Restaurant', 'House#1, Road#1, Example City', '+0000000000','XXXXXX')");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "Group_Item");
        db.execSQL("DROP TABLE IF EXISTS " + "Food_Item");
        db.execSQL("DROP TABLE IF EXISTS " + "cart_table");
        db.execSQL("DROP TABLE IF EXISTS " + "customer_table");
        db.execSQL("DROP TABLE IF EXISTS " + "orders");
        db.execSQL("DROP TABLE IF EXISTS " + "ext_customer");
        db.execSQL("DROP TABLE IF EXISTS " + "res_table");
        db.execSQL("DROP TABLE IF EXISTS " + "res_info");
        onCreate(db);
    }

    public void updateResInfo(int ID,  String Name, String Address, String ContactNo, String image){
        SQLiteDatabase db = this.getWritableDatabase();
        // The statement has no WHERE clause, so it changes every res_info row; onCreate seeds a
        // single row.
        String querry = "UPDATE res_info SET Name=? , Address=? , ContactNo=? , image=?";

        // String.valueOf on a null argument gives the text "null", so a null name is stored as
        // that word, not as SQL NULL.
        db.execSQL(querry, new Object[]{String.valueOf(Name), String.valueOf(Address), String.valueOf(ContactNo), String.valueOf(image)});
        db.close();
    }

    public Cursor getResInfo(int ID){
        SQLiteDatabase db = this.getReadableDatabase();
        String querry = "SELECT * FROM res_info WHERE ID = " + ID;
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(querry, null);
    }

    public boolean addResTableData(String ID, String Name){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("Name", Name);

        // res_table has no key, so the same ID or Name can be inserted twice; insert returns -1
        // only when the row can't be written.
        long result = db.insert("res_table", null, cv);
        return result != -1;
    }

    public Cursor getTableNameById(String ID){
        SQLiteDatabase db = this.getReadableDatabase();
        String querry = "SELECT Name FROM res_table WHERE ID = ?";
        return db.rawQuery(querry, new String[]{String.valueOf(ID)});
    }

    public Cursor ifResTableExists(String Name){
        SQLiteDatabase db = this.getReadableDatabase();
        String querry = "SELECT ID FROM res_table WHERE Name = ?";
        // An empty cursor means no table has that name; any row holds the matching ID.
        return db.rawQuery(querry, new String[]{String.valueOf(Name)});
    }

    public Cursor getResTableData(){
        SQLiteDatabase db = this.getReadableDatabase();
        String querry = "SELECT * FROM res_table";
        return db.rawQuery(querry, null);
    }

    public void deleteResTableData(int ID){
        SQLiteDatabase db = getWritableDatabase();
        // The integer is compared against a TEXT column, so SQLite converts it to text: 5 matches
        // '5' but not '05'.
        String querry = "DELETE FROM res_table WHERE ID = " + ID;

        db.execSQL(querry);
        db.close();
    }

    public void deleteallTableData() {
        SQLiteDatabase db = getWritableDatabase();
        String querry = "DELETE FROM res_table";

        db.execSQL(querry);
        db.close();
    }


    public Cursor getCustomerInfo(int ID){
        SQLiteDatabase db = this.getReadableDatabase();
        // ID is the orders row ID, because addOrder writes the customer under that same value.
        String query = "SELECT * FROM customer_table WHERE ID = " + ID +";";
        return db.rawQuery(query, null);
    }


    public boolean addCartData(String item_id,
                               Integer item_quantity,
                               int single_vat_price,
                               int single_item_price,
                               String add_ing,
                               int add_ing_quantity,
                               int add_ing_vat,
                               int add_ing_price,
                               int add_ing_Total_price,
                               int total_vat,
                               int total_price,
                               int cart_no){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("item_id", item_id);
        cv.put("item_quantity", item_quantity);
        cv.put("single_vat_price", single_vat_price);
        cv.put("single_item_price", single_item_price);
        cv.put("add_ing", add_ing);
        cv.put("add_ing_quantity", add_ing_quantity);
        cv.put("add_ing_vat", add_ing_vat);
        cv.put("add_ing_price", add_ing_price);
        cv.put("add_ing_Total_price", add_ing_Total_price);
        cv.put("Total_vat", total_vat);
        cv.put("Total_price", total_price);
        cv.put("cart_no", cart_no);
        // Every new line starts with this fixed table text until updateCartTableData replaces it
        // for the whole cart.
        cv.put("res_table", "XXX");

        long result = db.insert("cart_table", null, cv);
        return result != -1;
    }


    public void updateCartTableData(int cartNo, String tableno){
        SQLiteDatabase db = this.getWritableDatabase();
        // Assigns the table to all lines of one cart; the quoted cart number, such as '3', is
        // converted back to the integer 3 because cart_no has integer affinity.
        String query = "UPDATE cart_table SET res_table=? WHERE cart_no = '" + cartNo + "'";
        db.execSQL(query, new Object[]{String.valueOf(tableno)});
        db.close();

    }

    public void updateACartItemData(int ID , int item_quantity, int single_vat_price,
                                    int single_item_price, int add_ing_quantity, int add_ing_vat, int add_ing_price,
                                    int add_ing_Total_price, int total_vat,int total_price){
        SQLiteDatabase db = this.getWritableDatabase();
        // Overwrites every amount of one line, chosen by its own ID. The item_id, add_ing, cart_no
        // and res_table columns keep their values. The quoted numbers are stored as integers
        // through column affinity.
        String query ="UPDATE cart_table SET item_quantity='"+item_quantity+"' ," +
                " single_vat_price='"+single_vat_price+"' , single_item_price='"+single_item_price+"',"
                +" add_ing_quantity='"+add_ing_quantity+"' , add_ing_vat='"+add_ing_vat+"' , " +
                "add_ing_price='"+add_ing_price+"',"+
                " add_ing_Total_price='"+add_ing_Total_price+"' , Total_vat='"+total_vat+"'," +
                " Total_price='"+total_price+"' WHERE ID = '" + ID + "'";
        db.execSQL(query);
        db.close();

    }

    public Cursor getACartItemData(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        String query1 = "SELECT * FROM cart_table WHERE ID = ?";
        return db.rawQuery(query1, new String[]{String.valueOf(id)});
    }

    public void deleteCartData(int ID) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes a single line by its row ID; other lines in the same cart stay.
        String querry = "DELETE FROM cart_table WHERE ID = " + ID;

        db.execSQL(querry);
        db.close();
    }
    public Cursor getcart(int cartNo){
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns all lines of one cart, while cartSpinner returns the lines of every cart.
        String query1 = "SELECT * FROM cart_table WHERE cart_no = " + cartNo;
        return db.rawQuery(query1, null);
    }

    public Cursor cartSpinner(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM cart_table ";
        return db.rawQuery(query, null);
    }

    public Cursor getallvat(int cartNo){
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns one row with one column; lines with Total_vat 10 and 15 give 25, and a cart with
        // no lines gives NULL instead of 0.
        String requery = "SELECT sum(Total_vat) FROM cart_table WHERE cart_no= " + cartNo;
        return db.rawQuery(requery,null);
    }

    public Cursor getallprice(int cartNo){
        SQLiteDatabase db = this.getReadableDatabase();
        // Works like getallvat over Total_price; lines priced 120 and 80 give 200.
        String requery1 = "SELECT sum(Total_price) FROM cart_table WHERE cart_no= " + cartNo;
        return db.rawQuery(requery1,null);
    }

    public void clearcart(int cartNo){
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM cart_table WHERE cart_no = " + cartNo + " ";
        db.execSQL(query);
        db.close();

    }

    public void updateSMSstatus(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Marks one order's SMS column "S"; addOrder starts it at "N".
        String query = "UPDATE orders SET SMS = 'S' WHERE ID = " + id + ";";
        db.execSQL(query);
        db.close();
    }

    /**
     * Keeps a confirmed order and its customer under the same ID, as getCustomerInfo expects; the
     * SMS status starts as "N".
     */
    public void addOrder(String date, String time, String orderNo, String tableNo, String customerId,
                         String totalPrice, String totalVat, String totalBill, String discount,
                         String customerName, String address, String contactNo){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Date", date);
        cv.put("Time", time);
        cv.put("Order_No", orderNo);
        cv.put("Table_No", tableNo);
        cv.put("Customer_Id", customerId);
        cv.put("Total_Price", totalPrice);
        cv.put("Total_Vat", totalVat);
        cv.put("Total_Bill", totalBill);
        cv.put("SMS", "N");
        cv.put("Discount", discount);
        // insert returns the new row ID, or -1 on failure, in which case the customer row below is
        // still written with ID -1.
        long id = db.insert("orders", null, cv);

        ContentValues customer = new ContentValues();
        // Writing the ID explicitly overrides autoincrement so that the customer shares the
        // order's key.
        customer.put("ID", id);
        customer.put("Name", customerName);
        customer.put("Address", address);
        customer.put("Contact_no", contactNo);
        db.insert("customer_table", null, customer);
    }

    public Cursor getOrderByDate(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        // The date is matched as exact text, so it must use the same format the order was stored
        // with.
        String query = "SELECT * FROM orders WHERE Date = ?";
        return db.rawQuery(query, new String[]{String.valueOf(date)});
    }

    public Cursor getCategory(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns the groups whose RefId equals the given value.
        String query = "SELECT * FROM Group_Item WHERE RefId = ?";
        return db.rawQuery(query, new String[]{String.valueOf(category)});
    }

    public Cursor spinnerData(){
        SQLiteDatabase db = this.getReadableDatabase();
        String queryCategory = "SELECT * FROM Group_Item";
        return db.rawQuery(queryCategory, null);
    }


    public boolean addData(String id, String name, String detail, String picture, String refid, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", id);
        cv.put("GName", name);
        cv.put("Picture", picture);
        cv.put("RefId", refid);
        cv.put("details",detail);
        cv.put("status", status);

        long result = db.insert("Group_Item", null, cv);
        return result != -1;
    }



    public void editGroup(String name, String picture, String details,  String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // RefId and status stay unchanged; only the name, picture and details are rewritten.
        String querry= "UPDATE Group_Item SET GName=? , Picture=? , details=? WHERE ID = ?";
        db.execSQL(querry, new Object[]{String.valueOf(name), String.valueOf(picture), String.valueOf(details), String.valueOf(id)});
        db.close();
    }

    public Cursor getGroupById(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        // The columns come back in the order GName, details, Picture, at cursor indexes 0, 1 and
        // 2.
        String requery1 = "SELECT GName, details, Picture FROM Group_Item WHERE ID = ?";
        return db.rawQuery(requery1, new String[]{String.valueOf(id)});
    }

    public void deleteGData(String id){
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM Group_Item WHERE ID = ?";
        // Foods that point to this group through groupID are left in Food_Item.
        db.execSQL(query, new Object[]{String.valueOf(id)});
        db.close();
    }

    public Cursor getNFCategory(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        // status is a TEXT column, so the literal 0 is compared as '0' and matches only rows
        // stored with that text.
        String query = "SELECT * FROM Group_Item WHERE RefId = ? AND status = 0";
        return db.rawQuery(query, new String[]{String.valueOf(category)});
    }

    public void deleteallGData(){
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM Group_Item";
        db.execSQL(query);
        db.close();
    }

    public Cursor getaLikeFood(String likeData){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM Food_Item WHERE item_name LIKE ? AND foodID = 'XXXXXX'";
        // The term is wrapped in % on both sides, so "chi" matches "Chicken Curry"; SQLite's LIKE
        // ignores ASCII case, and a % or _ inside the term acts as a wildcard.
        return db.rawQuery(query, new String[]{"%" + likeData + "%"});
    }

    public Cursor getafoodforlist(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM Food_Item WHERE ID = ?";
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public Cursor getallfood(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM Food_Item WHERE foodID = 'XXXXXX'";
        return db.rawQuery(query, null);
    }

    public Cursor getallsidefood(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches rows written by addAdditionalFoodData, which never sets groupID; updateFood with
        // a null group also moves a food into this result.
        String query = "SELECT * FROM Food_Item WHERE groupID ISNULL";
        return db.rawQuery(query, null);
    }

    public Cursor getsidefoodbyFoodid(String foodId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM Food_Item WHERE foodID = ?";
        return db.rawQuery(query, new String[]{String.valueOf(foodId)});
    }

    public void deletesideFoodData(String id) {
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM Food_Item WHERE ID = ?";
        db.execSQL(query, new Object[]{String.valueOf(id)});
        db.close();
    }

    public void updateSideFood(String id,
                               String sidefoodname,
                               String details ,
                               double price,
                               int vat,
                               String image,
                               Integer foodID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The price is concatenated into the SQL text, so 12.0 is stored as the integer 12 and
        // 12.5 as a real number. A null foodID becomes the SQL keyword NULL, and FoodID matches
        // the foodID column because SQLite ignores case in column names.
        String query ="UPDATE Food_Item SET item_name=? , item_details=? , " +
                "price='"+price+"' , vat='"+vat+"' ,  item_image=? , FoodID = " + foodID + " WHERE\n" +
                " ID =?";
        db.execSQL(query, new Object[]{String.valueOf(sidefoodname), String.valueOf(details), String.valueOf(image), String.valueOf(id)});
        db.close();
    }

    public void deleteFoodData(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes by an integer ID compared as text against the TEXT column, as in
        // deleteResTableData.
        String query = "DELETE FROM Food_Item WHERE ID = " + id ;
        db.execSQL(query);
        db.close();
    }

    public Cursor getFood(final String groupId){
        SQLiteDatabase db = this.getReadableDatabase();
        // status is a TEXT column, so 1 is compared as '1'. Only the six listed columns are
        // returned, in that order.
        String query = "SELECT ID, item_name, item_image, groupID, item_details, status FROM Food_Item WHERE groupID = ? AND status = 1";
        return db.rawQuery(query, new String[]{String.valueOf(groupId)});

    }

    public Cursor getaFood(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM Food_Item WHERE ID = ?";
        return db.rawQuery(query, new String[]{String.valueOf(id)});
    }

    public void updateFood(int id , String name, String details, double price, int vat, String image, Integer group){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null group turns into groupID = NULL, after which getFood no longer finds the food and
        // getallsidefood does.
        String query ="UPDATE Food_Item SET item_name=? , item_details=? , " +
                "price='"+price+"' , vat='"+vat+"' ,  item_image=? , groupID = " + group + " WHERE\n" +
                " ID ='"+ id +"'";
        db.execSQL(query, new Object[]{String.valueOf(name), String.valueOf(details), String.valueOf(image)});
        db.close();
    }

    public boolean addAdditionalFoodData(String name, Integer price, Integer vat, String details, String picture, Integer foodid){
        SQLiteDatabase db = this.getWritableDatabase();
        // ID, groupID and status are left NULL, so the row shows up in getallsidefood and
        // getsidefoodbyFoodid but never in getFood.
        ContentValues cv = new ContentValues();
        cv.put("item_name", name);
        cv.put("item_details", details);
        cv.put("price", price);
        cv.put("vat", vat);
        cv.put("item_image", picture);
        cv.put("FoodID", foodid);

        long result = db.insert("Food_Item", null, cv);
        return result != -1;
    }

    public boolean addFoodData(String ID, String item_name, Integer price, Integer vat, String item_details, String item_image, String groupID, String foodID, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ID", ID);
        cv.put("item_name", item_name);
        cv.put("item_details", item_details);
        cv.put("price", price);
        cv.put("vat", vat);
        cv.put("item_image", item_image);
        cv.put("groupID", groupID);
        cv.put("foodID", foodID);
        cv.put("status", status);

        // Main foods come in with their ID, groupID, foodID and status given by the caller.
        long result = db.insert("Food_Item", null, cv);
        return result != -1;
    }

    public void deleteallFood() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes main foods and side foods alike, since both live in Food_Item.
        String query = "DELETE FROM Food_Item";
        db.execSQL(query);
        db.close();
    }
}
