/*
 * Pays for a product order, either a new one described by the intent extras or an existing unpaid
 * one whose id comes in as "dd_id". onCreate reads the extras and the saved cookie, and init shows
 * the quantity, goods amount, shipping and total rows. Tapping pay disables the button and runs
 * zhifu on a background thread. zhifu creates the order only while dd_id is null, then calls
 * PayServierActivity.fukuan with the total zfmo. tishi brings every failure back to the UI thread.
 */
package lmx.dingdongtianshi.com.activity;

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

import org.json.JSONObject;


import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;

/*商品订单支付页面*/
public class PaymentMethodActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView payment_back;
    TextView sp_shuliang, sp_jine, sp_yunfei, sp_zfmoney, sp_lijizhifu;
    LinearLayout sp_jine_layout, sp_yunfei_layout;
    /**
     * zfmo is both the amount sent to the server and the total shown. sp and yfs are only
     * displayed.
     */
    String cook, orderType, productId, count, addressId, yfs, sp, zfmo, zflx, remark, dd_id,
            response_xiadan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        Intent intent = getIntent();
        orderType = intent.getStringExtra("orderType");
        productId = intent.getStringExtra("productId");
        count = intent.getStringExtra("count");
        addressId = intent.getStringExtra("addressId");
        yfs = intent.getStringExtra("yfs");
        sp = intent.getStringExtra("sp");
        zfmo = intent.getStringExtra("zfmo");
        zflx = intent.getStringExtra("zflx");
        remark = intent.getStringExtra("remark");
        // 订单列表里的待支付订单带着订单号
        dd_id = intent.getStringExtra("dd_id");
        SharedPreferences spp = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        cook = spp.getString("cook", cook);
        init();
    }

    private void init() {
        payment_back = (ImageView) findViewById(R.id.payment_back);
        sp_shuliang = (TextView) findViewById(R.id.sp_shuliang);
        sp_jine = (TextView) findViewById(R.id.sp_jine);
        sp_yunfei = (TextView) findViewById(R.id.sp_yunfei);
        sp_zfmoney = (TextView) findViewById(R.id.sp_zfmoney);
        sp_lijizhifu = (TextView) findViewById(R.id.sp_lijizhifu);
        sp_jine_layout = (LinearLayout) findViewById(R.id.sp_jine_layout);
        sp_yunfei_layout = (LinearLayout) findViewById(R.id.sp_yunfei_layout);
        payment_back.setOnClickListener(this);
        sp_lijizhifu.setOnClickListener(this);
        // Without a count the row keeps the layout's own text.
        if (count != null) {
            sp_shuliang.setText("数量 x" + count);
        }
        // A missing goods amount or shipping fee hides its whole row rather than showing an empty
        // price.
        if (sp != null) {
            sp_jine.setText("¥" + sp);
        } else {
            sp_jine_layout.setVisibility(View.GONE);
        }
        if (yfs != null) {
            sp_yunfei.setText("¥" + yfs);
        } else {
            sp_yunfei_layout.setVisibility(View.GONE);
        }
        if (zfmo != null) {
            sp_zfmoney.setText("¥" + zfmo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_back:
                finish();
                break;
            case R.id.sp_lijizhifu:
                // Disabled until tishi reports a failure; on success fukuan finishes the page.
                sp_lijizhifu.setEnabled(false);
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
                        // Every parameter goes through canshu, so null extras are left out.
                        // orderType falls back to "1" for product orders, and count comes from the
                        // caller, not a fixed value.
                        response_xiadan = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/create",
                                PayServierActivity.canshu("orderType", orderType != null ? orderType : "1") + PayServierActivity.canshu("productId", productId)
                                        + PayServierActivity.canshu("addressId", addressId) + PayServierActivity.canshu("count", count)
                                        + PayServierActivity.canshu("amountofMoney", zfmo) + PayServierActivity.canshu("remark", remark),
                                PaymentMethodActivity.this, cook);
                        System.out.println("下单==" + response_xiadan);
                        JSONObject json = new JSONObject(response_xiadan);
                        // Only a "success" value that prints as "true" counts; otherwise the
                        // server's message is shown and no payment is attempted.
                        if (!json.optString("success").equals("true")) {
                            tishi(json.optString("message"));
                            return;
                        }
                        JSONObject data = json.getJSONObject("data");
                        dd_id = data.getString("pk");
                        // The server's amount overrides zfmo when present, so a retry after a
                        // failed payment uses that amount and tishi displays it.
                        zfmo = data.optString("amountofMoney", zfmo);
                    }
                    // Product orders default to payment type "1" for the result page.
                    String tip = PayServierActivity.fukuan(PaymentMethodActivity.this, dd_id, zfmo, zflx != null ? zflx : "1", cook);
                    if (tip != null) {
                        tishi(tip);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers network failures, non-JSON replies and a missing "data" or "pk", and
                    // always re-enables the button.
                    tishi("网络异常，请稍后再试");
                }
            }
        }.start();
    }

    /**
     * Posts to the UI thread because zhifu calls this from a worker thread.
     */
    private void tishi(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (zfmo != null) {
                    sp_zfmoney.setText("¥" + zfmo);
                }
                sp_lijizhifu.setEnabled(true);
                Toast.makeText(PaymentMethodActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
