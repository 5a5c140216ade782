/*
 * A form for adding a receiver address: name, phone, a province/city/county picked from a popup, a
 * detailed address, and a Y/N flag toggled by an icon. On save, onClick checks the fields in order
 * and stops at the first failure with a toast. Otherwise it posts the URL-encoded values on a
 * background thread, together with the cookie read from the "cookie" preferences in onCreate. It
 * then parses success and message from the JSON reply and closes the screen on success.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.location.ChangeAddressPopwindow;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONObject;

public class NewAddLocationActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView new_add_location_back;
    TextView tv_xuanzedizhi;
    EditText tv_new_add_location_name;    //姓名
    EditText tv_phone;                //手机号
    EditText new_add_xiangxidizhi;      //详细地址

    TextView tv_save_location;

    String name, phone, xxdz;
    /**
     * Province, city and county are set only by the popup callback, so they stay null until an
     * address is picked.
     */
    String xzdz, dizhi_sheng, dizhi_shi, dizhi_xian; //选择的地址

    ImageView image_xuanzhong;//选择图标
    /**
     * Flipped between "N" and "Y" by taps on the icon and sent as no1; it starts as "N".
     */
    String xzzt = "N";//选择状态

    String response_xiugaidizhi;//返回的json数据
    String cook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_location);
        SharedPreferences cookiesUtil = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        // If no "cook" entry exists, the fallback is the field's current value, which is still
        // null at this point.
        cook = cookiesUtil.getString("cook", cook); //获取cook
        init();
    }

    private void init() {
        new_add_location_back = (ImageView) findViewById(R.id.new_add_location_back);//返回界面
        tv_xuanzedizhi = (TextView) findViewById(R.id.tv_xuanzedizhi);//选择地址

        image_xuanzhong = (ImageView) findViewById(R.id.image_xuanzhong);//选中
        image_xuanzhong.setOnClickListener(this);

        new_add_location_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_xuanzedizhi.setOnClickListener(this);
        tv_new_add_location_name = (EditText) findViewById(R.id.tv_new_add_location_name);//姓名
        tv_phone = (EditText) findViewById(R.id.tv_phone);   //手机号
        new_add_xiangxidizhi = (EditText) findViewById(R.id.new_add_xiangxidizhi);//详细地址

        tv_save_location = (TextView) findViewById(R.id.tv_save_location);//保存
        tv_save_location.setOnClickListener(this);
    }

    /**
     * URL-encodes one form value as UTF-8 for the POST body. String.valueOf turns a null into the
     * text "null", so an unset field is sent as that word; UTF-8 support is required in Java, so
     * the catch only rethrows the checked exception unchecked.
     */
    private static String formValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //判断号码是否合法
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts exactly eleven characters: a three-character prefix from the listed groups
        // followed by eight digits. A number starting 139 with eight more digits matches, one
        // starting 154 fails because 15[^4] excludes 4, and a ten-digit number fails on length.
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_xuanzhong: //选择状态
                // Each tap swaps the icon and the flag together, so the picture always shows the
                // value that will be sent.
                if (xzzt.equals("N")) {
                    image_xuanzhong.setImageResource(R.mipmap.nurse_reserve_i);
                    xzzt = "Y";
                } else if (xzzt.equals("Y")) {
                    image_xuanzhong.setImageResource(R.mipmap.nurse_reserve_j);
                    xzzt = "N";
                }
                break;
            case R.id.tv_save_location://保存账户信息   请求接口
                name = tv_new_add_location_name.getText().toString();
                phone = tv_phone.getText().toString();
                isChinaPhoneLegal(phone);
                boolean chinaPhoneLegal = isChinaPhoneLegal(phone);
                xzdz = tv_xuanzedizhi.getText().toString();
                xxdz = new_add_xiangxidizhi.getText().toString();
                // Checks run in this order and only the first failure is reported: empty name, a
                // phone that fails the pattern, a label still showing the prompt, then an empty
                // detailed address.
                if (name.length() == 0) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (!chinaPhoneLegal) {
                    Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                } else if (xzdz.equals("请先选择省市区")) {
                    Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
                } else if (xxdz.length()==0) {
                    Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {

                    // The request runs off the main thread. Any exception while parsing the reply,
                    // including a missing success or message key, is only printed, and the screen
                    // stays open.
                    new Thread(){
                        @Override
                        public void run() {
                            response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/receiver/saveOrUpdate", "id=" + "" + "&receiverName=" + formValue(name) + "&receiverPhone=" + formValue(phone) + "&receiverAddress=" + formValue(xxdz) + "&receiverProvince=" + formValue(dizhi_sheng) + "&receiverCity=" + formValue(dizhi_shi) + "&receiverCounty=" + formValue(dizhi_xian) + "&no1=" + formValue(xzzt), NewAddLocationActivity.this, cook);
                            try {
                                JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                                String success = jsonObject.getString("success");
                                String message = jsonObject.getString("message");
                                System.out.println("lists======" + success);

                                // The success value is read as a string and compared with "true",
                                // so any other value takes the failure branch and only shows the
                                // server message.
                                if (success.equals("true")) {
                                    finish();
                                    ToastUtil.show(NewAddLocationActivity.this, message);

                                } else {
                                    ToastUtil.show(NewAddLocationActivity.this, message);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            super.run();
                        }
                    }.start();
                }


                break;
            case R.id.tv_xuanzedizhi://点击选择地址
                // The popup opens preset to a default province, city and district and is anchored
                // at the bottom of the screen from the address label.
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(NewAddLocationActivity.this);
                // 控制popupwindow的显示位置
                mChangeAddressPopwindow.setAddress("广东", "深圳", "福田区");
                mChangeAddressPopwindow.showAtLocation(tv_xuanzedizhi, Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                    @Override
                    public void onClick(String province, String city, String area) {
                        // Stores the three parts for the POST and shows them joined without
                        // separators, which replaces the prompt and lets the save check pass.
                        dizhi_sheng = province;
                        dizhi_shi = city;
                        dizhi_xian = area;
                        tv_xuanzedizhi.setText(province + city + area);
                    }
                });
                break;
        }
    }
}
