package com.zalvedor.command;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalvedor.MCDActivity;
import com.zalvedor.MCDLog;
import com.zalvedor.MCDPlatformHelper;

import org.json.JSONObject;

/**
 * Shows a spinning progress indicator in the middle of the main layout, over the game. A spinner
 * already showing is kept, so there is never more than one. It sends no response event.
 */
public class ShowSpinner implements MCDPlatformHelper.Command {
    // Marks the spinner in the main layout, so HideSpinner and a second show can find it.
    static final String TAG = "mcd_spinner";

    @Override
    public String id() {
        return "mcd_show_spinner";
    }

    @Override
    public boolean runInUIThread() {
        return true;
    }

    @Override
    public void execute(JSONObject json, int callbackId) {
        try {
            RelativeLayout layout = ((MCDActivity) MCDPlatformHelper.context()).getMainLayout();
            if (layout.findViewWithTag(TAG) != null) return;
            ProgressBar spinner = new ProgressBar(layout.getContext());
            spinner.setTag(TAG);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(spinner, lp);
        } catch (Exception e) {
            MCDLog.error(e.getMessage());
        }
    }
}
