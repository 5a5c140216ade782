/*
 * Runs an appointment form that gathers an address, a first service time, patient and disease
 * text, free-text notes, a yes/no choice held in gj and two uploaded images, then hands them all
 * to PayServierActivity. The "activity" extra decides which keys onCreate reads. The
 * ServiceActivity and NurseParticularsActivity entries fetch a default address with morendizhi.
 * The "MakeAnAppointmentActivity" entry restores a form that onClick packed into extras before
 * opening MyLocationActivity. After reading stored strings, onCreate binds views in init, sets the
 * time field in initPicker and fetches user details in xinxi, with each network call on its own
 * thread. Images go from showDialogs through onActivityResult to setPicToView or setPicToViewa,
 * which save a JPEG, upload it and keep the returned string in pic or pic1; ljsc refuses to
 * continue while either is null.
 */
package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.view.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.HttpHelper;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.pickerview.TimeSelectUtils;
import lmx.dingdongtianshi.com.rili.CustomDatePicker;

import org.json.JSONArray;
import org.json.JSONObject;

/*预约页面*/
public class MakeAnAppointmentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form views bound in init; xuanzedizhi is both the address button and its display, and
     * shijian is both the time button and its display.
     */
    TextView xuanzedizhi, leixing,tv_lijiyuyue;
    Button shijian, bt_total_time;
    EditText huanzhexinxi, jibingxinxi, xiejieneirong;
    RadioButton tv_upper_yes, tv_upper_no;
    ImageView uploading_recipe, uploading_prescription,yuyue_back;
    /**
     * Values carried between screens through intent extras; ids holds the address id, taken either
     * from the return intent or from the default-address response, and ljsc sends it on under the
     * key "dz".
     */
    String leixings, bt, cook, js, id, sers_money, ids, name, phone, va_dizhi, va_shijian, va_leixing, va_huanzhexinxi,
            va_jibingxinxi, va_xiejieneirong, xzdzs, activity, hushiid, juli,dz;
    /**
     * Assigned only by the crop result in onActivityResult; the gallery and camera cases just
     * print it.
     */
    Bundle extras;
    private CustomDatePicker timePicker;
    private TimePickerView pvTime;
    /**
     * Starts as the "无" literal; replaced by the intent value on the return path and by the radio
     * group listener, and read by init to restore the checked button.
     */
    String gj = "无";
    private String date;
    private String time;
    RadioGroup rg;

    /**
     * Folder whose heads.jpg init decodes at start-up; the upload methods write into patha
     * instead.
     */
    @SuppressLint("SdCardPath")
    private static String path = "/sdcard/myHead/";
    /**
     * Folder that both upload methods write heads.jpg into, while init decodes a different name,
     * headas.jpg, from it.
     */
    @SuppressLint("SdCardPath")
    private static String patha = "/sdcard/myHeads/";
    private Button btn_picture, btn_photo, btn_cancle;
    private Context mContext = this;
    private File dir;
    private Bitmap head;
    private File dira;
    private String fileName;
    /**
     * Which image slot the next picture fills: "1" for uploading_recipe and pic, "2" for
     * uploading_prescription and pic1. onClick sets it before showDialogs, and while it is still
     * "0" onActivityResult uploads nothing.
     */
    String tag = "0";
    private TimePickerView pvCustomTime;
    /**
     * pic and pic1 stay null until an upload succeeds or the return intent supplies them. The
     * response_ fields hold raw server text that the callbacks parse, and the dizhi_ parts are
     * filled only from the return-path intent.
     */
    String pic,pic1,response_xinxi,response_morendizhi,dizhi_sheng,dizhi_shi,dizhi_xian;
    private CustomDatePicker datePicker;
    private TimePickerView pvCustomLunar;
    /**
     * The "activity" extra must be present because equals is called on it. A value matching none
     * of the three branches reads no extras but still sets up the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_an_appointment);
        Intent intent = getIntent();
        activity = intent.getStringExtra("activity");
        // Entry from ServiceActivity: reads biaoti, js, id and sers_money, then asks the server
        // for the default address.
        if(activity.equals("ServiceActivity")){
            bt = intent.getStringExtra("biaoti");
            js = intent.getStringExtra("js");
            id = intent.getStringExtra("id");
            sers_money = intent.getStringExtra("sers_money");
            morendizhi();
        }else if(activity.equals("MakeAnAppointmentActivity")){
            // Return path from MyLocationActivity: bta, ida, the va_ keys, pic, pic1, gj, hushiid
            // and juli mirror the keys onClick puts there. The address parts dizhi, dizhia, dizhib
            // and xxdz arrive with this intent, so no default-address request is made.
            bt =  intent.getStringExtra("bta");
            id =  intent.getStringExtra("ida");
            ids = intent.getStringExtra("id");
            js = intent.getStringExtra("js");
            System.out.println("idxxxxx==============" + ids);
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            sers_money = intent.getStringExtra("sers_money");
            dizhi_sheng = intent.getStringExtra("dizhi");
            dizhi_shi = intent.getStringExtra("dizhia");
            dizhi_xian = intent.getStringExtra("dizhib");
            dz = intent.getStringExtra("xxdz");
            va_shijian = intent.getStringExtra("va_shijian");
            va_huanzhexinxi = intent.getStringExtra("va_huanzhexinxi");
            va_jibingxinxi = intent.getStringExtra("va_jibingxinxi");
            va_xiejieneirong = intent.getStringExtra("va_xiejieneirong");
            pic = intent.getStringExtra("pic");
            pic1 = intent.getStringExtra("pic1");
            // A missing "gj" extra leaves gj null here, so the return intent must carry it for the
            // equals checks in init.
            gj = intent.getStringExtra("gj");
            hushiid = intent.getStringExtra("hushiid");
            juli = intent.getStringExtra("juli");
        }else if(activity.equals("NurseParticularsActivity")){
            // Entry from NurseParticularsActivity: like the service entry, but it reads hushiid
            // and juli instead of js, and again fetches the default address.
            bt = intent.getStringExtra("biaoti");
            id = intent.getStringExtra("id");
            hushiid = intent.getStringExtra("hushiid");
            juli = intent.getStringExtra("juli");
            sers_money = intent.getStringExtra("sers_money");
            morendizhi();
        }
        System.out.println("jsssssssssss......................==" + activity);
        // The stored "js" value wins; the intent value is used only when the preference has no
        // entry.
        SharedPreferences sp = getSharedPreferences("juese", Context.MODE_PRIVATE);
        js = sp.getString("js", js);
        // The stored cookie string is passed with every POST this screen sends.
        SharedPreferences spp = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        cook = spp.getString("cook", cook);
        // init must run before initPicker, which writes to shijian, and before xinxi's response
        // fills huanzhexinxi.
        init();

        initPicker();
        xinxi();

    }

    /**
     * Binds views and listeners, copies bt into leixing and restores any values read from a
     * returning intent; empty values leave the layout's own text in place.
     */
    private void init() {
        xuanzedizhi = (TextView) findViewById(R.id.xuanzedizhi);
        shijian = (Button) findViewById(R.id.shijian);
        leixing = (TextView) findViewById(R.id.leixing);
        bt_total_time = (Button) findViewById(R.id.bt_total_time);
        huanzhexinxi = (EditText) findViewById(R.id.huanzhexinxi);
        tv_upper_yes = (RadioButton) findViewById(R.id.tv_upper_yes);
        tv_upper_no = (RadioButton) findViewById(R.id.tv_upper_no);
        uploading_recipe = (ImageView) findViewById(R.id.uploading_recipe);
        uploading_prescription = (ImageView) findViewById(R.id.uploading_prescription);
        tv_lijiyuyue = (TextView) findViewById(R.id.tv_lijiyuyue);
        tv_lijiyuyue.setOnClickListener(this);
        uploading_recipe.setOnClickListener(this);
        uploading_prescription.setOnClickListener(this);
        jibingxinxi = (EditText) findViewById(R.id.jibingxinxi);
        xiejieneirong = (EditText) findViewById(R.id.xiejieneirong);
        leixing.setText(bt);
        yuyue_back = (ImageView) findViewById(R.id.yuyue_back);
        yuyue_back.setOnClickListener(this);
        xuanzedizhi.setOnClickListener(this);
        shijian.setOnClickListener(this);
        // Only the return path has the address parts, and they are shown joined with no separator.
        if(activity.equals("MakeAnAppointmentActivity")){
            xuanzedizhi.setText(dizhi_sheng + dizhi_shi + dizhi_xian +dz);
        }

        rg = (RadioGroup)findViewById(R.id.rg);

        // Keeps gj in step with the group: the yes button sets the "有" literal, and any other
        // checked id, including none, sets "无", each with a toast.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId==R.id.tv_upper_yes){
                    gj = "有";
                    Toast.makeText(MakeAnAppointmentActivity.this.getApplicationContext(), "你选择了有",
                            Toast.LENGTH_LONG).show();
                }else{
                    gj = "无";
                    Toast.makeText(MakeAnAppointmentActivity.this.getApplicationContext(), "你选择了无",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        if(!TextUtils.isEmpty(va_huanzhexinxi)){
            huanzhexinxi.setText(va_huanzhexinxi);
        }
        if(!TextUtils.isEmpty(va_jibingxinxi)){
            jibingxinxi.setText(va_jibingxinxi);
        }
        if(!TextUtils.isEmpty(va_xiejieneirong)){
            xiejieneirong.setText(va_xiejieneirong);
        }
        // pic and pic1 hold strings that ImageLoader can display, so a returning form shows the
        // images that were already uploaded.
        if(!TextUtils.isEmpty(pic)){
            ImageLoader.getInstance().displayImage(pic,uploading_recipe);
        }
        if(!TextUtils.isEmpty(pic1)){
            ImageLoader.getInstance().displayImage(pic1,uploading_prescription);
        }

        // Any value other than the two literals leaves both buttons as the layout sets them.
        if(gj.equals("无")){
            tv_upper_yes.setChecked(false);
            tv_upper_no.setChecked(true);
        }else if(gj.equals("有")){
            tv_upper_yes.setChecked(true);
            tv_upper_no.setChecked(false);
        }
        fileName = Environment.getExternalStorageDirectory().getPath() + "/user_idcard/photoone_pic.jpg";
        // BitmapFactory.decodeFile returns null when the file is missing or unreadable, hence the
        // null checks before rounding.
        Bitmap bitmap = BitmapFactory.decodeFile(path + "heads.jpg");
        BitmapDrawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(toRoundBitmap(bitmap));
        }
        Bitmap bitmapa = BitmapFactory.decodeFile(patha + "headas.jpg");
        BitmapDrawable drawablea = null;
        if (bitmapa != null) {
            drawablea = new BitmapDrawable(toRoundBitmap(bitmapa));
        }
    }

    /**
     * Sends a blocking POST with an empty body and the stored cookie off the main thread. It keeps
     * the raw text in response_morendizhi and parses it inside the callback handed to
     * OkHttpClientManager.deliver.
     */
    private void morendizhi(){
        new Thread() {
            public void run() {
                response_morendizhi = GetPostUtil.sendPosts(
                        "http://203.0.113.10:8686/app/receiver/default",
                        "", MakeAnAppointmentActivity.this
                        , cook);
                System.out.println("默认地址==" + response_morendizhi.toString());
                try {
                    OkHttpClientManager.deliver(response_morendizhi, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject js = new JSONObject(response_morendizhi.toString());
                                // getString throws when "data" or "message" is missing; the catch
                                // below then leaves the address text unchanged.
                                String da = js.getString("data").toString();
                                // The "data" object is wrapped in brackets to build a one-element
                                // array, so the loop runs once: data {"id":"7"} becomes
                                // [{"id":"7"}] with length 1. If data were itself an array, the
                                // single element would be a JSONArray and the cast below would
                                // throw into the catch.
                                String jsonPro = "[" + da + "]";
                                String ms = js.getString("message").toString();
                                JSONArray array = new JSONArray(jsonPro);

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = (JSONObject) array.get(i);
                                    String se,sh,qu,xx;
                                    // optString returns an empty string, not null, for a missing
                                    // key.
                                    se  = obj.optString("receiverProvince");
                                    sh  = obj.optString("receiverCity");
                                    // ids is overwritten here, so the id that ljsc sends on is the
                                    // default address's id.
                                    ids  = obj.optString("id");
                                    qu  = obj.optString("receiverCounty");
                                    xx  = obj.optString("receiverAddress");
                                    // An empty province shows the placeholder text that ljsc
                                    // treats as no address chosen.
                                    if (TextUtils.isEmpty(se)) {
                                        xuanzedizhi.setText("选择地址");
                                    }else {
                                        if(se== null && sh == null && qu == null  && xx == null){
                                            xuanzedizhi.setText("选择地址");
                                        }else{
                                            if(se==null){
                                                se="";
                                            }
                                            if(sh==null){
                                                sh="";
                                            }
                                            if(qu==null){
                                                qu="";
                                            }
                                            if(xx==null){
                                                xx="";
                                            }
                                            // Parts are joined without separators, e.g. province
                                            // A, city B, county C and street D give ABCD.
                                            xuanzedizhi.setText(se + sh + qu + xx);
                                            // With an empty result, the text falls back to the
                                            // intent's address parts for the two named callers,
                                            // with nulls turned into empty strings, or to the
                                            // placeholder when all four are null.
                                            if (xuanzedizhi.getText().toString().equals("")) {
                                                if (activity.equals("MakeAnAppointmentActivity")) {
                                                    if (dizhi_sheng == null && dizhi_shi == null && dizhi_xian == null && dz == null) {
                                                        xuanzedizhi.setText("选择地址");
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
                                                        if (dz == null) {
                                                            dz = "";
                                                        }
                                                        xuanzedizhi.setText(dizhi_sheng + dizhi_shi + dizhi_xian + dz);
                                                    }
                                                } else if (activity.equals("NurseParticularsActivity")) {
                                                    if (dizhi_sheng == null && dizhi_shi == null && dizhi_xian == null && dz == null) {
                                                        xuanzedizhi.setText("选择地址");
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
                                                        if (dz == null) {
                                                            dz = "";
                                                        }
                                                        xuanzedizhi.setText(dizhi_sheng + dizhi_shi + dizhi_xian + dz);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                // Parse failures are only printed; nothing on screen changes.
                                e.printStackTrace();

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm; splitting at the single space leaves the date
     * part in date.
     */
    private void initPicker() {
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        date = time.split(" ")[0];

        // A time restored from the return intent takes priority over the current time.
        if(TextUtils.isEmpty(va_shijian)){
            shijian.setText(time);
        }else{
            shijian.setText(va_shijian);
        }
        // The picker's range runs from now to its fixed upper bound, and its handler writes the
        // chosen text into shijian.
        timePicker = new CustomDatePicker(this, "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                shijian.setText(time);

            }
        }, time , "2099-12-31 23:59");
        timePicker.showSpecificTime(true);
        timePicker.setIsLoop(false);
    }

    /**
     * Fetches the user profile the same way morendizhi fetches the address, then writes the
     * nickname and the "no2" field into huanzhexinxi. Because the response arrives after init, it
     * replaces any patient text restored from the intent.
     */
    private void xinxi() {
        new Thread() {
            public void run() {
                response_xinxi = GetPostUtil.sendPosts(
                        "http://203.0.113.10:8686/app/user/getUserInfo",
                        "", MakeAnAppointmentActivity.this
                        , cook);
                try {
                    OkHttpClientManager.deliver(response_xinxi, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject js = new JSONObject(response_xinxi.toString());
                                String da = js.getString("data").toString();
                                // Same bracket wrapping as in morendizhi: a data object becomes a
                                // one-element array and the loop runs once.
                                String jsonPro = "[" + da + "]";
                                String ms = js.getString("message").toString();
                                JSONArray array = new JSONArray(jsonPro);

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = (JSONObject) array.get(i);
                                    // Missing keys give empty strings, so the label is still
                                    // written, with blanks.
                                    String nickname = obj.optString("userNickname") ;
                                    String birth = obj.optString("no2") ;
                                    huanzhexinxi.setText("姓名:"+ nickname +"  " + "出生年月:" + birth);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * Dispatches by view id; the two image slots set tag before opening the chooser, and the
     * address, back and submit buttons start other screens.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Snapshots the form so the return trip can restore it. The non-nurse branch puts
            // every field under the keys that onCreate's return branch reads, while the nurse
            // branch sends only id, bt, js, hushiid, juli, sers_money and gj.
            case R.id.xuanzedizhi:
                xuanzedizhi.clearFocus();
                String dizhi = xuanzedizhi.getText().toString();
                String wshijian = ((TextView) findViewById(R.id.shijian)).getText().toString();
                String wleixing = leixing.getText().toString();
                String hzxinxi = huanzhexinxi.getText().toString();
                String jibxinxi = jibingxinxi.getText().toString();
                String xjnrong = xiejieneirong.getText().toString();

                System.out.println("js......................==" + js);
                if (activity.equals("NurseParticularsActivity")) {
                    intent = new Intent(this, MyLocationActivity.class);
                    intent.putExtra("activity", "NurseParticularsActivity");
                    intent.putExtra("id", id);
                    intent.putExtra("bt", bt);
                    intent.putExtra("js", js);
                    intent.putExtra("hushiid", hushiid);
                    intent.putExtra("juli", juli);
                    intent.putExtra("sers_money", sers_money);
                    intent.putExtra("gj", gj);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, MyLocationActivity.class);
                    intent.putExtra("activity", "MakeAnAppointmentActivity");
                    intent.putExtra("ida", id);
                    intent.putExtra("bta", bt);
                    intent.putExtra("sers_money", sers_money);
                    intent.putExtra("js", js);
                    intent.putExtra("va_dizhi", dizhi);
                    intent.putExtra("va_shijian", wshijian);
                    intent.putExtra("va_leixing", wleixing);
                    intent.putExtra("va_huanzhexinxi", hzxinxi);
                    intent.putExtra("va_jibingxinxi", jibxinxi);
                    intent.putExtra("va_xiejieneirong", xjnrong);
                    intent.putExtra("xzs", "vs");
                    intent.putExtra("pic", pic);
                    intent.putExtra("hushiid", hushiid);
                    intent.putExtra("juli", juli);
                    intent.putExtra("pic1", pic1);
                    intent.putExtra("gj", gj);
                    startActivity(intent);
                }
                break;
            case R.id.shijian:
                // TimeSelectUtils receives both buttons and reports a start and an end string
                // through selectTime.
                TimeSelectUtils tu = new TimeSelectUtils(MakeAnAppointmentActivity.this, null, shijian, bt_total_time, new TimeSelectUtils.GetSubmitTime() {
                    @Override
                    public void selectTime(String start, String end) {

                        System.out.println("mmmmmmmmmmmmmmmmmmmm===" + start);
                        System.out.println("nnnnnnnnnnnnnnnnn===" + end);

                        // When start is "0", the date becomes tomorrow and only the clock part
                        // comes from end. substring(10) keeps everything from index 10, so an end
                        // of the form yyyy-MM-dd HH:mm (16 characters) yields " HH:mm", which is
                        // appended to tomorrow's date. end must be at least 10 characters long.
                        if (start.equals("0")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Calendar calendar = Calendar.getInstance();
                            String timePart;
                            System.out.println("当前日期:" + sdf.format(calendar.getTime()));
                            // Calendar.add rolls over month and year boundaries, so the last day
                            // of a month moves to the first day of the next.
                            calendar.add(Calendar.DATE, 1);//增加一天
                            System.out.println("增加一天后日期 ：" + sdf.format(calendar.getTime()));

                            timePart = end.substring(10);

                            shijian.setText(sdf.format(calendar.getTime()) + timePart);
                        }else {
                        // Any other start string is shown as it is.
                        shijian.setText(start);
                        Log.i("TAG", "选择的开始时间：" + start + ",结束时间：" + end);
                        }
                    }
                });
                tu.dateTimePicKDialog();

                break;

            case R.id.uploading_recipe:
                // tag must be set before showDialogs so that onActivityResult routes the picture
                // to this slot.
                tag = "1";
                showDialogs();
                break;
            case R.id.uploading_prescription:
                tag = "2";
                showDialogs();
                break;
            case R.id.tv_lijiyuyue:
                ljsc();
                break;
            case R.id.yuyue_back:
                // Back navigates by starting the caller screen again with its own keys; this
                // activity is not finished here.
                if (activity.equals("NurseParticularsActivity")) {
                    intent = new Intent(this, NurseParticularsActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("biaoti", bt);
                    intent.putExtra("hushiid", hushiid);
                    intent.putExtra("juli", juli);
                    intent.putExtra("activity", activity);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ServiceActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("js", js);
                    intent.putExtra("biaoti", bt);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks the form in order and stops at the first failure with a toast: placeholder address,
     * empty time, empty patient text, disease text or notes, then a null pic or pic1. Only null
     * counts as a missing image, so an empty string passes.
     */
    private void ljsc() {
        String dizhi = xuanzedizhi.getText().toString();
        String wshijian = ((TextView) findViewById(R.id.shijian)).getText().toString();
        String wleixing = leixing.getText().toString();
        String hzxinxi = huanzhexinxi.getText().toString();
        String jibxinxi = jibingxinxi.getText().toString();
        String xjnrong = xiejieneirong.getText().toString();
        System.out.println("AAA==="+pic1);
        System.out.println("bbbbbbbbb==="+pic);
        System.out.println("CCCC==="+wshijian);
        if (dizhi.equals("选择地址")) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
        } else if (wshijian.equals("")) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请选择首次服务时间", Toast.LENGTH_SHORT).show();
        } else if (hzxinxi.equals("")) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请输入患者信息", Toast.LENGTH_SHORT).show();
        } else if (jibxinxi.equals("")) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请输入疾病信息", Toast.LENGTH_SHORT).show();
        } else if (xjnrong.equals("")) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请输入您的疑问或者症状", Toast.LENGTH_SHORT).show();
        }else if (pic == null) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请上传药品图片", Toast.LENGTH_SHORT).show();
        }else if (pic1 == null) {
            Toast.makeText(MakeAnAppointmentActivity.this, "请上传处方图片", Toast.LENGTH_SHORT).show();
        } else {
            // On success, everything moves to PayServierActivity. "dz" carries the address id from
            // ids, not the address text, and "splx" is always "2" from here.
            Intent intent = new Intent(this, PayServierActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("dz", ids);
            intent.putExtra("sj", wshijian);
            intent.putExtra("lx", wleixing);
            intent.putExtra("hzxx", hzxinxi);
            intent.putExtra("jbxx", jibxinxi);
            intent.putExtra("beizhu", xjnrong);
            intent.putExtra("sygj", gj);
            intent.putExtra("sers_money", sers_money);
            intent.putExtra("hushiid", hushiid);
            intent.putExtra("activity", "MakeAnAppointmentActivity");
            intent.putExtra("pic", pic);
            intent.putExtra("splx", "2");
            intent.putExtra("pic1", pic1);
            System.out.println("000000000000000000000000000===" + id);
            System.out.println("111111111111111111111111111===" + ids);
            System.out.println("222222222222222222222222222===" + wshijian);
            System.out.println("333333333333333333333333333===" + wleixing);
            System.out.println("444444444444444444444444444===" + gj);
            startActivity(intent);
        }
    }

    /**
     * Shows a full-width, wrap-height chooser dialog with the menu animation style, dismissed by a
     * touch outside it. The gallery button starts request 1 and the camera button request 2, which
     * are the codes onActivityResult switches on.
     */
    private void showDialogs() {

        final LayoutInflater inflater = this.getLayoutInflater();
        View dialog = inflater.inflate(R.layout.photo_choose_dialog, null); //获取自定义布局

        final Dialog dlg = new Dialog(this, R.style.transparentFrameWindowStyle);
        dlg.setContentView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dlg.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is the display height, passed to the window through
        // onWindowAttributesChanged below.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dlg.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        btn_picture = (Button) window.findViewById(R.id.btn_picture);
        btn_photo = (Button) window.findViewById(R.id.btn_photo);
        btn_cancle = (Button) window.findViewById(R.id.btn_cancle);

        btn_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                dlg.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size picture to heads.jpg at the external storage
                // root, the same file that case 2 of onActivityResult decodes.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "heads.jpg")));
                startActivityForResult(intent, 2);
                dlg.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Turns each result into a bitmap and uploads it into the slot named by tag; nothing is
     * uploaded when the bitmap is null or tag is neither "1" nor "2".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // For request 1, the picked content URI is resolved to a file path through the
                    // MediaStore DATA column, read from the first row.
                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    Bitmap photo = BitmapFactory.decodeFile(picturePath);
                    // The same decoded bitmap goes to whichever slot tag names.
                    if (tag.equals("1")) {
                        System.out.println("图像==" + photo);
                        if (photo != null) {
                            System.out.println("head--==" + extras);

                            setPicToView(photo);
                        }
                    } else if (tag.equals("2")) {
                        System.out.println("图像==" + photo);
                        if (photo != null) {
                            setPicToViewa(photo);
                        }
                    }
                }

                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Request 2 reads back the file named in the camera intent's EXTRA_OUTPUT.
                    Bitmap bitmap = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory() + "/heads.jpg").getPath());
                    if (tag.equals("1")) {
                        System.out.println("图像==" + bitmap);
                        if (bitmap != null) {
                            System.out.println("head--==" + extras);

                            setPicToView(bitmap);
                        }
                    } else if (tag.equals("2")) {
                        System.out.println("图像==" + bitmap);
                        if (bitmap != null) {
                            setPicToViewa(bitmap);
                        }
                    }

                }

                break;
            // Request 3 comes from cropPhoto, whose return-data flag puts the bitmap in the extras
            // under "data".
            case 3:
                if (data != null) {
                    extras = data.getExtras();
                    System.out.println("\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb==" + extras);
                    head = extras.getParcelable("data");
                    System.out.println("图像==" + extras.getParcelable("data"));
                    if (head != null) {
                        System.out.println("head--==" + extras);
                        if (tag.equals("1")) {
                            setPicToView(head);
                        } else if (tag.equals("2")) {
                            setPicToViewa(head);
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the crop action for the given image with a 1:1 aspect and a 150 by 150 output,
     * returned inline as request 3.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Saves the bitmap as a quality-100 JPEG at patha plus heads.jpg and uploads that file. On a
     * "true" success, the first string in the response's data array becomes pic and is shown in
     * uploading_recipe. Without mounted external storage it returns before writing or uploading.
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream stream = null;
        // Makes the folder and any missing parents; the return value is ignored, so an existing
        // folder is fine.
        File file = new File(patha);
        file.mkdirs();// 创建文件夹

        // setPicToViewa writes the same file, so each save replaces the previous picture just
        // before its own upload starts.
        String fileName = patha + "heads.jpg";//图片名字
        try {
            stream = new FileOutputStream(fileName);
            // flush and close run in finally whenever the stream was opened, even if the write did
            // not finish.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
        }
        System.out.println("fileName====================" + fileName);
        dira = new File(fileName);

        // HttpHelper uploads the saved file to the image endpoint, and onSuccess receives the raw
        // response text; empty text is ignored.
        new HttpHelper(this, 2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dira, this, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                } else {
                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(data));
                    try {
                        // fastjson parses the text into a Map, and org.json's Map constructor
                        // wraps the nested list, so getJSONArray finds "data". getString gives
                        // "true" for a boolean true as well as for the string, e.g.
                        // {"success":true,"message":"ok","data":["u"]} sets pic to "u".
                        JSONObject jsonObject = new JSONObject(JSON.parseObject(data));
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equals("true")) {

                            JSONArray da = jsonObject.getJSONArray("data");
                            System.out.println("DDDDDDD==" + da.get(0));
                            // A first element that is not a String throws ClassCastException,
                            // which is caught below, and pic keeps its old value.
                            pic = (String) da.get(0);
                            ImageLoader.getInstance().displayImage(pic, uploading_recipe);
                            Toast.makeText(MakeAnAppointmentActivity.this, message, Toast.LENGTH_SHORT).show();
                            System.out.println("pic=="+ pic);
                        } else {
                            // On failure only the server message is shown; pic keeps its previous
                            // value.
                            Toast.makeText(MakeAnAppointmentActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
    }

    /**
     * Same save-and-upload steps as setPicToView, but a successful response sets pic1 and fills
     * uploading_prescription instead.
     */
    private void setPicToViewa(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream stream = null;
        File file = new File(patha);
        file.mkdirs();// 创建文件夹

        // Same file name as setPicToView, so the two slots share one temporary file on disk.
        String fileName = patha + "heads.jpg";//图片名字
        try {
            stream = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
        }
        System.out.println("fileName====================" + fileName);
        dira = new File(fileName);

        new HttpHelper(this, 2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dira, this, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                } else {
                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(data));
                    try {
                        JSONObject jsonObject = new JSONObject(JSON.parseObject(data));
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");

                        if (success.equals("true")) {

                            JSONArray da = jsonObject.getJSONArray("data");
                            System.out.println("DDDDDDD==" + da.get(0));
                            pic1 = (String) da.get(0);
                            ImageLoader.getInstance().displayImage(pic1, uploading_prescription);
                            Toast.makeText(MakeAnAppointmentActivity.this, message, Toast.LENGTH_SHORT).show();
                            System.out.println("pic=="+ pic1);
                        } else {
                            Toast.makeText(MakeAnAppointmentActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
    }


    /**
     * Draws a circle of diameter min(width, height) in the top-left corner of a transparent canvas
     * the size of the source, then paints the source with SRC_IN so only pixels inside the circle
     * remain. The whole source is scaled into that square: a 200 by 300 bitmap gives side 200 and
     * radius 100, the picture is squeezed into 200 by 200, and the lower 200 by 100 strip stays
     * transparent.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side;
        if (width < height) {
            side = width;
        } else {
            side = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, side, side);
        // side / 2 is integer division before the float conversion, so a side of 201 gives a
        // radius of 100.0.
        float roundPx = side / 2;

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    /**
     * Logs the epoch milliseconds and returns the date with seconds, as yyyy-MM-dd HH:mm:ss.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Builds a return intent for the caller before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        Intent intent = null;
        if (activity.equals("NurseParticularsActivity")) {
            intent = new Intent(this, NurseParticularsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("biaoti", bt);
            intent.putExtra("hushiid", hushiid);
            intent.putExtra("juli", juli);
            intent.putExtra("activity", "NurseParticularsActivity");
        } else {
            // Non-nurse callers get ServiceActivity started with id, js and biaoti, the same keys
            // the back button uses.
            intent = new Intent(this, ServiceActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("js", js);
            intent.putExtra("biaoti", bt);
            startActivity(intent);
        }
        // The default handling finishes this activity after any screen started above.
        super.onBackPressed();
    }
}
