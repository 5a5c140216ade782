/*
 * Shows one order's details and offers the actions its payment status allows. onCreate reads the
 * session cookie and the intent extras, then init binds the views. Depending on the launcher, init
 * posts an address change through xiugai, and it always fetches the order through resp, which
 * fills the views from the JSON reply on a background thread. resp sets the header, the icon and
 * the captions of tv1 and tv2 from the status. The click handlers tvs1 and tvs2 choose their
 * action by reading those captions back, so the caption strings in resp and in the handlers must
 * match exactly.
 */
package lmx.dingdongtianshi.com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详细
 * */
public class MeOrderParticularsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * acti names the screen that launched this one, taken from the "activity" extra. type and pk
     * identify the order for the detail query. ps and dz_id are read only when acti is
     * "MeOrderParticularsActivity" and are what xiugai sends. fw_id and pic are filled from the
     * detail response and later passed to the payment and evaluation screens.
     */
    String acti,type,pk,ps,dz_id,fw_id,pic;
    /**
     * These hold the raw response bodies of the three POST requests as fields because the
     * anonymous thread and callback classes read them. cook is the stored session cookie sent with
     * every request.
     */
    String response_order_xiangqing, cook ,response_delece,response_xiugaidizhi;
    ImageView order_back,image_leixing,fwd_pic;
    TextView tv1,tv2,orderId,pks,amount,orderPersion,orderAddressId,
            tv_dindanzt,tv_dingdanquxiaochong,yhxx_name,yhxx_dizhi,fwd_mc,fwd_money,
            yhxx_phone,fwd_neirong,tv_yysj,tv_yyname,tv_yyphone,tv_yhdz,tv_yybh,tv_cjbh,
            tv_fksj,tv_ddjg,tv_sfks,tv_dakaidahang,yhdz_neirong;
    /**
     * Set to the current instance in onCreate so code outside this class can reach the live
     * screen. It is never cleared in this class.
     */
    public static MeOrderParticularsActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_order_particulars);
        //页面内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Reads the cookie saved under key "cook" in the "cookie" preferences. The default passed
        // is the field itself, which is still null here, so a missing entry leaves cook null.
        SharedPreferences sharedPreferences = this.getSharedPreferences("cookie", Context.MODE_PRIVATE);
        cook = sharedPreferences.getString("cook",cook);
        Intent intent=getIntent();
        // Which extras are read depends on the launching screen. Only the
        // "MeOrderParticularsActivity" case reads ps and dz_id for the address change; the
        // "PayResultActivity" branch and any other value read just type and pk. The "activity"
        // extra must be present, because equals is called on it here and in both back handlers.
        acti = intent.getStringExtra("activity");
        if (acti.equals("MeOrderParticularsActivity")){
            type = intent.getStringExtra("type");
            pk = intent.getStringExtra("pk");
            ps = intent.getStringExtra("ps");
            dz_id = intent.getStringExtra("dz_id");
        }else if(acti.equals("PayResultActivity")){
            type = intent.getStringExtra("type");
            pk = intent.getStringExtra("pk");
        }else {
            type = intent.getStringExtra("type");
            pk = intent.getStringExtra("pk");
            System.out.println("typ==================="+type);
        }
        instance = this;

        // init must run after acti, type and pk are set, because it decides on the address change
        // and the detail query uses type and pk.
        init();

    }

    /**
     * Binds every view and wires the back arrow and both action buttons to onClick, then starts
     * the network work. xiugai and resp each run on their own thread and nothing orders them, so
     * the detail reply can arrive before the address change has been processed.
     */
    private void init() {
        order_back = (ImageView) findViewById(R.id.order_back);
        order_back.setOnClickListener(this);
        image_leixing = (ImageView) findViewById(R.id.image_leixing);//icon类型
        fwd_pic = (ImageView) findViewById(R.id.fwd_pic);//商品图片
        tv_dindanzt = (TextView) findViewById(R.id.tv_dindanzt);//订单状态
        tv_dingdanquxiaochong = (TextView) findViewById(R.id.tv_dingdanquxiaochong);//订单内容说明
        yhxx_name = (TextView) findViewById(R.id.yhxx_name);//订单联系人
        yhxx_dizhi = (TextView) findViewById(R.id.yhxx_dizhi);//订单联系人地址
        fwd_mc = (TextView) findViewById(R.id.fwd_mc);//商品标题
        fwd_money = (TextView) findViewById(R.id.fwd_money);//订单总价
        yhxx_phone = (TextView) findViewById(R.id.yhxx_phone);//订单手机号码
        fwd_neirong = (TextView) findViewById(R.id.fwd_neirong);//商品内容




        // These views hold raw identifiers and amounts from the reply. orderAddressId's text is
        // later read back as the address id when paying.
        orderId = (TextView) findViewById(R.id.orderId);//订单id
        pks = (TextView) findViewById(R.id.pk);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        amount = (TextView) findViewById(R.id.amount);//订单实际价格
        orderPersion = (TextView) findViewById(R.id.orderPersion);//订单联系人
        orderAddressId = (TextView) findViewById(R.id.orderAddressId);//订单地址id


        tv_dakaidahang = (TextView) findViewById(R.id.tv_dakaidahang);//如何打开导航
        tv_yysj = (TextView) findViewById(R.id.tv_yysj);//预约时间
        tv_yyname = (TextView) findViewById(R.id.tv_yyname);//预约人姓名
        tv_yyphone = (TextView) findViewById(R.id.tv_yyphone);//预约人电话
        tv_yhdz = (TextView) findViewById(R.id.tv_yhdz);//用户地址
        tv_yybh = (TextView) findViewById(R.id.tv_yybh);//预约编号
        tv_cjbh = (TextView) findViewById(R.id.tv_cjbh);//成交编号
        tv_fksj = (TextView) findViewById(R.id.tv_fksj);//付款时间
        tv_ddjg = (TextView) findViewById(R.id.tv_ddjg);//订单价格
        tv_sfks = (TextView) findViewById(R.id.tv_sfks);//实付款
        yhdz_neirong = (TextView) findViewById(R.id.yhdz_neirong);//用户地址内容

        // Only a screen launched with its own tag carries ps and dz_id, so only then is the
        // address change posted.
        if (acti.equals("MeOrderParticularsActivity")){
            xiugai();
        }
        resp();
    }


    /**
     * Fetches the order by pk and type on a new thread and fills the views. The callback ignores
     * its argument and re-parses the response_order_xiangqing field instead. A parse failure is
     * printed and leaves the views unchanged.
     */
    private void resp() {
        new Thread(){
            public void run() {
                response_order_xiangqing = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/queryOrderByPk?",
                        "&orderPk="+pk+"&orderType="+type,MeOrderParticularsActivity.this,cook);
                System.out.println("CCCCCCCCCCCCCCC===http://203.0.113.10:8686/app/order/queryOrderByPk?orderPk="+pk+"&orderPk="+type);

                try {
                    OkHttpClientManager.deliver(response_order_xiangqing, new OkHttpClientManager.ResultCallback() {

                        public void onError(Request request, Exception e) {

                        }

                        public void onResponse(Object response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response_order_xiangqing.toString());
                                System.out.println("lmx=8888888888==="+response_order_xiangqing.toString());
                                // Wraps data in brackets so a single JSON object becomes an array
                                // of one element, and the loop below then runs once for it.
                                String data = "[" + jsonObject.getString("data") + "]";
                                String success = jsonObject.getString("success").toString();
                                String message = jsonObject.getString("message").toString();
                                if (success.equals("true")) {
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject itemObject = (JSONObject) jsonArray.get(i);
                                        // optString turns a JSON null into the text "null", and
                                        // each of these checks replaces that with an empty string.
                                        // A missing key already comes back as an empty string.
                                        if (itemObject.optString("receiverName").equals("null")){
                                            yhxx_name.setText("");
                                        }else {
                                            yhxx_name.setText(itemObject.optString("receiverName"));//订单联系人
                                        }
                                        if (itemObject.optString("receiverPhone").equals("null")){
                                            yhxx_phone.setText("");
                                        }else {
                                            yhxx_phone.setText(itemObject.optString("receiverPhone"));//订单手机号码

                                        }
                                        if (itemObject.optString("receiverProvince").equals("null")){
                                            yhxx_dizhi.setText("");
                                        }else {
                                            // The address is province, city, county and street
                                            // joined without separators. Only the province decides
                                            // whether the address is shown at all.
                                            yhxx_dizhi.setText(itemObject.optString("receiverProvince")+
                                                    itemObject.optString("receiverCity")+itemObject.optString("receiverCounty")+itemObject.optString("receiverAddress"));//订单联系人地址
                                        }

                                        // pic and fw_id are kept in fields because tvs2 passes
                                        // them on to the evaluation and payment screens.
                                        pic = itemObject.optString("orderProductPic");
                                        fw_id = itemObject.optString("orderProductId");
                                        //页面加载 ImageLoader加载图片
                                        ImageLoader imageLoader = ImageLoader.getInstance();
                                        imageLoader.displayImage(pic, fwd_pic);
                                        if (itemObject.optString("oderProductName").equals("null")){
                                            fwd_mc.setText("");
                                        }else {
                                            fwd_mc.setText(itemObject.optString("oderProductName"));//商品标题
                                        }
                                        if (itemObject.optString("amountofMoney").equals("null")){
                                            fwd_money.setText("");
                                        }else {
                                            fwd_money.setText(itemObject.optString("amountofMoney"));//订单总价
                                        }
                                        if (itemObject.optString("orderProductTitle").equals("null")){
                                            fwd_neirong.setText("");
                                        }else {
                                            fwd_neirong.setText(itemObject.optString("orderProductTitle"));//商品内容
                                        }
                                        if (itemObject.optString("orderTime").equals("null")){
                                            tv_yysj.setText("");
                                            //orderTime 预约时间
                                        }else {
                                            tv_yysj.setText(itemObject.optString("orderTime"));//预约时间
                                        }
                                        // The booking section repeats the receiver's name, phone
                                        // and address in a second set of views.
                                        if (itemObject.optString("receiverName").equals("null")){
                                            tv_yyname.setText("");
                                        }else {
                                            tv_yyname.setText(itemObject.optString("receiverName"));//预约人姓名
                                        }
                                        if (itemObject.optString("receiverPhone").equals("null")){
                                            tv_yyphone.setText("");
                                        }else {
                                            tv_yyphone.setText(itemObject.optString("receiverPhone"));//预约人电话
                                        }
                                        if (itemObject.optString("receiverProvince").equals("null")){
                                            tv_yhdz.setText("");
                                        }else {
                                            tv_yhdz.setText(itemObject.optString("receiverProvince")+
                                                    itemObject.optString("receiverCity")+itemObject.optString("receiverCounty")+itemObject.optString("receiverAddress"));//用户地址
                                        }
                                        if (itemObject.optString("pk").equals("null")){
                                            tv_yybh.setText("");
                                        }else {
                                            tv_yybh.setText(itemObject.optString("pk"));//预约编号
                                        }
                                        // The deal-number view is filled from orderTime, the same
                                        // value shown as the booking time above.
                                        if (itemObject.optString("orderTime").equals("null")){
                                            tv_cjbh.setText("");
                                            //orderTime 预约时间
                                        }else {
                                            tv_cjbh.setText(itemObject.optString("orderTime"));//成交编号
                                        }
                                        System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHH"+itemObject.optString("zfTime"));
                                        if (itemObject.optString("zfTime").equals("null")){
                                            tv_fksj.setText("");
                                        }else {
                                            tv_fksj.setText(itemObject.optString("zfTime"));//付款时间
                                        }
                                        if (itemObject.optString("singlePrice").equals("null")){
                                            tv_ddjg.setText("");
                                            //singlePrice  支付价格
                                        }else {
                                            // Prices here get a "¥ " prefix, while fwd_money shows
                                            // amountofMoney bare. tvs2 forwards fwd_money's text
                                            // as the payment amount, so that amount is passed
                                            // without the prefix.
                                            tv_ddjg.setText("¥ "+itemObject.optString("singlePrice"));//订单价格
                                        }
                                        if (itemObject.optString("amountofMoney").equals("null")){
                                            tv_sfks.setText("");
                                            //amountofmoney 支付实际付款
                                        }else {
                                            tv_sfks.setText("¥ "+itemObject.optString("amountofMoney"));//实际付款
                                        }
                                        if (itemObject.optString("orderAddressId").equals("null")){
                                            orderAddressId.setText("");
                                        }else {
                                            orderAddressId.setText(itemObject.optString("orderAddressId"));//订单地址id
                                        }
                                        amount.setText(itemObject.optString("amount"));//订单实际价格
                                        orderId.setText(itemObject.optString("orderId"));//订单id

                                        // The status chain mixes two fields. zfstatus is tested
                                        // first for cancelled and awaiting payment, then
                                        // serviceOrderType for awaiting acceptance and awaiting
                                        // service, then zfstatus again for awaiting review;
                                        // anything else shows as completed. For example, zfstatus
                                        // "已支付" with serviceOrderType "待服务" shows "已接单(待服务)" with
                                        // icon meuser_order_29. A zfstatus of "已超时" matches none
                                        // of these and falls through to the completed text.
                                        String zfstatus=itemObject.optString("zfstatus");
                                        System.out.println("zfstatus============="+zfstatus);
                                        if (zfstatus.equals("已取消")){
                                            tv_dindanzt.setText("订单关闭");//订单状态
                                            tv_dingdanquxiaochong.setText("信息填写错误，请重拍");//订单内容说明
                                            image_leixing.setImageResource(R.mipmap.meuser_order_27);
                                        }else if (zfstatus.equals("待支付")){
                                            tv_dindanzt.setText("等待买家付款");//订单状态
                                            tv_dingdanquxiaochong.setText("剩余24小时自动关闭");//订单内容说明
                                            image_leixing.setImageResource(R.mipmap.meuser_order_26);
                                        }else if (itemObject.optString("serviceOrderType").equals("待接单")){
                                            tv_dindanzt.setText("买家已付款(待接单)");//订单状态
                                            tv_dingdanquxiaochong.setText("等待护士接单");//订单内容说明
                                            image_leixing.setImageResource(R.mipmap.meuser_order_28);
                                        }else if (itemObject.optString("serviceOrderType").equals("待服务")){
                                            tv_dindanzt.setText("已接单(待服务)");//订单状态
                                            tv_dingdanquxiaochong.setText("护士已接单");//订单内容说明
                                            image_leixing.setImageResource(R.mipmap.meuser_order_29);
                                        }else if(zfstatus.equals("待评价")){
                                            tv_dindanzt.setText("服务成功(待评价)");//订单状态
                                            tv_dingdanquxiaochong.setText("您的服务已完成");//订单内容说明
                                            image_leixing.setImageResource(R.mipmap.meuser_order_30);
                                        }else {
                                            tv_dindanzt.setText("订单完成");//订单状态
                                            tv_dingdanquxiaochong.setText("您的订单已经完成，期待下一个服务");//订单内容说明
                                            image_leixing.setImageResource(R.mipmap.meuser_order_31);
                                        }


                                        // Button captions depend on zfstatus alone and are the
                                        // exact strings tvs1 and tvs2 compare against. For "已支付",
                                        // tv1 deletes the order and tv2 opens address selection. A
                                        // status outside these six leaves both buttons as the
                                        // layout defines them.
                                        if (zfstatus.equals("待支付")){
                                            tv1.setText("取消订单");
                                            tv2.setText("立即支付");
                                        }else if (zfstatus.equals("已超时")){
                                            tv1.setVisibility(View.GONE);
                                            tv2.setText("删除订单");
                                        }else if (zfstatus.equals("已支付")){
                                            tv1.setText("删除订单");
                                            tv2.setText("修改地址");
                                        }else if (zfstatus.equals("已完成")){
                                            tv1.setVisibility(View.GONE);
                                            tv2.setText("删除订单");
                                        }else if (zfstatus.equals("已取消")){
                                            tv1.setVisibility(View.GONE);
                                            tv2.setText("删除订单");
                                        }else if (zfstatus.equals("待评价")){
                                            tv1.setVisibility(View.GONE);
                                            tv2.setText("评价");
                                        }


                                    }

                                } else {
                                    // On failure the server's message is shown, and the views keep
                                    // their layout contents.
                                    Toast.makeText(MeOrderParticularsActivity.this,message,Toast.LENGTH_SHORT).show();


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown by deliver itself are only printed.
                    e.printStackTrace();
                }

            }

        }.start();

    }

    /**
     * Dispatches clicks by view id. Tapping back on a screen opened from the payment result starts
     * MainActivity with this screen's tag instead of finishing, the same as onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_back:
                if (acti.equals("PayResultActivity")){
                    Intent intent = new Intent(MeOrderParticularsActivity.this, MainActivity.class);
                    intent.putExtra("activity", "MeOrderParticularsActivity");
                    startActivity(intent);
                }else {
                    finish();
                }
                break;
            case R.id.tv1:
                tvs1();
                break;
            case R.id.tv2:
                tvs2();
                break;
        }
    }

    /**
     * Acts only when tv1 reads "删除订单" or "取消订单", and both captions send the same delete request.
     * The local ps is read from tv_yybh, where resp put the order's pk. It shadows the field ps
     * and is the orderId that gets sent.
     */
    private void tvs1() {
        TextView tx = (TextView) findViewById(R.id.tv1);
        String stv1 = tx.getText().toString();
        //orderpk
        final String ps = ((TextView) findViewById(R.id.tv_yybh)).getText().toString();
        if (stv1.equals("删除订单") || stv1.equals("取消订单")){
            new Thread(){
                public void run() {
                    response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                            "&orderId="+ps, MeOrderParticularsActivity.this,cook);
                    try {
                        JSONObject jsonObject = new JSONObject(response_delece.toString());
                        System.out.println("lmx=8888888888==="+response_delece.toString());
                        String success = jsonObject.getString("success").toString();
                        String message = jsonObject.getString("message").toString();

                        if(success.equals("true")){
                            System.out.println("xxxxxxxxxxxxxxxxxxx");
                            ToastUtil.show(MeOrderParticularsActivity.this, message);
                        }else {
                            ToastUtil.show(MeOrderParticularsActivity.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                };
            }.start();
            // finish is called right after the thread starts, so the screen closes without waiting
            // for the reply. The result message is shown later from the thread through ToastUtil.
            finish();
        }

    }

    /**
     * Chooses the action from tv2's caption as set by resp. Here too the local ps from tv_yybh
     * shadows the field, so the address screen receives the displayed order number as ps.
     */
    private void tvs2() {
        TextView tx = (TextView) findViewById(R.id.tv2);
        String stv2 = tx.getText().toString();
        //orderpk
        final String ps = ((TextView) findViewById(R.id.tv_yybh)).getText().toString();
        if (stv2.equals("删除订单")){
            new Thread(){
                public void run() {
                    response_delece = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete",
                            "&orderId="+ps, MeOrderParticularsActivity.this,cook);
                    try {
                        JSONObject jsonObject = new JSONObject(response_delece.toString());
                        System.out.println("lmx=8888888888==="+response_delece.toString());
                        String success = jsonObject.getString("success").toString();
                        String message = jsonObject.getString("message").toString();

                        if(success.equals("true")){
                            System.out.println("xxxxxxxxxxxxxxxxxxx");
                            // Unlike tvs1, the screen closes only after the server reports
                            // success. On failure it stays open and shows the message.
                            finish();
                            ToastUtil.show(MeOrderParticularsActivity.this, message);
                        }else {
                            ToastUtil.show(MeOrderParticularsActivity.this, message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                };
            }.start();


        }else if (stv2.equals("修改地址")){
            // Address selection receives this screen's tag plus type, pk and ps, the same extras
            // that onCreate's first branch reads together with dz_id.
            Intent intent = new Intent(MeOrderParticularsActivity.this, MyLocationActivity.class);
            intent.putExtra("activity", "MeOrderParticularsActivity");
            intent.putExtra("type", type);
            intent.putExtra("pk", pk);
            intent.putExtra("ps", ps);
            startActivity(intent);
        }else if (stv2.equals("立即支付") && type.equals("2")){
            Intent intent = new Intent(MeOrderParticularsActivity.this, PayServierActivity.class);
            intent.putExtra("pk", pk);
            intent.putExtra("activity", "MeOrderParticularsActivity");
            intent.putExtra("dz_id", orderAddressId.getText().toString());
            intent.putExtra("z_money", fwd_money.getText().toString());
            intent.putExtra("fw_id", fw_id);
            intent.putExtra("splx", "2");
            startActivity(intent);
        }else if (stv2.equals("立即支付")){
            Intent intent = new Intent(MeOrderParticularsActivity.this, PaymentMethodActivity.class);
            intent.putExtra("orderType", "1");
            intent.putExtra("productId", fw_id);//商品ID
            intent.putExtra("activity", "MeOrderParticularsActivity");
            intent.putExtra("count", "1");//购买数量
            intent.putExtra("addressId", orderAddressId.getText().toString());//收货地址ID
            intent.putExtra("dd_id", pk);//订单ID
            intent.putExtra("zfmo", fwd_money.getText().toString());
            intent.putExtra("zflx", "1");
            startActivity(intent);
        }else if (stv2.equals("评价")){
            // Type "2" opens ServerEvaluateActivity and any other type opens CommodityActivity.
            // Only type and the product image are passed.
            Intent intent = new Intent(MeOrderParticularsActivity.this, type.equals("2") ? ServerEvaluateActivity.class : CommodityActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("pic", pic);
            startActivity(intent);
        }

    }

    /**
     * Posts the change of this order's address, using ps as the order id and dz_id as the new
     * address id, both from the intent. The server's message is shown whether the call succeeds or
     * fails. The call runs on its own thread and nothing waits for it.
     */
    private void xiugai() {
        new Thread(){
            public void run() {
                response_xiugaidizhi = GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress",
                        "&orderId="+ps+"&addressId="+dz_id, MeOrderParticularsActivity.this,cook);
                try {
                    JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ"+ response_xiugaidizhi.toString());
                    String success = jsonObject.getString("success").toString();
                    String message = jsonObject.getString("message").toString();

                    if (success.equals("true")) {
                        ToastUtil.show(MeOrderParticularsActivity.this, message);

                    } else {
                        ToastUtil.show(MeOrderParticularsActivity.this, message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            };
        }.start();
    }

    /**
     * When opened from the payment result, MainActivity is started before super.onBackPressed
     * closes this screen. Otherwise finish runs first, and super.onBackPressed is still called
     * afterwards.
     */
    @Override
    public void onBackPressed() {
        if (acti.equals("PayResultActivity")){
            Intent intent = new Intent(MeOrderParticularsActivity.this, MainActivity.class);
            intent.putExtra("activity", "MeOrderParticularsActivity");
            startActivity(intent);
        }else {
            finish();
        }
        super.onBackPressed();
    }
}
