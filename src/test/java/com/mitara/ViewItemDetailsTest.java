package com.mitara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mitara.HomeFolder.HomePage;
import com.mitara.ItemList.ViewItemDetails;
import com.mitara.Purchase.PurchasePage;
import com.mitara.Sell.SellPage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.ResultSet;
import java.util.Locale;

@Config(shadows = ShadowGeocodingService.class)
public class ViewItemDetailsTest extends AppTest {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Before
    public void items() throws Exception {
        item(0, "Wheat", me, LATER, 8);
        item(1, "Mango", other, LATER, 8);
        ShadowGeocodingService.places.clear();
    }

    /** Opens the list as HomePage does and taps its only row. */
    private ViewItemDetails details(int list) throws Exception {
        Activity page = openList(list, 8, false);
        loaded(page);
        ((RecyclerView) page.findViewById(R.id.my_recycler_view)).getChildAt(0).performClick();
        Intent tapped = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewItemDetails.class.getName(), tapped.getComponent().getClassName());
        return start(ViewItemDetails.class, tapped);
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void detailsShowTheItemAndDeleteOnlyForItsOwner() throws Exception {
        ViewItemDetails wheat = details(R.string.purchase);
        assertEquals("Wheat ( 250 rupees )", shown(wheat, R.id.heading));
        assertTrue(shown(wheat, R.id.details).contains("- Type : " + wheat.getString(R.string.s10) + "\n"));
        assertTrue(shown(wheat, R.id.details).contains("- Mobile : 9876543210\n- Address : Main road\n- Village : Shirur\n- Taluka : Haveli"));
        assertEquals(View.VISIBLE, wheat.findViewById(R.id.delete).getVisibility());

        assertEquals(View.GONE, details(R.string.sell).findViewById(R.id.delete).getVisibility());
    }

    /** Presses delete, then yes in the dialog, and waits for the server's answer. */
    private static void deleteWithYes(ViewItemDetails item) throws InterruptedException {
        item.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    @Test
    public void deleteAfterYesRemovesTheItemAndReturnsToTheList() throws Exception {
        ViewItemDetails wheat = details(R.string.purchase);
        deleteWithYes(wheat);
        assertEquals(wheat.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        try (ResultSet left = server.db.createStatement().executeQuery("select name from item")) {
            assertTrue(left.next());
            assertEquals("Mango", left.getString(1));
            assertFalse(left.next());
        }
        Intent back = shadowOf(wheat).getNextStartedActivity();
        assertEquals(PurchasePage.class.getName(), back.getComponent().getClassName());
        assertEquals(0, loaded(start(PurchasePage.class, back)).size());
    }

    @Test
    public void deleteTheServerCannotRunShowsTheFailure() throws Exception {
        ViewItemDetails wheat = details(R.string.purchase);
        server.db.createStatement().execute("drop table item");
        deleteWithYes(wheat);
        assertEquals(wheat.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wheat).getNextStartedActivity());
    }

    @Test
    public void callAsksForThePermissionThenDials() throws Exception {
        ViewItemDetails mango = details(R.string.sell);
        click(mango, R.string.call);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(mango).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(mango).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(mango, R.string.call);
        Intent call = shadowOf(mango).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());
    }

    @Test
    public void mapAsksForThePermissionThenOpensTheFoundPlace() throws Exception {
        ViewItemDetails mango = details(R.string.sell);
        click(mango, R.string.map);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(mango).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(mango).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(mango, R.string.map);
        assertFalse(waitUntil(() -> shadowOf(mango).peekNextStartedActivity() != null));

        Address place = new Address(Locale.getDefault());
        place.setLatitude(18.5);
        place.setLongitude(73.25);
        ShadowGeocodingService.places.put("Market lane", place);
        click(mango, R.string.map);
        assertTrue(waitUntil(() -> shadowOf(mango).peekNextStartedActivity() != null));
        assertTrue(shadowOf(mango).getNextStartedActivity().getDataString().endsWith("loc:18.5,73.25 Market lane Wagholi Haveli Pune"));
    }

    @Test
    public void backReturnsToTheListItCameFromAndTheListToHomePage() throws Exception {
        ViewItemDetails mango = details(R.string.sell);
        click(mango, R.string.back);
        Intent sell = shadowOf(mango).getNextStartedActivity();
        assertEquals(SellPage.class.getName(), sell.getComponent().getClassName());
        assertEquals("8", sell.getStringExtra("Type"));
        assertEquals("General", sell.getStringExtra("A"));
        assertEquals(Locale.getDefault().getLanguage(), sell.getStringExtra("Language"));

        ViewItemDetails wheat = details(R.string.purchase);
        click(wheat, R.string.back);
        assertEquals(PurchasePage.class.getName(), shadowOf(wheat).getNextStartedActivity().getComponent().getClassName());

        Activity list = openList(R.string.purchase, 8, false);
        click(list, R.string.back);
        assertEquals(HomePage.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
