/*
 * Lets the user pay for a service order, either a new booking passed in from
 * MakeAnAppointmentActivity or an unpaid order that already exists and arrives with "pk". onCreate
 * reads the intent extras and the saved cookie, and init fills the summary. Tapping the pay button
 * disables it and runs zhifu on a background thread. zhifu creates the order on the server only
 * while dd_id is still null, then passes the order id and amount to fukuan. fukuan runs
 * PayProvider, reports the payment to the server, saves the result values and opens
 * PayResultActivity. Failures come back through tishi, which re-enables the button and shows a
 * toast.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import pay.PayProvider;

/*服务订单支付页面*/
public class PayServierActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView pay_servier_back;
    TextView fw_mingcheng, fw_shijian, fw_money, fw_lijizhifu;
    LinearLayout fw_shijian_layout;
    /**
     * The booking fields are filled only when activity equals "MakeAnAppointmentActivity";
     * otherwise only dd_id, dz, id and money are set. A non-null dd_id is what marks the order as
     * already created.
     */
    String cook, activity, id, dz, sj, lx, hzxx, jbxx, beizhu, sygj, money, pic, pic1, splx, dd_id,
            response_xiadan, hushiid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_servier);
        Intent intent = getIntent();
        activity = intent.getStringExtra("activity");
        splx = intent.getStringExtra("splx");
        // Comparing from the constant side means a missing "activity" extra (null) falls into the
        // existing-order branch instead of throwing.
        if ("MakeAnAppointmentActivity".equals(activity)) {
            id = intent.getStringExtra("id");
            dz = intent.getStringExtra("dz");
            sj = intent.getStringExtra("sj");
            lx = intent.getStringExtra("lx");
            hzxx = intent.getStringExtra("hzxx");
            jbxx = intent.getStringExtra("jbxx");
            beizhu = intent.getStringExtra("beizhu");
            sygj = intent.getStringExtra("sygj");
            money = intent.getStringExtra("sers_money");
            pic = intent.getStringExtra("pic");
            pic1 = intent.getStringExtra("pic1");
            hushiid = intent.getStringExtra("hushiid");
        } else {
            // 订单列表里的待支付订单，订单已建好
            dd_id = intent.getStringExtra("pk");
            // dz and id are used here only if "pk" is missing, because the create request runs
            // only while dd_id is null.
            dz = intent.getStringExtra("dz_id");
            id = intent.getStringExtra("fw_id");
            money = intent.getStringExtra("z_money");
        }
        SharedPreferences spp = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // The default is the field's current value, which is still null here, so a missing cookie
        // leaves cook null.
        cook = spp.getString("cook", cook);
        init();
    }

    private void init() {
        pay_servier_back = (ImageView) findViewById(R.id.pay_servier_back);
        fw_mingcheng = (TextView) findViewById(R.id.fw_mingcheng);
        fw_shijian = (TextView) findViewById(R.id.fw_shijian);
        fw_money = (TextView) findViewById(R.id.fw_money);
        fw_lijizhifu = (TextView) findViewById(R.id.fw_lijizhifu);
        fw_shijian_layout = (LinearLayout) findViewById(R.id.fw_shijian_layout);
        pay_servier_back.setOnClickListener(this);
        fw_lijizhifu.setOnClickListener(this);
        // Existing orders carry no lx, so they get the fixed title.
        fw_mingcheng.setText(lx != null ? lx : "服务订单");
        // sj is set only in the booking branch, so existing orders hide the time row.
        if (sj != null) {
            fw_shijian.setText(sj);
        } else {
            fw_shijian_layout.setVisibility(View.GONE);
        }
        if (money != null) {
            fw_money.setText("¥" + money);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_servier_back:
                finish();
                break;
            case R.id.fw_lijizhifu:
                // Disabling before the thread starts stops a second tap from starting a parallel
                // payment. tishi re-enables it on failure. On success it stays disabled while
                // fukuan finishes the activity.
                fw_lijizhifu.setEnabled(false);
                zhifu();
                break;
            default:
                break;
        }
    }

    private void zhifu() {
        new Thread() {
            public void run() {
                try {
                    // 没有订单号时先下单，订单号留着，再点不会重复下单
                    if (dd_id == null) {
                        String beizhus = "患者信息:" + hzxx + " 疾病信息:" + jbxx + " 辅助工具:" + sygj + " 备注:" + beizhu;
                        // canshu drops null values, so a booking without pic1 or hushiid sends no
                        // such key at all. orderType=2 and count=1 are fixed for service orders.
                        response_xiadan = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/create",
                                "&orderType=2" + canshu("productId", id) + canshu("addressId", dz) + canshu("orderTime", sj)
                                        + "&count=1" + canshu("amountofMoney", money) + canshu("remark", beizhus)
                                        + canshu("pic", pic) + canshu("pic1", pic1) + canshu("nurseId", hushiid),
                                PayServierActivity.this, cook);
                        System.out.println("下单==" + response_xiadan);
                        // A response that is not JSON throws JSONException, which the catch below
                        // turns into the network-error toast.
                        JSONObject json = new JSONObject(response_xiadan);
                        // optString gives "" when "success" is missing, so only a value that
                        // prints as "true" passes.
                        if (!json.optString("success").equals("true")) {
                            tishi(json.optString("message"));
                            return;
                        }
                        JSONObject data = json.getJSONObject("data");
                        // getString throws if the data has no "pk", which ends in the catch
                        // without dd_id being set.
                        dd_id = data.getString("pk");
                        // The server's amount replaces the local one when present, and tishi shows
                        // that amount if a later step fails.
                        money = data.optString("amountofMoney", money);
                    }
                    // "2" is the default payment type for service orders; fukuan stores it for the
                    // result page.
                    String tip = fukuan(PayServierActivity.this, dd_id, money, splx != null ? splx : "2", cook);
                    if (tip != null) {
                        tishi(tip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in ordering or paying ends here, so the button is always
                    // re-enabled after a failure.
                    tishi("网络异常，请稍后再试");
                }
            }
        }.start();
    }

    /**
     * Called from the worker thread, so all view changes are posted to the UI thread, as Android
     * requires.
     */
    private void tishi(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (money != null) {
                    fw_money.setText("¥" + money);
                }
                fw_lijizhifu.setEnabled(true);
                Toast.makeText(PayServierActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 付款，通知后台订单已付，写好支付结果页读的金额、订单号和类型并打开它；成功返回 null，否则返回提示。
     * 商品订单的支付页也用它。
     */
    static String fukuan(final Activity activity, String dd_id, String money, String leixing, String cook) throws JSONException {
        // Runs on the caller's background thread. If PayProvider reports an incomplete payment,
        // the server is never told and the order stays unpaid.
        if (!PayProvider.instance.pay(activity, dd_id, money)) {
            return "支付未完成，订单待支付";
        }
        // Here the order id goes into the body as it is, without going through canshu.
        String response_zhifu = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/pay",
                "&orderId=" + dd_id, activity, cook);
        System.out.println("支付==" + response_zhifu);
        JSONObject json = new JSONObject(response_zhifu);
        if (!json.optString("success").equals("true")) {
            return json.optString("message");
        }
        // commit writes synchronously, so all three values are on disk before PayResultActivity
        // starts and reads them.
        activity.getSharedPreferences("pay_money", Context.MODE_PRIVATE).edit().putString("moneys", money).commit();
        activity.getSharedPreferences("dingdan_id", Context.MODE_PRIVATE).edit().putString("ddid", dd_id).commit();
        activity.getSharedPreferences("pay_leixing", Context.MODE_PRIVATE).edit().putString("leixings", leixing).commit();
        // startActivity and finish must run on the UI thread, and the caller is a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, PayResultActivity.class));
                activity.finish();
            }
        });
        // null means success; both callers show a toast only for a non-null return.
        return null;
    }

    // 有值才带上这个参数
    static String canshu(String name, String value) {
        // A null value yields "", so the key is omitted. For example, canshu("remark", "a b&c")
        // gives "&remark=a+b%26c".
        if (value == null) {
            return "";
        }
        try {
            return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch does not occur in practice.
            throw new IllegalStateException(e);
        }
    }
}
