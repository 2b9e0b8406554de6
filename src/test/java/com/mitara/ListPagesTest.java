package com.mitara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ListPagesTest extends AppTest {

    @Before
    public void items() throws Exception {
        item(0, "Wheat", me, LATER, 0);
        item(0, "Rice", other, TODAY, 0);
        item(0, "Maize", other, PAST, 0);
        item(0, "Onion", other, LATER, 2);
        item(0, "Old gram", me, PAST, 5);
        item(1, "Mango", other, LATER, 0);
        item(1, "Tractor", me, PAST, 3);
    }

    @Test
    public void purchaseListShowsOpenItemsOfTheCategoryOrTheUsersOwn() throws Exception {
        assertEquals(List.of(
                "Ravi Patil | Wheat | 250 rupees (10 kg) | Shirur-Haveli-Pune-Maharashtra",
                "Sunita Jadhav | Rice | 250 rupees (10 kg) | Wagholi-Haveli-Pune-Maharashtra"),
                loaded(openList(R.string.purchase, 0, false)));
        assertEquals(List.of(
                "Ravi Patil | Old gram | 250 rupees (10 kg) | Shirur-Haveli-Pune-Maharashtra",
                "Ravi Patil | Wheat | 250 rupees (10 kg) | Shirur-Haveli-Pune-Maharashtra"),
                loaded(openList(R.string.purchase, 0, true)));
    }

    @Test
    public void sellListShowsSellItems() throws Exception {
        assertEquals(List.of("Sunita Jadhav | Mango | 250 rupees (10 kg) | Wagholi-Haveli-Pune-Maharashtra"),
                loaded(openList(R.string.sell, 0, false)));
        assertEquals(List.of("Ravi Patil | Tractor | 250 rupees (10 kg) | Shirur-Haveli-Pune-Maharashtra"),
                loaded(openList(R.string.sell, 0, true)));
    }

    @Test
    public void searchNarrowsTheRows() throws Exception {
        Activity list = openList(R.string.purchase, 0, false);
        assertEquals(2, loaded(list).size());
        EditText search = list.findViewById(R.id.search);
        search.setText("wagh");
        assertEquals(List.of("Sunita Jadhav | Rice | 250 rupees (10 kg) | Wagholi-Haveli-Pune-Maharashtra"), loaded(list));
        search.setText("");
        assertEquals(2, loaded(list).size());
    }

    @Test
    public void refreshLoadsNewRows() throws Exception {
        Activity list = openList(R.string.sell, 0, false);
        assertEquals(1, loaded(list).size());
        item(1, "Banana", me, LATER, 0);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        assertTrue(waitUntil(() -> rows(list).size() == 2));
        assertEquals("Ravi Patil | Banana | 250 rupees (10 kg) | Shirur-Haveli-Pune-Maharashtra", rows(list).get(0));
    }

    @Test
    public void closedListsStopTheirRequestThreads() throws Exception {
        for (int button : new int[]{R.string.purchase, R.string.sell}) {
            long before = requestThreads();
            ActivityController<? extends Activity> list = listController(button, 0, false);
            loaded(list.get());
            ((SwipeRefreshLayout.OnRefreshListener) list.get()).onRefresh();
            SwipeRefreshLayout swipe = list.get().findViewById(R.id.swipe_container);
            assertTrue(waitUntil(() -> !swipe.isRefreshing()));
            list.pause().stop().destroy();
            assertTrue(waitUntil(() -> requestThreads() <= before));
        }
    }

    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
