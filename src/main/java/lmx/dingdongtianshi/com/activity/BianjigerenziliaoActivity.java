/*
 * Loads the signed-in user's profile from the server into editable fields, lets the user change
 * them with pickers and dialogs, and posts the edited values back. onCreate reads stored
 * preference values, binds the views in init, and then fetches the profile on a worker thread
 * through xinxi. An avatar change runs as a chain of activity results: a gallery pick (code 1) or
 * a camera capture (code 2) goes to cropPhoto, and its result (code 3) is saved to external
 * storage and uploaded by setPicToViews, which keeps the returned URL in pic. queren later reads
 * the fields, maps the sex text to a code, URL-encodes each value and posts them, adding pic only
 * once an upload has set it.
 */
package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.Whees.BottomDialog;
import lmx.dingdongtianshi.com.Whees.WheelView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.HttpHelper;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.view.DateTimeDialogOnlyYMD;
import lmx.dingdongtianshi.com.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑个人资料页面
 */
public class BianjigerenziliaoActivity extends AppCompatActivity implements View.OnClickListener,
        DateTimeDialogOnlyYMD.MyOnDateSetListener {
    ImageView bianji_back;//返回按钮
    LinearLayout lin_xiugaitouxiang;//修改头像
    @SuppressLint("SdCardPath")
    private static String path = "/sdcard/myHeadzd/";// sd路径
    /**
     * Cropped bitmap taken from the "data" extra of the crop result in onActivityResult case 3.
     */
    private Bitmap head;// 头像Bitmap
    private Bitmap hs;
    /**
     * Extras bundle of the crop result, which holds the cropped bitmap.
     */
    Bundle extras;
    private Button btn_photo, btn_picture, btn_cancle;
    RoundImageView bianji_touxiangs;
    EditText ed_nickname;
    EditText ed_gerenshuoming;
    EditText ed_phone;
    EditText tv_zhenshixingming;
    TextView tv_chushengnianyue;
    TextView tv_shengao;
    TextView tv_tizhong;
    TextView tv_quernbaocun;
    TextView tv_sex;
    /**
     * Birth-date picker, toggled by showYM; the picked date comes back through onDateSet.
     */
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYM;
    /**
     * Formats a picked date as year-month-day, so onDateSet can split the text on '-' into exactly
     * three parts.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Points at the saved avatar file that is passed to the upload call.
     */
    private File dir;
    private File dira;
    /**
     * Avatar URL taken from a successful upload response. It stays null until an upload succeeds,
     * and queren sends userImage only when it is non-null.
     */
    String pic;
    Bundle as;
    /**
     * Raw response text of the latest getUserInfo or updateUserInfo request. It is written on a
     * worker thread and read again inside the callback that parses it.
     */
    String response_xinxi;
    /**
     * Value stored under "cook" in the "cookie" preferences, passed as the last argument of both
     * sendPosts calls.
     */
    String cook;
    String js;
    /**
     * One bottom sheet shared by the height and weight pickers. A new picker opens only when this
     * is null or not showing, and the OK and cancel handlers dismiss whatever dialog the field
     * holds when they run.
     */
    private BottomDialog bottomDialog;
    /**
     * Restores stored values before init and xinxi run, because the profile request needs cook.
     * The fallback passed to getString is the field's current value, which is still null here, so
     * a missing entry leaves cook null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bianjigerenziliao);
        SharedPreferences cooks=getSharedPreferences("cookie", MODE_PRIVATE);
        cook=cooks.getString("cook",cook);
        SharedPreferences jsh=getSharedPreferences("juese", MODE_PRIVATE);
        js=jsh.getString("js",js);
        // 显示年月
        dateTimeDialogOnlyYM = new DateTimeDialogOnlyYMD(this, this, false, true, true);
        // The views must be bound before xinxi starts, because its callback writes straight into
        // these fields.
        init();
        xinxi();

    }

    /**
     * Looks up each profile view and sends clicks from the back button, the avatar row, the save
     * button, and the sex, birth date, height and weight fields to onClick. The real-name field is
     * an EditText even though its variable name starts with tv_.
     */
    private void init() {
        bianji_back = (ImageView) findViewById(R.id.bianji_back);
        bianji_touxiangs = (RoundImageView) findViewById(R.id.bianji_touxiangs);
        ed_nickname= (EditText)findViewById(R.id.ed_nickname);
        ed_gerenshuoming= (EditText)findViewById(R.id.ed_gerenshuoming);
        tv_sex= (TextView)findViewById(R.id.tv_sex);
        ed_phone= (EditText)findViewById(R.id.ed_phone);
        tv_zhenshixingming= (EditText)findViewById(R.id.tv_zhenshixingming);
        tv_chushengnianyue= (TextView)findViewById(R.id.tv_chushengnianyue);
        tv_shengao= (TextView)findViewById(R.id.tv_shengao);
        lin_xiugaitouxiang= (LinearLayout) findViewById(R.id.lin_xiugaitouxiang);
        tv_quernbaocun= (TextView)findViewById(R.id.tv_quernbaocun);
        tv_quernbaocun.setOnClickListener(this);
        lin_xiugaitouxiang.setOnClickListener(this);
        tv_tizhong= (TextView)findViewById(R.id.tv_tizhong);
        bianji_back.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_chushengnianyue.setOnClickListener(this);
        tv_shengao.setOnClickListener(this);
        tv_tizhong.setOnClickListener(this);
    }


    /**
     * Fetches the current profile on a new thread, since sendPosts returns the response text
     * directly instead of through a callback. The text then goes to OkHttpClientManager.deliver,
     * whose callback fills the form.
     */
    private void xinxi(){
        new Thread() {
            @Override
            public void run() {
                // The request carries no form parameters; the user is identified only by cook.
                final String queren = "";
                response_xinxi= GetPostUtil.sendPosts("http://203.0.113.10:8686/app/user/getUserInfo",
                        queren,
                        BianjigerenziliaoActivity.this,
                        cook);

                try {
                    OkHttpClientManager.deliver(response_xinxi,new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject obj = new JSONObject(response_xinxi.toString());
                                System.out.println("log=888888888SSSSSSSSSSSS8==="+response_xinxi.toString());
                                // The profile is a single object. Wrapping it in brackets turns it
                                // into a one-element array, so the loop below runs once, e.g.
                                // {"userNickname":"A"} becomes [{"userNickname":"A"}].
                                String data = obj.getString("data").toString();
                                data="["+data+"]";
                                String message = obj.getString("message").toString();
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObjects = (JSONObject) jsonArray.get(i);
                                    // optString returns an empty string for a missing key and may
                                    // return the text "null" for a JSON null, so each field below
                                    // checks both before it fills its view and otherwise clears
                                    // it.
                                    String userImage = jsonObjects.optString("userImage");
                                    String userNickname = jsonObjects.optString("userNickname");
                                    String no5 = jsonObjects.optString("no5");
                                    String no6 = jsonObjects.optString("no6");
                                    System.out.println("bbbbbbbbbbbbbbbb==="+no6);
                                    // 头像
                                    ImageLoader.getInstance().displayImage(userImage,
                                            bianji_touxiangs);
                                    if (!jsonObjects.optString("userNickname").toString().equals("null")&&!jsonObjects.optString("userNickname").toString().equals("")) {
                                        ed_nickname.setText(jsonObjects.optString("userNickname"));
                                    }else {
                                        ed_nickname.setText("");
                                    }
                                    if (!jsonObjects.optString("no5").toString().equals("null")&&!jsonObjects.optString("no5").toString().equals("")) {
                                        ed_gerenshuoming.setText(jsonObjects.optString("no5"));
                                    }else {
                                        ed_gerenshuoming.setText("");
                                    }
                                    if (!jsonObjects.optString("userPhone").toString().equals("null")&&!jsonObjects.optString("userPhone").toString().equals("") ) {
                                        ed_phone.setText(jsonObjects.optString("userPhone"));
                                    }else {
                                        ed_phone.setText("");
                                    }
                                    // no1 holds the sex code. "0" shows 女 (female) and any other
                                    // non-empty value shows 男 (male); queren turns them back into
                                    // "0" and "1".
                                    if (!jsonObjects.optString("no1").toString().equals("null")&&!jsonObjects.optString("no1").toString().equals("")) {
                                        if (jsonObjects.optString("no1").equals("0")){
                                            tv_sex.setText("女");
                                        }else {
                                            tv_sex.setText("男");
                                        }
                                    }else {
                                        tv_sex.setText("");
                                    }
                                    if ( !jsonObjects.optString("userName").toString().equals("null")&&!jsonObjects.optString("userName").toString().equals("")) {
                                        tv_zhenshixingming.setText(jsonObjects.optString("userName"));
                                    }else {
                                        tv_zhenshixingming.setText("");
                                    }
                                    // no2 fills the birth-date field, no3 the height and no4 the
                                    // weight, each shown exactly as the server sent it.
                                    if ( !jsonObjects.optString("no2").toString().equals("null")&&!jsonObjects.optString("no2").toString().equals("")) {
                                        tv_chushengnianyue.setText(jsonObjects.optString("no2"));
                                    }else {
                                        tv_chushengnianyue.setText("");
                                    }
                                    if ( !jsonObjects.optString("no3").toString().equals("null")&&!jsonObjects.optString("no3").toString().equals("")) {
                                        tv_shengao.setText(jsonObjects.optString("no3"));
                                    }else {
                                        tv_shengao.setText("");
                                    }

                                    if ( !jsonObjects.optString("no4").toString().equals("null")&&!jsonObjects.optString("no4").toString().equals("")) {
                                        tv_tizhong.setText(jsonObjects.optString("no4"));
                                    }else {
                                        tv_tizhong.setText("");
                                    }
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
     * Shows or hides the birth-date picker; the chosen date comes back through onDateSet.
     */
    private void showYM() {
        dateTimeDialogOnlyYM.hideOrShow();
    }

    /**
     * Handles clicks from the views that init registered, matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bianji_back:
                finish();
                break;
            case R.id.lin_xiugaitouxiang:
                showDialogs();
                break;
            case R.id.tv_chushengnianyue:
                showYM();
                break;
            case R.id.tv_quernbaocun:
                queren();
                break;
            case R.id.tv_sex:
                AlertDialog.Builder builder = new AlertDialog.Builder(BianjigerenziliaoActivity.this);
                // The list order matches the array, so which 0 writes 男 and which 1 writes 女.
                final String[] sexes = {"男","女"};
                builder.setItems(sexes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_sex.setText(sexes[which]);
                    }
                });
                builder.show();
                break;
            case R.id.tv_shengao:
                // A new picker layout is inflated on every tap, so each tap creates new listeners
                // bound to that layout's wheel.
                final  View dialog_content_views = LayoutInflater.from(BianjigerenziliaoActivity.this).inflate(R.layout.dialog_content_view,
                        null);
                final WheelView wv = (WheelView) dialog_content_views
                        .findViewById(R.id.wheel_view_wv);
                // The choices are the strings "100" through "229" from getNumbers.
                wv.setItems(getNumbers(),200);
                wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int index, String item) {

                    }
                });

                final  TextView tv_ok =(TextView)dialog_content_views.findViewById(R.id.tv_ok);
                final  TextView tv_cancel =(TextView)dialog_content_views.findViewById(R.id.tv_cancel);
                wv.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int index, String item) {

                    }
                });

                // OK reads the wheel's current item and adds the unit, so picking 175 writes
                // "175cm" into the height field.
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        tv_shengao.setText(wv.getSelectedItem()+"cm");
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
                // When a bottom sheet is already showing, this tap builds the view but shows
                // nothing. Otherwise a new BottomDialog is stored in the shared field, and that is
                // the dialog the OK and cancel handlers dismiss.
                if(bottomDialog!=null&&bottomDialog.isShowing()){

                }else{
                    bottomDialog = new BottomDialog(BianjigerenziliaoActivity.this, R.style.ActionSheetDialogStyle);
                    bottomDialog.setContentView(dialog_content_views);
                    bottomDialog.show();
                }
                break;
            case R.id.tv_tizhong:
                final  View dialog_content_views1 = LayoutInflater.from(BianjigerenziliaoActivity.this).inflate(R.layout.dialog_content_view,
                        null);
                final WheelView wva = (WheelView) dialog_content_views1
                        .findViewById(R.id.wheel_view_wv);
                // The choices are the strings "20" through "159" from getNumberss.
                wva.setItems(getNumberss(),40);
                final  TextView tv_faok =(TextView)dialog_content_views1.findViewById(R.id.tv_ok);
                final  TextView tv_facancel =(TextView)dialog_content_views1.findViewById(R.id.tv_cancel);
                wva.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int index, String item) {
                    }
                });

                tv_faok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                        // Picking 65 writes "65kg"; cancel below closes the sheet and leaves the
                        // field as it was.
                        tv_tizhong.setText(wva.getSelectedItem()+"kg");
                    }
                });

                tv_facancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
                // Same rule as the height sheet: nothing new is shown while another bottom sheet
                // is on screen.
                if(bottomDialog!=null&&bottomDialog.isShowing()){

                }else{
                    bottomDialog = new BottomDialog(BianjigerenziliaoActivity.this, R.style.ActionSheetDialogStyle);
                    bottomDialog.setContentView(dialog_content_views1);
                    bottomDialog.show();
                }

                break;
            default:
                break;

        }

    }

    /**
     * calendarPickerView picks how much of the date to write: 1 writes the year, 2 year-month, 3
     * the full date, and any other value leaves the field unchanged. time holds year, month and
     * day, with month and day padded to two digits by the formatter, so mode 2 writes "YYYY-MM".
     */
    @Override
    public void onDateSet(Date date, int calendarPickerView) {
        String[] time = mFormatter.format(date).split("-");
        if (calendarPickerView == 1) {// 年

            tv_chushengnianyue.setText(time[0]);

        } else if (calendarPickerView == 2) {// 年-月

            tv_chushengnianyue.setText(time[0]
                    + "-" + time[1]);

        } else if (calendarPickerView == 3) {// 年-月-日

            tv_chushengnianyue.setText( time[0]
                    + "-" + time[1] + "-"
                    + time[2]);
        }
    }

    /**
     * Opens a sheet with gallery, camera and cancel buttons. Setting y to the display height and
     * width to MATCH_PARENT keeps it along the bottom edge and across the full width. The buttons
     * are found through the window after show(), once the content view is attached, and each
     * choice dismisses the dialog right after it starts its activity.
     */
    private void showDialogs() {
        LayoutInflater inflater = getLayoutInflater();
        //photo_choose_dialog为弹出界面xml
        final View layout = inflater.inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(BianjigerenziliaoActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btn_picture = (Button) window.findViewById(R.id.btn_picture);// 从相册中选择
        btn_photo = (Button) window.findViewById(R.id.btn_photo);
        btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        btn_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 marks a gallery pick for onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //下面这句指定调用相机拍照后的照片存储的路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "heads.jpg")));
                // Request code 2 marks a camera capture.
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Drives the avatar chain. Codes 1 and 2 pass the chosen image to cropPhoto only when
     * resultCode is RESULT_OK, and code 3 takes the cropped bitmap, checking only that data is
     * non-null. Any other request code falls through to the superclass call at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {


                    // The gallery result's data Uri points at the picked image.
                    cropPhoto(data.getData());// 裁剪图片

                    System.out.println("相册" + data.getData());
                }

                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The capture result carries no Uri, so the image is read back from the file
                    // the camera was told to write.
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/heads.jpg");
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                    System.out.println("拍照:" + Uri.fromFile(temp));
                }

                break;
            case 3:
                if (data != null) {
                    extras = data.getExtras();
                    System.out.println("\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb=="+extras);
                    // cropPhoto sets return-data, so the crop result carries the bitmap itself in
                    // the "data" extra. It is null when the crop app returns no image, and then
                    // nothing is saved or uploaded.
                    head = extras.getParcelable("data");
                    System.out.println("图像==" + extras.getParcelable("data"));

                    if (head != null) {

                        System.out.println("head--==" + extras);


                        setPicToViews(head);// 保存在SD卡中


                    }
                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Saves the cropped bitmap as a JPEG at quality 100 and uploads the file. On success the
     * returned URL goes into pic and is shown in the avatar view. It returns early when external
     * storage is not mounted, so in that case nothing is saved or uploaded.
     */
    private void setPicToViews(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        // The fixed name means every save replaces the file at the same path.
        String fileName = path + "headdcms" +".jpg";// 图片名字

        try {
            b = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flushing and closing sit in finally so the stream is released even when writing
            // stops early. If opening failed, b is still null and this step is skipped.
            try {
                // 关闭流
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // 如果SD卡是挂载的状态
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {

        } else {
            Toast.makeText(this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
        }
        System.out.println("fileName====================" + fileName);
        dir = new File(fileName);

        HttpHelper httpHelper = new HttpHelper(this, 2);
        // Uploads the saved file; the callback receives the response body as text.
        httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dir, this, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {

                // An empty body is ignored, which leaves pic and the avatar unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObjects = JSON.parseObject(data);
                System.out.println("JSON.parseObject(data)==" + jsonObjects);
                try {
                    // fastjson's JSONObject is a Map, so it reaches org.json through the Map
                    // constructor and can be read with the same getters as the rest of this class.
                    JSONObject obj = new JSONObject(jsonObjects);
                    // success is compared as text. getString turns a boolean true into "true", so
                    // both a boolean and a string value match.
                    String success = obj.getString("success");
                    String message = obj.getString("message");
                    if (success.equals("true")){
                        // data is an array whose first element is taken as the image URL. An empty
                        // array throws, the exception is caught below, and pic keeps its previous
                        // value.
                        JSONArray jsonArray = obj.getJSONArray("data");
                        System.out.println("DDDDDDD==" + jsonArray.get(0));
                        pic=(String) jsonArray.get(0);
                        // 头像
                        ImageLoader.getInstance().displayImage(pic,
                                bianji_touxiangs);
                        System.out.println("pic==" + pic);
                    }else {
                        // On failure the server's message is shown and pic keeps its previous
                        // value.
                        Toast.makeText(BianjigerenziliaoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);

            }
        });

    }


    /**
     * Posts the edited profile on a new thread. If the response's data is "true", it shows the
     * message and opens KehuGerenziliaoActivity; otherwise it shows the message only.
     */
    private void queren(){
        new Thread() {
            @Override
            public void run() {
                // These locals look up the same view ids that init bound, so they hold the same
                // views as the fields they shadow.
                EditText ed_nickname =(EditText)findViewById(R.id.ed_nickname);
                EditText ed_gerenshuoming =(EditText)findViewById(R.id.ed_gerenshuoming);
                EditText ed_phone =(EditText)findViewById(R.id.ed_phone);
                TextView tv_sex =(TextView)findViewById(R.id.tv_sex);
                // Turns the sex text back into the code that xinxi reads: 男 becomes "1", 女 becomes
                // "0", and any other text sends an empty value.
                String no1="";
                if (tv_sex.getText().toString().equals("男")){
                    no1="1";
                }else if (tv_sex.getText().toString().equals("女")){
                    no1="0";
                }
                EditText tv_zhenshixingming=(EditText)findViewById(R.id.tv_zhenshixingming);
                TextView tv_chushengnianyue =(TextView)findViewById(R.id.tv_chushengnianyue);
                TextView tv_shengao =(TextView)findViewById(R.id.tv_shengao);
                TextView tv_tizhong =(TextView)findViewById(R.id.tv_tizhong);

                // Each value goes through encodeParam, so spaces, '&' and non-ASCII text cannot
                // break the string; a nickname "A B" is sent as userNickname=A+B. The string
                // begins with '&' whichever part comes first, and userImage is left out until an
                // upload has set pic.
                final String queren = (pic == null ? "" : "&userImage="+encodeParam(pic))+
                        "&userNickname="+encodeParam(ed_nickname.getText().toString())+
                        "&no5="+encodeParam(ed_gerenshuoming.getText().toString())+
                        "&userPhone="+encodeParam(ed_phone.getText().toString())+
                        "&no1="+encodeParam(no1)+
                        "&userName="+encodeParam(tv_zhenshixingming.getText().toString())+
                        "&no2="+encodeParam(tv_chushengnianyue.getText().toString())+
                        "&no3="+encodeParam(tv_shengao.getText().toString())+
                        "&no4="+encodeParam(tv_tizhong.getText().toString())
                        ;
                response_xinxi= GetPostUtil.sendPosts("http://203.0.113.10:8686/app/user/updateUserInfo",
                        queren,
                        BianjigerenziliaoActivity.this,
                        cook);

                System.out.println("ccccccccccc=="+"http://203.0.113.10:8686/app/user/updateUserInfo"+queren);

                try {
                    OkHttpClientManager.deliver(response_xinxi,new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject obj = new JSONObject(response_xinxi.toString());
                                System.out.println("log=888888888SSSSSSSSSSSS8==="+response_xinxi.toString());
                                String data = obj.getString("data").toString();
                                String message = obj.getString("message").toString();
                                // updateUserInfo reports its result in data as the text "true";
                                // any other value counts as a failure.
                                if (data.equals("true")){
                                    Toast.makeText(BianjigerenziliaoActivity.this, message, Toast.LENGTH_SHORT).show();
                                    // Opens the profile screen after a successful save. This
                                    // activity is not finished, so it stays on the back stack.
                                    startActivity(new Intent(BianjigerenziliaoActivity.this,KehuGerenziliaoActivity.class));
                                }else {
                                    Toast.makeText(BianjigerenziliaoActivity.this, message, Toast.LENGTH_SHORT).show();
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
     * URL-encodes a value as UTF-8 for the form string in queren. UTF-8 support is required on
     * every Java platform, so the checked exception is rethrown unchecked instead of being
     * handled.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {

        // Asks an installed crop activity for a square crop: a 1:1 aspect ratio and a 150x150
        // pixel output. return-data makes the bitmap come back in the result extras instead of in
        // a file, and request code 3 sends it to onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// // 裁剪大小比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150); // // 裁剪图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    /**
     * Builds the height choices as the strings "100" up to "229". The upper bound is exclusive,
     * which gives 130 entries.
     */
    private ArrayList getNumbers() {
        ArrayList numbers = new ArrayList();
        for (int i = 100; i < 230; i++) {
            numbers.add("" + i);
        }
        return numbers;
    }

    /**
     * Builds the weight choices as the strings "20" up to "159", which gives 140 entries.
     */
    private ArrayList getNumberss() {
        ArrayList numbers = new ArrayList();
        for (int i = 20; i < 160; i++) {
            numbers.add("" + i);
        }
        return numbers;
    }

}
