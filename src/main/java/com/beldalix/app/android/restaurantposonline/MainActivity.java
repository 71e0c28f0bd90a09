/*
 * Hosts the main tabs in one fragment container and routes the menu to the other screens. onCreate
 * loads the restaurant row into static fields and GlobalData, and builds the QR bitmap from
 * GlobalData. It then binds the printer service, wires the tab buttons and the search box, and
 * opens the group tab. The service connection stores the printer binding in PrinterActivity's
 * static field, which PrintText reads, and onDestroy unbinds it. The restaurant dialog calls back
 * into applyTexts, which saves the row and reloads it.
 */
package com.beldalix.app.android.restaurantposonline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beldalix.app.android.restaurantposonline.db.DatabaseHelper;
import com.beldalix.app.android.restaurantposonline.dialogue.AddRestInfoDialogue;
import com.beldalix.app.android.restaurantposonline.fragment.FoodFragment;
import com.beldalix.app.android.restaurantposonline.fragment.GroupFragment;
import com.beldalix.app.android.restaurantposonline.utils.GenerateQrCode;
import com.beldalix.app.android.restaurantposonline.utils.GlobalData;
import com.smartdevice.aidl.IZKCService;

/**
 * Hub screen: groups, all foods with a name search and the payment tab, and a menu to every other
 * screen. Holds the restaurant info and the wallet QR code for the screens that read them.
 */
public class MainActivity extends AppCompatActivity implements AddRestInfoDialogue.addResInfoListner {

    /**
     * Static so other screens can read the restaurant details without a reference to this
     * activity; loadResInfo refills them.
     */
    public static String resName, resAddrss, resCNo;
    /**
     * Food id for the edit screen, set by FoodPageActivity just before it starts that screen.
     */
    public static int foodid;
    /**
     * Rebuilt in each onCreate from GlobalData's QR content; null when encoding fails.
     */
    public static Bitmap mBitmapQrCode;

    /**
     * Kept so applyTexts can write the stored image back unchanged while it updates the texts.
     */
    public String resImage;
    public DatabaseHelper databaseHelper;
    public Toolbar toolbar;
    public EditText searchFood;
    /**
     * One instance for the activity's life, so the search box always filters the same fragment the
     * Foods tab shows.
     */
    public FoodFragment foodFragment = new FoodFragment();

    public ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            // With the field null, PrintText does nothing until a new connection arrives.
            PrinterActivity.mIzkcService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            PrinterActivity.mIzkcService = IZKCService.Stub.asInterface(service);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHelper = new DatabaseHelper(this);
        loadResInfo();
        mBitmapQrCode = GenerateQrCode.generateQrCode(GlobalData.getStrQrCodeContent());

        // The action intent is limited to one package. If no matching service is installed, the
        // connection never fires and printing stays off.
        Intent intent = new Intent("com.zkc.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // resName must be loaded before this line. It is null when no restaurant row exists.
        toolbar.setTitle(resName);
        setSupportActionBar(toolbar);

        searchFood = (EditText) findViewById(R.id.editTextSearch);
        searchFood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters the food list with the full current text.
                foodFragment.getaLikeFood(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((Button) findViewById(R.id.buttonGroups)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroups();
            }
        });

        ((Button) findViewById(R.id.buttonFoods)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(foodFragment);
                // Must come after showFragment, which hides the search box on every tab switch.
                searchFood.setVisibility(View.VISIBLE);
                searchFood.setText("");
            }
        });

        ((Button) findViewById(R.id.buttonPayment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new PaymentFragment());
            }
        });

        showGroups();
    }

    public final void showGroups() {
        // The group browser starts at the top level each time its tab is chosen.
        GroupFragment.reference = String.valueOf(0);
        showFragment(new GroupFragment());
    }

    /**
     * Every tab switch hides the search box, and only the Foods handler shows it again. commitNow
     * applies the replace at once, so the new fragment is attached before the caller continues.
     */
    public final void showFragment(Fragment fragment) {
        searchFood.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
    }

    public final void loadResInfo() {
        // Reads row 1. If several rows came back the last would win, and with none the static
        // fields keep their earlier values.
        Cursor cursor = databaseHelper.getResInfo(1);
        while (cursor.moveToNext()) {
            resName = cursor.getString(1);
            resAddrss = cursor.getString(2);
            resCNo = cursor.getString(3);
            resImage = cursor.getString(4);
        }
        cursor.close();
        // GlobalData gets the same values for the screens that read them from there.
        GlobalData.setStrRestaurantName(resName);
        GlobalData.setStrRestaurantAddress(resAddrss);
        GlobalData.setStrRestaurantContactNo(resCNo);
    }

    @Override
    public void applyTexts(String resName, String resAddr, String resCon) {
        // Row 1 gets the dialog's texts and the image path loaded earlier. Reloading it keeps the
        // static fields and GlobalData in step with the database.
        databaseHelper.updateResInfo(1, resName, resAddr, resCon, resImage);
        loadResInfo();
        // The parameter resName hides the static field, so the class name is needed to read the
        // reloaded value.
        getSupportActionBar().setTitle(MainActivity.resName);
    }

    /**
     * Sends text to the printer's GBK print call when the service is bound, and does nothing
     * otherwise. A RemoteException is printed, not thrown.
     */
    public static void PrintText(String text) {
        if (PrinterActivity.mIzkcService != null) {
            try {
                PrinterActivity.mIzkcService.printGBKText(text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first six items open a screen on top of this one and leave it in place.
        switch (item.getItemId()) {
            case R.id.menu_cart:
                startActivity(new Intent(this, Cart2Activity.class));
                return true;
            case R.id.menu_payment_qr:
                startActivity(new Intent(this, ConfirnOrderActivity.class));
                return true;
            case R.id.menu_history:
                startActivity(new Intent(this, HistoryActivity.class));
                return true;
            case R.id.menu_customer:
                startActivity(new Intent(this, CustomerActivity.class));
                return true;
            case R.id.menu_sync:
                startActivity(new Intent(this, SyncActivity.class));
                return true;
            case R.id.menu_res_info:
                new AddRestInfoDialogue().show(getSupportFragmentManager(), "Restaurant Info Dialogue");
                return true;
            // These four screens start a new MainActivity when left, so this one closes.
            case R.id.menu_create_group:
                startActivity(new Intent(this, CreateGroup.class));
                finish();
                return true;
            case R.id.menu_add_food:
                startActivity(new Intent(this, AddFoodActivity.class));
                finish();
                return true;
            case R.id.menu_side_items:
                startActivity(new Intent(this, AllSideItemActivity.class));
                finish();
                return true;
            case R.id.menu_order_ready:
                startActivity(new Intent(this, OrderReadyActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Pairs with bindService in onCreate; each instance binds and unbinds its own connection.
        unbindService(mServiceConn);
        super.onDestroy();
    }
}
