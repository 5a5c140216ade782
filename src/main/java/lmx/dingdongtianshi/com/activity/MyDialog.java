/*
 * A confirm/cancel dialog that inflates activity_my_dialog and reports button clicks to listeners
 * supplied by the caller. The setters keep the title, message and button labels in string fields,
 * and onCreate copies them into the views once, so they must be set before the dialog is first
 * shown; later calls change only the fields. A button click only calls its listener if one is set,
 * and the dialog never dismisses itself on a click or an outside touch, so the listener has to
 * call dismiss.
 */
package lmx.dingdongtianshi.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lmx.dingdongtianshi.com.R;

public class MyDialog extends Dialog {

    private Button yes;//确定按钮

    private Button no;//取消按钮
    private TextView titleTV;//消息标题文本
    private TextView message;//消息提示文本

    private String titleStr;//从外界设置的title文本
    private String messageStr;//消息提示文本

    private String yesStr;//确定按钮的文字
    private String noStr;//取消按钮的文字

    //确定按钮被点击的监听接口
    public interface  onYesOnclickListener {
        public void onYesOnclick();
    }

    private onYesOnclickListener yesOnclickListener;

    //取消按钮被点击的监听接口
    public interface  onNoOnclickListener {
        public void onNoClick();
    }

    private onNoOnclickListener noOnclickListener;
    //设置取消按钮的显示内容和监听
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if(str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    //设置确认按钮的显示内容和监听
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if(str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    public MyDialog(@NonNull Context context, @StyleRes int themeResId) {

        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        //点击外部不可dismiss
        setCanceledOnTouchOutside(false);

        // initView must run first because initData and initEvent use the view fields it fills;
        // calling them earlier would hit null references.
        initView();
        initData();
        initEvent();
    }

    //初始化界面的确定和取消监听器
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 从外界Activity为Dialog设置标题
     * @param title
     */
    public void setTitle(String title){
        titleStr = title;
    }

    /**
     * 从外界Activity为Dialog设置dialog的message
     * @param message
     */
    public void setMessage(String message){
        messageStr = message;
    }

    //从布局文件中获取控件
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTV = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        if (messageStr != null) {
            message.setText(messageStr);
        }

        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (noStr != null) {
            no.setText(noStr);
        }


    }

}
