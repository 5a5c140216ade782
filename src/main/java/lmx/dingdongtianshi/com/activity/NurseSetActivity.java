/*
 * Shows the nurse-side settings screen and sends taps on its back arrow, logout text and three
 * rows to one click handler. The type string received at start is kept only to be passed on to the
 * about screen. Logout goes through a confirm dialog. On confirm it wipes a fixed set of
 * preference files and restarts at the login screen. Clearing the image cache only touches
 * ImageLoader's memory and disk caches and leaves the user logged in.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import lmx.dingdongtianshi.com.R;
import lmx.dingdongtianshi.com.login.ShortcutLoginActivity;

/*护士端设置界面*/
public class NurseSetActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView set_back;
    TextView hushituichudenglu;
    LinearLayout lin_qinglihuanchun,lin_set_passwork,lin_yh_gywm;
    /**
     * Type value read from the launching intent's "leixing" extra; it is null when the caller set
     * none, and is then forwarded as null.
     */
    String lx;
    LinearLayout ed_pass_one;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_set);
        lx=getIntent().getStringExtra("leixing");
        init();
    }

    /**
     * Binds each view by id and registers this activity as its listener; if an id is missing from
     * activity_nurse_set, findViewById returns null and the setOnClickListener call throws.
     */
    private void init() {
        set_back= (ImageView) findViewById(R.id.set_back);
        set_back.setOnClickListener(this);
        hushituichudenglu= (TextView) findViewById(R.id.hushituichudenglu);
        hushituichudenglu.setOnClickListener(this);
        lin_qinglihuanchun= (LinearLayout) findViewById(R.id.lin_qinglihuanchun);
        lin_qinglihuanchun.setOnClickListener(this);
        lin_yh_gywm= (LinearLayout) findViewById(R.id.lin_yh_gywm);
        lin_set_passwork= (LinearLayout) findViewById(R.id.lin_set_passwork);
        lin_set_passwork.setOnClickListener(this);
        lin_yh_gywm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One handler serves all five registered views and dispatches on the clicked view's id;
        // any other id matches no case and does nothing.
        switch (v.getId()){
            case R.id.set_back:
                finish();
                break;
            case R.id.hushituichudenglu:
                tuichu();
                break;
            case R.id.lin_set_passwork:
                // Opens the password screen with no extras, so it gets neither the type value nor
                // any id from here.
                startActivity(new Intent(this,SetPasswordActivity.class));
                break;
            case R.id.lin_qinglihuanchun:
                ImageLoader.getInstance().clearMemoryCache();// 清除图片加载器的内存和磁盘缓存
                ImageLoader.getInstance().clearDiskCache();
                // The toast is shown as soon as both clear calls return; no result is checked.
                Toast.makeText(NurseSetActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lin_yh_gywm:
                Intent intent=new Intent(NurseSetActivity.this,GuanyuwomenActivity.class);
                // The value arrives under "leixing" but is sent on under the key "lx", so the
                // about screen must read "lx".
                intent.putExtra("lx",lx);
                startActivity(intent);
                break;
        }
    }

    //退出登录
    private void tuichu() {
        // Nothing is cleared until the user confirms; the cancel button, or closing the dialog any
        // other way, leaves the stored session data as it was.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定退出吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // commit() writes synchronously, so every store below is empty before the login
                // screen starts.
                getSharedPreferences("cookie", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("juese", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("weidu", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("jingdu", MODE_PRIVATE).edit().clear().commit();
                // The asurl, atype and aspf stores each run from 1 to 10, plus the unnumbered aspf
                // at the end; with the four stores above, 35 files are cleared, and any preference
                // file not named here survives logout.
                getSharedPreferences("asurl1", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl2", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl3", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl4", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl5", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl6", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl7", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl8", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl9", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("asurl10", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype1", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype2", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype3", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype4", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype5", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype6", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype7", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype8", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype9", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("atype10", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf1", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf2", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf3", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf4", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf5", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf6", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf7", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf8", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf9", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf10", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("aspf", MODE_PRIVATE).edit().clear().commit();
                // The login screen starts in a new task that replaces this one, so back from it
                // returns to no logged-in screen.
                Intent intent = new Intent(NurseSetActivity.this, ShortcutLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dlg=builder.create();
        dlg.show();
    }
}
