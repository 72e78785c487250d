/*
 * Lets the user crop a vehicle photo to a fixed-size frame and hands the path of the cropped JPEG
 * back to the caller. onCreate sizes the frame from the screen width, and onResume decodes the
 * photo on an IO thread into loadedBitmap, which the main thread then shows and keeps as
 * sourceBitmap. Saving crops sourceBitmap to the photo view's inner frame rectangle on an IO
 * thread and writes it to the app's files directory. It then finishes with the new path under
 * "PATH" in the result intent. The bitmap fields are written on IO threads and read on the main
 * thread, so the order of work is load, display, then save.
 */
package com.dormevio.android.dormevio.ui.vehicles.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.ui2.BaseActivity;

import com.dormevio.android.dormevio.AppLog;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.UiHelper;

import app.databinding.VehicleCropPhotoBinding;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import photo.PhotoFiles;

import tracing.ClickTracer;

public class VehiclePhotoCropActivity extends BaseActivity {
   private static final String TAG = "CropVehiclePhotoAct";
   /**
    * Frame width in pixels, set once in onCreate to the full screen width.
    */
   int screenWidth;
   /**
    * Frame height in pixels, derived in onCreate; loadPhoto decodes at 800 instead when this is
    * zero.
    */
   int imageHeight;
   VehicleCropPhotoBinding binding;
   /**
    * Cleared at the start of each load and set only by a successful decode, so null after
    * loadPhoto means the file was missing or decoding failed.
    */
   private Bitmap loadedBitmap;
   /**
    * The bitmap that is shown and cropped; a failed reload leaves the previous one in place, and
    * savePhoto recycles and clears it.
    */
   private Bitmap sourceBitmap;
   /**
    * Stays non-null once a save has started, so further save clicks do nothing for the life of
    * this activity.
    */
   private Observable<String> saveTask;

   void showLoading() {
      binding.photo.setImageBitmap(null);
      binding.photo.setVisibility(View.INVISIBLE);
      binding.cropFrame.setVisibility(View.INVISIBLE);
      binding.progressBar.setVisibility(View.VISIBLE);
   }

    void showContent() {
        binding.photo.setVisibility(View.VISIBLE);
        binding.cropFrame.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VehicleCropPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        screenWidth = UiHelper.getScreenSize(this).x;
        // Frame height over frame width, with padding taken off both sides of the width; e.g. a
        // 540px view height, 48px padding and a 1080px screen give 540 / 984 ≈ 0.549, so
        // imageHeight = round(1080 × 0.549) = 593.
        float imageAspectRatio = getResources().getDimension(R.dimen.vehicle_image_view_height) / ((float) screenWidth - getResources().getDimension(R.dimen.standard_material_padding) * 2);
        imageHeight = Math.round(screenWidth * imageAspectRatio);
        // The same size goes to both views, so the drawn outline and the photo view's frame agree.
        binding.photo.setCropFrameSize(screenWidth, imageHeight);
        binding.cropFrame.setFrameSize(screenWidth, imageHeight);
        showLoading();

        binding.takePhotoButton.setOnClickListener(view -> traceSaveClick(this, view));
        binding.deleteButton.setOnClickListener(view -> traceCancelClick(this, view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // defer makes loadPhoto run at subscription time, on the IO thread. Because this runs on
        // every resume, the photo is decoded again each time the activity returns to the
        // foreground.
        Observable.defer(this::loadPhoto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String path) {
                        // loadPhoto always emits one empty path, so this branch runs after every
                        // load, and the path argument is not used.
                        try {
                            // A new decode replaces the shown bitmap. A failed one keeps an
                            // earlier bitmap, and the screen closes only when there is nothing at
                            // all to crop.
                            if (loadedBitmap != null) {
                                sourceBitmap = loadedBitmap;
                                binding.photo.setImageBitmap(loadedBitmap);
                                binding.photo.postInvalidateDelayed(500);
                            } else if (sourceBitmap == null) {
                                finish();
                            }
                            showContent();
                        } catch (Exception ex) {
                            AppLog.logWarning("CropVehiclePhotoAct", "LoadPhotoTask.onPostExecute", ex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Click handlers wrapped with interaction tracing
    private static void traceSaveClick(VehiclePhotoCropActivity activity, View view) {
        ClickTracer.onClickEnter(view);
        try {
            activity.onSaveClick(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private static void traceCancelClick(VehiclePhotoCropActivity activity, View view) {
        ClickTracer.onClickEnter(view);
        try {
            activity.onCancelClick(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private void onSaveClick(View v) {
        savePhoto();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    /**
     * The real result is left in loadedBitmap, and the returned Observable carries only an empty
     * string. Exceptions and OutOfMemoryError are both caught, so the subscriber's onNext still
     * runs after a failed decode.
     */
    private ObservableSource<String> loadPhoto() throws Exception {
        String photoPath = "";
        loadedBitmap = null;
        try {
            // The photo the vehicle screen hands over under "PATH"; else the camera's photo file.
            String givenPath = getIntent().getStringExtra("PATH");
            File file = givenPath != null ? new File(givenPath) : PhotoFiles.getPhotoFile(this);
            if (file.exists()) {
                // Falls back to decoding at 800×800 when a frame size is zero.
                int width = screenWidth == 0 ? 800 : screenWidth;
                int height = imageHeight == 0 ? 800 : imageHeight;
                loadedBitmap = PhotoFiles.decodeBitmap(file.getAbsolutePath(), width, height, true);
            } else {
                Toast.makeText(this, getString(R.string.activity_camera_intent_photo_uri_not_found),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            AppLog.logWarning(TAG, "LoadPhotoTask.doInBackground", ex);
        } catch (OutOfMemoryError mem) {
            AppLog.logWarning(TAG, "LoadPhotoTask.OutOfMemoryError", mem);
        }
        return Observable.just(photoPath);
    }

    public void cancel() {
        finish();
    }

    public void savePhoto() {
        // Starts a save only once. The task is built lazily and then kept, so later clicks skip
        // this block.
        if (saveTask == null) {
            binding.progressBar.setVisibility(View.VISIBLE);
            saveTask = Observable.defer(
                    new Callable<ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> call() throws Exception {
                            // The rectangle's coordinates are used directly as pixel offsets and
                            // sizes within sourceBitmap.
                            RectF cropBounds = binding.photo.getInnerFrameRect();
                            String path = getFilesDir().getPath() + java.io.File.separator + System.currentTimeMillis() + ".jpg";
                            Bitmap croppedBitmap = null;
                            // The file is created before cropping, so if any later step throws,
                            // the empty or partial file is deleted and the error is passed on.
                            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                                // Rounding can turn a sub-pixel frame into zero width or height,
                                // and that case is handled next.
                                int cropWidth = Math.round(cropBounds.width());
                                int cropHeight = Math.round(cropBounds.height());
                                // With an empty frame the whole bitmap is saved uncropped.
                                // Ownership passes to croppedBitmap, and nulling sourceBitmap
                                // leaves the recycling to the croppedBitmap check in finally.
                                if (cropWidth > 0 && cropHeight > 0) {
                                    croppedBitmap = Bitmap.createBitmap(sourceBitmap,
                                            Math.round(cropBounds.left),
                                            Math.round(cropBounds.top),
                                            cropWidth, cropHeight);
                                } else {
                                    croppedBitmap = sourceBitmap;
                                    sourceBitmap = null;
                                }
                                // JPEG at quality 80; flushing before the stream is closed pushes
                                // the bytes into the file.
                                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.flush();
                                // The photo file is removed only after the crop has been written
                                // without error.
                                PhotoFiles.deletePhotoFile(VehiclePhotoCropActivity.this);
                            } catch (Exception e) {
                                AppLog.logWarning("CropVehiclePhotoAct", "SavePhotoTask.doInBackground", e);
                                new File(path).delete();
                                throw e;
                            } finally {
                                try {
                                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                                        sourceBitmap.recycle();
                                        sourceBitmap = null;
                                    }
                                    if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                                        croppedBitmap.recycle();
                                    }
                                } catch (Exception ex) {
                                    AppLog.logWarning("CropVehiclePhotoAct", "SavePhotoTask.finally", ex);
                                }
                            }
                            return Observable.just(path);
                        }
                    });
            saveTask
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                showContent();
                            } catch (Exception ex) {
                                AppLog.logWarning("CropVehiclePhotoAct", "SavePhotoTask.onPostExecute", ex);
                            }

                            // The launching intent is reused as the result, with "PATH"
                            // overwritten by the new file's path.
                            Intent resultIntent = getIntent();
                            resultIntent.putExtra("PATH", s);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showContent();
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public String getScreenName() {
        return "vehicle - crop photo";
    }
}
