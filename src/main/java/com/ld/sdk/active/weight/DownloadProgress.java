/*
 * Shows a download or install progress bar with a centred label. The label is either a percentage
 * or a state word taken from string resources. setText(int) maps the state constants to their
 * words, while setProgress overwrites the label with the percentage. onDraw draws the label once
 * in white or yellow. drawColorProgressText then draws it again in white, clipped to the filled
 * part of the bar, so the part of the label the fill has passed turns white. The label is null
 * until one of the two setters runs, and onDraw measures it, so a setter must be called before the
 * first draw.
 */
package com.ld.sdk.active.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.common.util.GetResouesId;

public class DownloadProgress extends ProgressBar {


    private String text;//应用中的文字
    private String downloadGameStr;
    private String appStartStr;
    private String downloadPauseStr;
    private String downloadStartStr;
    private String downloadErrorStr;
    private Paint mPaint;
    private Rect mRect;
    private int progress;
    /**
     * Set when the label changes from the download-start word to a percentage, which forces one
     * extra redraw.
     */
    private boolean mInvalidate = false;
    private Context mContext;

    /**
     * Zero and the negative values are states, not progress amounts; setText(int) turns each into
     * its label.
     */
    public static final int DOWNLOAD_STATE = 0;     //下载
    public static final int PAUSE_STATE = -1;       //暂停
    public static final int START_STATE = -2;       //正在下载
    public static final int ERROR_STATE = -3;       //下载出错
    public static final int INSTALL_STATE = -4;     //安装
    public static final int INSTALLING_STATE = -5;  //正在安装
    public static final int APP_START_STATE = -6;  //打开游戏
    private String installingStr;
    private String installStr;

    public DownloadProgress(Context context) {
        super(context);
        initText(context, null);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(context, attrs);
    }


    public DownloadProgress(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initText(context, attrs);
    }


    private void drawColorProgressText(Canvas canvas) {
        mPaint.setColor(Color.WHITE);

        int textWidth = mRect.width();
        float x = getWidth() / 2 - mRect.centerX();
        float y = getHeight() / 2 - mRect.centerY();


        float percent = progress / 100.0f;
        // Progress is read here as a value out of 100, whatever getMax returns. Example: with a
        // width of 300 and progress 50 the fill ends at 150; for a label starting at 110 and 80
        // wide, the clip runs from 110 to 150, so the label's left half turns white.
        float progressLength = percent * getMeasuredWidth();
        if (progressLength > x) {
            // Saving the canvas lets restore remove the clip, so later drawing is not limited by
            // it.
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            //裁剪区域
            canvas.clipRect(x, 0,
                    Math.min(progressLength,textWidth * 1.1f + x), getMeasuredHeight());
            canvas.drawText(text,x, y, mPaint);
            canvas.restore();
        }



    }


    private void initText(Context context,AttributeSet attrs) {
        mContext = context;
        downloadGameStr = mContext.getString(GetResouesId.getId(mContext, "download_game", "string"));
        appStartStr = mContext.getString(GetResouesId.getId(mContext,"app_start","string"));
        downloadPauseStr = mContext.getString(GetResouesId.getId(mContext,"download_pause","string"));
        downloadStartStr = mContext.getString(GetResouesId.getId(mContext,"download_start","string"));
        downloadErrorStr = mContext.getString(GetResouesId.getId(mContext,"download_error","string"));
        installingStr = mContext.getString(GetResouesId.getId(mContext,"installing","string"));
        installStr = mContext.getString(GetResouesId.getId(mContext,"install","string"));

        /**
         * 这里获得了自定义属性的别名，以及它的值
         */
        TypedArray ta = context.obtainStyledAttributes(attrs, GetResouesId.getStyleable(mContext,".R$styleable","DNDownloadPro"));
        // Falls back to 30 pixels when the attribute is absent, then scales the size to the screen
        // height through AutoUtils.
        int textSize = ta.getDimensionPixelOffset(GetResouesId.getId(mContext,"DNDownloadPro_text_size","styleable"), 30);
        textSize = AutoUtils.getPercentHeightSize(textSize);
        /**
         * 初始化画笔，文本大小
         */
        mPaint = new Paint();
        mRect = new Rect();
        // 设置文本大小
        mPaint.setTextSize(textSize);
    }


    public String getText() {
        return text;
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 获得渲染区域
         */
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        if (text.equals(downloadGameStr)
                || text.equals(appStartStr)) {    //白色
            mPaint.setColor(ContextCompat.getColor(mContext,GetResouesId.getId(mContext, "white", "color")));
        } else {     //黄色和所有进度
            mPaint.setColor(ContextCompat.getColor(mContext, GetResouesId.getId(mContext, "default_yellow_color", "color")));
        }
        mPaint.setAntiAlias(true);

        /**
         * 画出文字中心
         */
        int x = getWidth() / 2 - mRect.centerX();
        int y = getHeight() / 2 - mRect.centerY();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG)); // 消除锯齿
        canvas.drawText(text, x,y, mPaint);
        drawColorProgressText(canvas);

    }


    /**
     * 同步进度和文字
     */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        // Compares against the download-start string fetched again from resources, which is the
        // same resource held in downloadStartStr.
        if (text != null && text.equals(mContext.getString(GetResouesId.getId(mContext,"download_start","string")))) {
            mInvalidate = true;
        }
        // Integer division truncates: progress 37 with a max of 200 gives "18%".
        text = String.valueOf((progress * 100) / getMax()) + "%";
        super.setProgress(progress);
        // An explicit redraw happens only at "0%" or right after leaving the download-start label;
        // other steps are left to super.setProgress.
        if (text.equals("0%") || mInvalidate) {
            invalidate();
            mInvalidate = false;
        }
    }

    public synchronized void setText(int status) {
        if (START_STATE == status) { //开始下载
            text = downloadStartStr;
        } else if (status == PAUSE_STATE) { //暂停
            text = downloadPauseStr;
        } else if (status == INSTALLING_STATE) {   //安装   Processing Install Package
            text = installingStr;
        } else if (status == INSTALL_STATE) {
            //状态完成
            setProgress(0);
            text = installStr;
        } else if (status == ERROR_STATE) {
            //下载出错
            text = downloadErrorStr;
        } else if (status == DOWNLOAD_STATE) {
            //初始下载状态
            text = downloadGameStr;
        } else if (status == APP_START_STATE){
            //打开游戏
            text = appStartStr;
        }
        // A status that matches no branch leaves the label unchanged but still redraws.
        invalidate();
    }

}
