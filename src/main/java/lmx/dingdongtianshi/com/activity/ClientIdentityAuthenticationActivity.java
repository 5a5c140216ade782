/*
 * Collects identity-card details (name, card number, issuing office, expiry date and front and
 * back images) and submits them to a server for the current user. Each image comes from the
 * gallery or the camera and is written to a JPEG on external storage. It is then uploaded, and the
 * URL the server returns is stored in frontPicUrl or backPicUrl and displayed. The tag field is
 * set when a side is tapped and read later in onActivityResult, which is how a returned image is
 * routed to the right side. When started with the "activity" extra "ashengfen", every field and
 * both URLs are prefilled from intent extras, so a submit can go through without any new upload.
 */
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
import lmx.dingdongtianshi.com.jiaoyan.IDCardValidate;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.HttpHelper;

import org.json.JSONObject;

/**
 * One onClick handles the back icon, both image views, the expiry label and the submit button,
 * choosing by view id.
 */
public class ClientIdentityAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView kehushenfenrenzheng_back;
    XCRoundRectImageView shenfenzheng_zhengmian,shenfenzheng_fanmian;
    TextView tv_kehurenzheng_tijiao,zhengjianyouxiaoqi,pic_message;
    EditText ed_name,ed_number,ed_jiguan;
    /**
     * Prefilled from the "name" extra in prefill mode and only used to fill ed_name.
     */
    String names;
    /**
     * success and message are written only by the front-image upload callback; the back-image
     * callback uses locals of the same names.
     */
    String success;
    String message;

    /**
     * Card number from the "haoma" extra, shown in ed_number in prefill mode.
     */
    String haoma;
    String response_tijiao;
    /**
     * Result of the last card-number validation done on submit, kept so it can be logged after the
     * checks.
     */
    boolean shenfenzhenghao;
    /**
     * Read from the "juese" preferences under key "js" in onCreate.
     */
    String roleCache;
    @SuppressLint("SdCardPath")
    private static String path = "/sdcard/myHeadzd/";//sd路径
    @SuppressLint("SdCardPath")
    private static String patha = "/sdcardz/myHeadzd/";//sd路径
    @SuppressLint("SdCardPath")
    private static String pathb = "/sdcard/myHeadczsf/";//sd路径
    /**
     * Cropped bitmaps taken from a request-code-3 result; head is for the front side,
     * backHeadBitmap for the back.
     */
    private Bitmap head;
    private File dir,dira;
    private Bitmap backHeadBitmap;
    /**
     * Extras of the crop result for the front (extras) and back (backCropExtras) side.
     */
    Bundle extras,backCropExtras;
    /**
     * dkFlag decides which screen back navigation opens and is passed on to it; cook is the stored
     * cookie sent with the submit request.
     */
    String ps1,ps2,dkFlag,cook;
    /**
     * act is the launch mode from the "activity" extra; riqi holds the date part last chosen
     * through customDatePicker1.
     */
    String act,riqi;
    private Button btn_picture,btn_photo,btn_cancle;
    /**
     * Built in initDatePicker with a range from 1900-01-01 00:00 to the current time and with
     * hours and minutes hidden.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * The two picture URLs stay null until an upload succeeds or prefill sets them, and submit
     * refuses to send while either is null.
     */
    String frontPicUrl,backPicUrl,expiryDateText,issuingOffice,shijian;
    //标识当前选择的是正面(1)还是反面(2)
    String tag="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_identity_authentication);
        Intent intent = getIntent();
        act = intent.getStringExtra("activity");
        // The launching intent must carry the "activity" extra, because equals on a null act
        // throws NullPointerException; "dk" is read in both branches.
        if (act.equals("ashengfen")){
            dkFlag = intent.getStringExtra("dk");
            issuingOffice = intent.getStringExtra("jg");
            expiryDateText = intent.getStringExtra("sj");
            shijian = intent.getStringExtra("shijian");

            frontPicUrl = intent.getStringExtra("p1");
            backPicUrl = intent.getStringExtra("p2");
            names= intent.getStringExtra("name");
            haoma = intent.getStringExtra("haoma");

        }else {
            dkFlag = intent.getStringExtra("dk");
        }
        // The default passed is cook itself, still null here, so a missing "cook" key leaves cook
        // null.
        SharedPreferences sp = this.getSharedPreferences("cookie",MODE_PRIVATE);
        cook = sp.getString("cook",cook);


        SharedPreferences spa = this.getSharedPreferences("juese",MODE_PRIVATE);
        roleCache = spa.getString("js",roleCache);

        // Runs after the extras are read, because init uses act and the prefilled values.
        init();
    }

    private void init() {
       // Every clickable view is registered with this activity as its listener, so each tap lands
       // in onClick.
       kehushenfenrenzheng_back = (ImageView)findViewById(R.id.kehushenfenrenzheng_back);
        kehushenfenrenzheng_back.setOnClickListener(this);

        ed_name = (EditText)findViewById(R.id.ed_name);
        ed_number = (EditText)findViewById(R.id.ed_number);
        ed_jiguan = (EditText)findViewById(R.id.ed_jiguan);

        pic_message = (TextView)findViewById(R.id.pic_message);


        tv_kehurenzheng_tijiao = (TextView)findViewById(R.id.tv_kehurenzheng_tijiao);
        tv_kehurenzheng_tijiao.setOnClickListener(this);

        shenfenzheng_fanmian = (XCRoundRectImageView)findViewById(R.id.shenfenzheng_fanmian);
        shenfenzheng_fanmian.setOnClickListener(this);

        zhengjianyouxiaoqi = (TextView)findViewById(R.id.zhengjianyouxiaoqi);
        zhengjianyouxiaoqi.setOnClickListener(this);


        shenfenzheng_zhengmian = (XCRoundRectImageView)findViewById(R.id.shenfenzheng_zhengmian);
        shenfenzheng_zhengmian.setOnClickListener(this);
        // In prefill mode the expiry label shows the "sj" extra; otherwise initDatePicker writes
        // today's date into it.
        if (act.equals("ashengfen")){
            ImageLoader.getInstance().displayImage(frontPicUrl,shenfenzheng_zhengmian);

            ImageLoader.getInstance().displayImage(backPicUrl,shenfenzheng_fanmian);

            ed_name.setText(names);
            ed_number.setText(haoma);
            ed_jiguan.setText(issuingOffice);
            zhengjianyouxiaoqi.setText(expiryDateText);
        }else {
            initDatePicker();
        }




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.kehushenfenrenzheng_back:
                // dkFlag must be non-null. "1" opens KehuShimingActivity and any other value opens
                // ClientRealNameAuthenticationActivity. This screen is not finished here, unlike
                // with the system back key.
                if (dkFlag.equals("1")){
                    Intent intent = new Intent(ClientIdentityAuthenticationActivity.this,KehuShimingActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ClientIdentityAuthenticationActivity.this,ClientRealNameAuthenticationActivity.class);
                    intent.putExtra("dk",dkFlag);
                    startActivity(intent);
                }


                break;
            case R.id.shenfenzheng_fanmian:
                tag = "2";
                showDialogs();
                break;
            case R.id.zhengjianyouxiaoqi:
                // The calendar starts at the current date; the listener writes the picked year,
                // month and day into it and shows the result in the expiry label.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                c.set(year, monthOfYear, dayOfMonth);//给c对象设置为我们选好的时间
                                zhengjianyouxiaoqi.setText(DateFormat.format("yyy-MM-dd", c));
                            }
                        }
                        , c.get(Calendar.YEAR)
                        , c.get(Calendar.MONTH)
                        , c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.shenfenzheng_zhengmian:
                tag = "1";
                showDialogs();
                break;
            case R.id.tv_kehurenzheng_tijiao:
                // These locals look up the same views as the fields again; the values read from
                // them are captured by the background thread below.
                TextView ed_number = (TextView)findViewById(R.id.ed_number);
                TextView zhengjianyouxiaoqi = (TextView)findViewById(R.id.zhengjianyouxiaoqi);
                String riqixx = zhengjianyouxiaoqi.getText().toString();
                String nu = ed_number.getText().toString();
                EditText ed_name = (EditText)findViewById(R.id.ed_name);
                EditText ed_jiguan = (EditText)findViewById(R.id.ed_jiguan);
                String name = ed_name.getText().toString();
                String jg = ed_jiguan.getText().toString();
              // Validation runs before the checks so its result can gate submission and be logged
              // afterwards.
              shenfenzhenghao=   IDCardValidate.validate_effective(nu);
                // Checks run in order: name, card number, issuing office, front URL, back URL.
                // Only the first failure shows a toast, and nothing is sent. The expiry text is
                // sent without any check.
                if (name.equals("")){
                    Toast.makeText(ClientIdentityAuthenticationActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
                }else if (!shenfenzhenghao){
                    Toast.makeText(ClientIdentityAuthenticationActivity.this,"请输入正确证件号",Toast.LENGTH_SHORT).show();
                }else if (jg.equals("")){
                    Toast.makeText(ClientIdentityAuthenticationActivity.this,"请输入签发机关",Toast.LENGTH_SHORT).show();
                }else if (frontPicUrl==null){
                    Toast.makeText(ClientIdentityAuthenticationActivity.this,"请添加身份证正面",Toast.LENGTH_SHORT).show();
                }else if (backPicUrl==null){
                    Toast.makeText(ClientIdentityAuthenticationActivity.this,"请添加身份证反面",Toast.LENGTH_SHORT).show();
                }else {
                    // The request runs on a new thread because Android does not allow network
                    // calls on the main thread.
                    new Thread(){
                        public void run(){
                            // The form body starts with "&" and always sends certType=1. The field
                            // values are joined into the body as typed, and the stored cookie goes
                            // with the request.
                            response_tijiao = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/authen/authentication",

                                    "&certificatesForMaterials1="+frontPicUrl+"&certificatesForMaterials2="+backPicUrl+"&idcardName="+name+"&idcardNo="+nu+
                                            "&idcardSignOrganization="+jg+"&idcardTermOfValidity="+riqixx+"&certType=1"
                                    ,

                                    ClientIdentityAuthenticationActivity.this,cook);
                            try {
                                // A null or non-JSON response throws here; the catch only prints
                                // the stack trace, so the user sees nothing.
                                JSONObject jsonObjectsing = new JSONObject(response_tijiao.toString());
                                System.out.println("lmx=8888888888==="+response_tijiao.toString());
                                String success = jsonObjectsing.getString("success").toString();
                                String messaa = jsonObjectsing.getString("message").toString();
                                // On a "true" success string the success screen opens with dkFlag;
                                // otherwise the server message is posted to the main thread as a
                                // toast.
                                if (success.equals("true")){
                                    Intent intent = new Intent(ClientIdentityAuthenticationActivity.this,SubmitSuccessfullyActivity.class);
                                    intent.putExtra("dk",dkFlag);
                                    startActivity(intent);
                                }else {
                                    // Toast 只能在主线程显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ClientIdentityAuthenticationActivity.this,messaa,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }
                // These logs run right after the thread starts, whether or not a request was sent.
                System.out.println("vvvvv============"+nu);
                System.out.println("shenfenzhenghao============"+shenfenzhenghao);
                break;
        }
    }

    /**
     * Shows the photo-source sheet; the caller sets tag first so the later result is routed to the
     * right side.
     */
    private void showDialogs() {

        // 拿到Dialog对应的View对象
        View view = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);

        // 创建Dialog，并设置样式主题
        final Dialog dialog = new Dialog(ClientIdentityAuthenticationActivity.this, R.style.transparentFrameWindowStyle);

        // Content fills the width and wraps its height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // With x at 0 and y set to the display height, the window is offset toward the bottom of
        // the screen, and its width matches the parent.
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

        // The buttons are found through the dialog's window, which holds the inflated layout.
        btn_picture = (Button) window.findViewById(R.id.btn_picture);
        btn_photo = (Button) window.findViewById(R.id.btn_photo);
        btn_cancle = (Button) window.findViewById(R.id.btn_cancle);

        btn_picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 1 opens the gallery; onActivityResult resolves the chosen URI to a
                // file path.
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
                // Request code 2 opens the camera and tells it to write "heads.jpg" in the
                // external storage root; onActivityResult decodes that same file.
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

    /**
     * Formats the current time as yyyy-MM-dd HH:mm and keeps index 0 after splitting at the space,
     * which is the date part. That date becomes the label text and riqi.
     */
    private void initDatePicker() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = simpleDateFormat.format(new Date());
        zhengjianyouxiaoqi.setText(now.split(" ")[0]);
        System.out.println("时间:"+now.split(" ")[0]);

        riqi = now.split(" ")[0];
        // The handler receives a string in the same format and keeps only its date part, for both
        // the label and riqi.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                zhengjianyouxiaoqi.setText(time.split(" ")[0]);
                System.out.println("时间1:"+time.split(" ")[0]);

                riqi = time.split(" ")[0];
            }
        }, "1900-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match those used in showDialogs (1 gallery, 2 camera) and in cropPhoto (3
        // crop).
        switch (requestCode) {
            case 1:
                // 如果是直接从相册获取
                if (resultCode == RESULT_OK) {
                    // The selected URI is queried for its DATA column, and the first row gives the
                    // file path that is decoded into a bitmap.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = this.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // A null bitmap, for example when the file cannot be decoded, is skipped, so
                    // nothing is uploaded.
                    Bitmap photo = BitmapFactory.decodeFile(picturePath);
                    if (tag.equals("1")){
                        System.out.println("图像=="+photo);
                        if (photo != null) {
                            System.out.println("head--=="+extras);
                            setPicToViews(photo);
                        }
                    }else if (tag.equals("2")){
                        System.out.println("图像=="+photo);
                        if (photo != null) {
                            setPicToViewa(photo);
                        }
                    }

                }
                break;
            case 2:
                // 如果是调用相机拍照时
                if (resultCode == RESULT_OK) {
                    // Reads the file the camera was told to write in showDialogs; the two paths
                    // must stay the same.
                    File temp = new File(Environment.getExternalStorageDirectory()+ "/heads.jpg");
                    Bitmap photo = BitmapFactory.decodeFile(temp.getPath());

                    if (tag.equals("1")){
                        System.out.println("图像=="+photo);
                        if (photo != null) {
                            System.out.println("head--=="+extras);
                            setPicToViews(photo);
                        }
                    }else if (tag.equals("2")){
                        System.out.println("图像=="+photo);
                        if (photo != null) {
                            setPicToViewa(photo);
                        }
                    }
                }
                break;
            // Only data is checked here, not resultCode. The cropped bitmap comes back in the
            // "data" extra because cropPhoto asks for return-data.
            case 3:
                if (data != null) {
                    if (tag.equals("1")){
                        extras = data.getExtras();
                        System.out.println("\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb==" + extras);
                        head = extras.getParcelable("data");
                        System.out.println("图像=="+extras.getParcelable("data"));
                        if (head != null) {
                            System.out.println("head--=="+extras);
                            setPicToViews(head);
                        }
                    }else if (tag.equals("2")){
                        backCropExtras = data.getExtras();
                        System.out.println("\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bbssss\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb==" + backCropExtras);
                        backHeadBitmap = backCropExtras.getParcelable("data");
                        System.out.println("图像=="+backCropExtras.getParcelable("data"));


                        if (backHeadBitmap != null) {

                            setPicToViewa(backHeadBitmap);
                        }
                    }

                }
                break;
            default:
                break;
        }
        // The superclass handler runs after the result has been dispatched.
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Uploads a bitmap as the front image. If external storage is not mounted it returns at once,
     * with no upload and no message.
     */
    private void setPicToViews(Bitmap mBitmap) {

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用


            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        // The same file name is used on every call, so each new front image overwrites the
        // previous one before upload.
        String fileName = path +"headdcms.jpg";// 图片名字
        try {
            b = new FileOutputStream(fileName);
            // JPEG at quality 100; a failed open is only printed, and the upload below still runs
            // with whatever file exists.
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

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

            Toast.makeText(ClientIdentityAuthenticationActivity.this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
        }
        System.out.println("fileName===================="+fileName);
        dir = new File(fileName);


        // The upload result arrives through the callback; an empty body is ignored without
        // feedback.
        new HttpHelper(this, 2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dir, this, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                System.out.println("JSON.parseObject(data)=="+JSON.parseObject(data));

                try {
                    // fastjson parses the body into a map, which is wrapped in an org.json
                    // JSONObject so getString can read "success", "message" and "data".
                    JSONObject jsonpic = new JSONObject(JSON.parseObject(data));
                    success = jsonpic.getString("success");
                    message = jsonpic.getString("message");

                    if (success.equals("true")){
                         String da = jsonpic.getString("data");

                        // "data" is expected as a one-element JSON array text. For ["a\/b.jpg"],
                        // cutting from index 2 to the index of "] gives a\/b.jpg, and unescaping
                        // the slashes gives a/b.jpg. Without "] the substring call throws and the
                        // catch swallows it.
                        frontPicUrl  = da.substring(2,da.indexOf("\"]")).replace("\\/","/");

                        ImageLoader.getInstance().displayImage(frontPicUrl,shenfenzheng_zhengmian);

                        // Only the front upload writes the server message into pic_message; both
                        // sides show it as a toast.
                        pic_message.setText(message);
                        System.out.println("pic=="+frontPicUrl);

                        Toast.makeText(ClientIdentityAuthenticationActivity.this,message,Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(ClientIdentityAuthenticationActivity.this,message,Toast.LENGTH_SHORT).show();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Errors go to the callback's default handling, and frontPicUrl keeps its previous
            // value.
            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Same steps as setPicToViews, but for the back side. It writes headx.jpg so the two sides
     * never share a file, and stores the result in backPicUrl.
     */
    private void setPicToViewa(Bitmap mBitmap) {
        // 保存图片到sdcard上

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用


            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        String fileNames = path  + "headx.jpg";// 图片名字

        try {
            b = new FileOutputStream(fileNames);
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

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

            Toast.makeText(ClientIdentityAuthenticationActivity.this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
        }
        System.out.println("fileName===================="+fileNames);
        dira = new File(fileNames);


        new HttpHelper(this, 2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", dira, this, new HttpHelper.HttpCallback() {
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
                        String da = jsonpic.getString("data");

                        // Same array-text parsing as the front side: the text between [" and "]
                        // with the slashes unescaped.
                        backPicUrl  = da.substring(2,da.indexOf("\"]")).replace("\\/","/");

                        ImageLoader.getInstance().displayImage(backPicUrl,shenfenzheng_fanmian);

                        System.out.println("pic=="+backPicUrl);

                        Toast.makeText(ClientIdentityAuthenticationActivity.this,message,Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(ClientIdentityAuthenticationActivity.this,message,Toast.LENGTH_SHORT).show();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                // On error backPicUrl keeps its previous value, so submit still blocks if no back
                // image was ever uploaded.
                super.onError(error);
            }
        });
    }
    /**
     * 调用系统的裁剪
     *
     * @param uri 要裁剪的图片
     */
    public void cropPhoto(Uri uri) {

        // Asks the system crop activity for a square 150 by 150 result returned inside the intent,
        // which case 3 of onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //  下面这个crop = true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }

    @Override
    public void onBackPressed() {
        // Opens the same screen the back icon chooses for dkFlag, then lets the default handling
        // finish this activity.
        if (dkFlag.equals("1")){
            Intent intent = new Intent(ClientIdentityAuthenticationActivity.this,KehuShimingActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }else{
            Intent intent = new Intent(ClientIdentityAuthenticationActivity.this,ClientRealNameAuthenticationActivity.class);
            intent.putExtra("dk",dkFlag);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
