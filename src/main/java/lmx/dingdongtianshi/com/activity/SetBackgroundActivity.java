/*
 * Replaces the user's background image. The current one, from the "no6" extra, is shown first. A
 * new image comes from the gallery (request 1) or the camera (request 2, saved as heads.jpg in
 * external storage). Either result goes to the system crop action (request 3), which returns a
 * square 150×150 bitmap in the "data" extra. setPicToViews saves that bitmap as a JPEG, uploads it
 * through HttpHelper, shows the returned URL, and calls sets. sets posts the URL as "no6" to the
 * user-info update on a worker thread and then finishes the activity.
 */
package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.HttpHelper;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetBackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView set_background_back;
    TextView set_paizhao;
    TextView set_xiangche;
    ImageView set_iamge;
    private Bitmap head;// 头像Bitmap
    @SuppressLint("SdCardPath")
    private static String path = "/sdcard/myHeadzd/";
    /**
     * Current background image URL, passed in as the "no6" extra.
     */
    String nos6;//背景图片
    Bundle extras;
    String cook;//cookie
    Bundle savedArgs;
    private Bitmap headCopy;// 头像Bitmap
    String response_xinxi;//设置背景
    /**
     * Image URL returned by the upload. sets reads it to build the update request.
     */
    String pic;//接口返回的图片地址
    private File dira;
    private File dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background);
        SharedPreferences sharedPreferences = getSharedPreferences("cookie", Activity.MODE_PRIVATE);
        // The default is the still-null field, so a missing "cook" key leaves cook null.
        cook = sharedPreferences.getString("cook", cook);
        Intent intent = getIntent();
        nos6 = intent.getStringExtra("no6");
        init();
    }

    private void init() {
        set_background_back = (ImageView) findViewById(R.id.set_background_back);
        set_xiangche = (TextView) findViewById(R.id.set_xiangche);
        set_paizhao = (TextView) findViewById(R.id.set_paizhao);
        set_iamge = (ImageView) findViewById(R.id.set_iamge);
        set_background_back.setOnClickListener(this);
        set_xiangche.setOnClickListener(this);
        set_paizhao.setOnClickListener(this);
        set_iamge.setOnClickListener(this);
        // Shows the existing background before the user picks a new one.
        ImageLoader.getInstance().displayImage(nos6, set_iamge);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_background_back:
                //返回
                finish();
                break;

            case R.id.set_xiangche:
                //相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.set_paizhao:
                //拍照
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to heads.jpg, and case 2 rebuilds the same path
                // to read it back.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "heads.jpg")));
                startActivityForResult(intent2, 2);// 采用ForResult打开
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled pick or capture skips cropping, so nothing is saved or uploaded.
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                    System.out.println("相册" + data.getData());
                }

                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/heads.jpg");
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                    System.out.println("拍照:" + Uri.fromFile(temp));
                }
                break;
            case 3:
                // The crop result is handled whenever data is non-null, without checking
                // resultCode.
                if (data != null) {
                    extras = data.getExtras();
                    System.out.println("\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb\u53bb==" + extras);
                    // Because cropPhoto sets return-data, the cropped bitmap arrives as the "data"
                    // parcelable, not as a file.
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
     * 调用系统的裁剪
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect and a 150×150 output give a square image. return-data returns it inside the
        // result Intent under request code 3.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void setPicToViews(Bitmap mBitmap) {
        FileOutputStream b = null;
        String sdStatus = Environment.getExternalStorageState();
        // If external storage is not mounted, the method returns before anything is written or
        // uploaded.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        new File(path).mkdirs(); // 创建文件夹
        // The name is fixed, so each new crop overwrites the previous file.
        String fileName = path + "headdcms.jpg";// 图片名字
        try {
            b = new FileOutputStream(fileName);
            // JPEG at quality 100, the highest setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even if the write failed.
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
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
        }
        System.out.println("fileName====================" + fileName);
        dir = new File(fileName);
        HttpHelper httpHelper = new HttpHelper(this, 2);
        httpHelper.uploadMerchantImage("http://203.0.113.1:8686/upload/imgUpload", "12123", dir, this, new HttpHelper.HttpCallback() {

            @Override
            public void onSuccess(String data) {
                // An empty upload response is ignored, and the image stays unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONArray jsonobj;
                System.out.println("JSON.parseObject(data)==" + JSON.parseObject(data));
                JSONObject infoJsonobj;
                try {
                    // Converts the fastjson map into an org.json object so that getString and
                    // getJSONArray can be used.
                    infoJsonobj = new JSONObject(JSON.parseObject(data));
                    String success = infoJsonobj.getString("success");
                    String message = infoJsonobj.getString("message");
                    // Only the string "true" counts as success. Otherwise the server's message is
                    // shown.
                    if (success.equals("true")) {
                        jsonobj = infoJsonobj.getJSONArray("data");
                        System.out.println("DDDDDDD==" + jsonobj.get(0));
                        // The first element of the "data" array is taken as the uploaded image's
                        // URL.
                        pic = (String) jsonobj.get(0);
                        ImageLoader.getInstance().displayImage(pic, set_iamge);
                        // Called only after a successful upload, so pic is set before sets reads
                        // it.
                        sets();
                    } else {
                        Toast.makeText(SetBackgroundActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                    }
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

    private void sets() {
        //请求网络修改
        new Thread() {
            @Override
            public void run() {
                // Blocking POST carrying the new URL as "no6", with the cookie attached. It runs
                // on this worker thread.
                response_xinxi = GetPostUtil.sendPosts("http://203.0.113.1:8686/app/user/updateUserInfo", "&no6=" + pic, SetBackgroundActivity.this, cook);
                System.out.println("ccccccccccc==" + "http://203.0.113.1:8686/app/user/updateUserInfo" + "&no6=" + pic);
                try {
                    OkHttpClientManager.deliver(response_xinxi, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            JSONObject infoJosnobj = null;
                            try {
                                // Parses the response_xinxi field, which is assigned just above on
                                // this thread.
                                infoJosnobj = new JSONObject(response_xinxi.toString());
                                System.out.println("lmx=888888888SSSSSSSSSSSS8===" + response_xinxi.toString());
                                String data = infoJosnobj.getString("data").toString();
                                String message = infoJosnobj.getString("message").toString();
                                // Both branches show the server's message; only the "data" value
                                // chooses the branch.
                                if (data.equals("true")) {
                                    Toast.makeText(SetBackgroundActivity.this, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SetBackgroundActivity.this, message, Toast.LENGTH_SHORT).show();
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

        // finish runs right after the thread starts and does not wait for the update response.
        finish();
    }
}
