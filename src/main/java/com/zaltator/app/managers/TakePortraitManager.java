/*
 * Lets the user replace a profile portrait by taking a photo or picking one from the gallery, then
 * square-cropping it with the system crop activity. showActionSheet offers the two sources. Each
 * choice starts an activity for a result through the fragment. The host fragment passes its
 * results to onActivityResult, which chains camera or gallery output into startPhotoZoom. The crop
 * result is then decoded from the temp file in setPicWithUri, saved, and handed to
 * OnPickPortraitCallback. tempPhotoUri is the state shared between starting a crop and reading its
 * result.
 */
package com.zaltator.app.managers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.ralnovan.assistant.actionsheet.ActionHandler;
import app.ralnovan.assistant.actionsheet.ActionSheet;
import app.ralnovan.assistant.actionsheet.AlertAction;

import com.zaltator.app.UserDefaults;
import com.zaltator.app.features.agps.uitls.AGpsPermissionHelper;
import com.zaltator.app.utils.FileUtil;
import com.zaltator.app.utils.UriUtils;
import com.cylatec.ctfit.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/*
 *  修改头像管理类
 * */
public class TakePortraitManager
{
    private static final String TAG = "TakePortraitManager";
    //操作选择
    private static final int ACTION_TAKE_PICTURES = 0x9001;
    /**
     * Tags stored on the action sheet items; the handler switches on them to tell the three
     * choices apart.
     */
    private static final int ACTION_TAKE_ALBUM = 0x9002;
    private static final int ACTION_CANCEL = 0x9003;

    // 照相
    private static final int REQUESTCODE_TAKE = 0;
    // 相册
    private static final int REQUESTCODE_PICK = 1;
    // 剪裁
    private static final int REQUESTCODE_CUTTING = 2;

    /**
     * 头像名称
     */
    private static final String IMAGE_FILE_NAME = "portrait.jpg";
    /**
     * The crop activity writes its output to this file in the root path, and onActivityResult
     * reads it back through tempPhotoUri once cropping returns.
     */
    private static final String TEMP_IMAGE_FILE_NAME = "temp.jpg";

    private Fragment mFragment;
    private OnPickPortraitCallback mPickPortraitCallback;

    private ActionSheet mActionSheetDialog;

    /**
     * Set by getTempUri and read in the REQUESTCODE_CUTTING branch; it stays null until getTempUri
     * succeeds, so a crop result that arrives before then is ignored.
     */
    Uri tempPhotoUri;

    public TakePortraitManager(Fragment fragment, OnPickPortraitCallback callback)
    {
        this.mFragment = fragment;
        this.mPickPortraitCallback = callback;
    }

    /**
     * Releases the fragment and callback so the manager no longer holds them; the other methods
     * that use mFragment need it set.
     */
    public void destroy(){
        this.mFragment = null;
        this.mPickPortraitCallback = null;
    }

    private String getRootPath() {
        return UserDefaults.getExternalRootPath(mFragment.requireContext());
    }

    /**
     * Returns null once the fragment reference is gone. createNewFile only creates the file if it
     * is absent, so an existing temp file is reused; if it throws, the previous tempPhotoUri,
     * possibly null, is returned unchanged.
     */
    private Uri getTempUri()
    {
        if (mFragment == null){
            return null;
        }
        File file = new File(getRootPath(), TEMP_IMAGE_FILE_NAME);
        try {
            file.createNewFile();
            tempPhotoUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempPhotoUri;
    }

    private File getOutPutFile() {
        return new File(getRootPath(), IMAGE_FILE_NAME);
    }

    /**
     * The sheet is built on the first call and reused afterwards, so its items are added once, in
     * the order camera, album, cancel.
     */
    public void showActionSheet()
    {
        if (mActionSheetDialog == null){
            mActionSheetDialog = new ActionSheet(mFragment.getActivity());
            // 添加照相item
            AlertAction actionTakePicture = new AlertAction(AlertAction.STYLE_NORMAL, getString(R.string.btn_take_pictures), mActionHandler);
            actionTakePicture.setTag(ACTION_TAKE_PICTURES);
            mActionSheetDialog.addAlertAction(actionTakePicture);

            // 添加从相册中选择item
            AlertAction actionTakeAlbum = new AlertAction(AlertAction.STYLE_NORMAL, getString(R.string.btn_take_album), mActionHandler);
            actionTakeAlbum.setTag(ACTION_TAKE_ALBUM);
            mActionSheetDialog.addAlertAction(actionTakeAlbum);

            // 添加取消item
            AlertAction cancelAction = new AlertAction(AlertAction.STYLE_CANCEL, getString(R.string.openshare_btn_cancel), mActionHandler);
            cancelAction.setTag(ACTION_CANCEL);
            mActionSheetDialog.addAlertAction(cancelAction);
        }

        mActionSheetDialog.show(false);
    }

    private ActionHandler mActionHandler = new ActionHandler()
    {
        @Override
        public void onActionClicked(ActionSheet actionSheet, AlertAction action)
        {
            switch (action.getTag()){
                case ACTION_TAKE_PICTURES:
                    // The camera is launched only when the permission helper returns true;
                    // otherwise the click starts nothing here.
                    if (AGpsPermissionHelper.requestCamaresPermission(mFragment.getActivity())){
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes into portrait.jpg in the root path, and the
                        // REQUESTCODE_TAKE branch opens that same file to crop it.
                        File file = getOutPutFile();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.fromFile(getActivity(), file));
                        intent.putExtra("return-data", false);
                        mFragment.startActivityForResult(intent, REQUESTCODE_TAKE);
                    }
                    break;

                case ACTION_TAKE_ALBUM: {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mFragment.startActivityForResult(intent, REQUESTCODE_PICK);
                    break;
                }

                case ACTION_CANCEL:
                default:
                    // do nothing
                    break;
            }
        }
    };

    private Activity getActivity()
    {
        return mFragment.getActivity();
    }

    private String getString(int stringId)
    {
        return mFragment.getString(stringId);
    }

    /**
     * The host fragment has to forward its results here; request codes 0, 1 and 2 mark camera,
     * album and crop. Any result code other than RESULT_CANCELED is processed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_CANCELED)
        {
            return;
        }

        switch (requestCode)
        {
            // 如果是直接从相册获取
            case REQUESTCODE_PICK://调用相册
                // A null data intent makes data.getData() throw, which is caught, so that pick
                // result is dropped.
                try
                {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            // 如果是调用相机拍照时
            case REQUESTCODE_TAKE:
                File file = getOutPutFile();
                startPhotoZoom(UriUtils.fromFile(getActivity(), file));
                break;

           // 取得裁剪后的图片
            case REQUESTCODE_CUTTING:
                // The cropped image is read from the temp file set up in startPhotoZoom, not from
                // data.
                if (tempPhotoUri != null){
                    setPicWithUri(tempPhotoUri);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 裁剪头像调用系统裁剪
     */
    public void startPhotoZoom(Uri uri)
    {
        // The output size is 300 dp converted to pixels. For example, density 2.0 gives 600, so
        // with the 1:1 aspect below the crop is 600 x 600.
        float widthToDip = 300f;
        int pixelValue = (int) (widthToDip * mFragment.getResources().getDisplayMetrics().density);
        //调用系统裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On API 24 and above this flag lets the crop activity read the URI passed to it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", pixelValue);
        intent.putExtra("outputY", pixelValue);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        // Calling getTempUri here also sets tempPhotoUri for the later crop result; with
        // return-data false the image is expected in this file rather than in the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        intent.putExtra("return-data", false);

        mFragment.startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * If opening or decoding fails, bitmap stays null, and neither the save nor the callback
     * happens. Otherwise the bitmap is saved through FileUtil under portrait.jpg. The callback
     * then receives a drawable of it plus the returned path.
     */
    private void setPicWithUri(Uri uri){
        Bitmap bitmap = null;
        try (InputStream in = mFragment.getActivity().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(null, bitmap);
            //保存图片到磁盘
            String path = FileUtil.saveFile(mFragment.getActivity(), IMAGE_FILE_NAME, bitmap);

            if (mPickPortraitCallback != null)
            {
                mPickPortraitCallback.onPickPortraitCallback(drawable, path);
            }
        }
    }

    /**
     * Receives the final portrait as a drawable and the path FileUtil.saveFile returned for it.
     */
    public interface OnPickPortraitCallback
    {
        void onPickPortraitCallback(Drawable drawable, String path);
    }
}
