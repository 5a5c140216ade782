/*
 * Lets the user rate a product with a star bar, toggle a check image and pick up to three photos
 * for the review. Picked paths arrive in onActivityResult, which uploads each file and keeps the
 * server path from the response in pic1, then passes the list to loadAdpater to rebuild imagePaths
 * and the grid. The same imagePaths list is shared by the grid click listener, the picker and
 * preview intents and GridAdapter. After each rebuild it ends with the "paizhao" marker, which
 * draws as the add tile. Tapping that tile opens the picker, tapping any other cell opens a
 * preview, and the preview's result also goes back through loadAdpater.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * 商品评价页面
 */

public class CommodityActivity extends AppCompatActivity {
    /**
     * Built over imagePaths itself, so the adapter and the activity share one list object and
     * edits from either side show up in both.
     */
    private GridAdapter gridAdapter;//显示增加图标的适配器
    private GridView gridView;
    ImageView fuwupingjia_back;
    /**
     * This code and the one below are the request codes that let onActivityResult tell a picker
     * result from a preview result.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Paths shown in the grid plus the trailing "paizhao" marker; this list is handed to the
     * picker as the selected set and to the preview as its photo list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private File imageFile;
    private String TAG = MainActivity.class.getSimpleName();
    StarBar starBar1;
    TextView tv_pingfen;
    String fenshu;
    /**
     * Number of paths in the latest picker result; it bounds the upload loop and is fixed before
     * loadAdpater starts adding the marker to the list.
     */
    int selectedCount;
    String type;
    String picz;
    String js;
    ImageView im_pic1;
    ImageView imagea;
    /**
     * Toggled between "0" and "1" by the imagea click listener; "1" goes with meuser_order_15 and
     * "0" with meuser_order_16.
     */
    String selectedState = "0";
    String response_fabu;
    String edit_pinlun;
    String fileName;
    int n1;
    /**
     * Server path taken from the first entry of an upload response's data array; every successful
     * upload callback writes here.
     */
    String pic1;
    String fileName1;
    YStarView yStarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_evaluate);
        Intent intent=getIntent();
        type=intent.getStringExtra("type");
        // The "pic" extra goes straight to ImageLoader below as the picture shown in im_pic1.
        picz=intent.getStringExtra("pic");

        SharedPreferences sp = getSharedPreferences("juese", MODE_PRIVATE);
        // The fallback is the js field itself, still null at this point, so js stays null when the
        // "juese" preferences hold no "js" key.
        js = sp.getString("js", js);

        im_pic1= (ImageView) findViewById(R.id.im_pic1);
        ImageLoader.getInstance().displayImage(picz,im_pic1);
        //显示图片的控件
        gridView = (GridView) findViewById(R.id.gridView);
        //评分的字
        tv_pingfen= (TextView) findViewById(R.id.tv_pingfen);
        //计算GridView的列数
        int screenWidth = getResources().getDisplayMetrics().widthPixels;//屏幕宽度（像素）
        int densityDpi = getResources().getDisplayMetrics().densityDpi;//屏幕密度（每英寸像素数）
        // Integer division gives roughly the screen width in inches, e.g. 1080 px / 480 dpi = 2,
        // which the floor below lifts to 3 columns.
        int numColumns = screenWidth / densityDpi;
        if (numColumns < 3) {
            numColumns = 3;//显示最小列数
        }
        gridView.setNumColumns(numColumns);
        //对每一个子项的事件监听:点击添加图标进入选择图片，点击图片进入浏览图片
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The marker string identifies the add tile; calling equals on the literal also
                // copes with a null item.
                if ("paizhao".equals(parent.getItemAtPosition(position))) {
                    //SINGLE-单选模式，MULTI-多选模式
                    PhotoPickerIntent intent = new PhotoPickerIntent(CommodityActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    // Caps the picker at three photos, so the upload branches for indexes 0, 1 and
                    // 2 cover a full selection.
                    intent.setMaxTotal(3); // 最多选择照片数量
                    //已经选择过了的图片列表
                    intent.setSelectedPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    Toast.makeText(CommodityActivity.this, "1" + position, Toast.LENGTH_SHORT).show();
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(CommodityActivity.this);
                    //当前预览第几张图片
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });
        // The marker is added before the adapter is built, so the grid starts with only the add
        // tile.
        imagePaths.add("paizhao");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);

//评分相关的设置
        starBar1 = (StarBar) findViewById(R.id.starBar1);
        //获取当前星级
        starBar1.getStarMark();
        starBar1.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                //这里获取评分分数
                int n= (int) (starBar1.getStarMark()*10);
                if(n<=10){
                    tv_pingfen.setText("非常差");
                }else if(n>10&&n<=20){
                    tv_pingfen.setText("差");
                }else if(n>20&&n<=30){
                    tv_pingfen.setText("一般");
                }else if(n>30&&n<=40){
                    tv_pingfen.setText("好");
                }else{
                    tv_pingfen.setText("非常好");
                }
            }
        });

        //点击切换选中状态
        imagea= (ImageView) findViewById(R.id.imagea);
        imagea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the string state and swaps the icon to match.
                if (selectedState.equals("0")) {
                    imagea.setImageResource(R.mipmap.meuser_order_15);
                    selectedState = "1";
                } else {
                    imagea.setImageResource(R.mipmap.meuser_order_16);
                    selectedState = "0";
                }
            }
        });
        fuwupingjia_back= (ImageView) findViewById(R.id.shangpingpingjia_back);
        fuwupingjia_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A cancelled or failed return leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    // Picker paths in the order chosen; loadAdpater later edits this same list
                    // object.
                    final ArrayList<String> list = data.getStringArrayListExtra("select_result");

                    PhotoHelper.decodeSampledBitmapFromFile("select_result", 600, 340);

                    selectedCount=list.size();
                    String[] jsonArray=new String[selectedCount];
                    StringBuffer strbf=new StringBuffer();
                    // Each selected path is uploaded on its own; an index above 2 reaches no
                    // upload branch, but the picker cap keeps the loop within 0 to 2.
                    for(int i=0;i<selectedCount;i++){
                        fileName= list.get(i);
                        // The folder is created and the storage state checked on every pass; an
                        // unmounted card only raises a toast and the upload still goes ahead.
                        String state = Environment.getExternalStorageState();
                        String sdcard_path = Environment.getExternalStorageDirectory().getPath();
                        String dir_path = sdcard_path + "/user_idcard";
                        File file = new File(dir_path);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        if (!state.equals(Environment.MEDIA_MOUNTED)){
                            Toast.makeText(CommodityActivity.this, "请打开APP对内存卡的读写权限", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println("strbf===================="+fileName);
                        imageFile = new File(fileName);
                        if (i==0){

                            // The three index branches send the same request and differ only in
                            // which file imageFile holds at that moment.
                            new HttpHelper(CommodityActivity.this,2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", imageFile, CommodityActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    // An empty body ends the callback without touching pic1.
                                    if (TextUtils.isEmpty(data)) {
                                        return;
                                    }
                                    Object json= JSON.parseObject(data);
                                    System.out.println("JSON.parseObject(data)=="+json);
                                    try {
                                        // fastjson parses the body into a map, which org.json
                                        // wraps so getString and getJSONArray can read it; any
                                        // parse or cast failure lands in the catch and is only
                                        // printed.
                                        JSONObject jsonobject=new JSONObject(JSON.parseObject(data));
                                        String status=jsonobject.getString("success");
                                        String message=jsonobject.getString("message");

                                        // "success" is read as text, so both a JSON true and the
                                        // string "true" pass this check.
                                        if(status.equals("true")){
                                            JSONArray array=jsonobject.getJSONArray("data");
                                            System.out.println("DDDDDDD=="+array.get(0));
                                            // Only the first entry of data is kept, and the next
                                            // successful upload overwrites it.
                                            pic1= (String) array.get(0);

                                        }else{
                                            Toast.makeText(CommodityActivity.this, message,Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(String data) {
                                    super.onError(data);
                                }
                            });

                        }
                        if (i==1){
                            new HttpHelper(CommodityActivity.this,2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", imageFile, CommodityActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (TextUtils.isEmpty(data)) {
                                        return;
                                    }
                                    Object json= JSON.parseObject(data);
                                    System.out.println("JSON.parseObject(data)=="+json);
                                    try {
                                        JSONObject jsonobject=new JSONObject(JSON.parseObject(data));
                                        String status=jsonobject.getString("success");
                                        String message=jsonobject.getString("message");

                                        if(status.equals("true")){
                                            JSONArray array=jsonobject.getJSONArray("data");
                                            System.out.println("DDDDDDD=="+array.get(0));
                                            pic1= (String) array.get(0);

                                        }else{
                                            Toast.makeText(CommodityActivity.this, message,Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(String data) {
                                    super.onError(data);
                                }
                            });

                        }
                        if (i==2){
                            new HttpHelper(CommodityActivity.this,2).uploadMerchantImage("http://203.0.113.10:8686/upload/imgUpload", "12123", imageFile, CommodityActivity.this, new HttpHelper.HttpCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    if (TextUtils.isEmpty(data)) {
                                        return;
                                    }
                                    Object json= JSON.parseObject(data);
                                    System.out.println("JSON.parseObject(data)=="+json);
                                    try {
                                        JSONObject jsonobject=new JSONObject(JSON.parseObject(data));
                                        String status=jsonobject.getString("success");
                                        String message=jsonobject.getString("message");

                                        if(status.equals("true")){
                                            JSONArray array=jsonobject.getJSONArray("data");
                                            System.out.println("DDDDDDD=="+array.get(0));
                                            pic1= (String) array.get(0);

                                        }else{
                                            Toast.makeText(CommodityActivity.this, message,Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(String data) {
                                    super.onError(data);
                                }
                            });
                        }
                        // Runs once per loop pass, each time clearing and refilling imagePaths
                        // from list and moving the marker to the end of list. Indexes below
                        // selectedCount stay the same, so the loop still reads the picked paths:
                        // two picks [a, b] become [a, b, paizhao] and stay that way on the second
                        // call.
                        loadAdpater(list);
                    }
                    break;

                case REQUEST_PREVIEW_CODE:
                    // The preview returns the list it ended with, and loadAdpater normalises it
                    // the same way as a picker result.
                    loadAdpater(data.getStringArrayListExtra("preview_result"));
                    break;
            }
        }
    }
    /**
     * 重新加载图片适配器
     */
    private void loadAdpater(ArrayList<String> paths) {
        // Rebuilds the grid from paths: imagePaths is emptied, one marker is removed from paths
        // and one appended, and the entries are copied over, e.g. [a, paizhao, b] becomes [a, b,
        // paizhao].
        if (imagePaths != null && imagePaths.size() > 0) {
            // Clearing first matters because addAll below appends instead of replacing.
            imagePaths.clear();
        }
        if (paths.contains("paizhao")) {
            paths.remove("paizhao");
        }
        paths.add("paizhao");
        imagePaths.addAll(paths);
        // A new adapter over the same list is set on each rebuild.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            JSONArray array = new JSONArray(imagePaths);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Adapter over a list of image paths in which the "paizhao" entry draws the add icon and every
     * other entry is loaded through Glide.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;
        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // A seven-entry list loses its last entry, which after loadAdpater is the marker, so
            // the add tile disappears; because the reference is shared, this also edits the
            // caller's list.
            if (listUrls.size() == 7) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(CommodityActivity.this);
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
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the item layout is inflated
            // only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            if (path.equals("paizhao")) {
                holder.image.setImageResource(R.mipmap.meuser_order_14);
            } else {
                // Glide shows default_error while loading and on failure, and crops the image to
                // fill the cell.
                Glide.with(CommodityActivity.this)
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
