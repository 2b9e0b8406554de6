package com.mitara.ItemList;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodingLocation {

    // Looks the address up off the main thread; the handler gets what = 1 with
    // "address" = "<latitude>,<longitude> " when it is found, what = 0 otherwise.
    public void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain(handler);
                try {
                    List<Address> addressList = new Geocoder(context, Locale.getDefault()).getFromLocationName(locationAddress, 1);
                    if (addressList != null && !addressList.isEmpty()) {
                        Address address = addressList.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putString("address", address.getLatitude() + "," + address.getLongitude() + " ");
                        message.what = 1;
                        message.setData(bundle);
                    }
                } catch (IOException e) {
                    Log.e("GeocodingLocation", "Unable to look up " + locationAddress, e);
                }
                message.sendToTarget();
            }
        }.start();
    }
}
