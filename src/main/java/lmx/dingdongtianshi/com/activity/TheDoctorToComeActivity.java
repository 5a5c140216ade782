/*
 * Shows a screen of twelve LinearLayout rows and a back ImageView taken from the
 * activity_the_doctor_to_come layout. init runs after the layout is set and registers the activity
 * itself as the click listener on all thirteen views. Only the back view has a case in onClick,
 * and that case finishes the activity. Clicks on the rows reach onClick but match no case, so they
 * have no effect.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lmx.dingdongtianshi.com.R;

public class TheDoctorToComeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These row references are assigned only in init, after setContentView, so reading them before
     * init returns null.
     */
    LinearLayout ly_xuetangjiancejiyidaosutiaokong;
    LinearLayout ly_gukeshuhoukangfuduanlianzhidao;
    LinearLayout ly_guanjiezhihuanshuhoukangfuzhidao;
    LinearLayout ly_aizhengtengtongguanli;
    LinearLayout ly_naozhongfengkangfuzhidao;
    LinearLayout ly_qinzhengwenzhenjizhidaoyongyao_erke;
    LinearLayout ly_qinzhengwenzhenjizhidaoyongyao_neike;
    LinearLayout ly_qinzhengwenzhenjizhidaoyongyao_waike;
    LinearLayout ly_qinzhengwenzhenjizhidaoyongyao_fuke;
    LinearLayout ly_qinzhengwenzhenjizhidaoyongyao_pifuke;
    LinearLayout ly_qingzhengwenzhengjizhidaoyongyao_yanke;
    LinearLayout ly_qingzhengwenzhengjizhidaoyongyao_huxike;
    ImageView yishengshangmen_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init because findViewById searches the current
        // content view. Calling init first would return null for every id, and the
        // setOnClickListener calls would throw NullPointerException.
        setContentView(R.layout.activity_the_doctor_to_come);

        init();
    }

    /**
     * Each lookup casts to the field's type. The cast throws ClassCastException if the view with
     * that id in the layout is some other widget.
     */
    private void init() {
        ly_xuetangjiancejiyidaosutiaokong = (LinearLayout) findViewById(R.id.ly_xuetangjiancejiyidaosutiaokong);
        ly_gukeshuhoukangfuduanlianzhidao = (LinearLayout) findViewById(R.id.ly_gukeshuhoukangfuduanlianzhidao);
        ly_guanjiezhihuanshuhoukangfuzhidao = (LinearLayout) findViewById(R.id.ly_guanjiezhihuanshuhoukangfuzhidao);
        ly_aizhengtengtongguanli = (LinearLayout) findViewById(R.id.ly_aizhengtengtongguanli);
        ly_naozhongfengkangfuzhidao = (LinearLayout) findViewById(R.id.ly_naozhongfengkangfuzhidao);
        ly_qinzhengwenzhenjizhidaoyongyao_erke = (LinearLayout) findViewById(R.id.ly_qinzhengwenzhenjizhidaoyongyao_erke);
        ly_qinzhengwenzhenjizhidaoyongyao_neike = (LinearLayout) findViewById(R.id.ly_qinzhengwenzhenjizhidaoyongyao_neike);
        ly_qinzhengwenzhenjizhidaoyongyao_waike = (LinearLayout) findViewById(R.id.ly_qinzhengwenzhenjizhidaoyongyao_waike);
        ly_qinzhengwenzhenjizhidaoyongyao_fuke = (LinearLayout) findViewById(R.id.ly_qinzhengwenzhenjizhidaoyongyao_fuke);
        ly_qinzhengwenzhenjizhidaoyongyao_pifuke = (LinearLayout) findViewById(R.id.ly_qinzhengwenzhenjizhidaoyongyao_pifuke);
        ly_qingzhengwenzhengjizhidaoyongyao_yanke = (LinearLayout) findViewById(R.id.ly_qingzhengwenzhengjizhidaoyongyao_yanke);
        ly_qingzhengwenzhengjizhidaoyongyao_huxike = (LinearLayout) findViewById(R.id.ly_qingzhengwenzhengjizhidaoyongyao_huxike);
        yishengshangmen_back = (ImageView) findViewById(R.id.yishengshangmen_back);


        // One shared listener serves every view, so onClick has to tell the views apart by their
        // id.
        yishengshangmen_back.setOnClickListener(this);
        ly_xuetangjiancejiyidaosutiaokong.setOnClickListener(this);
        ly_gukeshuhoukangfuduanlianzhidao.setOnClickListener(this);
        ly_guanjiezhihuanshuhoukangfuzhidao.setOnClickListener(this);
        ly_aizhengtengtongguanli.setOnClickListener(this);
        ly_naozhongfengkangfuzhidao.setOnClickListener(this);
        ly_qinzhengwenzhenjizhidaoyongyao_erke.setOnClickListener(this);
        ly_qinzhengwenzhenjizhidaoyongyao_neike.setOnClickListener(this);
        ly_qinzhengwenzhenjizhidaoyongyao_waike.setOnClickListener(this);
        ly_qinzhengwenzhenjizhidaoyongyao_fuke.setOnClickListener(this);
        ly_qinzhengwenzhenjizhidaoyongyao_pifuke.setOnClickListener(this);
        ly_qingzhengwenzhengjizhidaoyongyao_yanke.setOnClickListener(this);
        ly_qingzhengwenzhengjizhidaoyongyao_huxike.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing. A row only gets behaviour when a case
        // with its R.id is added here.
        switch (v.getId()) {
            case R.id.yishengshangmen_back:
                // finish closes this screen and returns to the activity below it on the back
                // stack.
                finish();
                break;
        }
    }
}
