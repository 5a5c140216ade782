/*
 * Shows the details of one service and lets the user book it. The id, title and role value come
 * from the launching Intent and the cookie from the "cookie" preferences. A worker thread fetches
 * the details, and the callback given to OkHttpClientManager.deliver fills in the name, summary,
 * price, unit, header image and an HTML description. Images inside that HTML come back from
 * URLImageParser as empty URLDrawable placeholders; once ImageLoader delivers a bitmap, the
 * TextView's text is set again so it redraws. Booking forwards the id, title, role and shown price
 * to MakeAnAppointmentActivity, and both back paths start MainActivity with the role.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Activity;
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
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.okhttp.Request;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView service_back;
    ImageView ser_pic;
    /**
     * Role value from the Intent; it is passed on unchanged to MainActivity and
     * MakeAnAppointmentActivity.
     */
    String js;
    String act;
    String bt;
    /**
     * Service id; it is sent with the details request and forwarded when booking.
     */
    String id;
    TextView ac_biaoti;
    TextView ser_biaoti;
    TextView ser_xml;
    TextView ser_jianjie;
    TextView ser_ci;
    RelativeLayout re_image;
    TextView ser_lijiyuyue;
    String cook;
    /**
     * Raw details response. onResponse parses this field, not its own response argument, so it
     * must be assigned before deliver is called.
     */
    String reponse_xiangqing;
    TextView ser_money;
    /**
     * Header image URL, taken from the "no2" field of the details.
     */
    String mImageUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_service);
        Intent intent = getIntent();
        js = intent.getStringExtra("js");
        act = intent.getStringExtra("activity");
        bt = intent.getStringExtra("biaoti");
        id = intent.getStringExtra("id");
        SharedPreferences sharedPreferences = getSharedPreferences("cookie", Activity.MODE_PRIVATE);
        // The default is cook itself, which is still null here, so a missing "cook" key leaves
        // cook null.
        cook = sharedPreferences.getString("cook", cook);
        // 使用getString方法获得value，注意第2个参数是value的默认值
        SharedPreferences sharedPreferences1 = getSharedPreferences("juese", Activity.MODE_PRIVATE);
        // Falls back to the Intent's "js" extra when the "juese" preferences hold no "js" key.
        String  juese =sharedPreferences1.getString("js", js);
        System.out.println("jssssssssssssss......................=="+juese);
        // Must run after setContentView, because init looks up views by id.
        init();
    }

    /**
     * Binds the views and the two click handlers, shows the title passed in, then starts the
     * details request.
     */
    private void init() {
        service_back = (ImageView) findViewById(R.id.service_back);
        ser_pic=(ImageView)findViewById(R.id.ser_pic);

        service_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceActivity.this, MainActivity.class);
                intent.putExtra("activity", "act");
                intent.putExtra("js", js);
                startActivity(intent);
            }
        });
        ac_biaoti = (TextView) findViewById(R.id.ac_biaoti);
        ser_biaoti = (TextView) findViewById(R.id.ser_biaoti);
        re_image=(RelativeLayout)findViewById(R.id.re_image);
        ser_xml = (TextView) findViewById(R.id.ser_xml);
        ser_jianjie=(TextView)findViewById(R.id.ser_jianjie);
        ser_ci=(TextView)findViewById(R.id.ser_ci);
        ser_lijiyuyue=(TextView)findViewById(R.id.ser_lijiyuyue);
        ser_lijiyuyue.setOnClickListener(this);
        ser_money=(TextView)findViewById(R.id.ser_money);

        ac_biaoti.setText(bt);
        resp();
    }

    private void resp() {
        new Thread() {
            public void run() {
                // Blocking GET with the id and the cookie. It runs on this worker thread so the
                // network call stays off the UI thread.
                reponse_xiangqing = GetPostUtil.sendGets("http://203.0.113.1:8686/app/service/details/", id, ServiceActivity.this, cook);
                System.out.println("reponse_xiangqing.toString()======" + reponse_xiangqing.toString());
                try {
                    OkHttpClientManager.deliver(reponse_xiangqing, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            JSONObject infoJosnobj = null;
                            try {
                                infoJosnobj = new JSONObject(reponse_xiangqing.toString());
                                String data = infoJosnobj.getString("data");
                                // Wraps the data object in brackets so it parses as an array. For
                                // example, {"no2":"u"} becomes [{"no2":"u"}], with length 1.
                                String result = "[" + data + "]";
                                JSONArray resultArray = new JSONArray(result);
                                for (int sd = 0; sd < resultArray.length(); sd++) {
                                    // Always reads index 0. With the one-element array built
                                    // above, the loop body runs once.
                                    JSONObject jsonObj = (JSONObject) resultArray.get(0);
                                    mImageUri = jsonObj.optString("no2");
                                    System.out.println("头像==" + mImageUri);
                                    // 通过如下方式获取Display的对象，再获取想要的参数

                                    //get the width of the screen
                                    DisplayMetrics dm = new DisplayMetrics();
                                    //activity is the context
                                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    // Scales ser_pic to the full screen width and keeps its
                                    // current aspect ratio. For example, a screen 1080 wide with a
                                    // view of 540×300 gives a ratio of 2.0 and a height of 600.
                                    // This relies on ser_pic already having measured sizes.
                                    int screenWidth = dm.widthPixels;
                                    //ratio of the screen width
                                    float widthRatio = (float) screenWidth / ser_pic.getWidth();
                                    //multiple the ratio to the height of the landscape.
                                    float heightLandscape = ser_pic.getHeight() * widthRatio;
                                    //get the LayoutParams of the landscape
                                    ViewGroup.LayoutParams ivLandscapeViewParm = ser_pic.getLayoutParams();
                                    //set the width and height
                                    ivLandscapeViewParm.width = screenWidth;
                                    ivLandscapeViewParm.height = (int) heightLandscape;
                                    //set the landscape's layout
                                    ser_pic.setLayoutParams(ivLandscapeViewParm);
                                    // The same URL is loaded twice: into ser_pic through
                                    // ImageLoader, and as the background of re_image through
                                    // Glide.
                                    ImageLoader.getInstance().displayImage(mImageUri, ser_pic);
                                    LoadImgToBackground(ServiceActivity.this, mImageUri, re_image);
                                    ser_biaoti.setText(jsonObj.optString("serviceName"));
                                    ser_jianjie.setText(jsonObj.optString("serviceSynopsis"));
                                    ser_money.setText(jsonObj.optString("serviceCharge"));
                                    ser_ci.setText(jsonObj.optString("chargeUnit"));
                                    String html = jsonObj.optString("serviceDetails").toString();
                                    Html.ImageGetter imgGetter = new NetworkImageGetter();
                                    // Html.fromHtml calls URLImageParser.getDrawable for each img
                                    // source. It gets an empty placeholder at once, and the
                                    // placeholder is filled in later.
                                    Spanned span = Html.fromHtml(html,new URLImageParser(ser_xml),null);
                                    ser_xml.setGravity(Gravity.CENTER_HORIZONTAL);
                                    ser_xml.setText(span);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    //加载网络图片到布局的背景
    public static void LoadImgToBackground(final Activity context, Object url, final View background) {
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                background.setBackgroundDrawable(glideDrawable); //设置背景
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ser_lijiyuyue:
                // Reads the price currently on screen, so before the details arrive the forwarded
                // "sers_money" is whatever text the layout holds.
                TextView ser_money=(TextView)findViewById(R.id.ser_money);
                String sers_money=ser_money.getText().toString();
                //立即预约
                Intent intent=new Intent(ServiceActivity.this,MakeAnAppointmentActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("biaoti",bt);
                intent.putExtra("js",js);
                intent.putExtra("sers_money",sers_money);
                // Tells MakeAnAppointmentActivity which screen started it.
                intent.putExtra("activity","ServiceActivity");
                startActivity(intent);
                break;
        }
    }
    /**
     * Returns an empty LevelListDrawable at once and lets LoadImage download the bitmap and switch
     * the drawable to it.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable d = new LevelListDrawable();
            new LoadImage().execute(source, d);
            return d;
        }
    }

    /**
     * Downloads and decodes an image off the UI thread. Params are the source URL and the
     * LevelListDrawable to fill, in that order.
     */
    private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];

            try {
                return BitmapFactory.decodeStream(new URL(source).openStream());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download returns null, and onPostExecute then leaves the placeholder empty.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                int sW = ServiceActivity.this.getWindowManager().getDefaultDisplay()
                        .getWidth();
                // Integer arithmetic. A 200×400 bitmap on a 1080-wide screen gives 400/200 = 2,
                // then 2×(1080−200) = 1760, then plus 400 = 2160. A 400×200 bitmap gives 0 at the
                // first step, so h ends at 200.
                int h = bitmap.getHeight() / bitmap.getWidth();
                h *= (ServiceActivity.this.getWindowManager().getDefaultDisplay()
                        .getWidth() - bitmap.getWidth());
                h += bitmap.getHeight();
                mDrawable.setBounds(0, 0, sW, h);
                // Level 1 selects the bitmap added above; before this, the drawable shows nothing.
                mDrawable.setLevel(1);
                // re-set the text so the TextView redraws with the loaded image
                CharSequence t = ser_xml.getText();
                ser_xml.setText(t);
            }
        }
    }
    /**
     * ImageGetter used by Html.fromHtml. It returns an empty URLDrawable and fills it when
     * ImageLoader finishes, then re-sets mTextView's text so the span is measured again with the
     * new bounds.
     */
    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView t) {
            mTextView = t;
        }

        public Drawable getDrawable(String source) {
            final URLDrawable urlDrawable = new URLDrawable();

            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    urlDrawable.bitmap = loadedImage;
                    // Bounds are set to the bitmap's natural size, so the image is laid out at its
                    // own pixel dimensions.
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                    mTextView.invalidate();
                    mTextView.setText(mTextView.getText());
                }
            });

            return urlDrawable;
        }
    }

    /**
     * Holds a bitmap set after loading and draws it at the origin. Until the bitmap is set, it
     * draws nothing.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    /**
     * Starts MainActivity with the role value before super finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ServiceActivity.this, MainActivity.class);
        intent.putExtra("activity", "act");
        intent.putExtra("js", js);
        startActivity(intent);
        super.onBackPressed();
    }
}
