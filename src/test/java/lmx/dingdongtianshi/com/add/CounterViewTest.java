/*
 * Clicks a CounterView's third child five times and then its first child five times, recording
 * each count its callback reports. It checks that the count stops at the maximum going up and at
 * one going down, and that no callback arrives while the count stays put.
 */
package lmx.dingdongtianshi.com.add;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CounterViewTest {

    @Test
    public void countStaysBetweenOneAndTheMaximum() {
        CounterView counter = new CounterView(RuntimeEnvironment.getApplication(), null);
        final List<Integer> counts = new ArrayList<>();
        counter.setMaxValue(3);
        counter.setCallback(new IChangeCoutCallback() {
            @Override
            public void change(int count) {
                counts.add(count);
            }
        });
        for (int i = 0; i < 5; i++) {
            // Child 2 raises the count and child 0 lowers it; the view's own layout fixes these
            // child positions.
            counter.getChildAt(2).performClick();
        }
        assertEquals(3, (int) counts.get(counts.size() - 1));
        // From the starting count of 1, the five clicks report 2 and then 3. The other three are
        // capped at the maximum and add nothing, so only two callbacks arrive.
        assertEquals(2, counts.size());
        for (int i = 0; i < 5; i++) {
            counter.getChildAt(0).performClick();
        }
        assertEquals(1, (int) counts.get(counts.size() - 1));
        // Going down from 3 adds only 2 and 1, bringing the total to four.
        assertEquals(4, counts.size());
    }
}
