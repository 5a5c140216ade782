/*
 * Shows the amount paid after a payment and offers to view the order or go back to the main
 * screen. It reads the amount, order id and order type from three preference files, so whatever
 * writes them must do so before this screen starts; none of them come in the intent. The order id
 * and type are passed on to the order details screen. Both the back arrow and the home link open
 * MainActivity tagged with this screen's name.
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

import lmx.dingdongtianshi.com.MainActivity;
import lmx.dingdongtianshi.com.R;

public class PayResultActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView pay_rsult_back;
    TextView shifu_money,chakandingdan,fanhuishouye;
    String money,ddid,lx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        SharedPreferences sp = getSharedPreferences("pay_money", Context.MODE_PRIVATE);
        // The fields are still null here, so each default is null: a missing key leaves money,
        // ddid or lx null, and setText then shows an empty amount.
        money = sp.getString("moneys", money);
        SharedPreferences sp1 = getSharedPreferences("dingdan_id", Context.MODE_PRIVATE);
        ddid = sp1.getString("ddid", ddid);
        SharedPreferences sp2 = getSharedPreferences("pay_leixing", Context.MODE_PRIVATE);
        lx = sp2.getString("leixings", lx);
        System.out.println("money===="+money);
        System.out.println("ddid===="+ddid);
        System.out.println("lx===="+lx);
        pay_rsult_back= (ImageView) findViewById(R.id.pay_rsult_back);
        shifu_money= (TextView) findViewById(R.id.shifu_money);
        chakandingdan= (TextView) findViewById(R.id.chakandingdan);
        fanhuishouye= (TextView) findViewById(R.id.fanhuishouye);
        fanhuishouye.setOnClickListener(this);
        chakandingdan.setOnClickListener(this);
        pay_rsult_back.setOnClickListener(this);
        // The stored string is shown as it is, with no currency or number formatting.
        shifu_money.setText(money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chakandingdan:
                // Type "2" and every other value build the same intent with the same three extras,
                // and each tells the details screen it was reached from here.
                if("2".equals(lx)){
                    Intent intent5=new Intent(this,MeOrderParticularsActivity.class);
                    intent5.putExtra("activity","PayResultActivity");
                    intent5.putExtra("pk",ddid);
                    intent5.putExtra("type",lx);
                    startActivity(intent5);
                }else {
                    Intent intent3=new Intent(this,MeOrderParticularsActivity.class);
                    intent3.putExtra("activity","PayResultActivity");
                    intent3.putExtra("pk",ddid);
                    intent3.putExtra("type",lx);
                    startActivity(intent3);
                }
                break;
            case R.id.fanhuishouye:
                Intent intent4=new Intent(this,MainActivity.class);
                intent4.putExtra("activity","PayResultActivity");
                startActivity(intent4);
                break;
            case R.id.pay_rsult_back:
                // The back arrow does not finish this screen; like the home link, it starts
                // MainActivity with the origin extra.
                Intent intent6=new Intent(this,MainActivity.class);
                intent6.putExtra("activity","PayResultActivity");
                startActivity(intent6);
                break;
        }

    }
}
