/*
 * Reuses the nurse certificate screen, setting its own layout, certType "3" and local image folder
 * in the constructor so they are in place before onCreate reads them. It adds a validity-date
 * field chosen with the system date picker. checkExtra requires that field before submission, and
 * extraParams appends it to the request body.
 */
package lmx.dingdongtianshi.com.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import lmx.dingdongtianshi.com.R;

/**
 * 医生执业证书认证（certType=3）
 * 与护士证书认证相同，另加证书有效期
 */
public class DoctorEmploymentCertificateActivity extends NurseEmploymentCertificateActivity {

    TextView tv_ys_youxiaoqi;

    @SuppressLint("SdCardPath")
    public DoctorEmploymentCertificateActivity() {
        // These fields are set in the constructor so they exist before the parent's onCreate calls
        // setContentView(layoutId) and init.
        layoutId = R.layout.activity_doctor_employment_certificate;
        certType = "3";
        path = "/sdcard/myHeadys/";//sd路径
    }

    @Override
    protected void init() {
        // The parent's init must run first: it binds the shared views and registers this activity
        // as their click listener.
        super.init();
        tv_ys_youxiaoqi = (TextView)findViewById(R.id.tv_ys_youxiaoqi);
        tv_ys_youxiaoqi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ys_youxiaoqi:
                // The picker opens on today's date, and the same Calendar then holds the chosen
                // date for formatting.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                c.set(year, monthOfYear, dayOfMonth);//给c对象设置为我们选好的时间
                                tv_ys_youxiaoqi.setText(DateFormat.format("yyyy-MM-dd", c));
                            }
                        }
                        , c.get(Calendar.YEAR)
                        , c.get(Calendar.MONTH)
                        , c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            // Every other id goes to the parent's handler, so the shared buttons keep working.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected boolean checkExtra() {
        // Empty text means no date has been picked yet.
        if (tv_ys_youxiaoqi.getText().toString().equals("")){
            Toast.makeText(DoctorEmploymentCertificateActivity.this,"请选择证书有效期",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected String extraParams() {
        // Appends the picked yyyy-MM-dd text as idcardTermOfValidity, placed in the body right
        // after graduateTime.
        return "&idcardTermOfValidity="+tv_ys_youxiaoqi.getText().toString();
    }
}
