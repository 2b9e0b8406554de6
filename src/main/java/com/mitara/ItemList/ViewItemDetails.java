/*
 * Shows the full details of one listed item taken from intent extras, lets the item's owner delete
 * it on the server, and offers call and map actions. onCreate reads every extra and loads the
 * signed-in user's id from the local SQLite database. It shows the delete icon only when that id
 * equals the item's owner id, then loads the picture with Picasso and builds the detail text.
 * Confirming a delete posts a delete statement with Volley behind a blocking progress dialog.
 * Leaving the screen, including after a successful delete, starts the sell or purchase list page
 * chosen by pageType, not the previous screen.
 */
package com.mitara.ItemList;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mitara.Purchase.PurchasePage;
import com.mitara.R;
import com.mitara.Sell.SellPage;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ViewItemDetails extends Activity {
    /**
     * custId is the item owner's id from the "CustId" extra; serial is the record key that the
     * delete statement matches on.
     */
    private String custId,serial,selectedLang;
    /**
     * id is not read from the intent: onCreate fills it with the stored user id, and onBackPressed
     * hands it on as "Id".
     */
    private String name,image,description,rate,quantity,state,district,taluka,datestamp,customer,mobile,pageType,id,address,village,category,data,shift;
    private TextView details, txtHeading;
    private ImageView imageView,imgDelete;
    /**
     * Shared by the confirm handler and both Volley callbacks, and each callback dismisses it.
     */
    ProgressDialog progressDialog ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_item_details);
        imageView = findViewById(R.id.imageView);
        imgDelete = findViewById(R.id.delete);
        details = findViewById(R.id.details);
        txtHeading = findViewById(R.id.heading);
        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");

        image = intent.getStringExtra("image");
        description = intent.getStringExtra("description");
        rate = intent.getStringExtra("rate");
        quantity = intent.getStringExtra("quantity");
        state = intent.getStringExtra("state");
        district = intent.getStringExtra("district");
        taluka = intent.getStringExtra("taluka");

        datestamp = intent.getStringExtra("datestamp");
        customer = intent.getStringExtra("customer");
        mobile = intent.getStringExtra("mobile");
        pageType = intent.getStringExtra("pageType");
        address = intent.getStringExtra("address");
        category = intent.getStringExtra("category");
        village = intent.getStringExtra("village");


        // The "A" extra is only stored here and handed back unchanged under the same key by
        // onBackPressed.
        shift = intent.getStringExtra("A");
        selectedLang = intent.getStringExtra("Language");
        serial = intent.getStringExtra("Serial");

        custId = intent.getStringExtra("CustId");

        // The logged-in customer's id; only the owner of the item may delete it
        SQLiteDatabase myDB = openOrCreateDatabase("myDb", MODE_PRIVATE, null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS kisaanvikas(value VARCHAR, value1 VARCHAR)");
        Cursor cur = myDB.rawQuery("SELECT * FROM kisaanvikas", null);
        // Only the first row is read, and its value column is taken as the current user's id.
        cur.moveToFirst();
        id = cur.getString(cur.getColumnIndex("value"));
        cur.close();
        myDB.close();
        // Only an exact, case-sensitive string match makes the icon visible; nothing here hides it
        // again.
        if(custId.equals(id)){
            imgDelete.setVisibility(View.VISIBLE);
        }


        // The image name gets ".JPG" appended to a fixed base path; fit() scales the picture to
        // the ImageView, so Picasso waits until the view is measured.
        Picasso.get().load("https://kisan-images.example/Kisaan/pic/" + image + ".JPG")
                .fit().into(imageView);
        // For example, name "Wheat" and rate "1200" give "Wheat ( 1200 <rupees text> )".
        txtHeading.setText(name + " ( " + rate + " " + getString(R.string.rupees) + " )");
        // Maps category codes to labels: "0" to "7" give s1 to s8, "8" gives s10 and "9" gives s9.
        // Any other code leaves data unset.
        if (category.equals("0"))
            data = getResources().getString(R.string.s1);
        else if (category.equals("1"))
            data = getResources().getString(R.string.s2);
        else if (category.equals("2"))
            data = getResources().getString(R.string.s3);
        else if (category.equals("3"))
            data = getResources().getString(R.string.s4);
        else if (category.equals("4"))
            data = getResources().getString(R.string.s5);
        else if (category.equals("5"))
            data = getResources().getString(R.string.s6);
        else if (category.equals("6"))
            data = getResources().getString(R.string.s7);
        else if (category.equals("7"))
            data = getResources().getString(R.string.s8);
        else if (category.equals("8"))
            data = getResources().getString(R.string.s10);
        else if (category.equals("9"))
            data = getResources().getString(R.string.s9);

        // Item facts come first, then a blank line, then the seller's contact and location, ending
        // with the unlabelled datestamp.
        details.setText("\n" +
                "- " + getString(R.string.upload_type) + " : " + data + "\n" +
                "- " + getString(R.string.upload_description) + " : " + description + "\n" +
                "- " + getString(R.string.upload_quantity) + " : " + quantity + "\n" +
                "\n" +
                "- " + getString(R.string.registartion_name) + " : " + customer + "\n" +
                "- " + getString(R.string.registartion_mobile) + " : " + mobile + "\n" +
                "- " + getString(R.string.registartion_address) + " : " + address + "\n" +
                "- " + getString(R.string.registartion_village) + " : " + village + "\n" +
                "- " + getString(R.string.registartion_taluka) + " : " + taluka + "\n" +
                "- " + getString(R.string.registartion_district) + " : " + district + "\n" +
                "- " + getString(R.string.registartion_state) + " : " + state + "\n" +
                "- " + datestamp + "\n ");


        // Deletion always goes through a yes/no dialog; nothing is sent until the positive button
        // is pressed.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewItemDetails.this);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.alogo);
                builder.setMessage(R.string.delete);
                // Cancelable, so back or an outside tap closes the dialog without deleting.
                builder.setCancelable(true);
                builder.setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The progress dialog cannot be cancelled, which blocks the screen
                                // until a Volley callback dismisses it.
                                progressDialog.setTitle("Wait...");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                String url=getResources().getString(R.string.InsertQuery);
                                // The statement deletes the row whose id equals serial and is sent
                                // as the "query" form field to the endpoint in the InsertQuery
                                // string resource.
                                final String Query = "delete from item where id ='" + serial + "' ";
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                progressDialog.dismiss();
                                                // The body must be exactly a newline followed by
                                                // "true". Anything else, including extra whitespace,
                                                // shows the failure toast. Both outcomes reuse the
                                                // login success and failure strings.
                                                if (response.equals("\ntrue")) {
                                                    Toast.makeText(getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
                                                    // This leaves via the list page rather than
                                                    // finishing the activity.
                                                    onBackPressed();

                                                } else {
                                                    Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                progressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_SHORT).show();
                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        // Adding All values to Params.
                                        params.put("query", Query);
                                        return params;
                                    }
                                };
                                // A new request queue is created for each confirmed delete.
                                RequestQueue requestQueue = Volley.newRequestQueue(ViewItemDetails.this);
                                requestQueue.add(stringRequest);
                            }
                        });

                builder.setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();


            }
        });



    }
    @Override
    public void onBackPressed() {
        // Any pageType other than "Sell" goes to PurchasePage.
        if (pageType.equals("Sell")) {
            Intent intent = new Intent(getApplicationContext(), SellPage.class);
            intent.putExtra("Id", id);
            intent.putExtra("Type", category);
            intent.putExtra("A", shift);
            intent.putExtra("Language", selectedLang);

            // CLEAR_TOP finishes the activities above the target if it is already in the task,
            // including this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            Intent intent = new Intent(getApplicationContext(), PurchasePage.class);
            intent.putExtra("Id", id);
            intent.putExtra("Type", category);
            intent.putExtra("A", shift);
            intent.putExtra("Language", selectedLang);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /**
     * The public signature with a View argument fits a layout onClick attribute; this simply
     * reuses the back navigation.
     */
    public void BackClick(View view) {
        onBackPressed();
    }

    public void CallClick(View view) {
        // ACTION_CALL dials without a confirmation screen, which is why it needs CALL_PHONE.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));
        // The call is placed only on a tap made while permission is already held; the request
        // alone does not dial.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPermission();
        }else
            startActivity(intent);

    }
    private void requestCallPermission(){
        // The call and location requests share request code 1.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},1);
    }

    private void requestLocationPermission(){
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
    }
    public void MapClick(View view) {
        // Geocoding starts only on a tap made while fine location permission is already held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // The geocoding result comes back asynchronously as a Message to GeocoderHandler.
            GeocodingLocation locationAddress = new GeocodingLocation();
            locationAddress.getAddressFromLocation(address, getApplicationContext(),
                    new GeocoderHandler());
        }
    }
    /**
     * Created inside MapClick on the UI thread, so the no-argument Handler binds to that thread's
     * looper and handleMessage may start activities.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Only message code 1 opens the map; other codes are ignored.
            if (message.what == 1) {
                Bundle bundle = message.getData();
                String latLongString = bundle.getString("address");
                Log.d("latttt", latLongString);
                // For example, a bundle value "18.5,73.8" with address "Main Rd" yields
                // "loc:18.5,73.8Main Rd <village> <taluka> <district>", with no separator between
                // the coordinates and the address.
                String uri = "http://maps.google.com/maps?q=loc:" + latLongString + address + " " + village + " " + taluka + " " + district;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // setClassName targets one specific maps activity instead of letting the system
                // pick a handler.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        }
    }
}
