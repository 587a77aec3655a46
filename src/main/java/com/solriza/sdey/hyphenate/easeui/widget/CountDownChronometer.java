/*
 * A text view that counts elapsed time toward a total and shows it as "mm:ss/mm:ss". An inner
 * Handler-driven timer ticks once a second after start and passes the remaining milliseconds to
 * onTick. onTick redraws elapsed time, adds to the recorded duration and informs the listener, and
 * the listener's end callback runs once the remaining time reaches zero. appendTime extends both
 * the total and the remaining time, and cancel drops pending ticks.
 */
package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownChronometer extends AppCompatTextView{
    /**
     * Total milliseconds, grown by appendTime; shown as the right-hand part of the text.
     */
    private long initTime ;
    /**
     * Grows only on ticks with time left, in 1000 ms steps, so the final zero tick adds nothing.
     */
    private long duration = 0; //记录时长
    private Timer countDownTimer;
    private CountDownListener countDownListener;
    public CountDownChronometer(Context context) {
        this(context,null);
    }

    public CountDownChronometer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CountDownChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        countDownTimer = new Timer(){
            @Override
            void onTick(long remainingTime) {
                // Elapsed is total minus remaining: total 60000 with 45000 remaining shows
                // "00:15/01:00".
                setText(initTime-remainingTime);
                if (remainingTime > 0)
                    duration = duration + 1000;
                if (countDownListener != null){
                    countDownListener.onTickTime(remainingTime);
                }
            }

            @Override
            void onFinish() {
                if (countDownListener != null){
                    countDownListener.onCountDownEnd();
                }
            }

            @Override
            void onRemainingAppend(long append) {
                setText(initTime - append);
            }
        };
    }

    public void start(long initTime){
        // Reset so getDurationText reflects only the current run.
        duration = 0;
        this.initTime = initTime;
        countDownTimer.start(initTime);
    }

    public void appendTime(long time){
        // Raising the total together with the remaining time keeps elapsed unchanged: total 60000
        // and remaining 30000 plus 10000 become 70000 and 40000, still 30000 elapsed.
        this.initTime += time;
        countDownTimer.appendTime(time);
    }

    private void setText(long time){
        String result = mills2time(time) + "/" + mills2time(initTime);
        setText(result);
    }

    private String mills2time(long time) {
        // Sub-second parts are dropped and minutes are not wrapped into hours, so 3725000 ms shows
        // as "62:05".
        int s = (int) time / 1000;
        int min = s / 60;
        int sec = s % 60;
        String minS = format(min);
        String sceS = format(sec);
        return minS + ":" + sceS;
    }

    public String getDurationText(){
        return mills2time(duration);
    }

    private String format(int i){
        return i <= 9 ? "0" + i : "" + i;
    }

    private abstract class Timer{
        private long remainingTime;
        /**
         * The no-argument Handler binds to the creating thread's Looper, so the view must be built
         * on a thread that has one.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The value is reported before it is reduced, so the first tick, one second after
                // start, reports the full total (elapsed 00:00), and each later tick reports 1000
                // less.
                onTick(remainingTime);
                if (remainingTime > 0){
                    sendEmptyMessageDelayed(0,1000);
                    remainingTime = remainingTime - 1000;
                }else{
                    onFinish();
                }
            }
        };

        public void appendTime(long time){
            this.remainingTime += time;
        }

        /**
         *
         * @param totalTime total time mills sec
         */
        public void start(long totalTime){
            // Dropping queued ticks first keeps a repeated start from running two tick chains at
            // once.
            handler.removeMessages(0);
            this.remainingTime = totalTime;
            handler.sendEmptyMessageDelayed(0,1000);
        }

        public void cancel(){
            handler.removeMessages(0);
        }

        /**
         * tick time
         * @param remainingTime remaining mills time sec
         */
        abstract void onTick(long remainingTime);
        abstract void onFinish();
        abstract void onRemainingAppend(long numTime);
    }

    public void cancel(){
        countDownTimer.cancel();
    }

    public void setCountDownListener(CountDownListener countDownListener){
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener{
        void onTickTime(long remainingTime);
        void onCountDownEnd();
    }
}
