/*
 * Shows one health information article. The title and time come from the Intent extras "bts" and
 * "sjs", and the extra "ids" selects the article to fetch from the server using the saved cookie.
 * The "informationContent" HTML in the response goes through Html.fromHtml into tv_htmls.
 * Html.fromHtml calls URLImageParser for each image, which returns an empty URLDrawable at once
 * and fills it when Universal Image Loader delivers the bitmap. LoadImage and NetworkImageGetter
 * form a second image path built on AsyncTask and LevelListDrawable. It sizes each image to the
 * screen width.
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
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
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

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthInformationParticularsActivity extends AppCompatActivity {
     ImageView jiankangzixun_back;
    TextView zixun_biaoti,zixun_shijian,tv_htmls;
    String ids,bts,sjs,cook;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_information_particulars);
        Intent intent = getIntent();
        ids= intent.getStringExtra("ids");
        bts= intent.getStringExtra("bts");
        sjs= intent.getStringExtra("sjs");
        SharedPreferences sp = getSharedPreferences("cookie", MODE_PRIVATE);
        // The default passed is the field itself, which is still null here. With no saved cookie,
        // cook stays null.
        cook = sp.getString("cook", cook);
        SharedPreferences sp_juese = getSharedPreferences("juese", MODE_PRIVATE);
        // init shows bts and sjs and starts the request, so the extras must be read before it
        // runs.
        init();
    }

    private void init() {
        jiankangzixun_back = (ImageView) findViewById(R.id.jiankangzixun_back);
        zixun_biaoti= (TextView) findViewById(R.id.zixun_biaoti);
        zixun_shijian= (TextView) findViewById(R.id.zixun_shijian);
        tv_htmls= (TextView) findViewById(R.id.tv_htmls);

        jiankangzixun_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zixun_biaoti.setText(bts);
        zixun_shijian.setText(sjs);

        loadInformationDetails();
    }

    //加载资讯详情
    private void loadInformationDetails() {
        try {
            // ids is appended to the path as it is. onError is empty, so a failed request leaves
            // only the title and time on screen.
            OkHttpClientManager.getAsyns("http://203.0.113.10:8686/app/info/details/"+ids, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    try {
                        System.out.println("NNNNNNNNNNNNNNN===="+response.toString());
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String data=jsonObject.getString("data");
                        // Wrapping "data" in brackets turns a single object into a one-element
                        // array, so the loop below runs once. For example,
                        // {"informationContent":"<p>..</p>"} becomes
                        // [{"informationContent":"<p>..</p>"}].
                        String da="[" + data + "]";
                        JSONArray array=new JSONArray(da);
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject1 = (JSONObject) array.get(j);
                            String informationContent= jsonObject1.getString("informationContent");
                            // The parser keeps a reference to tv_htmls so it can redraw the text
                            // once each image arrives.
                            Spanned text = Html.fromHtml(informationContent, new URLImageParser(tv_htmls), null);
                            tv_htmls.setGravity(Gravity.CENTER_HORIZONTAL);
                            tv_htmls.setText(text);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, cook);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Expects two params: params[0] is the image URL string and params[1] is the placeholder
     * LevelListDrawable to fill. The download and decode run in the background. Any IO failure
     * returns null, and onPostExecute then leaves the placeholder empty.
     */
    private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            try {
                InputStream is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                int w = getWindowManager().getDefaultDisplay().getWidth();    //获取手机的屏幕宽度
                // Integer division drops the fraction. A 400x300 bitmap gives bili 0, so h = (w -
                // 400) * 0 + 300 = 300. A 300x600 bitmap on a 1080-wide screen gives bili 2, so h
                // = (1080 - 300) * 2 + 600 = 2160.
                int bili = bitmap.getHeight() / bitmap.getWidth();    //宽高比
                int h = (getWindowManager().getDefaultDisplay().getWidth() - bitmap.getWidth()) * bili + bitmap.getHeight();
                mDrawable.setBounds(0, 0, w, h);
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out its image spans using the
                // new drawable bounds.
                CharSequence t = tv_htmls.getText();
                tv_htmls.setText(t);
            }
        }
    }

    /**
     * Returns an empty LevelListDrawable at once. LoadImage later adds the bitmap at level 1 and
     * switches the drawable to that level.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable mDrawable = new LevelListDrawable();
            LoadImage loadImage = new LoadImage();
            loadImage.execute(source, mDrawable);

            return mDrawable;
        }
    }



    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView t) {
            mTextView = t;
        }

        public Drawable getDrawable(String source) {
            // The drawable has zero bounds until loading finishes, so each image takes no space in
            // the first layout.
            final URLDrawable urlDrawable = new URLDrawable();

            // 第三方图片加载框架
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    urlDrawable.bitmap = loadedImage;
                    // Sizes the image to its own pixel size, unlike LoadImage, which stretches it
                    // to the screen width.
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                    mTextView.invalidate();
                    // Setting the current text again forces the spans to be measured again with
                    // the new bounds.
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;

        }
    }

    /**
     * Draws the held bitmap at the drawable's top-left corner. It draws nothing while bitmap is
     * null.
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
}
