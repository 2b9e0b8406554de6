package com.mitara;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test stand-in for the platform's geocoding service, which Robolectric lacks: it knows the places a test puts in. */
@Implements(Geocoder.class)
public class ShadowGeocodingService {

    static final Map<String, Address> places = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (places.containsKey(locationName)) found.add(places.get(locationName));
        return found;
    }
}
