/*
 * Shows a one-product purchase screen and hands the order on to the payment screen. Title, image,
 * unit price and delivery fee come from intent extras. Where the address comes from depends on the
 * caller tag: from the product detail screen the default address is fetched from the server, and
 * from the address picker it arrives in extras. The quantity lives in coo, which onCreate, the
 * counter callback and the purchase click all share. Totals are always computed as unit price
 * times quantity, plus the delivery fee read back from its own TextView.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.add.CounterView;
import lmx.dingdongtianshi.com.add.IChangeCoutCallback;
import lmx.dingdongtianshi.com.instrument.Arith;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品购买界面
 */

public class CommodityPurchaseActivity extends Activity implements View.OnClickListener {

    ImageView shangpinggoumai_back;
    TextView tv_shouhuodizhi;
    LinearLayout shangpinggoumai_xuanzhedizhi;
    ImageView sp_image;
    TextView sp_biaoti;
    TextView sp_money;
    TextView sp_money_zonge;
    TextView sp_peisongfei;
    TextView zhifumongey, sp_lijigoumai;

    /**
     * activitys is the caller tag that picks which extras onCreate reads, and pk is the product
     * key passed to every screen opened from here.
     */
    String activitys, pk;
    TextView shuliang;
    String js;
    /**
     * Quantity is kept as a string and starts at "1", so the first totals in onCreate are for a
     * single item until the counter reports a change.
     */
    String coo = "1";
    String cook;
    String id;
    /**
     * mo is the unit price and yunfei the raw delivery fee. ids is the address id sent to payment,
     * set from extras or from the default-address response. The dizhi_* parts plus dz make up the
     * address label.
     */
    String sp_iamge, mo, yunfei, bt, bz, dz, ids, response_morendizhi, dizhi_sheng, dizhi_shi, dizhi_xian, name, phone, beizhu;
    @BindView(R.id.cv_counter)
    CounterView cvCounter;
    @BindView(R.id.tv_show_count)
    TextView tvShowCount;
    /**
     * The counter invokes this with each new count. It stores the count in coo, mirrors it in
     * shuliang and recomputes both totals. For example, mo "12.5", count 3 and a shown fee of
     * "5.00" give a subtotal of 37.5 and a total of 42.5 before Arith.doubleToString formats them.
     */
    private IChangeCoutCallback callback = new IChangeCoutCallback() {
        @Override
        public void change(int count) {
            tvShowCount.setText("我变成了" + count);
            coo = String.valueOf(count);
            shuliang.setText(coo);
            // The delivery fee is read back from its TextView; mo is the unit price.
            String peisongfei = ((TextView) findViewById(R.id.sp_peisongfei)).getText().toString();
            // Both values are parsed on every change, so mo must be a numeric string; a
            // non-numeric price throws here.
            Double mulr = Arith.mul(Double.parseDouble(mo), Double.parseDouble(coo));
            Double addr = Arith.add(mulr, Double.parseDouble(peisongfei));
            sp_money_zonge.setText(Arith.doubleToString(mulr));
            zhifumongey.setText(Arith.doubleToString(addr));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_purchase);
        Intent intent = getIntent();
        // The "activity" extra must be present, since equals is called on it directly. Its value
        // decides which group of extras is read.
        activitys = intent.getStringExtra("activity");
        if (activitys.equals("CommodityParticularsActivity")) {
            pk = intent.getStringExtra("pk");
            sp_iamge = intent.getStringExtra("sp_iamge");
            bt = intent.getStringExtra("bt");
            mo = intent.getStringExtra("mo");
            yunfei = intent.getStringExtra("yunfei");
        } else if (activitys.equals("CommodityPurchaseActivity")) {
            // On the address-picker path the title arrives under "bta", the same key onClick uses
            // when it opens MyLocationActivity.
            bt = intent.getStringExtra("bta");
            pk = intent.getStringExtra("pk");
            ids = intent.getStringExtra("id");
            mo = intent.getStringExtra("mo");
            yunfei = intent.getStringExtra("yunfei");
            sp_iamge = intent.getStringExtra("sp_iamge");
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            // The three address parts arrive under "dizhi", "dizhia" and "dizhib", and the
            // detailed address under "xxdz". On the other path these stay null.
            dizhi_sheng = intent.getStringExtra("dizhi");
            dizhi_shi = intent.getStringExtra("dizhia");
            dizhi_xian = intent.getStringExtra("dizhib");
            dz = intent.getStringExtra("xxdz");
            bz = intent.getStringExtra("bz");


        }
        System.out.println("SSSSSSSSSSSSS==========================" + ids);
        // cook is still null here, so a missing "cook" entry leaves it null. The cookie is later
        // sent with the default-address request.
        SharedPreferences cookie = getSharedPreferences("cookie", MODE_PRIVATE);
        cook = cookie.getString("cook", cook);
        SharedPreferences juese = getSharedPreferences("juese", MODE_PRIVATE);
        js = juese.getString("js", js);
        shangpinggoumai_back = (ImageView) findViewById(R.id.shangpinggoumai_back);
        sp_image = (ImageView) findViewById(R.id.sp_image);
        shuliang = (TextView) findViewById(R.id.shuliang);
        // The remark box is filled from bz, which is only set on the address-picker path; on the
        // detail path it gets null.
        ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
        ed_beizhu.setText(bz);
        zhifumongey = (TextView) findViewById(R.id.zhifumongey);
        sp_biaoti = (TextView) findViewById(R.id.sp_biaoti);
        sp_money = (TextView) findViewById(R.id.sp_money);
        sp_money_zonge = (TextView) findViewById(R.id.sp_money_zonge);
        shangpinggoumai_xuanzhedizhi = (LinearLayout) findViewById(R.id.shangpinggoumai_xuanzhedizhi);
        sp_lijigoumai = (TextView) findViewById(R.id.sp_lijigoumai);
        sp_lijigoumai.setOnClickListener(this);
        sp_peisongfei = (TextView) findViewById(R.id.sp_peisongfei);
        tv_shouhuodizhi = (TextView) findViewById(R.id.tv_shouhuodizhi);
        tv_shouhuodizhi.setOnClickListener(this);
        // Back opens the product detail screen again with pk instead of just finishing, so the
        // detail screen can reload that product.
        shangpinggoumai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityPurchaseActivity.this, CommodityParticularsActivity.class);
                intent.putExtra("pk", pk);
                startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(sp_iamge, sp_image);
        sp_biaoti.setText(bt);
        sp_money.setText(mo);
        // yunfei must be present. The literal string "null" shows as "0.00"; any other value is
        // parsed and reformatted, so it must be numeric.
        if (yunfei.equals("null")) {
            sp_peisongfei.setText("0.00");
        } else {
            sp_peisongfei.setText(Arith.doubleToString(Double.parseDouble(yunfei)));
        }

        // From the detail screen the label is filled asynchronously by morendizhi. Otherwise the
        // address parts from the extras are concatenated directly.
        if (activitys.equals("CommodityParticularsActivity")) {

            morendizhi();
        } else {
            tv_shouhuodizhi.setText(dizhi_sheng + dizhi_shi + dizhi_xian + dz);
        }

        // 计算
        Double mulr = Arith.mul(Double.parseDouble(mo), Double.parseDouble(coo));
        System.out.println("vvvvvvvvvvvvvvvvvvvvvvvvvvvv====" + mulr);
        String addr = String.valueOf(mulr);
        // Here coo is still "1", so the subtotal equals the unit price. The total reads the fee
        // back from sp_peisongfei, so the "null" to "0.00" substitution applies: mo "20" with fee
        // "null" gives 20 and 20.
        sp_money_zonge.setText(Arith.doubleToString(mulr));
        zhifumongey.setText(Arith.doubleToString(Arith.add(mulr, Double.parseDouble(sp_peisongfei.getText().toString()))));
        sp_money.setText(mo);
        // Binding fills cvCounter and tvShowCount through the generated binding class. It must run
        // before the next two lines, because those fields are null until then.
        ButterKnife.bind(this);
        // Caps the quantity the counter can report at 10.
        cvCounter.setMaxValue(10);
        cvCounter.setCallback(callback);

    }

    /**
     * Posts to the default-address endpoint with the stored cookie on a new thread. The raw
     * response goes to OkHttpClientManager.deliver, whose callback parses it and writes the
     * address label and ids.
     */
    private void morendizhi() {
        new Thread() {
            public void run() {
                response_morendizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/receiver/default", "", CommodityPurchaseActivity.this, cook);
                System.out.println("默认地址==" + response_morendizhi.toString());
                try {
                    // 获取默认收货地址
                    OkHttpClientManager.deliver(response_morendizhi,
                            new OkHttpClientManager.ResultCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    try {
                                        JSONObject o = new JSONObject(response_morendizhi.toString());
                                        String data = o.getString("data").toString();
                                        // data holds a single object, so wrapping it in brackets
                                        // lets it parse as a one-element array and the loop body
                                        // runs once.
                                        String s = "[" + data + "]";
                                        String message = o.getString("message").toString();
                                        JSONArray jsonArray = new JSONArray(s);
                                        for (int j = 0; j < jsonArray.length(); j++) {

                                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(j);
                                            String sheng = jsonObject1.optString("receiverProvince");
                                            String shi = jsonObject1.optString("receiverCity");
                                            String qu = jsonObject1.optString("receiverCounty");
                                            String dz = jsonObject1.optString("receiverAddress");
                                            // The server's address id replaces ids and is later
                                            // sent as "addressId" to the payment screen.
                                            ids = jsonObject1.optString("id");
                                            // optString returns an empty string for a missing or
                                            // empty province, and that case shows the "选择地址"
                                            // prompt instead of an address.
                                            if (TextUtils.isEmpty(sheng)) {
                                                tv_shouhuodizhi.setText("选择地址");
                                            } else if (sheng == null && shi == null && qu == null && dz == null) {
                                                tv_shouhuodizhi.setText("请选择收货人信息");
                                            } else {
                                                if (sheng == null) {
                                                    sheng = "";
                                                }
                                                if (shi == null) {
                                                    shi = "";
                                                }
                                                if (qu == null) {
                                                    qu = "";
                                                }
                                                if (dz == null) {
                                                    dz = "";
                                                }

                                                tv_shouhuodizhi.setText(sheng + shi + qu + dz);

                                                // When the concatenated label is empty and the
                                                // caller tag is the address picker, the label falls
                                                // back to the address parts received in extras, with
                                                // null parts treated as empty.
                                                if (tv_shouhuodizhi.getText().toString().equals("") && activitys.equals("CommodityPurchaseActivity")) {
                                                    if (dizhi_sheng == null && dizhi_shi == null && dizhi_xian == null && CommodityPurchaseActivity.this.dz == null) {
                                                        tv_shouhuodizhi.setText("请选择收货人信息");
                                                    } else {
                                                        if (dizhi_sheng == null) {
                                                            dizhi_sheng = "";
                                                        }
                                                        if (dizhi_shi == null) {
                                                            dizhi_shi = "";
                                                        }
                                                        if (dizhi_xian == null) {
                                                            dizhi_xian = "";
                                                        }
                                                        if (CommodityPurchaseActivity.this.dz == null) {
                                                            CommodityPurchaseActivity.this.dz = "";
                                                        }
                                                        tv_shouhuodizhi.setText(dizhi_sheng + dizhi_shi + dizhi_xian + CommodityPurchaseActivity.this.dz);
                                                    }

                                                }

                                            }


                                        }
                                    } catch (Exception e) {
                                        // A response that isn't valid JSON, or lacks "data" or
                                        // "message", ends up here and leaves the label as it was.
                                        e.printStackTrace();
                                    }


                                }

                                // Request failures are ignored, so the label keeps whatever the
                                // layout set.
                                @Override
                                public void onError(Request request, Exception e) {


                                }


                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Returns defaultValue for null, empty or unparsable input, otherwise the parsed value. For
     * example, ("abc", 0) gives 0 and ("3.5", 0) gives 3.5.
     */
    public static double convertToDouble(String numberStr, double defaultValue) {
        if (TextUtils.isEmpty(numberStr)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(numberStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    EditText ed_beizhu;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the address picker with the product data, the current label and the typed
            // remark under the keys onCreate reads on its second path.
            case R.id.tv_shouhuodizhi:
                String bz = ed_beizhu.getText().toString();
                String dz = tv_shouhuodizhi.getText().toString();
                Intent intent1 = new Intent(CommodityPurchaseActivity.this, MyLocationActivity.class);
                intent1.putExtra("activity", "CommodityPurchaseActivity");
                intent1.putExtra("pk", pk);
                intent1.putExtra("bta", bt);
                intent1.putExtra("sp_iamge", sp_iamge);
                intent1.putExtra("mo", mo);
                intent1.putExtra("yunfei", yunfei);
                intent1.putExtra("dz", dz);
                intent1.putExtra("bz", bz);
                startActivity(intent1);
                break;
            // The fee, subtotal and total are read from their TextViews, so the payment screen
            // receives exactly the formatted values on screen. The count comes from coo and the
            // address id from ids, which may still be null if no address was loaded.
            case R.id.sp_lijigoumai:

                beizhu = ed_beizhu.getText().toString();
                System.out.println("lvvvvvvvccccccccccccccccccccccccccc===========" + pk);
                String peisongfei = ((TextView) findViewById(R.id.sp_peisongfei)).getText().toString();
                String money_zonge = ((TextView) findViewById(R.id.sp_money_zonge)).getText().toString();
                String zhifu_money = ((TextView) findViewById(R.id.zhifumongey)).getText().toString();

                Intent intent = new Intent(CommodityPurchaseActivity.this, PaymentMethodActivity.class);
                intent.putExtra("activity", "CommodityPurchaseActivity");
                intent.putExtra("orderType", "1");
                intent.putExtra("productId", pk);
                intent.putExtra("count", coo);
                intent.putExtra("addressId", ids);
                intent.putExtra("yfs", peisongfei);
                intent.putExtra("sp", money_zonge);
                intent.putExtra("zfmo", zhifu_money);
                intent.putExtra("zflx", "1");
                System.out.println("gggggggggggggggggg==========================" + ids);
                intent.putExtra("remark", beizhu);

                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the detail screen for pk and then lets the default handling finish this screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(CommodityPurchaseActivity.this, CommodityParticularsActivity.class);

        intent.putExtra("pk", pk);
        startActivity(intent);
        super.onBackPressed();
    }
}
