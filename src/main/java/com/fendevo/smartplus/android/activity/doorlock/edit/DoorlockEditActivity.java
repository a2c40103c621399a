/*
 * Edits one stored door lock, whose id arrives in the intent extras. The screen shows the lock's
 * name, home name and background image. The user can pick a new photo from the gallery, which is
 * rotated upright, save the edits, or delete the lock after confirming. A Realm instance lives
 * from onCreate to onDestroy and wraps the save in one transaction. Request code 100 links
 * startImageChooser to onActivityResult.
 */
package com.fendevo.smartplus.android.activity.doorlock.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.Doorlock;
import com.fendevo.smartplus.android.service.DoorService;
import com.fendevo.smartplus.android.util.FileUtil;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.realm.Realm;

import java.io.IOException;

public class DoorlockEditActivity extends RxAppCompatActivity {

  @BindView(R.id.tv_doorlock_edit_homename)
  TextView tvHomeName;
  @BindView(R.id.tv_doorlock_edit_name) TextView tvName;
  @BindView(R.id.iv_doorlock_edit_background) ImageView ivBackground;

  /**
   * Opened in initRealm and closed in onDestroy. The save transaction runs on this instance.
   */
  private Realm realm;
  /**
   * Looked up in initData. It stays null if the intent carried no extras.
   */
  private Doorlock doorlock;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_doorlock_edit);
    ButterKnife.bind(this);
    // initData does not use the realm field, so it can run before initRealm.
    initData();
    initRealm();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    realm.close();
  }

  @OnClick(R.id.btn_doorlock_edit_back) void onClickBack() {
    finish();
  }

  @OnClick(R.id.btn_doorlock_edit_save) void onClickSave() {

    // The image file is written before the transaction, and each save uses a new random file name.
    FileUtil.createDirIfNotExists();
    String fileName = FileUtil.makeRandomFileName();
    FileUtil.saveImage(((BitmapDrawable) ivBackground.getDrawable()).getBitmap(), fileName);

    // The three setters share one transaction, so the path and both names are committed together.
    realm.beginTransaction();
    doorlock.setImagePath(fileName);
    doorlock.setHomeName(tvHomeName.getText().toString());
    doorlock.setName(tvName.getText().toString());
    realm.commitTransaction();

    // The screen closes only after the commit has returned.
    finish();
  }

  @OnClick(R.id.btn_doorlock_edit_imagechooser) void onClickImageChooser() {
    startImageChooser(this);
  }

  /**
   * Opens the gallery for a lock photo. DoorlockAddCompleteActivity uses it too.
   */
  public static void startImageChooser(Activity activity) {
    // ACTION_PICK on the external images URI opens a gallery picker. Its result reaches the given
    // activity's onActivityResult with request code 100.
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    activity.startActivityForResult(intent, 100);
  }

  @UiThread public void deleteDoorlock() {

    // The lock is removed by id, and the screen closes since there is nothing left to edit.
    DoorService.deleteDoorlock(doorlock.getId());
    finish();
  }

  @OnClick(R.id.btn_doorlock_edit_delete) void onClickDelete() {

    // Only the positive button deletes. Cancel just dismisses the dialog.
    new MaterialDialog.Builder(this).title(R.string.alertTitle)
        .content(R.string.delete_doorlock_confirm)
        .positiveText(R.string.alertOk)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

            deleteDoorlock();
          }
        }).negativeText(R.string.alertCancel).show();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Other request codes and cancelled picks are ignored. If reading the image fails, the error
    // is printed and the current background stays.
    if (requestCode == 100 && resultCode == RESULT_OK) {
      try {
        ivBackground.setImageBitmap(readPickedImage(this, data));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads the photo picked in the gallery and turns it upright by its EXIF orientation.
   */
  public static Bitmap readPickedImage(Context context, Intent data) throws IOException {
    Uri selectedImage = data.getData();
    // The DATA column of the media provider holds the file path of the picked image.
    String[] filePathColumn = { MediaStore.Images.Media.DATA };

    Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
    String picturePath;
    try {
      cursor.moveToFirst();

      int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
      picturePath = cursor.getString(columnIndex);
    } finally {
      cursor.close();
    }

    Bitmap image = BitmapFactory.decodeFile(picturePath);
    // The orientation tag is read from the same file, defaulting to normal when the tag is absent.
    ExifInterface exif = new ExifInterface(picturePath);
    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

    int exifDegree = exifOrientationToDegrees(exifOrientation);

    return rotate(image, exifDegree);
  }

  /**
   * For example, ORIENTATION_ROTATE_270 maps to 270, while NORMAL, flips and unknown values all
   * map to 0.
   */
  public static int exifOrientationToDegrees(int exifOrientation) {

    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
      return 90;
    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
      return 180;
    } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
      return 270;
    }
    return 0;
  }

  public static Bitmap rotate(Bitmap bitmap, int degrees) {
    // A zero angle or a null bitmap returns the input unchanged.
    if (degrees != 0 && bitmap != null) {
      Matrix m = new Matrix();
      // Rotating about the centre keeps the image in place, and the final true argument filters
      // for smoother edges.
      m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
      try {
        Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // createBitmap may return the same object, so the source is recycled only when a new
        // bitmap was made.
        if (bitmap != converted) {
          bitmap.recycle();
          bitmap = converted;
        }
      } catch (OutOfMemoryError ex) {
        // 변환 메모리 부족
      }
    }
    return bitmap;
  }

  private void initData() {

    Bundle b = getIntent().getExtras();

    if (b != null) {
      // A missing key gives -1, which is passed to findDoorlock as the id.
      long id = b.getLong(Const.INTENT_DOORLOCK_KEY, -1);
      doorlock = DoorService.findDoorlock(id);
      setData();
    } else {
      // 입력오류
      new MaterialDialog.Builder(this).title(R.string.alertTitle)
          .content(R.string.wrongInput)
          .positiveText(R.string.alertOk)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
              finish();
            }
          })
          .show();
    }
  }

  private void setData() {

    Logger.d(doorlock.toString());
    tvName.setText(doorlock.getName());
    tvHomeName.setText(doorlock.getHomeName());
    // The background is loaded from the image path stored with the lock.
    ivBackground.setImageBitmap(FileUtil.getBitMap(doorlock.getImagePath()));
  }

  private void initRealm() {

    // Each getDefaultInstance call must be matched by the close in onDestroy.
    this.realm = Realm.getDefaultInstance();
  }
}
