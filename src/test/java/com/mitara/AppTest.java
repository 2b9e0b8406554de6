package com.mitara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitara.HomeFolder.HomePage;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.QueryServer;

/** Starts the server stand-in at the app's address and drives the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String TODAY = LocalDate.now().toString();
    protected static final String LATER = LocalDate.now().plusDays(10).toString();
    protected static final String PAST = LocalDate.now().minusDays(1).toString();

    protected QueryServer server;
    /** The logged-in customer and another one. */
    protected long me, other;

    @Before
    public void startServer() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.SelectQuery)).getPort();
        server = new QueryServer(port, "src/main/sql/schema.sql");
        me = customer("Ravi Patil", "9876543210", "Main road", "Shirur");
        other = customer("Sunita Jadhav", "9123456780", "Market lane", "Wagholi");
        login(me);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** What the login screen does: keeps the customer's id in myDb. */
    private static void login(long id) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("myDb", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS kisaanvikas(value VARCHAR, value1 VARCHAR)");
        db.execSQL("INSERT INTO kisaanvikas(value) VALUES (?)", new Object[]{String.valueOf(id)});
        db.close();
    }

    private long customer(String name, String mobile, String address, String village) throws Exception {
        return insert("INSERT INTO login (name, mobile, address, village) VALUES (?, ?, ?, ?)", name, mobile, address, village);
    }

    /** An item with the quantity "10 kg", rate "250" and place Haveli-Pune-Maharashtra. */
    protected long item(int type, String name, long customer, String deadtime, int category) throws Exception {
        return insert("INSERT INTO item (type, name, pic, description, quantity, rate, customer, state, district, taluka, deadtime, category)"
                + " VALUES (?, ?, 'pic1', ?, '10 kg', '250', ?, 'Maharashtra', 'Pune', 'Haveli', ?, ?)",
                type, name, "Fresh " + name, customer, deadtime, category);
    }

    private long insert(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = server.db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
            statement.executeUpdate();
            ResultSet keys = statement.getGeneratedKeys();
            keys.next();
            return keys.getLong(1);
        }
    }

    /** Runs the main looper until done holds (answers come from other threads), for 3 s at most. */
    protected static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Clicks the control that shows the given word. */
    protected static void click(Activity activity, int word) {
        find(activity.getWindow().getDecorView(), activity.getString(word)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** On HomePage: picks the category and the box, presses the list's button and starts the list it asks for. */
    protected static Activity openList(int button, int category, boolean own) {
        return listController(button, category, own).get();
    }

    protected static ActivityController<? extends Activity> listController(int button, int category, boolean own) {
        HomePage home = start(HomePage.class, new Intent());
        ((Spinner) home.findViewById(R.id.category)).setSelection(category);
        ((CheckBox) home.findViewById(R.id.own)).setChecked(own);
        click(home, button);
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows the list shows, each as "customer | item | rate | place", sorted (the server's order is random). */
    protected static List<String> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.my_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(text(row, R.id.name) + " | " + text(row, R.id.item) + " | " + text(row, R.id.rate) + " | " + text(row, R.id.state));
        }
        Collections.sort(rows);
        return rows;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the list's answer from the server. */
    protected static List<String> loaded(Activity list) throws InterruptedException {
        RecyclerView recycler = list.findViewById(R.id.my_recycler_view);
        waitUntil(() -> recycler.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list);
    }
}
