/*
 * Shows the weekly lucky-bag sign-in detail screen. onCreate first applies the day or night theme.
 * initIntentData then collects the read and share task limits from the intent's task map, and the
 * week's sign-in state from SignManager, into fields. Only after that does initViews bind the
 * layout and render those fields. The order matters because every text, progress value and
 * visibility is computed from those fields, and any field left unset keeps its default: zero
 * counts, false flags, a null bonus.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.SignDayInfo;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.domain.WeekprensentEntity;
import com.oa.eastfirst.manager.SignManager;
import com.oa.eastfirst.manager.TaskManager;
import com.oa.eastfirst.ui.widget.CircleProgressView;
import com.oa.eastfirst.ui.widget.TitleBar;
import com.oa.eastfirst.util.AppContextHolder;
import com.cyralin.eastnews.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LucklyBagDetailActivity extends BaseActivity
{

    private TitleBar titleBar;
    private CircleProgressView progressView;

    private LinearLayout day1Layout;
    private LinearLayout day2Layout;
    private LinearLayout day3Layout;
    private LinearLayout day4Layout;
    private LinearLayout day5Layout;
    private LinearLayout day6Layout;
    private LinearLayout day7Layout;

    private TextView bonusText1;
    private TextView bonusText2;
    private TextView bonusText3;
    private TextView bonusText4;
    private TextView bonusText5;
    private TextView bonusText6;
    private TextView bonusText7;

    private TextView task1Text;
    private TextView task2Text;
    private TextView task3Text;
    private TextView task4Text;
    private TextView task5Text;
    private TextView task6Text;
    private TextView task7Text;

    private TextView signStateText;
    private TextView readStateText;
    private TextView shareStateText;
    private TextView signLabelText;
    private TextView readLabelText;
    private TextView shareLabelText;


    /**
     * Number of entries in the sign data's week list; it is both the progress maximum and the
     * number in the explanation text, and it stays 0 when no week data exists.
     */
    private int weekCount;
    /**
     * Zero-based position of today in the week list; it stays 0 when today is not matched, so the
     * progress still shows 1.
     */
    private int todayIndex;
    private int readMaxTimes;//当前任务允许的最大次数（阅读）
    private int shareMaxTimes;//当前任务允许的最大次数（分享）
    private TextView bonusText;
    private ImageView taskBagImage;
    private ImageView taskDetailImage;
    private TextView luckExplainText;

    /**
     * Bonus for each day of the week, in day order; the seven day labels come from its first seven
     * entries, and the current bonus is picked from it by the count of claimed days.
     */
    private List<String> weekBonuses;
    private TaskInfo readTask;
    private TaskInfo shareTask;
    private String userId = "0";
    private ArrayList<SignDayInfo> signDays = new ArrayList<>();
    private boolean signedToday;//今天是否已经签到
    private boolean readDone;//阅读是否完成过任务
    private boolean shareDone;//分享是否完成过分享
    /**
     * Bonus for the current claim; it stays null when the computed index runs past the bonus list
     * or no weekly data was loaded, and null hides the bonus text.
     */
    private String bonus;
    /**
     * True when today is the final entry of the week list, which hides the bonus text.
     */
    private boolean lastDay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks up the day or
        // night style attributes.
        if (BaseApplication.isNightMode)
        {
            this.setTheme(R.style.night_lucklydetail);
        } else
        {
            this.setTheme(R.style.day_lucklydetail);
        }
        setContentView(R.layout.activity_lucklybagdetail);
        // Must run before initViews, which reads the counts, flags and bonus that this method
        // fills in.
        initIntentData();
        initViews();
        AppContextHolder.attachActivity(this);
    }

    private void initIntentData()
    {
        int index = 0;
        if (getIntent() != null)
        {

            AccountManager am = AccountManager.getInstance(this);
            // The user id keeps its "0" default unless the account manager reports a logged-in
            // user.
            if (am.isLoggedIn()) userId = am.getAccountId();
            Map<Integer, TaskInfo> tasks = (Map<Integer, TaskInfo>) getIntent()
                    .getSerializableExtra("task");
            // The map must hold more than seven entries before keys 7 (read) and 2 (share) are
            // looked up; with a smaller or absent map both tasks stay null, both max counts stay 0
            // and both tasks show as not done.
            if (tasks != null && tasks.size() > 7)
            {
                readTask = tasks.get(7);//阅读
                if (readTask != null)
                {
                    int finnum = readTask.getFinish_nums();
                    int actualMax = readTask.getMax_times();
                    this.readMaxTimes = actualMax;//阅读该显示的次数
                    // A task counts as done once its finished count reaches the maximum; for
                    // example, 5 finished of max 5 marks reading complete, and any count above the
                    // maximum also counts.
                    if (finnum >= actualMax)
                    {
                        readDone = true;
                    }
                }
                shareTask = tasks.get(2);//分享
                if (shareTask != null)
                {
                    int finnum = shareTask.getFinish_nums();
                    int actualMax = shareTask.getMax_times();
                    shareMaxTimes = actualMax;//分享该显示的次数
                    if (finnum >= actualMax)
                    {
                        shareDone = true;
                    }
                }

            }
            // Sign data comes from SignManager rather than from the intent, but it is read only
            // when an intent is present.
            SignEntity signData = SignManager.getInstance(this).getSignEntity();
            if (signData != null)
            {
                WeekprensentEntity prensentEntity = signData.getWeekpresent();
                if (prensentEntity != null)
                {
                    weekCount = prensentEntity.getWeek() != null ? prensentEntity.getWeek().size() : 0;//本周天数
                    weekBonuses = signData.getWeekpresent_bonus();//每天的收益

                    todayIndex = 0;
                    String today = signData.getToday();
                    List<WeekprensentEntity.Week> weeks = prensentEntity.getWeek();
                    if (weeks != null)
                    {
                        // Walks the week up to today: each earlier day with taked equal to 1 adds
                        // one to index, and today adds one more and ends the loop. For example,
                        // with today third (i = 2), day one taked and day two not, index ends at 2
                        // and todayIndex at 2. If today is never matched, index counts every taked
                        // day and todayIndex stays 0.
                        for (int i = 0; i < weeks.size(); i++)
                        {
                            WeekprensentEntity.Week weekday = weeks.get(i);
                            boolean isToday = today.equals(weekday.getDate());//今天则为true
                            if (isToday)
                            {//从0开始
                                todayIndex = i;
                                index++;
                                if (todayIndex == weeks.size() - 1)
                                {
                                    lastDay = true;
                                }
                                break;
                            } else
                            {// 本周其他天
                                if (weekday.getTaked() == 1)
                                {//第几天领取红包了
                                    index++;
                                }
                            }
                        }
                    }
                    // In the example above, index 2 selects the third entry; an index at or beyond
                    // the list size leaves bonus null.
                    if (weekBonuses != null && index < weekBonuses.size())
                    {
                        bonus = weekBonuses.get(index);//当前收益
                    }
                }
                // Read from the sign data even when the weekly present entity is absent.
                signedToday = signData.isToday_signed();
            }
        }
    }

    private void initViews()
    {
        initTitleBar();
        progressView = (CircleProgressView) findViewById(R.id.progress);
        if (BaseApplication.isNightMode)
        {
            progressView.setProgressColor(getResources().getColor(R.color.blue_night));
            progressView.setGrayColor(getResources().getColor(R.color.color_1));
        } else
        {
            progressView.setProgressColor(getResources().getColor(R.color.main_red_day));
            progressView.setGrayColor(getResources().getColor(R.color.color_12));
        }
        // todayIndex + 1 turns the zero-based position into a day count, so weekCount 7 and
        // todayIndex 2 show 3 of 7.
        progressView.setMaxProgress(weekCount);//设置进度条最大值
        progressView.setProgress(todayIndex + 1);//设置当前进度

        day1Layout = (LinearLayout) findViewById(R.id.ll_day1);
        day2Layout = (LinearLayout) findViewById(R.id.ll_day2);
        day3Layout = (LinearLayout) findViewById(R.id.ll_day3);
        day4Layout = (LinearLayout) findViewById(R.id.ll_day4);
        day5Layout = (LinearLayout) findViewById(R.id.ll_day5);
        day6Layout = (LinearLayout) findViewById(R.id.ll_day6);
        day7Layout = (LinearLayout) findViewById(R.id.ll_day7);
        task1Text = (TextView) findViewById(R.id.tv_task1);
        task2Text = (TextView) findViewById(R.id.tv_task2);
        task3Text = (TextView) findViewById(R.id.tv_task3);
        task4Text = (TextView) findViewById(R.id.tv_task4);
        task5Text = (TextView) findViewById(R.id.tv_task5);
        task6Text = (TextView) findViewById(R.id.tv_task6);
        task7Text = (TextView) findViewById(R.id.tv_task7);
        // The same summary goes on all seven day rows; for example, read max 5 and share max 3
        // give 签到+阅读*5+分享*3, and a missing task shows 0.
        String tasks = "签到+阅读*" + readMaxTimes + "+分享*" + shareMaxTimes;

        task1Text.setText(tasks);
        task2Text.setText(tasks);
        task3Text.setText(tasks);
        task4Text.setText(tasks);
        task5Text.setText(tasks);
        task6Text.setText(tasks);
        task7Text.setText(tasks);
        signLabelText = (TextView) findViewById(R.id.tv_label_sign);
        readLabelText = (TextView) findViewById(R.id.tv_label_read);
        shareLabelText = (TextView) findViewById(R.id.tv_label_share);
        //每天要完成的任务
        String labelRead = String.format(
                (getResources().getString(R.string.lucklybagdetail_read)), readMaxTimes + "");
        String labelShare = String.format(
                (getResources().getString(R.string.lucklybagdetail_share)), shareMaxTimes + "");
        signLabelText.setText((getResources().getString(R.string.lucklybagdetail_sign)));
        readLabelText.setText(labelRead);
        shareLabelText.setText(labelShare);

        signStateText = (TextView) findViewById(R.id.tv_state_sign);
        readStateText = (TextView) findViewById(R.id.tv_state_read);
        shareStateText = (TextView) findViewById(R.id.tv_state_share);

        taskBagImage = (ImageView) findViewById(R.id.iv_taskbag);
        taskDetailImage = (ImageView) findViewById(R.id.iv_taskdetail);

        // Night mode dims both images to 30% opacity, while day mode sets full opacity explicitly.
        if (BaseApplication.isNightMode)
        {
            ViewHelper.setAlpha(taskBagImage, 0.3f);//透明度
            ViewHelper.setAlpha(taskDetailImage, 0.3f);
        } else
        {
            ViewHelper.setAlpha(taskBagImage, 1.0f);
            ViewHelper.setAlpha(taskDetailImage, 1.0f);
        }

        luckExplainText = (TextView) findViewById(R.id.tv_luckexplain);
        // The explanation is formatted with the week length, so it reads 0 when no week data was
        // loaded.
        String declare = String.format(
                (getResources().getString(R.string.lucklybagdetail_declare)), weekCount + "");
        luckExplainText.setText(declare);

        // Each of the three state texts follows the same pattern: when done, it gets the current
        // mode's highlight color and the done string; otherwise only the undone string is set and
        // the layout's color is kept.
        if (signedToday)
        {//签到情况
            if (BaseApplication.isNightMode)
            {
                signStateText.setTextColor(getResources().getColor(R.color.blue_night));
            } else
            {
                signStateText.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            signStateText.setText(R.string.lucklybagdetail_done);
        } else
        {
            signStateText.setText(R.string.lucklybagdetail_undone);
        }
        if (readDone)
        {//阅读情况
            if (BaseApplication.isNightMode)
            {
                readStateText.setTextColor(getResources().getColor(R.color.blue_night));
            } else
            {
                readStateText.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            readStateText.setText(R.string.lucklybagdetail_done);
        } else
        {
            readStateText.setText(R.string.lucklybagdetail_undone);
        }
        if (shareDone)
        {//分享情况
            if (BaseApplication.isNightMode)
            {
                shareStateText.setTextColor(getResources().getColor(R.color.blue_night));
            } else
            {
                shareStateText.setTextColor(getResources().getColor(R.color.main_red_day));
            }
            shareStateText.setText(R.string.lucklybagdetail_done);
        } else
        {
            shareStateText.setText(R.string.lucklybagdetail_undone);
        }

        bonusText = (TextView) findViewById(R.id.tv_bonus);//收益

        // Hidden on the final day or when no bonus was resolved; otherwise the bonus fills the
        // format placeholder.
        if (lastDay || bonus == null)
        {//最后一天，不显示收益
            bonusText.setVisibility(View.GONE);
        } else
        {
            bonusText.setText(String.format(getString(R.string.lucklybagdetail_bonus), bonus));
        }


        bonusText1 = (TextView) findViewById(R.id.tv_1);
        bonusText2 = (TextView) findViewById(R.id.tv_2);
        bonusText3 = (TextView) findViewById(R.id.tv_3);
        bonusText4 = (TextView) findViewById(R.id.tv_4);
        bonusText5 = (TextView) findViewById(R.id.tv_5);
        bonusText6 = (TextView) findViewById(R.id.tv_6);
        bonusText7 = (TextView) findViewById(R.id.tv_7);
        // The per-day labels are filled only when at least seven bonuses exist; with fewer, all
        // seven keep their layout text, and entries past the seventh are ignored.
        if (weekBonuses != null && weekBonuses.size() >= 7)
        {

            bonusText1.setText(weekBonuses.get(0));
            bonusText2.setText(weekBonuses.get(1));
            bonusText3.setText(weekBonuses.get(2));
            bonusText4.setText(weekBonuses.get(3));
            bonusText5.setText(weekBonuses.get(4));
            bonusText6.setText(weekBonuses.get(5));
            bonusText7.setText(weekBonuses.get(6));
        }
    }

    private void initTitleBar()
    {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.title_lucklybagdetail));
        titleBar.setLeftBtnOnClickListener(new LuckyBagBackClickListener(this));
        // A second left button is shown only when TaskManager reports more than two entries on its
        // stack.
        if (TaskManager.getInstance().getStackSize() > 2)
            titleBar.showLeftSecondBtn(true);
    }
}
