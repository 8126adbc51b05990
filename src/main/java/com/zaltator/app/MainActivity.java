package com.zaltator.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cylatec.ctfit.R;
import com.zaltator.app.fragments.sport.SportFragment;
import com.zaltator.app.utils.AppUtils;
import com.zaltator.app.utils.FileUtil;
import com.zaltator.app.utils.UriUtils;
import com.zaltator.protocol.core.BHDataManager;
import com.zaltator.protocol.extension.BHWaitingAction;

import java.io.File;

/**
 * The launcher and the home: it shows the sport screen and runs its MainPresenter through the
 * activity's lifecycle. When the stored home choice is MainActivity2 (AppUtils.isSwatch), it hands
 * over to that home, launch intent action included, and closes.
 */
public class MainActivity extends FragmentActivity {

    private MainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isSwatch && !(this instanceof MainActivity2)) {
            startActivity(new Intent(this, MainActivity2.class).setAction(getIntent().getAction()));
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SportFragment())
                    .commit();
        }
        mPresenter = createPresenter();
        mPresenter.onCreate();
    }

    /**
     * Each home builds the presenter with its own constructor.
     */
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppUtils.isShare = false;
        if (mPresenter != null) {
            mPresenter.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The AGPS prompt for a GPS request of the watch: 1 open GPS (for the given sport type),
     * 2 stop, 3 cancelled. The request shown is handled, so it is not shown again when the home
     * starts.
     */
    public void showAgpsFragment(int actionId, int sportType) {
        BHWaitingAction waiting = BHDataManager.getInstance().mWaitingAction;
        if (waiting != null) {
            waiting.setHandled();
        }
        if (actionId == 1) {
            showAgpsPrompt(getString(R.string.agps_prompt_open, sportType));
        } else if (actionId == 2) {
            showAgpsPrompt(getString(R.string.agps_prompt_stop));
        } else if (actionId == 3) {
            showAgpsPrompt(getString(R.string.agps_prompt_cancel));
        }
    }

    /**
     * The AGPS prompt asked for by the launch intent app.ralnovan.agps.INTENT_ACTION_OPEN_AGPS_VIEW.
     */
    public void showAGpsFragment() {
        showAgpsPrompt(getString(R.string.agps_prompt_view));
    }

    private void showAgpsPrompt(CharSequence message) {
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getAppName(this))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Has the sport screen read the values of its page again.
     */
    public void showSportValues() {
        Fragment sport = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (sport instanceof SportFragment) {
            ((SportFragment) sport).showPageValues();
        }
    }

    /**
     * Shares a screenshot of the screen through the platform's share sheet.
     */
    public void onShareAction() {
        View view = getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = FileUtil.saveFile(this, "share.jpg", bitmap);
        if (path == null) {
            return;
        }
        Uri uri = UriUtils.fromFile(this, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        AppUtils.isShare = true;
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }
}
