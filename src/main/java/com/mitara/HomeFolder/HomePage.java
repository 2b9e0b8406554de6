package com.mitara.HomeFolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.mitara.Purchase.PurchasePage;
import com.mitara.R;
import com.mitara.Sell.SellPage;

import java.util.Locale;

public class HomePage extends Activity {

    private Spinner category;
    private CheckBox own;
    private String selectedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_page);
        category = findViewById(R.id.category);
        own = findViewById(R.id.own);
        selectedLang = getIntent().getStringExtra("Language");
        if (selectedLang == null)
            selectedLang = Locale.getDefault().getLanguage();
    }

    private void openList(Class<?> page) {
        Intent intent = new Intent(getApplicationContext(), page);
        // The spinner lists the categories in the order of their numbers
        intent.putExtra("Type", String.valueOf(category.getSelectedItemPosition()));
        intent.putExtra("A", own.isChecked() ? "Own" : "General");
        intent.putExtra("Language", selectedLang);
        startActivity(intent);
    }

    public void PurchaseClick(View view) {
        openList(PurchasePage.class);
    }

    public void SellClick(View view) {
        openList(SellPage.class);
    }
}
