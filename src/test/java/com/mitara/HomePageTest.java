package com.mitara;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.mitara.HomeFolder.HomePage;
import com.mitara.Purchase.PurchasePage;
import com.mitara.Sell.SellPage;

import org.junit.Test;

import java.util.Locale;

public class HomePageTest extends AppTest {

    @Test
    public void purchaseAndSellOpenTheChosenList() {
        HomePage home = start(HomePage.class, new Intent().putExtra("Language", "mr"));
        ((Spinner) home.findViewById(R.id.category)).setSelection(8);
        assertEquals(home.getString(R.string.s10), ((Spinner) home.findViewById(R.id.category)).getSelectedItem());
        ((CheckBox) home.findViewById(R.id.own)).setChecked(true);
        click(home, R.string.purchase);
        Intent purchase = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchasePage.class.getName(), purchase.getComponent().getClassName());
        assertEquals("8", purchase.getStringExtra("Type"));
        assertEquals("Own", purchase.getStringExtra("A"));
        assertEquals("mr", purchase.getStringExtra("Language"));

        home = start(HomePage.class, new Intent());
        click(home, R.string.sell);
        Intent sell = shadowOf(home).getNextStartedActivity();
        assertEquals(SellPage.class.getName(), sell.getComponent().getClassName());
        assertEquals("0", sell.getStringExtra("Type"));
        assertEquals("General", sell.getStringExtra("A"));
        assertEquals(Locale.getDefault().getLanguage(), sell.getStringExtra("Language"));
    }
}
