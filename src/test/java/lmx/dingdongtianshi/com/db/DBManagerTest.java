/*
 * Reads cities from DBManager under Robolectric and checks the order of the full list and the two
 * search rules, comparing results by pinyin alone.
 */
package lmx.dingdongtianshi.com.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lmx.dingdongtianshi.com.model.City;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * Reduces cities to their pinyin strings, so a result can be compared with a plain list of
     * strings.
     */
    private static List<String> pinyins(List<City> cities) {
        List<String> out = new ArrayList<>();
        for (City c : cities) {
            out.add(c.getPinyin());
        }
        return out;
    }

    @Test
    public void allCitiesComeSortedByTheirFirstLetter() {
        List<String> all = pinyins(new DBManager(RuntimeEnvironment.getApplication()).getAllCities());
        // The database is expected to hold exactly 40 cities.
        assertEquals(40, all.size());
        for (int i = 1; i < all.size(); i++) {
            // Only the first letters must be non-decreasing; order within one letter is not
            // checked. On failure the whole list is the message.
            assertTrue(all.toString(), all.get(i - 1).charAt(0) <= all.get(i).charAt(0));
        }
    }

    @Test
    public void searchMatchesTheNameAnywhereOrThePinyinAtItsStart() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // One character from the middle of a city name finds that single city.
        assertEquals(Arrays.asList("shenzhen"), pinyins(db.searchCity("圳")));
        // The expected order is DBManager's own result order, so a change to its sort fails this
        // check even when the matches are the same.
        assertEquals(Arrays.asList("haerbin", "hangzhou", "haikou"), pinyins(db.searchCity("ha")));
        // A fragment that finds nothing gives an empty list here, not null.
        assertEquals(0, db.searchCity("jing").size());
    }
}
