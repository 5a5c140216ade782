package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.data.CustomDatePicker;
import lmx.dingdongtianshi.com.imageview.XCRoundRectImageView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生执业证书认证（certType=3）
 */
public class DoctorEmploymentCertificateActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView yishengzhengshu_back;
    XCRoundRectImageView ys_zhengshu_pic1,ys_zhengshu_pic2,ys_zhengshu_pic3;
    TextView tv_yishengrenzheng_tijiao,tv_ys_biyeshijian,tv_ys_youxiaoqi,ys_pic_message;
    EditText ed_ys_xuexiao;
    String response_tijiao;
    @SuppressLint("SdCardPath")
    private static String path = "/sdcard/myHeadys/";//sd路径
    private Button btn_picture,btn_photo,btn_cancle;
    private CustomDatePicker customDatePicker1;
    String picUrl1,picUrl2,picUrl3,dkFlag,cook;
    //标识当前选择的是第几张证书照片(1、2、3)
    String tag="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_employment_certificate);
        Intent intent = getIntent();
        dkFlag = intent.getStringExtra("dk");
        SharedPreferences sp = this.getSharedPreferences("cookie",0);
        cook = sp.getString("cook",cook);

        init();
    }

    private void init() {
        yishengzhengshu_back = (ImageView)findViewById(R.id.yishengzhengshu_back);
        yishengzhengshu_back.setOnClickListener(this);

        ed_ys_xuexiao = (EditText)findViewById(R.id.ed_ys_xuexiao);

        ys_pic_message = (TextView)findViewById(R.id.ys_pic_message);

        tv_yishengrenzheng_tijiao = (TextView)findViewById(R.id.tv_yishengrenzheng_tijiao);
        tv_yishengrenzheng_tijiao.setOnClickListener(this);

        tv_ys_biyeshijian = (TextView)findViewById(R.id.tv_ys_biyeshijian);
        tv_ys_biyeshijian.setOnClickListener(this);

        tv_ys_youxiaoqi = (TextView)findViewById(R.id.tv_ys_youxiaoqi);
        tv_ys_youxiaoqi.setOnClickListener(this);

        ys_zhengshu_pic1 = (XCRoundRectImageView)findViewById(R.id.ys_zhengshu_pic1);
        ys_zhengshu_pic1.setOnClickListener(this);
        ys_zhengshu_pic2 = (XCRoundRectImageView)findViewById(R.id.ys_zhengshu_pic2);
        ys_zhengshu_pic2.setOnClickListener(this);
        ys_zhengshu_pic3 = (XCRoundRectImageView)findViewById(R.id.ys_zhengshu_pic3);
        ys_zhengshu_pic3.setOnClickListener(this);

        initDatePicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yishengzhengshu_back:
                if (dkFlag.equals("1")){
                    Intent intent = new Intent(DoctorEmploymentCertificateActivity.this,KehuShimingActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(DoctorEmploymentCertificateActivity.this,ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }
                break;
            case R.id.tv_ys_biyeshijian:
                customDatePicker1.show();
                break;
            case R.id.tv_ys_youxiaoqi:
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                c.set(year, monthOfYear, dayOfMonth);//给c对象设置为我们选好的时间
                                tv_ys_youxiaoqi.setText(DateFormat.format("yyyy-MM-dd", c));
                            }
                        }
                        , c.get(Calendar.YEAR)
                        , c.get(Calendar.MONTH)
                        , c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.ys_zhengshu_pic1:
                tag = "1";
                showDialogs();
                break;
            case R.id.ys_zhengshu_pic2:
                tag = "2";
                showDialogs();
                break;
            case R.id.ys_zhengshu_pic3:
                tag = "3";
                showDialogs();
                break;
            case R.id.tv_yishengrenzheng_tijiao:
                String xuexiao = ed_ys_xuexiao.getText().toString();
                String biyeshijian = tv_ys_biyeshijian.getText().toString();
                String youxiaoqi = tv_ys_youxiaoqi.getText().toString();
                if (xuexiao.equals("")){
                    Toast.makeText(DoctorEmploymentCertificateActivity.this,"请输入毕业学校",Toast.LENGTH_SHORT).show();
                }else if (biyeshijian.equals("")){
                    Toast.makeText(DoctorEmploymentCertificateActivity.this,"请选择毕业时间",Toast.LENGTH_SHORT).show();
                }else if (youxiaoqi.equals("")){
                    Toast.makeText(DoctorEmploymentCertificateActivity.this,"请选择证书有效期",Toast.LENGTH_SHORT).show();
                }else if (picUrl1==null||picUrl2==null||picUrl3==null){
                    Toast.makeText(DoctorEmploymentCertificateActivity.this,"请添加三张证书照片",Toast.LENGTH_SHORT).show();
                }else {
                    new Thread(){
                        public void run(){
                            response_tijiao = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authentication",

                                    "&certificatesForMaterials1="+picUrl1+"&certificatesForMaterials2="+picUrl2+"&certificatesForMaterials3="+picUrl3+
                                            "&graduateSchool="+xuexiao+"&graduateTime="+biyeshijian+"&idcardTermOfValidity="+youxiaoqi+"&certType=3"
                                    ,

                                    DoctorEmploymentCertificateActivity.this,cook);
                            try {
                                JSONObject jsonObjectsing = new JSONObject(response_tijiao.toString());
                                System.out.println("lmx=8888888888==="+response_tijiao.toString());
                                String success = jsonObjectsing.getString("success").toString();
                                String messaa = jsonObjectsing.getString("message").toString();
                                if (success.equals("true")){
                                    Intent intent = new Intent(DoctorEmploymentCertificateActivity.this,SubmitSuccessfullyActivity.class);
                                    intent.putExtra("dk",dkFlag);
                                    startActivity(intent);
                                }else {
                                    // Toast 只能在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(DoctorEmploymentCertificateActivity.this,messaa,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
        }
    }

    private void showDialogs() {

        // 拿到Dialog对应的View对象
        View view = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);

        // 创建Dialog，并设置样式主题
        final Dialog dialog = new Dialog(DoctorEmploymentCertificateActivity.this, R.style.transparentFrameWindowStyle);

        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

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

        btn_picture = (Button) window.findViewById(R.id.btn_picture);
        btn_photo = (Button) window.findViewById(R.id.btn_photo);
        btn_cancle = (Button) window.findViewById(R.id.btn_cancle);

        btn_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                        null);
                intentFromGallery.setType("image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery,
                        1);
                dialog.dismiss();
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "heads.jpg")));
                startActivityForResult(intentFromCapture,
                        2);
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initDatePicker() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = simpleDateFormat.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_ys_biyeshijian.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // 如果是直接从相册获取
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = this.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap photo = BitmapFactory.decodeFile(picturePath);
                    if (photo != null) {
                        setPicToView(photo);
                    }
                }
                break;
            case 2:
                // 如果是调用相机拍照时
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()+ "/heads.jpg");
                    Bitmap photo = BitmapFactory.decodeFile(temp.getPath());
                    if (photo != null) {
                        setPicToView(photo);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //保存到sd卡后上传，结果放到当前tag对应的那张照片
    private void setPicToView(Bitmap mBitmap) {
        final String t = tag;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            Toast.makeText(DoctorEmploymentCertificateActivity.this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        String fileName = path + "zhengshu" + t + ".jpg";// 图片名字
        try {
            b = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.println("fileName===================="+fileName);
        File dir = new File(fileName);

        new HttpHelper(this, 2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dir, this, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                System.out.println("JSON.parseObject(data)=="+JSON.parseObject(data));

                try {
                    JSONObject jsonpic = new JSONObject(JSON.parseObject(data));
                    String success = jsonpic.getString("success");
                    String message = jsonpic.getString("message");

                    if (success.equals("true")){
                        JSONArray jsonArray = jsonpic.getJSONArray("data");
                        String pic = (String) jsonArray.get(0);
                        if (t.equals("1")){
                            picUrl1 = pic;
                            ImageLoader.getInstance().displayImage(pic,ys_zhengshu_pic1);
                        }else if (t.equals("2")){
                            picUrl2 = pic;
                            ImageLoader.getInstance().displayImage(pic,ys_zhengshu_pic2);
                        }else if (t.equals("3")){
                            picUrl3 = pic;
                            ImageLoader.getInstance().displayImage(pic,ys_zhengshu_pic3);
                        }
                        ys_pic_message.setText(message);
                        System.out.println("pic=="+pic);
                    }
                    Toast.makeText(DoctorEmploymentCertificateActivity.this,message,Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (dkFlag.equals("1")){
            Intent intent = new Intent(DoctorEmploymentCertificateActivity.this,KehuShimingActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }else{
            Intent intent = new Intent(DoctorEmploymentCertificateActivity.this,ClientRealNameAuthenticationActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
