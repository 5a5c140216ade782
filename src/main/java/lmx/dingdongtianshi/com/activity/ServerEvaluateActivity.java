/*
 * Runs an evaluation screen with two star-rating bars, two image toggles and two independent photo
 * grids, and uploads the photos picked into either grid. Each grid is backed by a path list that
 * ends in a sentinel tile. Tapping the sentinel opens a multi-select picker capped at three
 * photos, and tapping any other tile opens a preview. The results return through onActivityResult,
 * keyed by four request codes. Each result rebuilds that grid's list in loadAdpater or
 * loadAdpatera and installs a new adapter. Up to three picked photos per result go to HttpHelper,
 * and each successful reply writes its first returned path into the shared pic1 field.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.chose.PhotoHelper;
import lmx.dingdongtianshi.com.jobo.HttpHelper;
import lmx.dingdongtianshi.com.view.StarBar;
import lmx.dingdongtianshi.com.view.YStarView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerEvaluateActivity extends AppCompatActivity {
    /**
     * Request codes for the first grid: 10 tags a picker result and 20 tags a preview result.
     * onActivityResult switches on these values, so all four codes must stay distinct.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * The same pair for the second grid. Their results are routed to lista and loadAdpatera
     * instead of the first grid's list and loader.
     */
    private static final int REQUEST_CAMERA_CODES = 30;
    private static final int REQUEST_PREVIEW_CODES = 40;

    /**
     * Backing list of the first grid: the selected file paths followed by the "paizhao" sentinel,
     * which loadAdpater keeps as the final element so the add tile is drawn last. GridAdapter
     * holds this same list object, not a copy, so changes to it show in the grid.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Backing list of the second grid, ending in "paizhaos". Because the two grids use different
     * sentinels, each click handler and adapter recognises only its own add tile.
     */
    private ArrayList<String> imagePathsa = new ArrayList<>();
    private GridView gridView,gridViewa;
    private GridAdapter gridAdapter;
    private GridAdaptera gridAdaptera;
    String edit_pinlun;
    TextView tv_pingfen, tv_pingfena;
    /**
     * picz is the image URL passed in by the launching intent. pic1 receives the path returned by
     * the upload server and is overwritten by every successful upload from either grid.
     */
    String type,picz,pic1;
    ImageView im_pic1;
    StarBar starBar1, starBar2;
    ImageView imagea,imageb,fuwupingjia_back;
    String fenshu, response_fabu;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Two-state flags holding "0" or "1", flipped by clicks on imagea (zz) and imageb (vv). Both
     * start at "0".
     */
    String zz="0",vv="0";
    /**
     * Reassigned to each picked file in turn just before that file is handed to an upload call.
     */
    private File dir;
    /**
     * n is set once before each upload loop and bounds it. The picker branches of both grids write
     * this same field.
     */
    int n, n1;
    String fileName, fileName1;


    YStarView yStarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);

        // getStringExtra returns null when the launching intent has no such extra, so type and
        // picz may be null.
        Intent in = getIntent();
        type = in.getStringExtra("type");


        picz = in.getStringExtra("pic");


        im_pic1 = (ImageView) findViewById(R.id.im_pic1);
        ImageLoader.getInstance().displayImage(picz, im_pic1);


        gridView = (GridView) findViewById(R.id.gridView);
        gridViewa = (GridView) findViewById(R.id.gridViewa);
        tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
        tv_pingfena = (TextView) findViewById(R.id.tv_pingfena);

        // Column count is the integer quotient of pixel width by density, that is, whole inches of
        // screen width. For example, 1080 px at 480 dpi gives 2, which is raised to the minimum of
        // 3. A screen wide enough to reach 4 or more gets one column per inch.
        int width = getResources().getDisplayMetrics().widthPixels;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int screenWidth = width / densityDpi;
        if (screenWidth < 3) {
            screenWidth = 3;
        }
        gridView.setNumColumns(screenWidth);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition returns GridAdapter.getItem, the tile's path string, so
                // matching the sentinel picks the add tile. The picker receives the current
                // imagePaths as its preselection, and its full new selection comes back under
                // REQUEST_CAMERA_CODE.
                if ("paizhao".equals(parent.getItemAtPosition(position))) {

                    PhotoPickerIntent intent = new PhotoPickerIntent(ServerEvaluateActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);

                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(3); // 最多选择照片数量
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    // The toast text is "1" joined to the position as a string; tapping tile 2
                    // shows "12".
                    Toast.makeText(ServerEvaluateActivity.this, "1" + position, Toast.LENGTH_SHORT).show();
                    // The preview opens at the tapped index over the whole imagePaths. Its edited
                    // list comes back under REQUEST_PREVIEW_CODE and replaces the grid's contents.
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(ServerEvaluateActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);

                }

            }
        });

        // Seeding the sentinel before the adapter is built makes the grid start with a single add
        // tile.
        imagePaths.add("paizhao");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);




        int widths = getResources().getDisplayMetrics().widthPixels;
        int densityDpis = getResources().getDisplayMetrics().densityDpi;
        int screenWidths = widths / densityDpis;
        if (screenWidths < 3) {
            screenWidths = 3;
        }
        // The second grid computes its column count by the same inch-based rule, with the same
        // minimum of 3.
        gridViewa.setNumColumns(screenWidths);
        gridViewa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same dispatch as the first grid, but keyed to "paizhaos" and imagePathsa, so its
                // results arrive under codes 30 and 40.
                if ("paizhaos".equals(parent.getItemAtPosition(position))) {

                    PhotoPickerIntent intent = new PhotoPickerIntent(ServerEvaluateActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);

                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(3); // 最多选择照片数量
                    intent.setSelectedPaths(imagePathsa); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODES);
                } else {
                    Toast.makeText(ServerEvaluateActivity.this, "1" + position, Toast.LENGTH_SHORT).show();
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(ServerEvaluateActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePathsa);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODES);

                }

            }
        });

        imagePathsa.add("paizhaos");
        gridAdaptera = new GridAdaptera(imagePathsa);
        gridViewa.setAdapter(gridAdaptera);

        starBar1 = (StarBar) findViewById(R.id.starBar1);
        float f = starBar1.getStarMark();
        // A mark change re-derives the label from the bar's current mark. The mark is multiplied
        // by 10 and truncated to an int, then bucketed as at most 10, up to 20, up to 30, up to
        // 40, and above, giving five labels from worst to best. For example, 2.5 gives 25 and the
        // middle label, 1.09 truncates to 10 and stays in the lowest, and 4.5 gives 45 and the top
        // label.
        starBar1.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                System.out.println("zzzzzzzzzz==" + starBar1.getStarMark());
                int pingfen = (int) (starBar1.getStarMark() * 10);

                if (pingfen <= 10) {
                    tv_pingfen.setText("非常差");
                } else if (pingfen > 10 && pingfen <= 20) {
                    tv_pingfen.setText("差");
                } else if (pingfen > 20 && pingfen <= 30) {
                    tv_pingfen.setText("一般");
                } else if (pingfen > 30 && pingfen <= 40) {
                    tv_pingfen.setText("好");
                } else {
                    tv_pingfen.setText("非常好");
                }
                System.out.println("bbbb=" + pingfen);

            }
        });

        starBar2 = (StarBar) findViewById(R.id.starBar2);
        float f1 = starBar2.getStarMark();
        starBar2.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {


                // The second bar uses the same truncate-and-bucket mapping, but writes its label
                // into tv_pingfena.
                int pingfen = (int) (starBar2.getStarMark() * 10);
                if (pingfen <= 10) {
                    tv_pingfena.setText("非常差");
                } else if (pingfen > 10 && pingfen <= 20) {
                    tv_pingfena.setText("差");
                } else if (pingfen > 20 && pingfen <= 30) {
                    tv_pingfena.setText("一般");
                } else if (pingfen > 30 && pingfen <= 40) {
                    tv_pingfena.setText("好");
                } else {
                    tv_pingfena.setText("非常好");
                }

            }
        });

        imagea = (ImageView) findViewById(R.id.imagea);
        imagea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click swaps the icon and flips zz, so the first click shows meuser_order_15
                // and the second restores meuser_order_16.
                if (zz.equals("0")) {
                    imagea.setImageResource(R.mipmap.meuser_order_15);
                    zz="1";
                } else {
                    imagea.setImageResource(R.mipmap.meuser_order_16);
                    zz="0";
                }
            }
        });

        imageb = (ImageView) findViewById(R.id.imageb);
        imageb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageb toggles vv and its icon in the same two-state way as imagea.
                if (vv.equals("0")) {
                    imageb.setImageResource(R.mipmap.meuser_order_15);
                    vv="1";
                } else {
                    imageb.setImageResource(R.mipmap.meuser_order_16);
                    vv="0";
                }
            }
        });

        // The back image closes the screen at once and returns no result to the caller.
        fuwupingjia_back = (ImageView) findViewById(R.id.shangpingpingjia_back);
        fuwupingjia_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




    }
    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker or preview leaves both grids unchanged.
        // When it is handled, data is dereferenced directly, and a missing list extra would make
        // the size() call throw.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

               // 请求相机
                case REQUEST_CAMERA_CODE:
                    // The picker returns the complete selection under "select_result", including
                    // paths that were preselected, not just the newly added ones.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    System.out.println("数量：===========" + list);
                    System.out.println("RRRRRRRR：===========" + data.getExtras());
                    System.out.println("qqqq==" + fileName);


                    Bitmap bitmap = PhotoHelper.decodeSampledBitmapFromFile("select_result", 600, 340);
                    System.out.println("lmx1==" + bitmap);


                    n = list.size();
                    String[] s = new String[n];
                    StringBuffer strbf = new StringBuffer();
                    // loadAdpater appends the "paizhao" placeholder to list, so only the selected photos are walked
                    for (int i = 0; i < n; i++) {
                        fileName = list.get(i);
                        // Every iteration makes sure this directory exists under external storage.
                        // mkdir creates only the last path level, and its return value is ignored.
                        String storageDirectory = Environment.getExternalStorageDirectory().getPath() + "/user_idcard";
                        File file = new File(storageDirectory);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        // When storage is not mounted, the code only shows a permission hint. The
                        // loop goes on and the upload is still attempted.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("strbf====================" + fileName);
                        dir = new File(fileName);


                        // The i == 0, 1 and 2 branches are identical, so at most the first three
                        // entries are uploaded; any later entries only pass through loadAdpater.
                        // Each branch builds its own HttpHelper and sends dir with the fixed id
                        // string, where 12123 + "" yields "12123".
                        if (i == 0) {
                            HttpHelper httpHelper = new HttpHelper(ServerEvaluateActivity.this, 2);
                            httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", 12123 + "", dir, ServerEvaluateActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // An empty reply is dropped without any message, and pic1
                                    // keeps its previous value.
                                    if (TextUtils.isEmpty(response)) {
                                        return;
                                    }


                                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(response));
                                    try {
                                        // fastjson parses the reply into a Map, and the org.json
                                        // constructor copies it. Android's org.json getString
                                        // turns a boolean true into "true", so the check passes
                                        // whether the server sends a boolean or a string. A
                                        // missing key throws and lands in the catch below.
                                        JSONObject json = new JSONObject(JSON.parseObject(response));
                                        String success = json.getString("success");
                                        String message = json.getString("message");

                                        if (success.equals("true")) {

                                            // The first element of data is cast to String. An
                                            // empty array or a non-string element throws, the
                                            // exception is printed, and pic1 stays unchanged.
                                            JSONArray data = json.getJSONArray("data");
                                            System.out.println("DDDDDDD==" + data.get(0));
                                            pic1 = (String) data.get(0);
                                            System.out.println("pic==" + pic1);

                                        } else {
                                            // On any success value other than "true", the server's
                                            // own message is shown to the user.
                                            Toast.makeText(ServerEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String response) {
                                    // Errors are only passed to HttpCallback's default handling;
                                    // the grid and pic1 are not touched.
                                    super.onError(response);
                                }


                            });

                        }
                        if (i == 1) {
                            HttpHelper httpHelper = new HttpHelper(ServerEvaluateActivity.this, 2);
                            httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", 12123 + "", dir, ServerEvaluateActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (TextUtils.isEmpty(response)) {
                                        return;
                                    }


                                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(response));
                                    try {
                                        JSONObject json = new JSONObject(JSON.parseObject(response));
                                        String success = json.getString("success");
                                        String message = json.getString("message");

                                        if (success.equals("true")) {

                                            JSONArray data = json.getJSONArray("data");
                                            System.out.println("DDDDDDD==" + data.get(0));
                                            pic1 = (String) data.get(0);
                                            System.out.println("pic==" + pic1);

                                        } else {
                                            Toast.makeText(ServerEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String response) {
                                    super.onError(response);
                                }


                            });

                        }
                        // Like the other two branches, this one overwrites pic1. Whichever reply
                        // is handled last decides the value of pic1.
                        if (i == 2) {
                            HttpHelper httpHelper = new HttpHelper(ServerEvaluateActivity.this, 2);
                            httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", 12123 + "", dir, ServerEvaluateActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (TextUtils.isEmpty(response)) {
                                        return;
                                    }


                                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(response));
                                    try {
                                        JSONObject json = new JSONObject(JSON.parseObject(response));
                                        String success = json.getString("success");
                                        String message = json.getString("message");

                                        if (success.equals("true")) {


                                            JSONArray data = json.getJSONArray("data");
                                            System.out.println("DDDDDDD==" + data.get(0));
                                            pic1 = (String) data.get(0);


                                        } else {
                                            Toast.makeText(ServerEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String response) {
                                    super.onError(response);
                                }


                            });

                        }

                        // Called once per loop pass. Each call rebuilds imagePaths from list and
                        // sets a new adapter, so the grid is reset n times with the same content.
                        // The first call appends the sentinel to list itself, and later calls
                        // remove and re-append it. When the selection is empty, the loop never
                        // runs and the grid keeps its old tiles.
                        loadAdpater(list);

                    }

                    break;

                // The preview result replaces the whole grid. loadAdpater strips any sentinel in
                // it and appends a fresh one.
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(ListExtra);
                    break;

                //请求相机1
                case REQUEST_CAMERA_CODES:
                    // The second grid follows the same select, upload and rebuild flow, using
                    // lista, fileName1 and loadAdpatera.
                    ArrayList<String> lista = data.getStringArrayListExtra("select_result");
                    System.out.println("数量：===========" + lista);
                    System.out.println("RRRRRRRR：===========" + data.getExtras());
                    System.out.println("qqqq==" + fileName1);


                    Bitmap bitmap1 = PhotoHelper.decodeSampledBitmapFromFile("select_result", 600, 340);
                    System.out.println("lmx1==" + bitmap1);


                    // This shares the field n with the first grid's branch, so n always holds the
                    // size of whichever picker result arrived last.
                    n = lista.size();
                    String[] s1 = new String[n];
                    StringBuffer strbf1 = new StringBuffer();
                    // loadAdpatera appends the "paizhaos" placeholder to lista, so only the selected photos are walked
                    for (int i = 0; i < n; i++) {
                        fileName1 = lista.get(i);
                        String storageDirectory1 = Environment.getExternalStorageDirectory().getPath() + "/user_idcard";
                        File file = new File(storageDirectory1);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("strbf====================" + fileName1);
                        dir = new File(fileName1);


                        // Same upload and reply handling as the first grid's branches, so replies
                        // for second-grid photos also overwrite the shared pic1.
                        if (i == 0) {
                            HttpHelper httpHelper = new HttpHelper(ServerEvaluateActivity.this, 2);
                            httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", 12123 + "", dir, ServerEvaluateActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (TextUtils.isEmpty(response)) {
                                        return;
                                    }


                                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(response));
                                    try {
                                        JSONObject json = new JSONObject(JSON.parseObject(response));
                                        String success = json.getString("success");
                                        String message = json.getString("message");

                                        if (success.equals("true")) {

                                            JSONArray data = json.getJSONArray("data");
                                            System.out.println("DDDDDDD==" + data.get(0));
                                            pic1 = (String) data.get(0);
                                            System.out.println("pic==" + pic1);

                                        } else {
                                            Toast.makeText(ServerEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String response) {
                                    super.onError(response);
                                }


                            });

                        }
                        if (i == 1) {
                            HttpHelper httpHelper = new HttpHelper(ServerEvaluateActivity.this, 2);
                            httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", 12123 + "", dir, ServerEvaluateActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (TextUtils.isEmpty(response)) {
                                        return;
                                    }


                                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(response));
                                    try {
                                        JSONObject json = new JSONObject(JSON.parseObject(response));
                                        String success = json.getString("success");
                                        String message = json.getString("message");

                                        if (success.equals("true")) {

                                            JSONArray data = json.getJSONArray("data");
                                            System.out.println("DDDDDDD==" + data.get(0));
                                            pic1 = (String) data.get(0);
                                            System.out.println("pic==" + pic1);

                                        } else {
                                            Toast.makeText(ServerEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String response) {
                                    super.onError(response);
                                }


                            });

                        }
                        if (i == 2) {
                            HttpHelper httpHelper = new HttpHelper(ServerEvaluateActivity.this, 2);
                            httpHelper.uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", 12123 + "", dir, ServerEvaluateActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (TextUtils.isEmpty(response)) {
                                        return;
                                    }


                                    System.out.println("JSON.parseObject(data)==" + JSON.parseObject(response));
                                    try {
                                        JSONObject json = new JSONObject(JSON.parseObject(response));
                                        String success = json.getString("success");
                                        String message = json.getString("message");

                                        if (success.equals("true")) {


                                            JSONArray data = json.getJSONArray("data");
                                            System.out.println("DDDDDDD==" + data.get(0));
                                            pic1 = (String) data.get(0);


                                        } else {
                                            Toast.makeText(ServerEvaluateActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String response) {
                                    super.onError(response);
                                }


                            });

                        }

                        // Rebuilds the second grid on every pass, just as loadAdpater does for the
                        // first grid.
                        loadAdpatera(lista);

                    }

                    break;

                case REQUEST_PREVIEW_CODES:
                    ArrayList<String> ListExtra1 = data.getStringArrayListExtra("preview_result");
                    // A preview result for the second grid replaces imagePathsa entirely, with its
                    // sentinel re-added at the end.
                    loadAdpatera(ListExtra1);
                    break;
            }

        }
    }


    /**
     * 刷新图片
     */
    private void loadAdpater(ArrayList<String> tempPathlist) {
        // imagePaths is cleared before the copy so that old tiles do not remain alongside the new
        // list.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }

        // remove(Object) drops only the first copy of the sentinel, and add puts it back at the
        // end. For example, ["a","paizhao","b"] becomes ["a","b","paizhao"]. This also mutates the
        // caller's list.
        if (tempPathlist.contains("paizhao")) {
            tempPathlist.remove("paizhao");
        }
        tempPathlist.add("paizhao");
        imagePaths.addAll(tempPathlist);
        // A new adapter is built on each refresh, and its constructor may trim imagePaths in place
        // before the grid reads it.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            JSONArray obj = new JSONArray(imagePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新图片
     */
    private void loadAdpatera(ArrayList<String> tempPathlist) {
        // Same rebuild as loadAdpater, but for imagePathsa with the "paizhaos" sentinel.
        if (imagePathsa != null && imagePathsa.size() > 0) {
            imagePathsa.clear();
        }

        if (tempPathlist.contains("paizhaos")) {
            tempPathlist.remove("paizhaos");
        }
        tempPathlist.add("paizhaos");
        imagePathsa.addAll(tempPathlist);
        gridAdaptera = new GridAdaptera(imagePathsa);
        gridViewa.setAdapter(gridAdaptera);
        try {
            JSONArray obj = new JSONArray(imagePathsa);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each entry of the first grid's path list as one tile, showing the sentinel as a fixed
     * add icon and every other entry as an image loaded from its path.
     */
    private class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> listUrls;


        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // The constructor mutates the list it is given: a list of exactly 7 entries loses its
            // last one. When loadAdpater built the list, that last entry is the sentinel, so six
            // photos are shown without an add tile.
            if (listUrls.size() == 7) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(ServerEvaluateActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled views already carry their ViewHolder as a tag. Only a fresh inflate looks
            // up the ImageView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item, parent,
                        false);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String path = listUrls.get(position);
            System.out.println("vvvvvvvvvv===" + path);
            // Only the exact sentinel string gets the static icon. Every other entry is loaded by
            // Glide, which shows default_error both while loading and on failure, center-crops the
            // image and cross-fades it in.
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.mipmap.meuser_order_14);
            } else {
                Glide.with(ServerEvaluateActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }


    /**
     * Mirrors GridAdapter for the second grid, differing only in testing for "paizhaos" as its
     * sentinel.
     */
    private class GridAdaptera extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> listUrls;


        public GridAdaptera(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Same in-place trim as GridAdapter: a 7-entry list drops its final element, here the
            // "paizhaos" tile.
            if (listUrls.size() == 7) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(ServerEvaluateActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Uses the same view-holder reuse as GridAdapter: an ImageView lookup happens only
            // when a new view is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item, parent,
                        false);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String path = listUrls.get(position);

            // Only the "paizhaos" sentinel shows the add icon. A "paizhao" string here would be
            // treated as a path and passed to Glide.
            if (path.equals("paizhaos")) {
                holder.image.setImageResource(R.mipmap.meuser_order_14);
            } else {
                Glide.with(ServerEvaluateActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }


}
