/*
 * Shows a splash screen and, 1500 ms later, opens the guide page on first launch or the main page
 * otherwise. It passes the role value saved under "js" on to the main page. firstloadjudge picks
 * the page, keeps it in next and schedules it on the shared Timer. A Handler task then checks the
 * coarse location permission. If the permission is missing, that task asks for it and cancels the
 * Timer, so onRequestPermissionsResult must open next instead.
 */
package lmx.dingdongtianshi.com;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import lmx.dingdongtianshi.com.activity.GuideActivity;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Request code that matches the permission request to its answer in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_CODE = 1;


    /**
     * Milliseconds both timer tasks wait before opening the next page.
     */
    private final long SPLASH_LENGTH=1500;
    String js="1";
    Intent next;//定时器要打开的页面：第一次启动是引导页，否则是主页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /**
         * 布局延伸到状态栏下方
         */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        // Holds the first-launch flag that firstloadjudge reads and then clears.
        sharedPreferences=getSharedPreferences("lmx.dingdongtianshi.com", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        SharedPreferences juese = getSharedPreferences("juese", Context.MODE_PRIVATE);
         // Falls back to "1" when the "juese" preferences hold no "js" value, so the main page
         // always gets an extra.
         js=juese.getString("js","1");
        System.out.println("jssssssssssssssssssssssssssssss=====" +js);
        final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("js", js);
        intent.putExtra("activity", "act");
        // The guide intent gets no extras, so only the main page receives js and the "activity"
        // marker.
        final Intent guideIntent = new Intent(SplashActivity.this, GuideActivity.class);
        //定时器
        final Timer timer = new Timer();
        // Schedules the move to the next page 1500 ms from now. The permission check below runs
        // at once; when it asks for the permission it cancels that move, and the answer opens the
        // page instead (onRequestPermissionsResult), so the dialog shows over this screen.
        firstloadjudge(timer, guideIntent,intent);
        // Posting with zero delay runs the check on the main thread once onCreate has returned,
        // after the timer task is already scheduled.
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Both branches send the same request, so whether a rationale is due changes
                    // nothing here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
                    } else {
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
                    }
                    timer.cancel();//等用户答复后再打开下一页
                }

            }
        },0);

    }


    /**
     * 判断是否第一次启动
     */
    public void firstloadjudge(Timer timer, Intent guideIntent, final Intent intent) {
        // A missing key counts as a first launch (default true), and the key must match the one
        // written below.
        boolean firstjudge = sharedPreferences.getBoolean("fristload", true);
        next = firstjudge ? guideIntent : intent;
        if (firstjudge){
            delaytowel(timer,guideIntent);
            // The flag is cleared as soon as the guide is scheduled, so the next start goes to the
            // main page even if this one never reaches the guide; commit writes it synchronously.
            editor.putBoolean("fristload",false);
            editor.commit();
        }else {
            delaytomain(timer,intent);
        }


    }


    /**
     * 第一次启动进入的引导页面
     */
    public void delaytowel(Timer timer, final Intent intent) {

        // The task runs on the Timer's own thread, and finishing the splash keeps it out of the
        // back stack.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
                SplashActivity.this.finish();

            }
        }, SPLASH_LENGTH);
    }

    /**
     * 第二次进入进入的页面
     */
    public void delaytomain(Timer timer, final Intent intent){
        // This matches delaytowel; the two differ only in the intent the caller passes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
                SplashActivity.this.finish();

            }
        }, SPLASH_LENGTH);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Answers to other request codes are ignored and open no page.
        if (requestCode == LOCATION_CODE) {
            if (grantResults.length > 0) {
                int result = grantResults[0];

            }
            // Opens the page the cancelled timer would have opened (with its extras), whether or
            // not the permission was granted.
            startActivity(next);
            finish();
        }
    }

}
