/*
 * Collects a certification form and submits it as a form-encoded POST: school, graduation date and
 * three certificate photos. Tapping a photo slot sets tag and opens a sheet to pick from the
 * gallery or camera. onActivityResult decodes the chosen image and passes it to setPicToView,
 * which writes it under path, uploads it, and stores the returned URL in the slot tag named at
 * that moment. Submit checks the fields in a fixed order, calls checkExtra, requires all three
 * URLs, then posts on a background thread with the saved cookie, extraParams and certType.
 * Subclasses set layoutId, certType and path in their constructor and override checkExtra and
 * extraParams.
 */
package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
 * 护士执业证书认证（certType=2）
 * 医生执业证书认证（DoctorEmploymentCertificateActivity，certType=3）继承本类
 */
public class NurseEmploymentCertificateActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView hushizhengshu_back;
    XCRoundRectImageView hs_zhengshu_pic1,hs_zhengshu_pic2,hs_zhengshu_pic3;
    TextView tv_hushirenzheng_tijiao,tv_hs_biyeshijian,hs_pic_message;
    EditText ed_hs_xuexiao;
    /**
     * The raw reply of the submit request, written on the background thread.
     */
    String response_tijiao;
    @SuppressLint("SdCardPath")
    protected String path = "/sdcard/myHeadhs/";//sd路径
    /**
     * onCreate reads this, so a subclass has to set it before onCreate runs, which means in its
     * constructor.
     */
    protected int layoutId = R.layout.activity_nurse_employment_certificate;
    protected String certType = "2";
    private Button btn_picture,btn_photo,btn_cancle;
    private CustomDatePicker customDatePicker1;
    /**
     * picUrl1..3 stay null until the matching upload succeeds. dkFlag is the "dk" extra, passed on
     * to every screen opened from here. cook is the saved cookie sent with the submit.
     */
    String picUrl1,picUrl2,picUrl3,dkFlag,cook;
    //标识当前选择的是第几张证书照片(1、2、3)
    String tag="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Intent intent = getIntent();
        dkFlag = intent.getStringExtra("dk");
        SharedPreferences sp = this.getSharedPreferences("cookie",MODE_PRIVATE);
        // cook is still null here, so the lookup returns null when no cookie has been saved.
        cook = sp.getString("cook",cook);

        // init is overridable; a subclass extends it after the layout is already set.
        init();
    }

    protected void init() {
        hushizhengshu_back = (ImageView)findViewById(R.id.hushizhengshu_back);
        hushizhengshu_back.setOnClickListener(this);

        ed_hs_xuexiao = (EditText)findViewById(R.id.ed_hs_xuexiao);

        hs_pic_message = (TextView)findViewById(R.id.hs_pic_message);

        tv_hushirenzheng_tijiao = (TextView)findViewById(R.id.tv_hushirenzheng_tijiao);
        tv_hushirenzheng_tijiao.setOnClickListener(this);

        tv_hs_biyeshijian = (TextView)findViewById(R.id.tv_hs_biyeshijian);
        tv_hs_biyeshijian.setOnClickListener(this);

        hs_zhengshu_pic1 = (XCRoundRectImageView)findViewById(R.id.hs_zhengshu_pic1);
        hs_zhengshu_pic1.setOnClickListener(this);
        hs_zhengshu_pic2 = (XCRoundRectImageView)findViewById(R.id.hs_zhengshu_pic2);
        hs_zhengshu_pic2.setOnClickListener(this);
        hs_zhengshu_pic3 = (XCRoundRectImageView)findViewById(R.id.hs_zhengshu_pic3);
        hs_zhengshu_pic3.setOnClickListener(this);

        initDatePicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hushizhengshu_back:
                // dk "1" returns to one screen and any other value to the other, and both carry dk
                // along. onBackPressed repeats the same routing.
                if (dkFlag.equals("1")){
                    Intent intent = new Intent(NurseEmploymentCertificateActivity.this,KehuShimingActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(NurseEmploymentCertificateActivity.this,ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }
                break;
            case R.id.tv_hs_biyeshijian:
                customDatePicker1.show();
                break;
            case R.id.hs_zhengshu_pic1:
                // tag records which slot the next returned image belongs to. setPicToView reads it
                // once the image comes back.
                tag = "1";
                showDialogs();
                break;
            case R.id.hs_zhengshu_pic2:
                tag = "2";
                showDialogs();
                break;
            case R.id.hs_zhengshu_pic3:
                tag = "3";
                showDialogs();
                break;
            case R.id.tv_hushirenzheng_tijiao:
                String xuexiao = ed_hs_xuexiao.getText().toString();
                String biyeshijian = tv_hs_biyeshijian.getText().toString();
                // The checks stop at the first failure, so the user sees one toast at a time, in
                // the order school, date, subclass field, photos.
                if (xuexiao.equals("")){
                    Toast.makeText(NurseEmploymentCertificateActivity.this,"请输入毕业学校",Toast.LENGTH_SHORT).show();
                }else if (biyeshijian.equals("")){
                    Toast.makeText(NurseEmploymentCertificateActivity.this,"请选择毕业时间",Toast.LENGTH_SHORT).show();
                }else if (!checkExtra()){
                    // 子类的附加项未填，已在checkExtra中提示
                }else if (picUrl1==null||picUrl2==null||picUrl3==null){
                    // A slot counts as filled only after its upload succeeded and set the matching
                    // URL.
                    Toast.makeText(NurseEmploymentCertificateActivity.this,"请添加三张证书照片",Toast.LENGTH_SHORT).show();
                }else {
                    // extraParams is read on the UI thread before the thread starts, so the
                    // subclass's views are read on the main thread. xuexiao, biyeshijian and extra
                    // are captured by the thread as they are now.
                    String extra = extraParams();
                    new Thread(){
                        public void run(){
                            // The body is built by plain concatenation, e.g.
                            // "...&graduateSchool=X&graduateTime=Y" + extra + "&certType=2". The
                            // cookie goes with the request.
                            response_tijiao = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authentication",

                                    "&certificatesForMaterials1="+picUrl1+"&certificatesForMaterials2="+picUrl2+"&certificatesForMaterials3="+picUrl3+
                                            "&graduateSchool="+xuexiao+"&graduateTime="+biyeshijian+extra+"&certType="+certType
                                    ,

                                    NurseEmploymentCertificateActivity.this,cook);
                            try {
                                // The reply must be JSON with "success" and "message". A parse
                                // failure or missing key lands in the catch and shows the user
                                // nothing.
                                JSONObject jsonObjectsing = new JSONObject(response_tijiao.toString());
                                System.out.println("lmx=8888888888==="+response_tijiao.toString());
                                String success = jsonObjectsing.getString("success").toString();
                                String messaa = jsonObjectsing.getString("message").toString();
                                if (success.equals("true")){
                                    // On success the next screen receives dk, the same as the back
                                    // routes.
                                    Intent intent = new Intent(NurseEmploymentCertificateActivity.this,SubmitSuccessfullyActivity.class);
                                    intent.putExtra("dk",dkFlag);
                                    startActivity(intent);
                                }else {
                                    // Toast 只能在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(NurseEmploymentCertificateActivity.this,messaa,Toast.LENGTH_SHORT).show();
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

    //子类的附加检查，未通过时提示并返回false
    protected boolean checkExtra() {
        return true;
    }

    //子类的附加参数，接在graduateTime之后
    protected String extraParams() {
        return "";
    }

    /**
     * Shows a bottom sheet with gallery, camera and cancel buttons, and each choice dismisses it.
     * Gallery starts request 1. Camera starts request 2 and tells the camera to write heads.jpg in
     * external storage.
     */
    private void showDialogs() {

        // 拿到Dialog对应的View对象
        View view = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);

        // 创建Dialog，并设置样式主题
        final Dialog dialog = new Dialog(NurseEmploymentCertificateActivity.this, R.style.transparentFrameWindowStyle);

        // FILL_PARENT and MATCH_PARENT are the same value; the content spans the dialog's width.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The x and y offsets and the full-width size are applied to the window through
        // onWindowAttributesChanged below.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The buttons are looked up after show, once the content view is attached to the window.
        btn_picture = (Button) window.findViewById(R.id.btn_picture);
        btn_photo = (Button) window.findViewById(R.id.btn_photo);
        btn_cancle = (Button) window.findViewById(R.id.btn_cancle);

        btn_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                        null);
                intentFromGallery.setType("image/*"); // 设置文件类型
                // onActivityResult handles request code 1 as a gallery pick.
                startActivityForResult(intentFromGallery,
                        1);
                dialog.dismiss();
            }
        });

        btn_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a fixed file, so each capture overwrites the last one, and
                // case 2 reads that same path back.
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
        // The upper bound of the picker's range is the current time, so a later date cannot be
        // chosen. The lower bound is the fixed string passed below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = simpleDateFormat.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm"; splitting on the space keeps only the
                // date part.
                tv_hs_biyeshijian.setText(time.split(" ")[0]);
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
                    // The gallery URI is resolved to a file path through the DATA column and
                    // decoded from that path. A null bitmap is ignored, so the slot stays empty.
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
                    // Reads the same file the camera intent was told to write to.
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
        // super is called for every request code after this class's handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //保存到sd卡后上传，结果放到当前tag对应的那张照片
    private void setPicToView(Bitmap mBitmap) {
        // tag is copied now because the upload callback runs later, and the user may have tapped
        // another slot in the meantime.
        final String t = tag;
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage nothing is written or uploaded, and only the toast is
        // shown.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            Toast.makeText(NurseEmploymentCertificateActivity.this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        // An already existing folder is fine here; the file is then opened inside it.
        file.mkdirs();// 创建文件夹
        String fileName = path + "zhengshu" + t + ".jpg";// 图片名字
        try {
            b = new FileOutputStream(fileName);
            // Quality 100 is the highest JPEG quality, and the whole bitmap is written.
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

        // Uploads the saved file. On success the callback takes the first element of the reply's
        // "data" array as the image URL.
        new HttpHelper(this, 2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dir, this, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // An empty reply changes nothing and shows no toast.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                System.out.println("JSON.parseObject(data)=="+JSON.parseObject(data));

                try {
                    // fastjson parses the text into a map, and the org.json object is built from
                    // that map.
                    JSONObject jsonpic = new JSONObject(JSON.parseObject(data));
                    String success = jsonpic.getString("success");
                    String message = jsonpic.getString("message");

                    if (success.equals("true")){
                        JSONArray jsonArray = jsonpic.getJSONArray("data");
                        String pic = (String) jsonArray.get(0);
                        // t picks the slot: the URL goes into picUrl1..3 and the image is loaded
                        // into the matching view. Any other t stores nothing.
                        if (t.equals("1")){
                            picUrl1 = pic;
                            ImageLoader.getInstance().displayImage(pic,hs_zhengshu_pic1);
                        }else if (t.equals("2")){
                            picUrl2 = pic;
                            ImageLoader.getInstance().displayImage(pic,hs_zhengshu_pic2);
                        }else if (t.equals("3")){
                            picUrl3 = pic;
                            ImageLoader.getInstance().displayImage(pic,hs_zhengshu_pic3);
                        }
                        hs_pic_message.setText(message);
                        System.out.println("pic=="+pic);
                    }
                    // The server message is shown whether or not success is "true".
                    Toast.makeText(NurseEmploymentCertificateActivity.this,message,Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // Errors are left to the callback's default handling, so the slot stays as it was.
                super.onError(error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same dk routing as the back button. super then finishes this activity after the other
        // screen has been started.
        if (dkFlag.equals("1")){
            Intent intent = new Intent(NurseEmploymentCertificateActivity.this,KehuShimingActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }else{
            Intent intent = new Intent(NurseEmploymentCertificateActivity.this,ClientRealNameAuthenticationActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
