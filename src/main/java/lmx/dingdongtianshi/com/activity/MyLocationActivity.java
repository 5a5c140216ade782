/*
 * Fetches the user's receiver addresses from the server, lists them, and sends the chosen one back
 * to the screen that opened this one, along with that screen's own extras. onCreate stores the
 * "activity" extra in acti and reads a different group of extras for each caller. resp() then runs
 * the request on a new thread using the stored cookie, turns the "data" array into location
 * objects, and installs MyAdapter and an item-click listener. onResume runs the fetch again. The
 * acti string drives three choices: which extras are read, which row MyAdapter marks as chosen,
 * and which screen a tap opens with which keys. Each row's TextViews also hold that address's
 * values, and both click handlers read them back from the view rather than from the list.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.object.location;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the add-address text. The back arrow uses its own
 * anonymous listener, and row taps use the list's item listener.
 */
public class MyLocationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance of this screen. onCreate sets it and nothing in
     * this class clears it.
     */
    public static MyLocationActivity instance;
    /**
     * Replaced by a fresh adapter on every successful fetch, so it always wraps the latest list.
     */
    MyAdapter myAdapter;
    int len;//记录个数
    ImageView my_location_back;
    ListView list_my_location;
    /**
     * Raw response body from the list request. The background thread writes it, and onResponse
     * parses this field rather than the callback's argument.
     */
    String response_dizhiliebiao;
    /**
     * value_id through xxdz hold the tapped row's values. They are filled by the item-click or
     * edit-click handler just before an Intent is built from them.
     */
    String value_id;
    String name;
    String phone;
    String dizhi;
    String dizhia;
    String dizhib;
    String xxdz;
    /**
     * Name of the calling screen, taken from the "activity" extra. Every branch in onCreate, the
     * item-click handler and getView compares against it.
     */
    String acti;
    /**
     * yunfei and mo, like dz, bz, sp_iamge and pk below, are only read when acti is
     * "CommodityPurchaseActivity". They are passed back unchanged to that screen.
     */
    String yunfei;
    String mo;

    /**
     * Compared in getView with each row's concatenated full address to mark the row already chosen
     * on the purchase screen.
     */
    String dz;
    String bz;
    String sp_iamge;
    String pk;
    /**
     * sers_money, ida and bta are read for every caller. A caller that does not send them leaves
     * them null, and they are forwarded as null extras.
     */
    String sers_money;
    /**
     * id and bt come only from NurseParticularsActivity. They become the "ida" and "bta" extras
     * when that flow forwards to MakeAnAppointmentActivity.
     */
    String id;
    String bt;
    String ida;
    String bta;
    String js;
    /**
     * The va_ fields, pic, pic1, hushiid, juli, xzs and gj carry the appointment form's state.
     * This screen only passes them back; it never edits them.
     */
    String va_dizhi;
    String va_shijian;
    String va_leixing;
    String va_huanzhexinxi;
    String va_jibingxinxi;
    String va_xiejieneirong;
    String pic;
    String pic1;
    String hushiid;
    String juli;
    String xzs;
    String gj;
    /**
     * Set only when acti is "MyLocationActivity", and forwarded with the chosen address id to
     * MyMessageActivity.
     */
    String orderId;
    /**
     * fr_id, type and pksz are read for the eight fragment callers. The two order-detail callers
     * read type, ps and pksz instead, with ps taking the place of fr_id.
     */
    String fr_id;
    String type;
    String pksz;
    String ps;

    TextView tv_add_location;
    /**
     * Cookie string loaded from SharedPreferences and passed to every list request in resp().
     */
    String cook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);

        // Each getStringExtra returns null for a key the caller did not send. Only the "activity"
        // extra must be present, because acti.equals would throw on null.
        Intent intent1 = getIntent();
        sers_money = intent1.getStringExtra("sers_money");
        ida = intent1.getStringExtra("ida");
        bta = intent1.getStringExtra("bta");

        acti = intent1.getStringExtra("activity");
        // The purchase flow sends the product, quantity, price and current address (dz). These are
        // kept so the chosen address can be returned together with them.
        if (acti.equals("CommodityPurchaseActivity")) {
            sp_iamge = intent1.getStringExtra("sp_iamge");
            mo = intent1.getStringExtra("mo");
            pk = intent1.getStringExtra("pk");
            bz = intent1.getStringExtra("bz");
            dz = intent1.getStringExtra("dz");
            yunfei = intent1.getStringExtra("yunfei");
        } else if (acti.equals("MyLocationActivity")) {
            orderId = intent1.getStringExtra("orderId");
        } else if (acti.equals("ACFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("ADFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("AAFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("ABFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("MeOrderParticularsActivity")) {
            type = intent1.getStringExtra("type");
            ps = intent1.getStringExtra("ps");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("BAFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("BBFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("BCFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("BDFragment")) {
            type = intent1.getStringExtra("type");
            fr_id = intent1.getStringExtra("id");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("NurseOrderParticularsActivity")) {
            type = intent1.getStringExtra("type");
            ps = intent1.getStringExtra("ps");
            pksz = intent1.getStringExtra("pk");
        } else if (acti.equals("MakeAnAppointmentActivity")) {
            va_dizhi = intent1.getStringExtra("va_dizhi");
            va_shijian = intent1.getStringExtra("va_shijian");
            js = intent1.getStringExtra("js");
            va_leixing = intent1.getStringExtra("va_leixing");
            va_huanzhexinxi = intent1.getStringExtra("va_huanzhexinxi");
            va_jibingxinxi = intent1.getStringExtra("va_jibingxinxi");
            va_xiejieneirong = intent1.getStringExtra("va_xiejieneirong");
            pic = intent1.getStringExtra("pic");
            pic1 = intent1.getStringExtra("pic1");
            hushiid = intent1.getStringExtra("hushiid");
            juli = intent1.getStringExtra("juli");
            gj = intent1.getStringExtra("gj");
            xzs = intent1.getStringExtra("xzs");

        } else if (acti.equals("NurseParticularsActivity")) {
            id = intent1.getStringExtra("id");
            bt = intent1.getStringExtra("bt");
            js = intent1.getStringExtra("js");
            hushiid = intent1.getStringExtra("hushiid");
            juli = intent1.getStringExtra("juli");
            gj = intent1.getStringExtra("gj");
        }
        // Set before the network request starts, so the instance is available as soon as onCreate
        // has parsed its extras.
        instance = this;
        System.out.println("js......................==" + js);
        System.out.println("pkszjjjjjjjjjjjjj==============" + pksz);
        System.out.println("pkszjjjjjjjjjjjjj==============" + fr_id);
        System.out.println("pkszjjjjjjjjjjjjj==============" + pksz);
        // The default argument is the cook field, which is still null here. A missing "cook" entry
        // therefore leaves cook null.
        SharedPreferences sharedPreferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        cook = sharedPreferences.getString("cook", cook);
        // init() must run before resp(), because the response callback calls setAdapter on
        // list_my_location, which init() looks up.
        init();
        resp();
    }

    /**
     * Looks up the back arrow, the list and the add text, and wires their click listeners. It does
     * not touch the list's contents.
     */
    private void init() {
        my_location_back = (ImageView) findViewById(R.id.my_location_back);
        list_my_location = (ListView) findViewById(R.id.list_my_location);
        // The back arrow just finishes this screen. No result or extras are returned to the
        // caller.
        my_location_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_add_location = (TextView) findViewById(R.id.tv_add_location);
        // This routes the add text to the activity's own onClick, which opens
        // NewAddLocationActivity.
        tv_add_location.setOnClickListener(this);
    }

    /**
     * 请求
     */

    private void resp() {
        // A new list on each call, captured by the callback. A repeated fetch from onResume
        // therefore builds a separate list instead of appending duplicates to the old one.
        final List lie_list = new ArrayList();
        // The request runs on a separate thread started here, not on the thread that called
        // resp().
        new Thread() {
            public void run() {
                // Posts with no form parameters, this activity as context and the stored cookie.
                // The returned string is kept in a field for the callback to parse.
                response_dizhiliebiao = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/receiver/list", null, MyLocationActivity.this, cook);
                System.out.println("response_dizhiliebiao.toString()======" + response_dizhiliebiao.toString());
                try {
                    // Hands the raw body to the ResultCallback below. Parsing, building the
                    // adapter and wiring clicks all happen inside onResponse.
                    OkHttpClientManager.deliver(response_dizhiliebiao, new OkHttpClientManager.ResultCallback() {

                        @Override
                        public void onResponse(Object response) {
                            try {
                                // The expected body is an object whose "data" value is an array of
                                // address objects. getString turns that array into its JSON text,
                                // and the next line parses that text back into a JSONArray.
                                JSONObject response_json = new JSONObject(response_dizhiliebiao.toString());
                                String data = response_json.getString("data");
                                JSONArray array = new JSONArray(data);
                                // For example, a body of
                                // {"data":[{"id":"7","no1":"Y"},{"id":"9","no1":"N"}]} sets len to
                                // 2 and yields two rows. Only the first row shows the
                                // default-address tag.
                                len = array.length();
                                for (int i = 0; i < array.length(); i++) {
                                    // optString returns an empty string for a missing key, so a
                                    // missing field yields an empty value and never throws.
                                    JSONObject listobj = (JSONObject) array.get(i);
                                    location dizhe = new location();
                                    //地址id
                                    dizhe.setId(listobj.optString("id"));
                                    //用户id
                                    dizhe.setReceiverId(listobj.optString("receiverId"));
                                    //姓名
                                    dizhe.setReceiverName(listobj.optString("receiverName"));
                                    //号码
                                    dizhe.setReceiverPhone(listobj.optString("receiverPhone"));
                                    //省份
                                    dizhe.setReceiverProvince(listobj.optString("receiverProvince"));
                                    //城市
                                    dizhe.setReceiverCity(listobj.optString("receiverCity"));
                                    //县城
                                    dizhe.setReceiverCounty(listobj.optString("receiverCounty"));
                                    //详细地址
                                    dizhe.setReceiverAddress(listobj.optString("receiverAddress"));
                                    //默认地址
                                    dizhe.setNo1(listobj.optString("no1"));
                                    // Addresses are added in the server's order, and row positions
                                    // in the ListView follow that order.
                                    lie_list.add(dizhe);
                                }
                                // Each successful fetch installs a new adapter. Any previous
                                // adapter and its rows are dropped.
                                myAdapter = new MyAdapter(MyLocationActivity.this, lie_list);
                                list_my_location.setAdapter(myAdapter);
                                // The listener is set again on each fetch. It uses the tapped
                                // view's text, not lie_list, so it sees exactly what getView bound
                                // to that row.
                                list_my_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        System.out.println("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
                                        // location_liebiao_id is a row TextView that getView fills
                                        // with the address id. Reading it back gives the server id
                                        // of the tapped address.
                                        TextView location_liebiao_id = (TextView) view.findViewById(R.id.location_liebiao_id);
                                        value_id = location_liebiao_id.getText().toString();
                                        TextView dizhi_name = (TextView) view.findViewById(R.id.dizhi_name);
                                        name = dizhi_name.getText().toString();
                                        TextView dizhi_phone = (TextView) view.findViewById(R.id.dizhi_phone);
                                        phone = dizhi_phone.getText().toString();
                                        TextView dizhi_xiangqing = (TextView) view.findViewById(R.id.dizhi_xiangqing);
                                        // dizhi, dizhia and dizhib receive the province, city and
                                        // county as three separate strings, and xxdz the street
                                        // address. They are passed on separately, not as one
                                        // combined line.
                                        dizhi = dizhi_xiangqing.getText().toString();
                                        TextView dizhi_xiangqinga = (TextView) view.findViewById(R.id.dizhi_xiangqinga);
                                        dizhia = dizhi_xiangqinga.getText().toString();
                                        TextView dizhi_xiangqingb = (TextView) view.findViewById(R.id.dizhi_xiangqingb);
                                        dizhib = dizhi_xiangqingb.getText().toString();
                                        TextView dizhi_xiangxidizhi = (TextView) view.findViewById(R.id.dizhi_xiangxidizhi);
                                        xxdz = dizhi_xiangxidizhi.getText().toString();
                                        // At most one branch in this chain and the chain starting
                                        // below runs for a given acti. "Mefragment" and any
                                        // unlisted caller fall through both chains without opening
                                        // a screen.
                                        if (acti.equals("MakeAnAppointmentActivity")) {
                                            TextView tv_xz = (TextView) view.findViewById(R.id.tv_xz);
                                            String xz = tv_xz.getText().toString();
                                            xz.equals("x");
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            // Switches the tapped row's marker to the selected
                                            // image just before the next screen opens.
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            // Starts a new MakeAnAppointmentActivity, passing back
                                            // the chosen address and every form extra received in
                                            // onCreate so the form can be rebuilt. "activity" is
                                            // set so that screen knows the address came from here.
                                            Intent intent = new Intent(MyLocationActivity.this, MakeAnAppointmentActivity.class);
                                            intent.putExtra("id", value_id);
                                            intent.putExtra("bta", bta);
                                            intent.putExtra("ida", ida);
                                            intent.putExtra("sers_money", sers_money);
                                            intent.putExtra("name", name);
                                            intent.putExtra("phone", phone);
                                            intent.putExtra("dizhi", dizhi);
                                            intent.putExtra("dizhia", dizhia);
                                            System.out.println("vvvvvvvvvvvvvvvvvvvvvvvvvvv==============" + value_id);
                                            intent.putExtra("activity", "MakeAnAppointmentActivity");
                                            intent.putExtra("dizhib", dizhib);
                                            intent.putExtra("xxdz", xxdz);
                                            intent.putExtra("js", js);
                                            intent.putExtra("hushiid", hushiid);
                                            intent.putExtra("juli", juli);
                                            intent.putExtra("va_dizhi", va_dizhi);
                                            intent.putExtra("va_shijian", va_shijian);
                                            intent.putExtra("va_leixing", va_leixing);
                                            intent.putExtra("va_huanzhexinxi", va_huanzhexinxi);
                                            intent.putExtra("va_jibingxinxi", va_jibingxinxi);
                                            intent.putExtra("va_xiejieneirong", va_xiejieneirong);
                                            intent.putExtra("pic", pic);
                                            intent.putExtra("pic1", pic1);
                                            intent.putExtra("gj", gj);
                                            startActivity(intent);
                                        } else if (acti.equals("CommodityPurchaseActivity")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            // Returns the chosen address together with the
                                            // product, price, freight and image extras received
                                            // from the purchase screen, so none of them are lost.
                                            Intent intent1 = new Intent(MyLocationActivity.this, CommodityPurchaseActivity.class);
                                            intent1.putExtra("id", value_id);
                                            intent1.putExtra("bta", bta);
                                            intent1.putExtra("ida", ida);
                                            intent1.putExtra("pk", pk);
                                            intent1.putExtra("name", name);
                                            intent1.putExtra("mo", mo);
                                            intent1.putExtra("yunfei", yunfei);
                                            intent1.putExtra("sp_iamge", sp_iamge);
                                            intent1.putExtra("phone", phone);
                                            intent1.putExtra("dizhi", dizhi);
                                            intent1.putExtra("dizhia", dizhia);
                                            intent1.putExtra("bz", bz);
                                            intent1.putExtra("activity", "CommodityPurchaseActivity");
                                            intent1.putExtra("dizhib", dizhib);
                                            intent1.putExtra("xxdz", xxdz);
                                            startActivity(intent1);
                                        }

                                        // This is a separate if chain from the one above, so one
                                        // of the remaining callers is handled here when acti
                                        // matched neither appointment nor purchase.
                                        if (acti.equals("MyLocationActivity")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            // Sends the chosen address id and the order id
                                            // received in onCreate to MyMessageActivity.
                                            Intent intent1 = new Intent(MyLocationActivity.this, MyMessageActivity.class);
                                            intent1.putExtra("activity", "MyLocationActivity");
                                            intent1.putExtra("id", value_id);
                                            intent1.putExtra("orderId", orderId);
                                            startActivity(intent1);
                                        } else if (acti.equals("ACFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, KehudingdanActivity.class);
                                            intent1.putExtra("activity", "ACFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("ADFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, KehudingdanActivity.class);
                                            intent1.putExtra("activity", "ADFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("AAFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, KehudingdanActivity.class);
                                            intent1.putExtra("activity", "AAFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("ABFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, KehudingdanActivity.class);
                                            intent1.putExtra("activity", "ABFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("MeOrderParticularsActivity")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, MeOrderParticularsActivity.class);
                                            intent1.putExtra("activity", "MeOrderParticularsActivity");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("ps", ps);
                                            intent1.putExtra("pk", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("BAFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, CommodityOrderActivity.class);
                                            intent1.putExtra("activity", "BAFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                            // Only the BA flow finishes this screen after starting
                                            // the order screen. The BB, BC and BD flows leave it
                                            // on the back stack, so Back returns to the address
                                            // list.
                                            finish();
                                        } else if (acti.equals("BBFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, CommodityOrderActivity.class);
                                            intent1.putExtra("activity", "BBFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("BCFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, CommodityOrderActivity.class);
                                            intent1.putExtra("activity", "BCFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("BDFragment")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, CommodityOrderActivity.class);
                                            intent1.putExtra("activity", "BDFragment");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("id", fr_id);
                                            intent1.putExtra("pks", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (acti.equals("NurseOrderParticularsActivity")) {
                                            ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                            tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                            Intent intent1 = new Intent(MyLocationActivity.this, NurseOrderParticularsActivity.class);
                                            intent1.putExtra("activity", "NurseOrderParticularsActivity");
                                            intent1.putExtra("dz_id", value_id);
                                            System.out.println("pksz==============" + pksz);
                                            System.out.println("dz_id==============" + value_id);
                                            intent1.putExtra("ps", ps);
                                            intent1.putExtra("pk", pksz);
                                            intent1.putExtra("type", type);
                                            startActivity(intent1);
                                        } else if (!acti.equals("Mefragment")) {
                                            // The nurse-details flow forwards to the appointment
                                            // form and labels itself "MakeAnAppointmentActivity".
                                            // Picking an address again from that form therefore
                                            // takes the appointment path above.
                                            if (acti.equals("NurseParticularsActivity")) {
                                                ImageView tv_dizhi_danxan = (ImageView) view.findViewById(R.id.tv_dizhi_danxan);
                                                tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                                                Intent intent1 = new Intent(MyLocationActivity.this, MakeAnAppointmentActivity.class);
                                                intent1.putExtra("id", value_id);
                                                intent1.putExtra("bta", bta);
                                                intent1.putExtra("ida", ida);
                                                intent1.putExtra("sers_money", sers_money);
                                                intent1.putExtra("name", name);
                                                intent1.putExtra("phone", phone);
                                                intent1.putExtra("dizhi", dizhi);
                                                intent1.putExtra("dizhia", dizhia);
                                                System.out.println("vvvvvvvvvvvvvvvvvvvvvvvvvvv==============" + value_id);
                                                intent1.putExtra("activity", "MakeAnAppointmentActivity");
                                                intent1.putExtra("dizhib", dizhib);
                                                intent1.putExtra("xxdz", xxdz);
                                                intent1.putExtra("js", js);
                                                intent1.putExtra("hushiid", hushiid);
                                                intent1.putExtra("juli", juli);
                                                intent1.putExtra("va_dizhi", va_dizhi);
                                                intent1.putExtra("va_shijian", va_shijian);
                                                intent1.putExtra("va_leixing", va_leixing);
                                                intent1.putExtra("va_huanzhexinxi", va_huanzhexinxi);
                                                intent1.putExtra("va_jibingxinxi", va_jibingxinxi);
                                                intent1.putExtra("va_xiejieneirong", va_xiejieneirong);
                                                intent1.putExtra("pic", pic);
                                                intent1.putExtra("pic1", pic1);
                                                intent1.putExtra("hushiid", hushiid);
                                                intent1.putExtra("juli", juli);
                                                // MyLocationActivity.this.id is needed because
                                                // onItemClick's long parameter named id hides the
                                                // field. putExtra on an existing key replaces its
                                                // value, so "ida" and "bta" end up as id and bt, not
                                                // the earlier ida and bta.
                                                intent1.putExtra("ida", MyLocationActivity.this.id);
                                                intent1.putExtra("bta", bt);
                                                intent1.putExtra("gj", gj);
                                                startActivity(intent1);
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // If the body is not valid JSON or has no "data" key, the
                                // exception lands here. The list keeps whatever adapter it had
                                // before.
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
                super.run();
            }
        }.start();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Opens the add-address screen. When the user comes back, onResume fetches the list again,
        // so the new address appears.
        if (v.getId() == R.id.tv_add_location) {
            startActivity(new Intent(MyLocationActivity.this, NewAddLocationActivity.class));
        }
    }

    //重写onResume()方法
    @Override
    public void onResume() {
        // Android calls onResume right after onCreate and again on every return to this screen.
        // The list is therefore requested on first display and reloaded after adding or editing an
        // address.
        resp();
        super.onResume();
    }

    /**
     * This is an inner class, so it reads the activity's acti, va_dizhi, dz and xzs fields to
     * decide how each row's marker and tv_xz look.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<location> list;

        public MyAdapter(Context context, List<location> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the location object at that position.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions. The address's own id is carried in the
            // location_liebiao_id TextView.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled. A new view is inflated and its child views are looked up once,
            // then later calls reuse them through the ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_location, null);
                holder.tv_dizhi_danxan = (ImageView) convertView.findViewById(R.id.tv_dizhi_danxan);
                holder.dizhi_name = (TextView) convertView.findViewById(R.id.dizhi_name);
                holder.dizhi_phone = (TextView) convertView.findViewById(R.id.dizhi_phone);
                holder.dizhi_xiangqing = (TextView) convertView.findViewById(R.id.dizhi_xiangqing);
                holder.dizhi_xiangqinga = (TextView) convertView.findViewById(R.id.dizhi_xiangqinga);
                holder.dizhi_xiangqingb = (TextView) convertView.findViewById(R.id.dizhi_xiangqingb);
                holder.dizhi_all_xiangqing = (TextView) convertView.findViewById(R.id.dizhi_all_xiangqing);
                holder.dizhi_xiangxidizhi = (TextView) convertView.findViewById(R.id.dizhi_xiangxidizhi);
                holder.tv_morendizhi = (TextView) convertView.findViewById(R.id.tv_morendizhi);
                holder.location_liebiao_id = (TextView) convertView.findViewById(R.id.location_liebiao_id);
                holder.location_liebiao_receiverId = (TextView) convertView.findViewById(R.id.location_liebiao_receiverId);
                holder.dizhi_bianji = (ImageView) convertView.findViewById(R.id.dizhi_bianji);
                holder.tv_xz = (TextView) convertView.findViewById(R.id.tv_xz);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field below is set again on each call, so a recycled view shows this
            // position's address rather than the one it held before.
            location dizhe = list.get(position);
            holder.dizhi_name.setText(dizhe.getReceiverName());
            holder.dizhi_phone.setText(dizhe.getReceiverPhone());
            // Province, city and county each go into a separate TextView. The click handlers read
            // them back from these views.
            holder.dizhi_xiangqing.setText(dizhe.getReceiverProvince());
            holder.dizhi_xiangqinga.setText(dizhe.getReceiverCity());
            holder.dizhi_xiangqingb.setText(dizhe.getReceiverCounty());
            // Full address as one line, built as province + city + county + street. For example,
            // "P" + "C" + "X" + "12 Road" gives "PCX12 Road".
            holder.dizhi_all_xiangqing.setText(dizhe.getReceiverProvince() + dizhe.getReceiverCity() + dizhe.getReceiverCounty() + dizhe.getReceiverAddress());
            if (acti.equals("MakeAnAppointmentActivity")) {
                // va_dizhi must be non-null in this flow. A row whose concatenated address equals
                // it exactly is marked chosen; all others get the unselected image.
                if (va_dizhi.equals(dizhe.getReceiverProvince() + dizhe.getReceiverCity() + dizhe.getReceiverCounty() + dizhe.getReceiverAddress())) {
                    holder.tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                    // The chosen row shows the caller's xzs value in tv_xz, and other rows show
                    // "x". The tap handler reads tv_xz back.
                    holder.tv_xz.setText(xzs);
                } else {
                    holder.tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_j);
                    holder.tv_xz.setText("x");
                }
            }
            if (acti.equals("CommodityPurchaseActivity")) {
                // Same matching as the appointment flow, but against dz sent by the purchase
                // screen. dz must be non-null when acti is "CommodityPurchaseActivity".
                if (dz.equals(dizhe.getReceiverProvince() + dizhe.getReceiverCity() + dizhe.getReceiverCounty() + dizhe.getReceiverAddress())) {
                    holder.tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_i);
                    holder.tv_xz.setText(xzs);
                } else {
                    holder.tv_dizhi_danxan.setImageResource(R.mipmap.nurse_reserve_j);
                    holder.tv_xz.setText("x");
                }
            }
            //默认地址
            if (dizhe.getNo1().equals("Y")) {
                // Both branches set the visibility, so a recycled row never keeps another row's
                // default tag. INVISIBLE keeps the tag's space in the layout, so rows stay
                // aligned.
                holder.tv_morendizhi.setVisibility(View.VISIBLE);
            } else {
                holder.tv_morendizhi.setVisibility(View.INVISIBLE);
            }
            // acti does not change while this screen is open, so in the "Mefragment" flow every
            // row's selection marker is hidden.
            if (acti.equals("Mefragment")) {
                holder.tv_dizhi_danxan.setVisibility(View.GONE);
            }


            // The address id and receiver id are written into the row's views, and the click
            // handlers later read them back from there.
            holder.location_liebiao_id.setText(dizhe.getId());
            holder.location_liebiao_receiverId.setText(dizhe.getReceiverId());
            holder.dizhi_xiangxidizhi.setText(dizhe.getReceiverAddress());
            // convertView is reassigned above, so it cannot be captured by the anonymous listener
            // directly. This final copy is needed.
            final View finalConvertView1 = convertView;
            // The listener is replaced on each bind, so a recycled view's edit icon reads the
            // address the view shows now, not the one it showed before.
            holder.dizhi_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView location_liebiao_id = (TextView) finalConvertView1.findViewById(R.id.location_liebiao_id);
                    value_id = location_liebiao_id.getText().toString();
                    TextView dizhi_name = (TextView) finalConvertView1.findViewById(R.id.dizhi_name);
                    name = dizhi_name.getText().toString();
                    TextView dizhi_phone = (TextView) finalConvertView1.findViewById(R.id.dizhi_phone);
                    phone = dizhi_phone.getText().toString();
                    TextView dizhi_xiangqing = (TextView) finalConvertView1.findViewById(R.id.dizhi_xiangqing);
                    dizhi = dizhi_xiangqing.getText().toString();
                    TextView dizhi_xiangqinga = (TextView) finalConvertView1.findViewById(R.id.dizhi_xiangqinga);
                    dizhia = dizhi_xiangqinga.getText().toString();
                    TextView dizhi_xiangqingb = (TextView) finalConvertView1.findViewById(R.id.dizhi_xiangqingb);
                    dizhib = dizhi_xiangqingb.getText().toString();
                    TextView dizhi_xiangxidizhi = (TextView) finalConvertView1.findViewById(R.id.dizhi_xiangxidizhi);
                    xxdz = dizhi_xiangxidizhi.getText().toString();
                    // The editor receives the id, name, phone, three region parts and the street.
                    // The default flag and receiver id are not passed.
                    Intent intent = new Intent(MyLocationActivity.this, RevampLoactionActivity.class);
                    intent.putExtra("id", value_id);
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    intent.putExtra("dizhi", dizhi);
                    intent.putExtra("dizhia", dizhia);
                    intent.putExtra("dizhib", dizhib);
                    intent.putExtra("xxdz", xxdz);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls. The fields
         * match the ids in item_location.
         */
        class ViewHolder {
            public ImageView tv_dizhi_danxan, dizhi_bianji;
            public TextView dizhi_name, dizhi_phone, dizhi_xiangqing, dizhi_xiangqinga, dizhi_xiangqingb,
                    dizhi_all_xiangqing, dizhi_xiangxidizhi, tv_morendizhi, location_liebiao_id, location_liebiao_receiverId
                    , tv_xz;
        }
    }
}
