/*
 * Edits one saved delivery address. The intent supplies the record id plus the current name,
 * phone, province, city, district and detail line, and these prefill the form. Tapping the region
 * label opens an address picker whose callback overwrites the three region fields. The check icon
 * toggles the Y/N flag kept in xzzt. Saving validates the inputs in order, then posts everything
 * with the stored cookie on a worker thread, closing the screen when the JSON reply's success
 * field is "true" and otherwise showing the reply's message.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.location.ChangeAddressPopwindow;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONObject;

public class RevampLoactionActivity extends AppCompatActivity implements View.OnClickListener {

    EditText tv_revamp_location_name,
            tv_revamp_phone, revamp_xiangxidizhi;
    ImageView revamp_location_back, image_xuanzhong;
    TextView tv_revamp_save_location, tv_revamp_xuanzedizhi;
    /**
     * The form values read at save time (names, phones, xzdzs, xxdzs) are fields, not locals, so
     * the anonymous worker thread in resp_revamp can read them; cook holds the session cookie
     * passed with the post.
     */
    String name, phone, id, cook, xzdzs, xxdzs, dz, response_xiugaidizhi;
    /**
     * xzzt starts at "N" and only the check icon flips it; its current value is sent as the no1
     * parameter.
     */
    String dizhi, dizhi_sheng, dizhi_shi, dizhi_xian, names, phones, xzzt = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revamp_loaction);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        dizhi_sheng = intent.getStringExtra("dizhi");
        dizhi_shi = intent.getStringExtra("dizhia");
        dizhi_xian = intent.getStringExtra("dizhib");
        dz = intent.getStringExtra("xxdz");
        //获取cookie
        SharedPreferences sharedPreferences = getSharedPreferences("cookie",
                Context.MODE_PRIVATE);
        // cook is still null here, so the fallback is null when no cookie has been stored.
        cook = sharedPreferences.getString("cook",
                cook);
        System.out.println("id============" + id);
        init();
    }

    private void init() {
        revamp_location_back = (ImageView) findViewById(R.id.revamp_location_back);
        tv_revamp_location_name = (EditText) findViewById(R.id.tv_revamp_location_name);
        image_xuanzhong = (ImageView) findViewById(R.id.image_xuanzhong);
        image_xuanzhong.setOnClickListener(this);
        tv_revamp_phone = (EditText) findViewById(R.id.tv_revamp_phone);
        tv_revamp_xuanzedizhi = (TextView) findViewById(R.id.tv_revamp_xuanzedizhi);
        revamp_xiangxidizhi = (EditText) findViewById(R.id.revamp_xiangxidizhi);
        tv_revamp_save_location = (TextView) findViewById(R.id.tv_revamp_save_location);
        //返回按钮
        revamp_location_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RevampLoactionActivity.this.finish();
            }
        });
        tv_revamp_location_name.setText(name);
        tv_revamp_phone.setText(phone);
        // The label shows province, city and district joined with no separator, the same format
        // the picker callback writes.
        tv_revamp_xuanzedizhi.setText(dizhi_sheng + dizhi_shi + dizhi_xian);
        revamp_xiangxidizhi.setText(dz);
        tv_revamp_xuanzedizhi.setOnClickListener(this);
        tv_revamp_save_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_revamp_xuanzedizhi:
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
                // The picker always opens on this fixed province, city and district, not on the
                // address being edited.
                mChangeAddressPopwindow.setAddress("广东", "深圳", "福田区");
                mChangeAddressPopwindow.showAtLocation(tv_revamp_xuanzedizhi, Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String area) {
                        // The picked values replace the region fields that the save request sends,
                        // so the label and the request stay in step.
                        dizhi_sheng = province;
                        dizhi_shi = city;
                        dizhi_xian = area;
                        tv_revamp_xuanzedizhi.setText(province + city + area);
                    }
                });

                break;
            case R.id.tv_revamp_save_location:
                resp_revamp();
                break;
            case R.id.image_xuanzhong:
                // Each tap swaps the icon and flips xzzt between "N" and "Y"; any other value
                // would leave both unchanged, but only these two are ever assigned.
                if (xzzt.equals("N")) {
                    image_xuanzhong.setImageResource(R.mipmap.nurse_reserve_i);
                    xzzt = "Y";
                } else if (xzzt.equals("Y")) {
                    image_xuanzhong.setImageResource(R.mipmap.nurse_reserve_j);
                    xzzt = "N";
                }
                break;
        }
    }

    //修改地址
    private void resp_revamp() {
        names = tv_revamp_location_name.getText().toString();
        phones = tv_revamp_phone.getText().toString();
        isChinaPhoneLegal(phones);
        boolean phoneLegal = isChinaPhoneLegal(phones);//判断是否为正确手机
        xzdzs = tv_revamp_xuanzedizhi.getText().toString();
        xxdzs = revamp_xiangxidizhi.getText().toString();
        // The checks run in this order and stop at the first failure with one toast: empty name,
        // phone rejected by isChinaPhoneLegal, region label still equal to the prompt string, then
        // empty detail line. Only when all of them pass does the request start.
        if (names.length() == 0) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (phoneLegal == false) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
        } else if (xzdzs.equals("请先选择省市区")) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
        } else if (xxdzs.length() == 0) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
        } else {
            //请求网络
            Thread thr = new Thread() {
                public void run() {
                    String urls = "http://203.0.113.10:8686/app/receiver/saveOrUpdate";
                    // The form-encoded body is built by plain concatenation of the captured
                    // values, with the toggle state last as no1.
                    String paramet = "id=" + id + "&receiverName=" + names +
                            "&receiverPhone=" + phones + "&receiverAddress=" + xxdzs +
                            "&receiverProvince=" + dizhi_sheng + "&receiverCity=" + dizhi_shi +
                            "&receiverCounty=" + dizhi_xian + "&no1="+xzzt;
                    response_xiugaidizhi = GetPostUtil.sendPosts(urls, paramet, RevampLoactionActivity.this, cook);
                    try {
                        JSONObject obj = new JSONObject(response_xiugaidizhi.toString());
                        String success = obj.getString("success");
                        final String msg = obj.getString("message");
                        System.out.println("lists======" + success);
                        // success is compared as the string "true"; any other value shows the
                        // server's message on the UI thread, while a missing key or a reply that
                        // is not JSON throws into the catch and only prints a stack trace.
                        if (success.equals("true")) {
                            finish();
                            ToastUtil.show(RevampLoactionActivity.this, msg);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RevampLoactionActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.run();
                }
            };
            thr.start();
        }
    }

    //判断是否为手机号
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts 11 digits: a three-digit prefix from the listed ranges followed by exactly eight
        // digits, anchored at both ends. For example "13812345678" passes (138 then 12345678),
        // "15412345678" fails because 15 must not be followed by 4, and a 10-digit input fails the
        // \d{8} count.
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
