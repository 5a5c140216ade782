/*
 * Shows the detail page for one product: a worker thread passes the detail URL, the product id
 * `pk` and the saved cookie to `GetPostUtil.sendGets`, then parses the reply in a callback. The
 * parse fills the name, price and HTML description views. It splits the record's "no2" field on
 * ";" into image addresses, keeps the first ten in `url1`–`url10` and in SharedPreferences files,
 * and builds one `Banner` per address. A message to the main-thread handler then lets `initSlider`
 * turn those banners into carousel slides. Images inside the description are loaded by `LoadImage`
 * into placeholder drawables, and the text is re-set so they appear. The buy button forwards id,
 * first image, name, price and freight to the purchase screen, and both the back icon and the back
 * key go to `MainActivity` with fixed extras.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.okhttp.Request;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.Animations.DescriptionAnimation;
import lmx.dingdongtianshi.com.Fragment.ServiceFragment;
import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.SliderTypes.BaseSliderView;
import lmx.dingdongtianshi.com.SliderTypes.TextSliderView;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.jobo.SliderLayout;
import lmx.dingdongtianshi.com.object.Banner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one `onClick` handles both the back icon and the buy
 * text by switching on the view id.
 */
public class CommodityParticularsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 声明布局用到的参数
     */
    private SliderLayout mSliderLayout;
    ImageView zhuanyehushi_back;
    TextView sp_kaming;// 商品名称
    TextView sp_money;// 商品价格
    TextView sp_gm;// 购买
    String sp_image;// 商品的图片

    String value_url, value_types;
    String act,  cook, js;//接收过来的值
    TextView tuijie_kcxq_xqjs;// 详情介绍
    public List<Banner> mBanner;
    ServiceFragment.MyAdapter myAdapter;
    private Handler mHandler;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread; this is how the worker thread in `initView` gets `initSlider` to
     * run where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 0 is the only message handled; `initView` sends it once after building the banner
            // list, even when the parse threw and the list is empty.
            if (msg.what == 0) {
                initSlider();
            }
        }
    };

    // 购买后需要传值给下一个界面的值，下一个界面需要接收这些值
    String sp_images;// 商品的轮播图
    String pk;// 该商品的ID，需要传给购买的界面和支付界面
    /**
     * Raw reply from `sendGets`; the JSON parse in the callback reads this field, not the
     * callback's own argument.
     */
    String response_Carousel_Image;// 接收获取到商品信息
    String response_services;// 接收获取到的服务信息
    /**
     * Freight taken from the record's "no3" field and passed on as the "yunfei" extra; stays null
     * if the details never parse.
     */
    String yunfei;
    int pages = 1;
    String isLastPage = "true";
    String outnot;

    /**
     * Image addresses split from "no2", by position: `url1` holds entry 0 through `url10` for
     * entry 9; entries past the tenth are not kept.
     */
    String url1 = null;
    String url2 = null;
    String url3 = null;
    String url4 = null;
    String url5 = null;
    String url6 = null;
    String url7 = null;
    String url8 = null;
    String url9 = null;
    String url10 = null;

    String murl1 = null;
    String murl2 = null;
    String murl3 = null;
    String murl4 = null;
    String murl5 = null;
    String murl6 = null;
    String murl7 = null;
    String murl8 = null;
    String murl9 = null;
    String murl10 = null;

    String pe1 = null;
    String pe2 = null;
    String pe3 = null;
    String pe4 = null;
    String pe5 = null;
    String pe6 = null;
    String pe7 = null;
    String pe8 = null;
    String pe9 = null;
    String pe10 = null;

    String sf1 = null;
    String sf2 = null;
    String sf3 = null;
    String sf4 = null;
    String sf5 = null;
    String sf6 = null;
    String sf7 = null;
    String sf8 = null;
    String sf9 = null;
    String sf10 = null;
    /**
     * Count of entries in the split "no2" list; it sets how many `Banner` objects are built, and
     * stays 0 if the parse throws before reaching it.
     */
    int number = 0;

    //以下编辑器在本界面只做初始化；只有 aspf1–aspf10 写入每张图片的地址（轮播图点击时打开）
    public SharedPreferences.Editor asurl1,asurl2,asurl3,asurl4,asurl5,asurl6,asurl7,asurl8,asurl9,asurl10;
    public SharedPreferences.Editor atype1,atype2,atype3,atype4,atype5,atype6,atype7,atype8,atype9,atype10;
    public SharedPreferences.Editor aspf1,aspf2,aspf3,aspf4,aspf5,aspf6,aspf7,aspf8,aspf9,aspf10;
    public SharedPreferences sharedPreferences;
    String fmsp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_commodity_particulars);// 加载布局

        // 接收从另一个界面传过来的值（在本界面中只需要接收到商品的ID就可以，即pk）
        Intent intent = getIntent();
        // Only `pk` is needed for the request; the intent's js is replaced just below when a saved
        // role exists.
        pk = intent.getStringExtra("pk");// 接收值
        js = intent.getStringExtra("js");// 接收值
        act = intent.getStringExtra("activity");// 接收值

        // 读取保存的cookie和角色
        SharedPreferences getcookie = getSharedPreferences("cookie", MODE_PRIVATE);
        // The cookie goes with the detail request; the default argument is the field itself, still
        // null here, so a missing "cook" key leaves `cook` null.
        cook = getcookie.getString("cook", cook);
        SharedPreferences getjuese = getSharedPreferences("juese", MODE_PRIVATE);
        // The intent's js is the default, so a saved "js" role wins over the one passed in, and
        // this value is handed back to `MainActivity` on leaving.
        js = getjuese.getString("js", js);

        System.out.println("pkpkpkpkpkpkpkpkpk=======" + pk);

        // `init` must come first, because the network callback writes into the views and editors
        // that `init` looks up.
        init();// 初始化控件
        initView();// 获取页面初始化的信息
    }

    // 设置页面位置和获取控件ID的方法
    private void init() {
        // Called from `onCreate` and again from every `onResume`, so view lookups, listeners and
        // all thirty editors are rebuilt each time the screen comes to the front.
        mSliderLayout = (SliderLayout) findViewById(R.id.comm_slider);
        sp_kaming = (TextView) findViewById(R.id.sp_kaming);
        sp_money = (TextView) findViewById(R.id.sp_money);
        sp_gm = (TextView) findViewById(R.id.sp_gm);
        zhuanyehushi_back = (ImageView) findViewById(R.id.zhuanyehushi_back);
        zhuanyehushi_back.setOnClickListener(this);
        sp_gm.setOnClickListener(this);
        tuijie_kcxq_xqjs = (TextView) findViewById(R.id.tuijie_kcxq_xqjs);

        // Each file gets its own Editor; the `sharedPreferences` field is reused as scratch and
        // ends up pointing at the "aspf10" file.
        sharedPreferences = getSharedPreferences("asurl1", MODE_PRIVATE);
        asurl1= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl2", MODE_PRIVATE);
        asurl2= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl3", MODE_PRIVATE);
        asurl3= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl4", MODE_PRIVATE);
        asurl4= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl5", MODE_PRIVATE);
        asurl5= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl6", MODE_PRIVATE);
        asurl6= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl7", MODE_PRIVATE);
        asurl7= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl8", MODE_PRIVATE);
        asurl8= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl9", MODE_PRIVATE);
        asurl9= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("asurl10", MODE_PRIVATE);
        asurl10= sharedPreferences.edit();

        sharedPreferences = getSharedPreferences("atype1", MODE_PRIVATE);
        atype1= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype2", MODE_PRIVATE);
        atype2= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype3", MODE_PRIVATE);
        atype3= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype4", MODE_PRIVATE);
        atype4= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype5", MODE_PRIVATE);
        atype5= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype6", MODE_PRIVATE);
        atype6= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype7", MODE_PRIVATE);
        atype7= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype8", MODE_PRIVATE);
        atype8= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype9", MODE_PRIVATE);
        atype9= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("atype10", MODE_PRIVATE);
        atype10= sharedPreferences.edit();

        // Of the three groups, only these aspf editors are written, each under key sfN in file
        // aspfN.
        sharedPreferences = getSharedPreferences("aspf1", MODE_PRIVATE);
        aspf1= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf2", MODE_PRIVATE);
        aspf2= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf3", MODE_PRIVATE);
        aspf3= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf4", MODE_PRIVATE);
        aspf4= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf5", MODE_PRIVATE);
        aspf5= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf6", MODE_PRIVATE);
        aspf6= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf7", MODE_PRIVATE);
        aspf7= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf8", MODE_PRIVATE);
        aspf8= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf9", MODE_PRIVATE);
        aspf9= sharedPreferences.edit();
        sharedPreferences = getSharedPreferences("aspf10", MODE_PRIVATE);
        aspf10= sharedPreferences.edit();
    }

    // 获取界面数据的方法
    private void initView() {
        // The request runs off the main thread; results reach the carousel through `handler`
        // rather than by calling `initSlider` directly.
        new Thread(){
            public void run() {
                //获取商品轮播图的图片和名称的数据
                response_Carousel_Image = GetPostUtil.sendGets("http://203.0.113.10:8686/app/product/details/", pk, CommodityParticularsActivity.this,cook);// 与服务器交互的方法，传入URL、PK、上下文和cookie
                System.out.println("response_Carousel_Image===========" + response_Carousel_Image.toString());

                try {
                    // `deliver` gets the raw string and a callback, and the parse happens in
                    // `onResponse`; `onError` is empty, so on that path no banners are built and
                    // `handler` is never signalled.
                    OkHttpClientManager.deliver(response_Carousel_Image, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onResponse(Object response) {
                            Log.i("TAG",response + "");
                            try {
                                System.out.println("PPPPPPPPPPPPPPPP===" + response_Carousel_Image);
                                List list = new ArrayList();
                                // `mBanner` is replaced with a fresh list on each response, so
                                // `initSlider` only sees banners from this parse.
                                mBanner = new ArrayList<>();
                                try {
                                    Banner banner = new Banner();
                                    // `getString` returns the "data" value as text, and wrapping
                                    // it in brackets turns a single JSON object into a one-element
                                    // array, so the loop below runs once, with `i` equal to 0, for
                                    // a normal reply.
                                    String str = new JSONObject(response_Carousel_Image.toString()).getString("data");
                                    str = "[" + str + "]";

                                    System.out.println("list===========" + str);
                                    JSONArray array = new JSONArray(str);
                                    JSONObject object = null;
                                    for (int i = 0; i < array.length(); i++) {
                                        object = (JSONObject) array.get(i);
                                        String images = object.optString("no2");// 取出图片
                                        sp_kaming.setText(object.optString("productName"));// 取出商品名称
                                        // `sp_images` is taken only from the first record and is
                                        // what the buy button checks and splits; `sp_image` below
                                        // is overwritten by every record.
                                        if (i==0  ) {
                                            sp_images = object.optString("no2");// 取出图片
                                        }
                                        sp_image = object.optString("no2");// 取出图片
                                        yunfei = object.optString("no3");// 取出运费
                                        sp_money.setText(object.optString("productPrice"));// 取出商品价格
                                        String  srcHtml = object.optString("productDesc") ;// 取出商品结构化描述内容
                                        // `NetworkImageGetter` returns an empty placeholder for
                                        // each img tag at once, so the text shows at once and
                                        // pictures fill in as each `LoadImage` finishes.
                                        Spanned  spanned = Html.fromHtml(srcHtml, new NetworkImageGetter(), null);// 解析HTML内容，其中的图片异步加载
                                        tuijie_kcxq_xqjs.setGravity(Gravity.CENTER_HORIZONTAL);//产品介绍水平居中。
                                        tuijie_kcxq_xqjs.setText(spanned);// 取出商品描述

                                        // `String.split` drops trailing empty entries, so
                                        // "a.jpg;b.jpg;" gives two addresses, while an empty "no2"
                                        // gives one empty string and so one banner.
                                        String temp[] = images.split(";");
                                        // Indexed by the record number, so with the single record
                                        // this is the first address.
                                        banner.setBarImage(temp[i]);
                                        System.out.println("temp.length===========" + temp.length);
                                        // Split entries are never null, so each position up to 9
                                        // copies its address into the matching url field and
                                        // commits it to that position's aspf file; `commit` writes
                                        // synchronously before the loop goes on.
                                        for (int ii = 0; ii< temp.length; ii++){
                                            if (ii == 0&& temp[0] != null) {
                                                url1 = temp[0];
                                                aspf1.putString("sf1", url1).commit();// 轮播图点击时打开的地址
                                                System.out.println("SSSSSSSSSSSSSSSSS===" + url1);
                                            }
                                            if (ii == 1&& temp[1] != null) {
                                                url2 = temp[1];
                                                aspf2.putString("sf2", url2).commit();
                                            }
                                            if (ii == 2&& temp[2] != null) {
                                                url3 = temp[2];
                                                aspf3.putString("sf3", url3).commit();
                                            }
                                            if (ii == 3&& temp[3] != null) {
                                                url4 = temp[3];
                                                aspf4.putString("sf4", url4).commit();
                                            }
                                            if (ii == 4&& temp[4] != null) {
                                                url5 = temp[4];
                                                aspf5.putString("sf5", url5).commit();
                                            }
                                            if (ii == 5&& temp[5] != null) {
                                                url6 = temp[5];
                                                aspf6.putString("sf6", url6).commit();
                                            }
                                            if (ii == 6&& temp[6] != null) {
                                                url7 = temp[6];
                                                aspf7.putString("sf7", url7).commit();
                                            }
                                            if (ii == 7&& temp[7] != null) {
                                                url8 = temp[7];
                                                aspf8.putString("sf8", url8).commit();
                                            }
                                            if (ii == 8&& temp[8] != null) {
                                                url9 = temp[8];
                                                aspf9.putString("sf9", url9).commit();
                                            }
                                            if (ii == 9&& temp[9] != null) {
                                                url10 = temp[9];
                                                aspf10.putString("sf10", url10).commit();
                                            }
                                            // Assigned the same value on every pass; with
                                            // "a.jpg;b.jpg;c.jpg" it ends as 3.
                                            number = temp.length;// 得到有几条数据

                                            list.add(banner);
                                            System.out.println("NNNNNNNNNNNNNNN===" + list);

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                System.out.println("ZZZZZZZZZZZZZ===" + number);

                                // One `Banner` per address, taken from the url fields: for
                                // "a.jpg;b.jpg;c.jpg", `number` is 3 and three banners get `url1`,
                                // `url2` and `url3`; with more than ten addresses, the banners
                                // past the tenth are added with no image set.
                                for (int i = 0; i < number; i++) {// 先用数据本身的url1-url10数据存进banner中
                                    System.out.println("ffffffffffffff===" +url1);
                                    Banner banner = new Banner();
                                    if (i == 0 && url1 != null) {
                                        banner.setBarImage(url1);
                                    }
                                    if (i == 1 && url2 != null) {
                                        banner.setBarImage(url2);
                                        System.out.println("SSSSSSSSSSSSSSSSS===" + url1);
                                    }
                                    if (i == 2 && url3 != null) {
                                        banner.setBarImage(url3);
                                    }
                                    if (i == 3 && url4 != null) {
                                        banner.setBarImage(url4);
                                    }
                                    if (i == 4 && url5 != null) {
                                        banner.setBarImage(url5);
                                    }
                                    if (i == 5 && url6 != null) {
                                        banner.setBarImage(url6);
                                    }
                                    if (i == 6 && url7 != null) {
                                        banner.setBarImage(url7);
                                    }
                                    if (i == 7 && url8 != null) {
                                        banner.setBarImage(url8);
                                    }
                                    if (i == 8 && url9 != null) {
                                        banner.setBarImage(url9);
                                    }
                                    if (i == 9 && url10 != null) {
                                        banner.setBarImage(url10);
                                    }
                                    // Every pass adds a banner, whether or not an image was set on
                                    // it.
                                    mBanner.add(banner);
                                }

                                // Sent whether or not the parse succeeded, so the slider's
                                // indicator, animation and timing are set up even for an empty
                                // list.
                                handler.sendEmptyMessage(0);// 通知主线程初始化轮播图

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();// 开启子线程，网络请求等需要花费时间较多的功能，都喜欢放到子线程中。不然无法在主线程中加载而出错。
    }

    private void initSlider() {
        // Runs on the main thread through `handler`; each `Banner` becomes a `TextSliderView`
        // showing its image address, with `getId` as the caption text.
        if (mBanner != null) {
            for (Banner banner : mBanner) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(banner.getBarImage()).description(banner.getId()).setScaleType(BaseSliderView.ScaleType.Fit);
                mSliderLayout.addSlider(textSliderView);
            }
        }
        // Presentation settings follow the slides and are applied even when there are none.
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setDuration(3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuanyehushi_back:
                // Starts `MainActivity` with ids "3" and the role `js` instead of just finishing
                // this screen.
                Intent intent1 = new Intent(this, MainActivity.class);// 通过Intent跳转Activity
                // (跳转到哪个Activity,界面名称.this,要跳转到的界面名称.class);
                intent1.putExtra("activity", "CommodityParticularsActivity");
                intent1.putExtra("ids", "3");
                intent1.putExtra("js", js);
                startActivity(intent1);
                break;
            case R.id.sp_gm:// 如果点击的是购买按钮
                if (sp_images == null) {// 商品详情还没有加载到（或加载失败），不能购买
                    break;
                }
                TextView sp_kaming = (TextView) findViewById(R.id.sp_kaming);// 获取界面上的商品名称控件
                TextView sp_money = (TextView) findViewById(R.id.sp_money);// 获取界面上的商品价格控件
                // Only the first address of the first record goes on: with "a.jpg;b.jpg" the
                // purchase screen receives "a.jpg".
                String spimagess[] = sp_images.split(";");// 因为图片是有多张，我们只取其中的第一张
                Intent intent = new Intent(this, CommodityPurchaseActivity.class);// 通过Intent跳转Activity
                // (跳转到哪个Activity,界面名称.this,要跳转到的界面名称.class);
                intent.putExtra("pk", pk);// 跳转时带有值的传递，第一个为变量名，第二个为值。
                // The key is spelled "sp_iamge"; the purchase screen must read that exact key.
                intent.putExtra("sp_iamge", spimagess[0]);// 传值
                intent.putExtra("activity", "CommodityParticularsActivity");// 传值
                // Name and price are read back from the views the parse filled, so they carry
                // whatever text those views hold.
                intent.putExtra("bt", sp_kaming.getText().toString());// 传值
                intent.putExtra("mo", sp_money.getText().toString());// 传值
                intent.putExtra("yunfei", yunfei);// 传值
                startActivity(intent);// 开始跳转
                break;
            default:
                break;
        }
    }

    // 重写手机的返回键改变其功能
    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent(this, MainActivity.class);// 通过Intent跳转Activity
        // (跳转到哪个Activity,界面名称.this,要跳转到的界面名称.class);
        intent1.putExtra("activity", "CommodityParticularsActivity");
        intent1.putExtra("ids", "3");
        intent1.putExtra("js", js);
        startActivity(intent1);
        // `MainActivity` is started first; `super.onBackPressed` then finishes this activity so it
        // does not stay beneath the new one.
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // Re-runs `init` so views, listeners and editors are fetched again before the activity
        // becomes active.
        init();
        super.onResume();
    }

    //加载远程图片的类
    private final class LoadImage extends AsyncTask<Object, Void, Bitmap>{//创建异步任务类
        /**
         * The placeholder handed in by `NetworkImageGetter`; set in `doInBackground` and read in
         * `onPostExecute`.
         */
        private LevelListDrawable mDrawable;
        @Override
        protected Bitmap doInBackground(Object... params) {
            // `params` must be exactly the image address and its `LevelListDrawable`, in that
            // order, as `NetworkImageGetter` passes them.
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            //创建异步任务，读取网络图片
            try {
                // A stream that does not decode as an image also yields null from `decodeStream`.
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null makes `onPostExecute` skip the update, so a failed image keeps its zero-size
            // placeholder and takes no space in the text.
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null){
                //如果解析到图片，则利用bitmap对BitmapDrawable进行初始化
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                // Level 1 maps to the loaded bitmap; the placeholder draws nothing until
                // `setLevel(1)` below selects it.
                mDrawable.addLevel(1, 1, bd);
                // 调整  LevelListDrawable  的大小
                int newWidth = getWindowManager().getDefaultDisplay().getWidth();
                // The factor is the height-to-width ratio, so the image keeps its shape at the new
                // width: a 400x600 image on a 1080-wide screen gets (1080-400)*1.5 = 1020 more,
                // newHeight = 600+1020 = 1620.
                float multiple = (float) bitmap.getHeight()/bitmap.getWidth();
                int height = (int) ((getWindowManager().getDefaultDisplay().getWidth() - bitmap.getWidth())*multiple);
                // The sum equals screen width times height over width, so wide images shrink too:
                // a 2160x1000 bitmap on a 1080-wide screen gives (1080-2160)*0.463 ≈ -500 and a
                // `newHeight` of about 500.
                int newHeight =  bitmap.getHeight() + height;

                // The drawable is stretched to the full screen width; the TextView's padding is
                // not subtracted.
                mDrawable.setBounds(0, 0, newWidth, newHeight);
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView measure its spans anew, so the
                // new bounds take effect.
                CharSequence t = tuijie_kcxq_xqjs.getText();
                tuijie_kcxq_xqjs.setText(t);
            }
        }
    }


    //处理HTML解析时的图片解析类
    private final class NetworkImageGetter implements Html.ImageGetter{
        /**
         * `Html.fromHtml` calls this once per img tag; each call starts its own `LoadImage` task
         * and returns the placeholder before any bytes are read.
         */
        public Drawable getDrawable(String source) {
            LevelListDrawable mDrawable = new LevelListDrawable();
            LoadImage task = new LoadImage();
            task.execute(source, mDrawable);
            return mDrawable;
        }
    }


    /**
     * InnerClass to display the Image
     */
    public class URLDrawable extends BitmapDrawable {
        /**
         * Null until the image loader delivers a bitmap, and `draw` paints nothing until then.
         */
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * `ImageGetter` that loads through the Universal Image Loader singleton and redraws the given
     * TextView as each image arrives; images keep their own pixel size rather than being scaled to
     * the screen.
     */
    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView t) {
            this.mTextView = t;
        }

        public Drawable getDrawable(String source) {
            // Returned empty right away; the listener fills it later, so the span first takes no
            // space.
            final URLDrawable urlDrawable = new URLDrawable();

            // get the actual source
            ImageLoader.getInstance()
                    .loadImage(source, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                            urlDrawable.bitmap = loadedImage;
                            // Bounds match the bitmap's own size, unlike `LoadImage`, which
                            // stretches to the screen width.
                            urlDrawable.setBounds(0, 0,
                                    loadedImage.getWidth(),
                                    loadedImage.getHeight());
                            // `invalidate` repaints, and re-setting the text makes the view
                            // measure the span again with its new bounds.
                            mTextView.invalidate();
                            mTextView.setText(mTextView.getText());

                        }

                    });

            return urlDrawable;
        }
    }

}
