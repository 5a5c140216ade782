/*
 * Shows the details of one service order and offers the actions its payment status allows.
 * onCreate reads the saved cookie and the intent extras, then init binds the views and calls resp,
 * which posts the order pk and type on a background thread and fills the screen from the returned
 * JSON. When the intent's activity extra equals this class's own name, init first calls xiugai to
 * send an address change using ps and dz_id. The two bottom buttons go through onClick to tvs1 and
 * tvs2, which pick their action from the label resp wrote on them. The fields cook, pk, type, ps
 * and dz_id are set in onCreate and read later by the request threads.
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

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.jobo.GetPostUtil;
import lmx.dingdongtianshi.com.jobo.OkHttpClientManager;
import lmx.dingdongtianshi.com.jobo.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back arrow and the two bottom buttons; init
 * registers all three.
 */
public class NurseOrderParticularsActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView  order_back,image_leixing,fwd_pic;
    TextView  tv_dindanzt,tv_dingdanquxiaochong,yhxx_name,yhxx_dizhi,
            fwd_mc,fwd_money,yhxx_phone,fwd_neirong,orderId,pks,tv_dakaidahang,tv1,tv2,amount,orderPersion,orderAddressId;
/**
 * Raw body of the order detail request; it is assigned on the background thread in resp and read
 * again inside the deliver callback.
 */
String response_order_xiangqing;
    /**
     * cook is the session cookie sent with every request. acti, pk and type come from the
     * launching intent. ps and dz_id are set only when acti names this class and otherwise stay
     * null.
     */
    String cook,acti,pk,type,ps,dz_id;
    /**
     * Raw bodies of the address change and delete requests; both delete paths write to the same
     * field.
     */
    String response_xiugaidizhi,response_delece;

    /**
     * Views for the booking summary block, filled in resp from the same order object as the header
     * views.
     */
    TextView tv_yysj,tv_yyname,tv_yyphone,tv_yhdz,tv_yybh,tv_cjbh,tv_fksj,tv_ddjg,tv_sfks,yhdz_neirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order_particulars);
        /**
         * 布局延伸到状态栏下方
         */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The cookie is read from key "cook" in a private preferences file named "cookie". The
        // default passed is the field itself, which is still null at this point, so a missing
        // entry leaves cook null.
        SharedPreferences preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        cook = preferences.getString("cook",cook);

        Intent intent = getIntent();
        // The activity extra must be present, since acti is dereferenced right away here and again
        // in init; an intent without it throws a NullPointerException.
        acti=intent.getStringExtra("activity");
        // This tag is the same value tvs2 puts in the intent it sends to MyLocationActivity. When
        // an intent carrying it reaches this activity, the address extras ps and dz_id are read as
        // well.
        if(acti.equals("NurseOrderParticularsActivity")){
            type=intent.getStringExtra("type");
            pk=intent.getStringExtra("pk");

            ps=intent.getStringExtra("ps");
            dz_id=intent.getStringExtra("dz_id");
        }else{
            type=intent.getStringExtra("type");
            pk=intent.getStringExtra("pk");
            System.out.println("typ"+"==================="+type);
        }

        // The views must be bound before resp runs, because its callback writes to them.
        init();
    }

    /**
     * Binds every view, registers the clicks, then starts the network work. xiugai is started
     * before resp, but each runs on its own thread, so the order in which they finish is not
     * fixed.
     */
    private void init() {
        order_back = findViewById(R.id.order_back);
        order_back.setOnClickListener(this);

        image_leixing=findViewById(R.id.image_leixing);
        fwd_pic=findViewById(R.id.fwd_pic);
        tv_dindanzt=findViewById(R.id.tv_dindanzt);
        tv_dingdanquxiaochong=findViewById(R.id.tv_dingdanquxiaochong);
        yhxx_name=findViewById(R.id.yhxx_name);
        yhxx_dizhi=findViewById(R.id.yhxx_dizhi);
        fwd_mc=findViewById(R.id.fwd_mc);
        fwd_money=findViewById(R.id.fwd_money);
        yhxx_phone=findViewById(R.id.yhxx_phone);
        fwd_neirong=findViewById(R.id.fwd_neirong);
        orderId=findViewById(R.id.orderId);
        pks=findViewById(R.id.pk);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        amount=findViewById(R.id.amount);
        orderPersion=findViewById(R.id.orderPersion);
        orderAddressId=findViewById(R.id.orderAddressId);

        tv_dakaidahang=findViewById(R.id.tv_dakaidahang);
        //查询订单
        tv_yysj=findViewById(R.id.tv_yysj);//预约时间
        tv_yyname=findViewById(R.id.tv_yyname);//预约人
        tv_yyphone=findViewById(R.id.tv_yyphone);//预约人电话
        tv_yhdz=findViewById(R.id.tv_yhdz);//预约地址
        tv_yybh=findViewById(R.id.tv_yybh);//预约编号
        tv_cjbh=findViewById(R.id.tv_cjbh);//成交编号
        tv_fksj=findViewById(R.id.tv_fksj);//付款时间
        tv_ddjg=findViewById(R.id.tv_ddjg);//单价
        tv_sfks=findViewById(R.id.tv_sfks);//实付款
        yhdz_neirong=findViewById(R.id.yhdz_neirong);//用户地址的内容

        // Only the address-change path sends the modifyAddress request.
        if(acti.equals("NurseOrderParticularsActivity")){
            xiugai();
        }
        resp();
    }

    /**
     * Fetches the order on a new thread and passes the body to OkHttpClientManager.deliver. Its
     * onResponse callback parses the body and sets every field on the screen plus the bottom
     * button labels. onError is empty, so a failed delivery leaves the layout defaults showing.
     */
    private void resp() {
        //订单详情
           new Thread(){
               public void run(){
                   // Posts orderPk and orderType as a form string with the session cookie; the
                   // returned text is kept in the field for the callback to parse.
                   response_order_xiangqing= GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/queryOrderByPk?","orderPk="+pk+"&orderType="+type,NurseOrderParticularsActivity.this,cook);
                   System.out.println("CCCCCCCCCCCCCCC===http://203.0.113.10:8686/app/order/queryOrderByPk?orderPk="+pk+"&orderPk="+type);
                   try {
                       // The callback ignores its response argument and parses the field instead,
                       // so the field must already hold the body when deliver is called.
                       OkHttpClientManager.deliver(response_order_xiangqing,
                               new OkHttpClientManager.ResultCallback() {
                                   @Override
                                   public void onResponse(Object response) {
                                       try {

                                           // Any parse failure, including a null body, lands in
                                           // the catch below and leaves the screen unfilled.
                                           JSONObject jsonObject = new JSONObject(response_order_xiangqing.toString());
                                           System.out.println("lmx=8888888888===" + response_order_xiangqing.toString());
                                           // Wrapping data in brackets lets a single order object
                                           // be read through a JSONArray, and with one object the
                                           // loop below runs once. getString throws if success or
                                           // message is missing, and the catch below handles that.
                                           String s="["+jsonObject.getString("data")+"]";
                                           String  success = jsonObject.getString("success").toString();
                                           String  message = jsonObject.getString("message").toString();
                                           // success is compared as text; getString turns a JSON
                                           // boolean true into "true", so both forms pass.
                                           if (success.equals("true")) {

                                               JSONArray jsonArray = new JSONArray(s);
                                               for (int i = 0; i < jsonArray.length(); i++) {
                                                // The cast expects each element to be an object; any
                                                // other kind throws ClassCastException, which the
                                                // outer catch absorbs.
                                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);


                                                //整理数据
                                                   yhxx_name.setText(jsonObject1.optString("receiverName"));
                                                   yhxx_phone.setText(jsonObject1.optString("receiverPhone"));
                                                   // The full address joins the province, city, county
                                                   // and street fields with no separator. optString
                                                   // returns an empty string for a missing key, so an
                                                   // absent part simply drops out.
                                                   yhxx_dizhi.setText(jsonObject1.optString("receiverProvince")+jsonObject1.optString("receiverCity")
                                                           +jsonObject1.optString("receiverCounty")+jsonObject1.optString("receiverAddress"));


                                                   // The product picture URL from orderProductPic is
                                                   // loaded into fwd_pic through the shared ImageLoader
                                                   // instance.
                                                   String imageUrl = jsonObject1.optString("orderProductPic");
                                                   ImageLoader.getInstance().displayImage(imageUrl,fwd_pic);

                                                 // The key is read exactly as oderProductName; the
                                                 // name only appears if the server uses that
                                                 // spelling.
                                                 fwd_mc.setText(jsonObject1.optString("oderProductName"));
                                                 fwd_money.setText(jsonObject1.optString("amountofMoney"));
                                                  fwd_neirong.setText(jsonObject1.optString("orderProductTitle"));


                                                  //预约时间
                                                   tv_yysj.setText(jsonObject1.optString("orderTime"));
                                                   //预约姓名
                                                   tv_yyname.setText(jsonObject1.optString("receiverName"));
                                                   //预约人手机
                                                   tv_yyphone.setText(jsonObject1.optString("oderPersionName"));
                                                   //预约地址
                                                   tv_yhdz.setText(jsonObject1.optString("receiverProvince")+jsonObject1.optString("receiverCity")
                                                           +jsonObject1.optString("receiverCounty")+jsonObject1.optString("receiverAddress"));
                                                   //预约编号
                                                   tv_yybh.setText(jsonObject1.optString("pk"));
                                                   //成交编号
                                                   tv_cjbh.setText(jsonObject1.optString("orderTime"));
                                                   //付款时间
                                                   tv_fksj.setText(jsonObject1.optString("zfTime"));
                                                   //单价
                                                   tv_ddjg.setText("¥ "+jsonObject1.optString("singlePrice"));
                                                   //实付款
                                                   tv_sfks.setText("¥ "+jsonObject1.optString("amountofMoney"));
                                                //id
                                                   orderAddressId.setText(jsonObject1.optString("orderAddressId"));
                                                   //amount
                                                    amount.setText(jsonObject1.optString("amount"));
                                                    //orderId
                                                    orderId.setText(jsonObject1.optString("orderId"));

                                                   // zfstatus drives both the header chain below and
                                                   // the separate button chain after it.
                                                   String zfstatus = jsonObject1.optString("zfstatus");
                                                   System.out.println("zfstatus"+"============="+zfstatus);
                                                   // The header branches are tested in order: the
                                                   // cancelled and unpaid payment statuses are checked
                                                   // first. For example, zfstatus 已取消 shows 订单关闭 with
                                                   // icon 27 whatever serviceOrderType holds.
                                                   if(zfstatus.equals("已取消")){
                                                       tv_dindanzt.setText("订单关闭");
                                                       tv_dingdanquxiaochong.setText("信息填写错误，请重拍");
                                                       image_leixing.setImageResource(R.mipmap.meuser_order_27);
                                                   }else if(zfstatus.equals("待支付")){
                                                       tv_dindanzt.setText("等待买家付款");
                                                       tv_dingdanquxiaochong.setText("剩24小时自动关闭");
                                                       image_leixing.setImageResource(R.mipmap.meuser_order_26);
                                                   }else if(jsonObject1.optString("serviceOrderType").equals("待接单")){
                                                       tv_dindanzt.setText("买家已付款(待接单)");
                                                       tv_dingdanquxiaochong.setText("等待护士接单");
                                                       image_leixing.setImageResource(R.mipmap.meuser_order_28);
                                                   }else if(jsonObject1.optString("serviceOrderType").equals("待服务")){
                                                       tv_dindanzt.setText("已接单(待服务)");
                                                       tv_dingdanquxiaochong.setText("护士已接单");
                                                       image_leixing.setImageResource(R.mipmap.meuser_order_29);
                                                   }else if(zfstatus.equals("待评价")){
                                                       tv_dindanzt.setText("服务成功(待评价)");
                                                       tv_dingdanquxiaochong.setText("您的服务已完成");
                                                       image_leixing.setImageResource(R.mipmap.meuser_order_30);
                                                   }else{
                                                       tv_dindanzt.setText("订单完成");
                                                       tv_dingdanquxiaochong.setText("您的订单已经完成，期待下一个服务");
                                                       image_leixing.setImageResource(R.mipmap.meuser_order_31);
                                                   }

                                                   //底部功能
                                                   if(zfstatus.equals("待支付")){
                                                       tv1.setText("取消订单");
                                                       tv2.setText("立即支付");
                                                   }else if(zfstatus.equals("已超时")){
                                                       tv1.setVisibility(View.GONE);
                                                       tv2.setText("删除订单");
                                                   }else if(zfstatus.equals("已支付")){
                                                       tv1.setText("删除订单");
                                                       tv2.setText("修改地址");
                                                   }else if(zfstatus.equals("已完成")){
                                                       tv1.setVisibility(View.GONE);
                                                       tv2.setText("删除订单");
                                                   }else if(zfstatus.equals("已取消")){
                                                       tv1.setVisibility(View.GONE);
                                                       tv2.setText("删除订单");
                                                   }else if(zfstatus.equals("待评价")){
                                                       tv1.setVisibility(View.GONE);
                                                       tv2.setText("评价");
                                                   }



                                               }
                                           }else{
                                               // When success is not "true", the server's message
                                               // is shown as a short toast and no view is updated.
                                               Toast.makeText(NurseOrderParticularsActivity.this,message,Toast.LENGTH_SHORT).show();
                                           }
                                       }catch (Exception e){
                                           e.printStackTrace();
                                       }
                                   }

                                   // Errors from deliver are dropped with no feedback to the user.
                                   @Override
                                   public void onError(Request request, Exception e) {

                                   }
                               });
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the three ids registered in init are the only ones handled.
        switch (v.getId()) {
            case R.id.order_back:
                finish();
                break;
            case R.id.tv1: //tv1
                tvs1();
                break;
            case R.id.tv2: //tv2
                tvs2();
                break;
        }
    }

    /**
     * Acts only when tv1 reads 删除订单, which resp sets for the 已支付 status; any other label is
     * ignored.
     */
    private void tvs1() {
        //获取底部1

        TextView tv1 = findViewById(R.id.tv1);
        // The label written by resp decides the action, so the strings checked here must match the
        // texts set there exactly.
        String s = tv1.getText().toString();
        TextView tv_yybh = findViewById(R.id.tv_yybh);
        // The order number sent to the server is read back from tv_yybh, which resp filled from
        // the order's pk field. This local ps hides the field of the same name.
        final String ps = tv_yybh.getText().toString();

        if(s.equals("删除订单")){
            new Thread(){
                public void run(){
                    // Posts orderId as a form string that starts with an ampersand, with the
                    // session cookie; the result text is stored in response_delece.
                    response_delece= GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete","&orderId="+ps,NurseOrderParticularsActivity.this,cook);

                    try{

                        JSONObject jsonObject = new JSONObject(response_delece.toString());
                        System.out.println("lmx=8888888888===" + response_delece.toString());


                        String success = jsonObject.getString("success").toString();
                        String message = jsonObject.getString("message").toString();
                        if (success.equals("true")) {
                            System.out.println("xxxxxxxxxxxxxxxxxxx");
                            ToastUtil.show(NurseOrderParticularsActivity.this,message);

                        }else{
                            ToastUtil.show(NurseOrderParticularsActivity.this,message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
            // finish is called on the UI thread right after the thread starts, so the activity
            // closes without waiting for the reply. The toast inside run still uses this activity
            // as its context.
            finish();
        }
    }

    /**
     * Uses the same label-driven dispatch as tvs1, but for tv2. Delete sends the delete request
     * and closes only on success, and change address opens MyLocationActivity. The pay and review
     * labels match neither branch and are ignored.
     */
    private void tvs2() {
        TextView tv2 = findViewById(R.id.tv2);
        String s = tv2.getText().toString();
        TextView tv_yybh = findViewById(R.id.tv_yybh);
        final String ps = tv_yybh.getText().toString();

        if(s.equals("删除订单")){
            new Thread(){
                public void run(){
                    response_delece= GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/delete","&orderId="+ps,NurseOrderParticularsActivity.this,cook);

                    try{

                        JSONObject jsonObject = new JSONObject(response_delece.toString());
                        System.out.println("lmx=8888888888===" + response_delece.toString());


                        String success = jsonObject.getString("success").toString();
                        String message = jsonObject.getString("message").toString();
                        if (success.equals("true")) {
                            System.out.println("xxxxxxxxxxxxxxxxxxx");
                            // Unlike tvs1, finish here waits for a successful reply and is called
                            // from the request thread.
                            finish();
                            ToastUtil.show(NurseOrderParticularsActivity.this,message);
                        }else{
                            ToastUtil.show(NurseOrderParticularsActivity.this,message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }else if(s.equals("修改地址")){
            // Passes this class's name as the activity tag, the same tag onCreate checks before
            // reading ps and dz_id. It also passes type, pk and the displayed order number as ps.
            Intent in = new Intent(this, MyLocationActivity.class);
            in.putExtra("activity","NurseOrderParticularsActivity");
            in.putExtra("type",type);
            in.putExtra("pk",pk);
            in.putExtra("ps",ps);
            startActivity(in);
        }
    }

    /**
     * 修改收货地址
     */

    private void xiugai() {
        // Sends the address change on a new thread, using ps as orderId and dz_id as addressId
        // from the intent. If either extra was absent, string concatenation puts the text null
        // into the form string.
        new Thread(){
            public void run(){
                response_xiugaidizhi=GetPostUtil.sendPosts("http://203.0.113.10:8686/app/order/modifyAddress","&orderId="+ps+"&addressId="+dz_id,NurseOrderParticularsActivity.this,cook);
                try {

                    JSONObject jsonObject = new JSONObject(response_xiugaidizhi.toString());
                    System.out.println("ZZZZZZZZZZZZZZ" + response_xiugaidizhi.toString());

                    String success = jsonObject.getString("success").toString();
                    String message = jsonObject.getString("message").toString();

                    // Both outcomes show the server message through ToastUtil from this background
                    // thread. The order details on screen are not refreshed here, only by resp.
                    if (success.equals("true")){
                        ToastUtil.show(NurseOrderParticularsActivity.this,message);

                    }else{
                        ToastUtil.show(NurseOrderParticularsActivity.this,message);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
