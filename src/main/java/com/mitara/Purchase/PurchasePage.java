/*
 * Lists marketplace items whose "type" field is "0", loaded from a server into a swipe-to-refresh
 * list with a search box. onCreate reads the "Type", "A" and "Language" extras, switches the app
 * locale, reads the user id from a local SQLite table, wires the search watcher and refresh
 * listener, and posts the first load. Loadrecycler posts a SQL query as a form parameter, rebuilds
 * arrayList from the JSON "user_data" array and installs a fresh PurchaseAdapter on it. filter
 * then narrows arrayList into a new list for that adapter, and back navigation returns to HomePage
 * with the same id and language.
 */
package com.mitara.Purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mitara.HomeFolder.HomePage;
import com.mitara.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen is its own refresh listener, so a pull-down gesture lands in onRefresh.
 */
public class PurchasePage extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView my_recycler_view;
    PurchaseAdapter adapter;
    ArrayList<PurchaseClass> arrayList ;
    /**
     * type is the category to show, shift is the mode from extra "A" ("General" or "Own"), id is
     * the stored user id, and selectedLang is the language code passed on to each row and back to
     * HomePage.
     */
    private String type,id,pageType, selectedLang,shift;
    private RecyclerView recyclerView;
    private EditText search;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Today's date as yyyy-MM-dd, rewritten at the start of every load and parsed again inside the
     * response callback.
     */
    private String todayDate;
    SimpleDateFormat dateFormat;
    /**
     * Built on the first load and reused for later refreshes, then stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        type = intent.getStringExtra("Type");
        shift = intent.getStringExtra("A");
        selectedLang = intent.getStringExtra("Language");
        // The "Language" extra must be present, since the Locale constructor throws on null. The
        // default locale and resource configuration are changed before setContentView so the
        // layout inflates with strings for that language.
        Locale locale = new Locale(selectedLang);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_purchase_page);

        // The table is created if absent so the query cannot fail on a fresh install, but at least
        // one row must exist: with no rows, moveToFirst leaves the cursor before the first row and
        // getString throws. The "value" column of the first row becomes the user id.
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("myDb", MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS kisaanvikas(value VARCHAR, value1 VARCHAR)");
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM kisaanvikas", null);
        cursor.moveToFirst();
        id = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        sqLiteDatabase.close();

        search=findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the search over the full loaded list, so deleting characters
                // widens the results again.
                filter(s.toString());
            }
        });


        // Created here, before the first load, because filter and the response callback both use
        // this same list instance.
        arrayList = new ArrayList<>();
        my_recycler_view = findViewById(R.id.my_recycler_view);
        my_recycler_view.setHasFixedSize(true);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout =  findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.my_recycler_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posting defers the work until the layout is attached, so the spinner shows while the
        // first load runs.
        mSwipeRefreshLayout.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         mSwipeRefreshLayout.setRefreshing(true);
                                         Loadrecycler();
                                     }
                                 }
        );
    }

    /**
     * Keeps items where the text is a case-insensitive substring of any listed field; for example
     * "pune" matches a district of "Pune". Empty text matches every item, since every string
     * contains "". With arrayList empty the loop body never runs, so no call reaches the adapter
     * before a response has created it.
     */
    private void filter(String text) {
        ArrayList<PurchaseClass> temp = new ArrayList<>();
        for(PurchaseClass d: arrayList){
            if(d.getName().toLowerCase().contains(text.toLowerCase())
                    || d.getRate().toLowerCase().contains(text.toLowerCase())
                    || d.getDescription().toLowerCase().contains(text.toLowerCase())
                    || d.getMobile().toLowerCase().contains(text.toLowerCase())
                    || d.getQuantity().toLowerCase().contains(text.toLowerCase())
                    || d.getState().toLowerCase().contains(text.toLowerCase())
                    || d.getDistrict().toLowerCase().contains(text.toLowerCase())
                    || d.getTaluka().toLowerCase().contains(text.toLowerCase())
                    || d.getCustomer().toLowerCase().contains(text.toLowerCase())
                    || d.getMobile().toLowerCase().contains(text.toLowerCase())
                    || d.getAddress().toLowerCase().contains(text.toLowerCase())
                    || d.getVillage().toLowerCase().contains(text.toLowerCase())
                    || d.getDatestamp().toLowerCase().contains(text.toLowerCase()))
            {
                temp.add(d);
            }
            adapter.filterList(temp);
        }
    }

    public void Loadrecycler() {
        // Formatting and then parsing back in the callback gives a midnight date, so a deadtime
        // equal to today's date compares as 0 and the item is still shown.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = dateFormat.format(new Date());
        String Url = getResources().getString(R.string.SelectQuery);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Clearing first makes each refresh replace the rows instead of appending to them.
                arrayList.clear();
                try {
                    //Converting it to json object
                    JSONObject objJson = new JSONObject(s);
                    JSONArray user_list = objJson.getJSONArray("user_data");
                    for (int i = 0; i < user_list.length(); i++) {
                        JSONObject user_data = user_list.getJSONObject(i);

                        Date today = new SimpleDateFormat("yyyy-MM-dd").parse(todayDate);
                        // A missing or malformed deadtime throws here and jumps to the catch,
                        // which skips the remaining rows and leaves the old adapter in place; this
                        // parse runs in both modes.
                        Date deadtime = new SimpleDateFormat("yyyy-MM-dd").parse(user_data.getString("deadtime"));

                        // "General" keeps unexpired type "0" items of the requested category;
                        // "Own" keeps type "0" items posted by this user whatever their deadline
                        // or category; any other mode keeps nothing.
                        if(shift.equals("General")) {
                            if (user_data.getString("type").equals("0") && deadtime.compareTo(today) >= 0 ) {
                                if(user_data.getString("category").equals(type)) {
                                    // Arguments follow the PurchaseClass constructor order:
                                    // "Purchase" marks the row's page, and the last two are the
                                    // item id and the poster id.
                                    arrayList.add(new PurchaseClass(id, shift, user_data.getString("name"), user_data.getString("image"), user_data.getString("description"), user_data.getString("rate"), user_data.getString("quantity"), user_data.getString("state"), user_data.getString("district"), user_data.getString("taluka"), user_data.getString("datestamp"), user_data.getString("customer"), user_data.getString("mobile"), user_data.getString("address"), user_data.getString("category"), user_data.getString("village"), "Purchase", selectedLang,user_data.getString("srNo"),user_data.getString("custId")));
                                }
                            }
                        }
                        else if(shift.equals("Own")) {
                            if (user_data.getString("type").equals("0") && user_data.getString("custId").equals(id)) {
                                arrayList.add(new PurchaseClass(id, shift, user_data.getString("name"), user_data.getString("image"), user_data.getString("description"), user_data.getString("rate"), user_data.getString("quantity"), user_data.getString("state"), user_data.getString("district"), user_data.getString("taluka"), user_data.getString("datestamp"), user_data.getString("customer"), user_data.getString("mobile"), user_data.getString("address"), user_data.getString("category"), user_data.getString("village"), "Purchase", selectedLang,user_data.getString("srNo"),user_data.getString("custId")));
                            }
                        }
                    }

                    // A new adapter is built on every successful load, so filter always works with
                    // the adapter for the current list.
                    adapter = new PurchaseAdapter(arrayList, PurchasePage.this);
                    my_recycler_view.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    // Any JSON or date parse failure is logged and only stops the spinner.
                    Log.e("Response", e.getMessage()+"error");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the list keeps what it showed before; only the
                // spinner stops.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Joins each item with its poster's login row to get name, mobile, address and
                // village; the aliases are exactly the keys read in onResponse. ORDER BY Rand()
                // reshuffles the list on every load, and all filtering by type, category, date and
                // owner happens on the device.
                String query = "select  login.mobile as mobile,login.address as address, login.name as customer,login.village as village, item.type as type, item.name as name, item.pic as image, item.description as description, item.quantity as quantity,  item.rate as rate, item.customer as custId, item.id as srNo, item.state as state, item.district as district, item.taluka as taluka, item.deadtime as deadtime, item.timestamp as datestamp , item.category as category from login join item on login.id = item.customer ORDER BY Rand()";
                Map<String, String>  params = new HashMap<>();
                params.put("query", query);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads when the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads everything from the server; the search text is not reapplied to
        // the new list.
        mSwipeRefreshLayout.setRefreshing(true);
        Loadrecycler();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomePage with the user id and language. With FLAG_ACTIVITY_CLEAR_TOP,
        // if a HomePage is already in the task, the activities above it, this one included, are
        // closed.
        Intent intent = new Intent(getApplicationContext(), HomePage.class);
        intent.putExtra("Id", id);
        intent.putExtra("Language", selectedLang);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Takes a View so it can serve as a click handler, and behaves exactly like the back key.
     */
    public void BackClick(View view) {
        onBackPressed();
    }
}
