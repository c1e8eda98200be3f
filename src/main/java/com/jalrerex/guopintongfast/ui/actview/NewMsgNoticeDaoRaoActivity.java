/*
 * Screen for the user's message do-not-disturb setting: it loads the saved flag and the start and
 * end times from the server, lets the user flip the switch and pick each time in a 24-hour picker,
 * and sends every change back. The same state is copied into RongIM, which gets quiet hours from
 * the begin time and the minute span between the two times, or has them removed when the switch is
 * turned off. The two TextViews hold the only copy of the times, so each submit and each
 * quiet-hours call reads them again.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.UserSettingResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.DateUtils;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import java.util.Date;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class NewMsgNoticeDaoRaoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    Switch sw_msg_notfaction_daorao;
    LinearLayout is_show_notification;
    TextView tv_begin;
    TextView tv_over;
    /**
     * Pattern used by setTimeData to parse both times; onClick separately expects hours at
     * characters 0-1 and minutes at 3-4, as in "22:30:00".
     */
    private String mTimeFormat = "HH:mm:ss";
    /**
     * Scratch values parsed from the tapped TextView just before a picker opens; they only give
     * the dialog its starting time.
     */
    int hourOfDays;
    int minutes;
    /**
     * Set only in initConrtol's success callback.
     */
    UserSettingResponse userSettingResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_notice_daorao);
        setTitle("消息免打扰");
        initView();
        initData();
        // Runs after initData, so the check listener is already attached when the loaded flag
        // reaches the switch.
        initConrtol();
    }

    public void initView() {
        sw_msg_notfaction_daorao=findViewById(R.id.sw_msg_notfaction_daorao);
        is_show_notification=findViewById(R.id.is_show_notification);
        tv_begin=findViewById(R.id.tv_begin);
        tv_begin.setOnClickListener(this);
        tv_over=findViewById(R.id.tv_over);
        tv_over.setOnClickListener(this);

    }

    public void initData() {
        sw_msg_notfaction_daorao.setOnCheckedChangeListener(this);
    }

    private void initConrtol() {
        JSONObject object = new JSONObject();
        getLoadData(URLConstant.URL_USER_SETTING_INFO, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String gson = new Gson().toJson(object);
                userSettingResponse = JsonMananger.jsonToBean(gson, UserSettingResponse.class);

                // The times are shown before the switch is set, so onCheckedChanged and
                // setTimeData read the loaded values rather than whatever the views held before.
                tv_begin.setText(userSettingResponse.getData().getInfo().getFree_start_time());
                tv_over.setText(userSettingResponse.getData().getInfo().getFree_end_time());
                // message_free 1 means on and any other value means off. Because the listener is
                // attached, setChecked runs onCheckedChanged only when it changes the switch's
                // state, which submits the same flag and times back and applies or removes
                // RongIM's quiet hours.
                if (1 == userSettingResponse.getData().getInfo().getMessage_free()) {
                    sw_msg_notfaction_daorao.setChecked(true);
                } else {
                    sw_msg_notfaction_daorao.setChecked(false);
                }


            }
        });
    }

    /**
     * Sends the flag, "1" for on and "2" for off as the callers use it, with both times exactly as
     * the TextViews show them, trimmed.
     */
    private void initConrtolSubmit(String is_do_not_disturb) {
        JSONObject object = new JSONObject();
        object.put("message_free", is_do_not_disturb);
        object.put("free_start_time", tv_begin.getText().toString().trim());
        object.put("free_end_time", tv_over.getText().toString().trim());
        getLoadData(URLConstant.URL_USER_CHANGE_INFO, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String gson = new Gson().toJson(object);
                BaseResData baseResData = JsonMananger.jsonToBean(gson, BaseResData.class);

            }
        });
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_begin:
                // Parses the current text by position: for "07:05:00", substring(0, 2) gives 7 and
                // substring(3, 5) gives 5. The text needs at least five characters with digits in
                // those places, or parsing throws.
                hourOfDays = Integer.parseInt(tv_begin.getText().toString().trim().substring(0, 2));
                minutes = Integer.parseInt(tv_begin.getText().toString().trim().substring(3, 5));
                //时间选择器的对话框
                TimePickerDialog dialog1 = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        tv_begin.setText(MyUtils.getDaysTime(hour, minute));
                        setTimeData();
                        // A chosen begin time is shown, applied to RongIM's quiet hours, and only
                        // then submitted with flag "1".
                        initConrtolSubmit("1");
                    }
                }, hourOfDays, minutes, true);
                dialog1.show();
                break;
            case R.id.tv_over:
                // Same positional parse as for the begin time.
                hourOfDays = Integer.parseInt(tv_over.getText().toString().trim().substring(0, 2));
                minutes = Integer.parseInt(tv_over.getText().toString().trim().substring(3, 5));

                //时间选择器的对话框
                TimePickerDialog dialog2 = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        tv_over.setText(MyUtils.getDaysTime(hour, minute));
                        setTimeData();
                        initConrtolSubmit("1");
                    }
                }, hourOfDays, minutes, true);
                dialog2.show();
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sw_msg_notfaction_daorao:
                // On: submits "1", shows the time row and applies quiet hours from the current
                // times. Off: submits "2", hides the row and clears RongIM's quiet hours, ignoring
                // the result.
                if (b) {
                    initConrtolSubmit("1");
                    is_show_notification.setVisibility(View.VISIBLE);
                    setTimeData();
                } else {
                    initConrtolSubmit("2");
                    is_show_notification.setVisibility(View.GONE);
                    RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
                break;
        }
    }


    /**
     * Parses both texts with mTimeFormat, gets the span from DateUtils.compareMin, truncates it to
     * whole minutes, and passes it with the begin text to setConversationTime.
     */
    private void setTimeData(){
        String beginText = tv_begin.getText().toString().trim();
        String endText = tv_over.getText().toString().trim();
        Date beginTime = DateUtils.stringToDate(beginText,mTimeFormat);
        Date endTime = DateUtils.stringToDate(endText,mTimeFormat);
        double spanMin = DateUtils.compareMin(beginTime,endTime);
        setConversationTime(beginText,(int)spanMin);
    }

    private void setConversationTime(String startTime,int spanMins){
        // An empty begin text leaves RongIM untouched.
        if (!TextUtils.isEmpty(startTime)){
            final String startTimeFianl = startTime;
            final int spanMinsFianl = spanMins;
            // new Handler() binds to the calling thread's looper, which is the UI thread for every
            // caller here, so this work runs after the current event finishes.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // RongIM takes a start plus a span, so only 1 to 1439 minutes are accepted. A
                    // span of 0 or less, or of 1440 (24 × 60) or more, shows a toast and sets
                    // nothing.
                    if (spanMinsFianl<=0||spanMinsFianl>=1440){
                        // Posted through the decor view so the toast is shown on the UI thread.
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext,"间隔时间必须>0");
                            }
                        });
                        return;
                    }
                    Log.e("","----设置勿扰时间startTime；"+startTimeFianl+"---spanMins:"+spanMinsFianl);
                    // A failure is only logged; the switch and the time texts keep the new values
                    // either way.
                    RongIM.getInstance().setNotificationQuietHours(startTimeFianl, spanMinsFianl, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.e(TAG,"----yb----设置会话通知周期-oonError:"+errorCode.getValue());
                        }
                    });
                }
            });
        }
    }

}
