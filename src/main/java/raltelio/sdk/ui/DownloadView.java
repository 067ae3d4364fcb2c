/*
 * A vertical layout built in code: a bar above a percent text. startDownload sets the flag and
 * resets both to 0, and setProgress always updates the two together.
 */
package raltelio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 存档释放进度：a horizontal progress bar and its percent, made in code.
 */
public class DownloadView extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mPercentText;
    /**
     * Set to true only by startDownload.
     */
    private boolean mDownloading = false;

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from XML, but its children
     * are always added here in code.
     */
    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100, so progress is a percent: setProgress(42) fills 42 of 100 and shows 42%.
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPercentText = new TextView(context);
        addView(mPercentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Marks the restore as started, from 0%.
     */
    public void startDownload() {
        mDownloading = true;
        setProgress(0);
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    /**
     * There is no range check: the bar clamps values outside 0..100, but the text shows them as
     * given.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mPercentText.setText("正在释放资源 " + progress + "%");
    }
}
