/*
 * Robolectric tests of the shop flow: the product grid on the main screen, category paging, a
 * product's detail with slider and description, the purchase screen's totals and address picking,
 * and payment creating or paying an order. Each screen is built from the intent the previous one
 * started, and TestSupport.waitFor polls until the network results reach the views. Server tables
 * confirm what an action stored; serverRow reaches the server's own rows through reflection, so
 * changing a row changes what the server serves until the test puts it back.
 */
package lmx.dingdongtianshi.com.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.SliderTypes.BaseSliderView;
import lmx.dingdongtianshi.com.SliderTypes.TextSliderView;
import lmx.dingdongtianshi.com.TestSupport;
import lmx.dingdongtianshi.com.add.CounterView;
import lmx.dingdongtianshi.com.activity.CommodityOrderActivity;
import lmx.dingdongtianshi.com.activity.CommodityParticularsActivity;
import lmx.dingdongtianshi.com.activity.CommodityPurchaseActivity;
import lmx.dingdongtianshi.com.activity.MeOrderParticularsActivity;
import lmx.dingdongtianshi.com.activity.MyLocationActivity;
import lmx.dingdongtianshi.com.activity.PayResultActivity;
import lmx.dingdongtianshi.com.activity.PaymentMethodActivity;
import lmx.dingdongtianshi.com.activity.ShoppingCommodityActivity;
import lmx.dingdongtianshi.com.activity.WebviewActivity;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.SliderLayout;
import lmx.dingdongtianshi.com.Tricks.ViewPagerEx;
import server.AppServer;

import static lmx.dingdongtianshi.com.TestSupport.clickPaid;
import static lmx.dingdongtianshi.com.TestSupport.drag;
import static lmx.dingdongtianshi.com.TestSupport.idle;
import static lmx.dingdongtianshi.com.TestSupport.login;
import static lmx.dingdongtianshi.com.TestSupport.next;
import static lmx.dingdongtianshi.com.TestSupport.row;
import static lmx.dingdongtianshi.com.TestSupport.text;
import static lmx.dingdongtianshi.com.TestSupport.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * The server used for table lookups, user ids, SMS codes and reflective row access.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.quiet();
    }

    /**
     * The main shop tab and the category screen both use R.id.recyclerview for their product grid.
     */
    private static RecyclerView grid(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerview);
    }

    /** The server's own row (table() gives copies): for a product the seed does not have. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serverRow(String table, String id) throws Exception {
        Field db = AppServer.class.getDeclaredField("db");
        db.setAccessible(true);
        for (Map<String, Object> m : ((Map<String, List<Map<String, Object>>>) db.get(server)).get(table)) {
            if (id.equals(m.get("id"))) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void browseTheShop() throws Exception {
        // product 1 has a single picture
        Map<String, Object> one = serverRow("products", "1");
        // The original value is kept so the finally block can put it back; only the first picture
        // before ';' is left while the grid loads.
        Object pictures = one.get("productPic");
        one.put("productPic", ((String) pictures).split(";")[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_shangcheng).performClick();
        // The restore runs in finally, so a failed wait still leaves product 1 as seeded for the
        // rest of the test.
        try {
            TestSupport.waitFor(() -> grid(main) != null && grid(main).getAdapter() != null && grid(main).getChildCount() > 0);
        } finally {
            one.put("productPic", pictures);
        }
        // back to the tab after another: the products are shown once
        main.findViewById(R.id.tv_shouye).performClick();
        idle(100);
        main.findViewById(R.id.tv_shangcheng).performClick();
        idle(100);
        TestSupport.waitFor(() -> grid(main) != null && grid(main).getAdapter() != null && grid(main).getChildCount() > 0);
        RecyclerView grid = grid(main);
        assertEquals(10, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("智能血压计 标准装", ((TextView) first.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("199.00", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        first.performClick();
        Intent product = next(main);
        assertEquals(CommodityParticularsActivity.class.getName(), product.getComponent().getClassName());
        // The first tile opens product "1" through the pk extra.
        assertEquals("1", product.getStringExtra("pk"));

        int[] tiles = {R.id.lin_znsp, R.id.lin_tjcs, R.id.lin_bjys, R.id.lin_myyp};
        String[] names = {"智能商品", "体检超市", "保健养生", "母婴用品"};
        // The four tiles open the category screen in order, with titles from names and lx set to
        // "1" through "4".
        for (int i = 0; i < 4; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent category = next(main);
            assertEquals(ShoppingCommodityActivity.class.getName(), category.getComponent().getClassName());
            assertEquals(names[i], category.getStringExtra("bt"));
            assertEquals(String.valueOf(i + 1), category.getStringExtra("lx"));
        }
    }

    @Test
    public void aCategoryLoadsMoreUntilTheLastPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCommodityActivity.class)
                .putExtra("bt", "智能商品").putExtra("lx", "1");
        ShoppingCommodityActivity category = Robolectric.buildActivity(ShoppingCommodityActivity.class, intent).setup().get();
        assertEquals("智能商品", text(category, R.id.ac_biaoti));
        TestSupport.waitFor(() -> grid(category).getAdapter() != null && grid(category).getChildCount() > 0);
        assertEquals(10, grid(category).getAdapter().getItemCount());
        // The refresh that starts with the list ends after 2 s; a drag made before that would not
        // start a load.
        idle(2500); // the refresh started with the list ends after 2 s
        // Scrolling to the last item makes the upward drag below a load-more, not a refresh.
        grid(category).scrollToPosition(9);
        idle(100);
        drag(category.findViewById(R.id.refreshLayout), -300);
        // The first page holds 10 items and the next adds 2, for 12.
        TestSupport.waitFor(() -> grid(category).getAdapter().getItemCount() == 12);
        // Loading more must not add a second item decoration to the grid.
        assertEquals(1, grid(category).getItemDecorationCount());
        idle(2500);
        grid(category).scrollToPosition(11);
        idle(100);
        // A second load-more finds no further page: the toast says so and the count stays 12.
        drag(category.findViewById(R.id.refreshLayout), -300);
        idle(2500);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(12, grid(category).getAdapter().getItemCount());
        grid(category).scrollToPosition(0);
        idle(100);
        grid(category).getChildAt(0).performClick();
        Intent product = next(category);
        assertEquals("1", product.getStringExtra("pk"));

        // Back leaves the category screen by starting MainActivity with ids "3".
        category.onBackPressed();
        Intent back = next(category);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("3", back.getStringExtra("ids"));
    }

    @Test
    public void aProductShowsItsImagesNamePriceAndDescription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityParticularsActivity.class).putExtra("pk", "1");
        CommodityParticularsActivity product = Robolectric.buildActivity(CommodityParticularsActivity.class, intent).setup().get();
        // The slider's first child is its ViewPagerEx, whose adapter holds one page per picture.
        ViewPagerEx slides = (ViewPagerEx) ((SliderLayout) product.findViewById(R.id.comm_slider)).getChildAt(0);
        TestSupport.waitFor(() -> slides.getAdapter().getCount() > 0 && slides.getChildCount() > 0);
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals("智能血压计 标准装", text(product, R.id.sp_kaming));
        assertEquals("199.00", text(product, R.id.sp_money));
        TextView desc = (TextView) product.findViewById(R.id.tuijie_kcxq_xqjs);
        assertTrue(desc.getText().toString().contains("家用上臂式电子血压计，一键测量"));
        // The description is a Spanned with exactly one ImageSpan, whose source is the server URL
        // of the picture.
        ImageSpan[] images = ((Spanned) desc.getText()).getSpans(0, desc.getText().length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(AppServer.BASE + "/files/product1c.png", images[0].getSource());
        // A non-zero width shows the image was fetched and its bounds were set.
        TestSupport.waitFor(() -> images[0].getDrawable().getBounds().width() > 0);
        ViewGroup page = (ViewGroup) slides.getChildAt(0);
        TestSupport.waitFor(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null);

        // each slide opens its own picture
        Map<String, Object> item = row("products", "id", "1");
        // The no2 field holds the picture URLs split on ';', in the order the slides are expected
        // to open.
        String[] pictures = ((String) item.get("no2")).split(";");
        page.performClick();
        Intent web = next(product);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(pictures[0], web.getStringExtra("url"));
        Robolectric.buildActivity(WebviewActivity.class, web).setup();
        slides.getChildAt(1).performClick();
        assertEquals(pictures[1], next(product).getStringExtra("url"));
        // a tenth picture opens too
        BaseSliderView tenth = null;
        // Seven more slides, at indexes 3 through 9, make the slider hold ten; tenth refers to the
        // last one added.
        for (int i = 3; i < 10; i++) {
            ((SliderLayout) product.findViewById(R.id.comm_slider)).addSlider(tenth = new TextSliderView(product).image(pictures[2]));
        }
        // The test stores pictures[2] under sf10 in aspf10 and expects the tenth slide's click to
        // start the web view with that URL.
        product.getSharedPreferences("aspf10", Context.MODE_PRIVATE).edit().putString("sf10", pictures[2]).commit();
        slides.setCurrentItem(9, false);
        idle(100);
        // The tenth slide's page is found by the slider view set as its tag.
        slides.findViewWithTag(tenth).performClick();
        assertEquals(pictures[2], next(product).getStringExtra("url"));

        product.onBackPressed();
        Intent back = next(product);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("3", back.getStringExtra("ids"));
    }

    @Test
    public void buyingAProductThatIsNotThereOpensNothing() throws Exception {
        // No product has pk 9999, so the detail screen has nothing to buy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityParticularsActivity.class).putExtra("pk", "9999");
        CommodityParticularsActivity product = Robolectric.buildActivity(CommodityParticularsActivity.class, intent).setup().get();
        product.findViewById(R.id.sp_gm).performClick();
        // Both clicks, one before and one after the quiet, must start nothing.
        TestSupport.quiet();
        product.findViewById(R.id.sp_gm).performClick();
        assertNull(next(product));
    }

    /** The purchase screen as 购买 on product 1 opens it. */
    private static CommodityPurchaseActivity buyProductOne() throws Exception {
        return buyProduct("1");
    }

    /**
     * Waits for the product name before clicking 购买, so the purchase screen gets the loaded
     * product.
     */
    private static CommodityPurchaseActivity buyProduct(String pk) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityParticularsActivity.class).putExtra("pk", pk);
        CommodityParticularsActivity product = Robolectric.buildActivity(CommodityParticularsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(product, R.id.sp_kaming).length() > 0);
        product.findViewById(R.id.sp_gm).performClick();
        return Robolectric.buildActivity(CommodityPurchaseActivity.class, next(product)).setup().get();
    }

    /**
     * The client's default address is the one whose no1 is "Y"; null when the user has none.
     */
    private Map<String, Object> defaultAddress(String phone) {
        for (Map<String, Object> a : server.table("addresses")) {
            if (server.userId(phone).equals(a.get("_user")) && "Y".equals(a.get("no1"))) {
                return a;
            }
        }
        return null;
    }

    private static void click(View v, int times) {
        for (int i = 0; i < times; i++) {
            v.performClick();
        }
    }

    @Test
    public void buyWithAPickedAddressAQuantityAndARemark() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        CommodityPurchaseActivity buy = buyProductOne();
        String home = where(defaultAddress(AppServer.CLIENT_PHONE));
        TestSupport.waitFor(() -> text(buy, R.id.tv_shouhuodizhi).equals(home));
        assertEquals("智能血压计 标准装", text(buy, R.id.sp_biaoti));
        // Delivery is 10.00, so the payable is 199.00 + 10.00 = 209.00.
        assertEquals("10.00", text(buy, R.id.sp_peisongfei));
        assertEquals("199.00", text(buy, R.id.sp_money_zonge));
        assertEquals("209.00", text(buy, R.id.zhifumongey));

        // the counter goes from 1 to 10 and the totals follow it
        CounterView counter = (CounterView) buy.findViewById(R.id.cv_counter);
        // Twelve clicks on the plus button stop at 10, the upper limit of the counter.
        click(counter.getChildAt(2), 12);
        assertEquals("10", text(buy, R.id.shuliang));
        // 10 × 199.00 = 1990.00, plus 10.00 delivery gives 2000.00.
        assertEquals("1990.00", text(buy, R.id.sp_money_zonge));
        assertEquals("2000.00", text(buy, R.id.zhifumongey));
        // Twelve clicks on the minus button stop at 1, so the total returns to 209.00.
        click(counter.getChildAt(0), 12);
        assertEquals("1", text(buy, R.id.shuliang));
        assertEquals("209.00", text(buy, R.id.zhifumongey));

        // a remark, then another address picked in the list and handed back
        ((EditText) buy.findViewById(R.id.ed_beizhu)).setText("放在门卫室");
        buy.findViewById(R.id.tv_shouhuodizhi).performClick();
        MyLocationActivity location = Robolectric.buildActivity(MyLocationActivity.class, next(buy)).setup().get();
        ListView rows = (ListView) location.findViewById(R.id.list_my_location);
        TestSupport.waitFor(() -> rows.getChildCount() > 1);
        View row = rows.getChildAt(1);
        String picked = ((TextView) row.findViewById(R.id.location_liebiao_id)).getText().toString();
        // The second row is picked so the address differs from the default shown first.
        rows.performItemClick(row, 1, 1);
        CommodityPurchaseActivity again = Robolectric.buildActivity(CommodityPurchaseActivity.class, next(location)).setup().get();
        Map<String, Object> address = null;
        for (Map<String, Object> a : server.table("addresses")) {
            if (picked.equals(a.get("id"))) {
                address = a;
            }
        }
        // The remark typed before leaving must still be there after the address is handed back.
        assertEquals(where(address), text(again, R.id.tv_shouhuodizhi));
        assertEquals("放在门卫室", text(again, R.id.ed_beizhu));
        ((CounterView) again.findViewById(R.id.cv_counter)).getChildAt(2).performClick();

        again.findViewById(R.id.sp_lijigoumai).performClick();
        Intent pay = next(again);
        assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("productId"));
        assertEquals("2", pay.getStringExtra("count"));
        assertEquals(picked, pay.getStringExtra("addressId"));
        assertEquals("10.00", pay.getStringExtra("yfs"));
        assertEquals("398.00", pay.getStringExtra("sp"));
        assertEquals("408.00", pay.getStringExtra("zfmo"));
        assertEquals("放在门卫室", pay.getStringExtra("remark"));
    }

    @Test
    public void totalsWithDecimalsAreExact() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        // Product 26 has a price in cents, so the totals would show any rounding error.
        CommodityPurchaseActivity buy = buyProduct("26");
        assertEquals("宁夏枸杞 两件装", text(buy, R.id.sp_biaoti));
        // Two clicks make 3 units: 3 × 129.20 = 387.60, and with 8.00 delivery 395.60.
        click(((CounterView) buy.findViewById(R.id.cv_counter)).getChildAt(2), 2);
        assertEquals("387.60", text(buy, R.id.sp_money_zonge));
        assertEquals("395.60", text(buy, R.id.zhifumongey));
    }

    @Test
    public void payForAProductOrder() throws Exception {
        login(AppServer.CLIENT_PHONE, "1");
        CommodityPurchaseActivity buy = buyProductOne();
        TestSupport.waitFor(() -> text(buy, R.id.tv_shouhuodizhi).length() > 0);
        ((EditText) buy.findViewById(R.id.ed_beizhu)).setText("工作日送货");
        buy.findViewById(R.id.sp_lijigoumai).performClick();
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, next(buy)).setup().get();
        assertEquals("数量 x1", text(pay, R.id.sp_shuliang));
        assertEquals("¥199.00", text(pay, R.id.sp_jine));
        assertEquals("¥10.00", text(pay, R.id.sp_yunfei));
        assertEquals("¥209.00", text(pay, R.id.sp_zfmoney));

        // the stand-in answers unpaid: the order is kept, unpaid
        int orders = server.table("orders").size();
        pay.findViewById(R.id.sp_lijizhifu).performClick();
        TestSupport.waitFor(() -> "支付未完成，订单待支付".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> all = server.table("orders");
        assertEquals(orders + 1, all.size());
        // The newest order is the last in the table.
        Map<String, Object> made = all.get(all.size() - 1);
        String pk = (String) made.get("pk");
        assertEquals("待支付", made.get("zfstatus"));
        assertEquals("1", made.get("orderProductId"));
        assertEquals("209.00", made.get("amountofMoney"));
        assertEquals("工作日送货", made.get("remark"));
        assertEquals(server.userId(AppServer.CLIENT_PHONE), made.get("_user"));
        assertEquals(defaultAddress(AppServer.CLIENT_PHONE).get("id"), made.get("orderAddressId"));

        // it is listed among the client's unpaid product orders
        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), CommodityOrderActivity.class)
                .putExtra("activity", "Mefragment").putExtra("values", 2).putExtra("type", "1");
        CommodityOrderActivity orderList = Robolectric.buildActivity(CommodityOrderActivity.class, unpaid).setup().get();
        ListView rows = (ListView) orderList.findViewById(R.id.lin_shangping_dingdan_daifukuan);
        // The unpaid tab (values 2, type "1") must list the new order first.
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(pk, ((TextView) rows.getChildAt(0).findViewById(R.id.pk)).getText().toString());

        // paid this time: the same order is paid, the result shows the amount and opens the order
        clickPaid(pay.findViewById(R.id.sp_lijizhifu), () -> shadowOf(pay).peekNextStartedActivity() != null);
        // Paying again reuses the unpaid order instead of making a new one.
        assertEquals(orders + 1, server.table("orders").size());
        assertEquals("已支付", row("orders", "pk", pk).get("zfstatus"));
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next(pay)).setup().get();
        assertEquals("209.00", text(result, R.id.shifu_money));
        result.findViewById(R.id.chakandingdan).performClick();
        MeOrderParticularsActivity detail = Robolectric.buildActivity(MeOrderParticularsActivity.class, next(result)).setup().get();
        TestSupport.waitFor(() -> text(detail, R.id.tv_sfks).length() > 0);
        assertEquals(pk, text(detail, R.id.orderId));
        assertEquals("¥ 209.00", text(detail, R.id.tv_sfks));
        assertEquals("修改地址", text(detail, R.id.tv2));
        // The paid time shown must equal the server's zfTime for this order.
        assertEquals(row("orders", "pk", pk).get("zfTime"), text(detail, R.id.tv_fksj));
    }

    @Test
    public void withoutAnAddressNoOrderIsMade() throws Exception {
        // a new account (SMS login) has no address yet
        String phone = "13966660009";
        GetPostUtil.sendPosts(AppServer.BASE + "/user/getcode", "userPhone=" + phone, RuntimeEnvironment.getApplication(), null);
        login(phone, "&code=" + server.lastCode(phone), "1");
        CommodityPurchaseActivity buy = buyProductOne();
        // With no address, the field shows 选择地址.
        TestSupport.waitFor(() -> text(buy, R.id.tv_shouhuodizhi).equals("选择地址"));
        buy.findViewById(R.id.sp_lijigoumai).performClick();
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, next(buy)).setup().get();
        int orders = server.table("orders").size();
        pay.findViewById(R.id.sp_lijizhifu).performClick();
        TestSupport.waitFor(() -> "请选择地址".equals(ShadowToast.getTextOfLatestToast()));
        // The refused payment adds no order, and the pay button stays enabled for another try.
        assertEquals(orders, server.table("orders").size());
        assertTrue(pay.findViewById(R.id.sp_lijizhifu).isEnabled());
    }
}
