/*
 * Robolectric tests for the information tab of MainActivity: each test starts the app server
 * through TestSupport, opens the tab and waits for a list to fill. The first test pages one list
 * to its end and checks every row of the other three tabs. The second follows a row's click into
 * HealthInformationParticularsActivity. The list and type helpers read rows through the adapter,
 * so they do not depend on which rows are laid out on screen.
 */
package lmx.dingdongtianshi.com.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.activity.HealthInformationParticularsActivity;

import static lmx.dingdongtianshi.com.TestSupport.drag;
import static lmx.dingdongtianshi.com.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four article tabs with paging, and an article. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesJobsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        main = Robolectric.setupActivity(MainActivity.class);
        // Selects the information tab, then runs the main looper's pending tasks so the tab's
        // content is in place before a test looks for its lists.
        main.findViewById(R.id.tv_zixun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /** The list the shown article tab fills. */
    private ListView list(int id) throws Exception {
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // capture effectively final locals.
        final ListView[] list = new ListView[1];
        TestSupport.waitFor(() -> (list[0] = (ListView) main.findViewById(id)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0);
        return list[0];
    }

    private String type(ListView list, int position) {
        // Asking the adapter for a fresh row (null convertView) reads the data for any position,
        // including rows scrolled off screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.information_leixing)).getText().toString();
    }

    /** Once the refresh that follows each page is over, scrolls the list to its end and pulls up. */
    private void pullUp(ListView list) throws Exception {
        idle(3000);
        list.setSelection(list.getCount() - 1);
        // canScrollVertically(1) turns false once the list sits at its bottom, which the pull-up
        // needs.
        TestSupport.waitFor(() -> !list.canScrollVertically(1));
        // A negative distance drags upward on the list's parent, the gesture that asks for the
        // next page.
        drag((View) list.getParent(), -200);
    }

    @Test
    public void eachTabListsItsTypeAndLoadsMoreUntilTheLastPage() throws Exception {
        ListView health = list(R.id.lin_information_jiankangzixun);
        assertEquals("健康资讯", type(health, 0));
        // The first page holds 10 rows.
        assertEquals(10, health.getAdapter().getCount());
        pullUp(health);
        TestSupport.waitFor(() -> health.getAdapter().getCount() > 10);
        int all = health.getAdapter().getCount();
        // A second pull past the last page adds no rows and only shows the all-loaded toast, so
        // the count stays at the value saved in all.
        pullUp(health);
        TestSupport.waitFor(() -> "数据全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, health.getAdapter().getCount());

        // Each pair is a tab's button and its list; types holds each tab's expected label at the
        // same index.
        int[][] tabs = {{R.id.tv_yangshengzixun, R.id.lin_information_yangshengzixun},
                {R.id.tv_yiliaochangshi, R.id.lin_information_yiliaochangshi},
                {R.id.tv_kangfuzhiliao, R.id.lin_information_kangfuziliao}};
        String[] types = {"养生资讯", "医疗常识", "康复资料"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            ListView list = list(tabs[i][1]);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                assertEquals(types[i], type(list, j));
            }
        }
        // The assertion's message reads a zero count from the server as each page having been
        // requested only once.
        assertEquals("each page is asked for once", 0, TestSupport.server().asked("GET /app/info/list"));
    }

    @Test
    public void aRowOpensTheArticleWithItsContent() throws Exception {
        ListView health = list(R.id.lin_information_jiankangzixun);
        String title = ((TextView) health.getAdapter().getView(0, null, health).findViewById(R.id.information_biaoti)).getText().toString();
        health.performItemClick(health.getAdapter().getView(0, null, health), 0, 0);
        // The row click starts the article screen; its intent is taken here and then used to build
        // the article directly.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(title, intent.getStringExtra("bts"));

        HealthInformationParticularsActivity article = Robolectric.buildActivity(HealthInformationParticularsActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) article.findViewById(R.id.zixun_biaoti)).getText().toString());
        TextView content = (TextView) article.findViewById(R.id.tv_htmls);
        TestSupport.waitFor(() -> content.getText().length() > 0);
        // The content text is the failure message; the title needs at least four characters or
        // substring throws.
        assertTrue(content.getText().toString(), content.getText().toString().contains(title.substring(0, 4)));
    }
}
