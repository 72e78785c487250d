/*
 * Shows a local image file, named by the imageUri argument, and offers share and save-to-gallery
 * actions on long press. The path is read in onCreateView and the file is loaded by ImageLoader in
 * onViewCreated; once loading succeeds, the progress view is swapped for the image. Menu actions
 * go to the parent fragment as an ImageActionHandler. The parent HostListener is told the fragment
 * is active on resume and inactive on destroy.
 */
package web.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.image.LoadCallback;
import app.logging.Logger;
import app.preview.ImageLoader;

import gallery.ImageActionHandler;

import java.io.File;

import com.dormevio.android.dormevio.R;

import tracing.ClickTracer;

public class ImageFragment extends Fragment implements MenuItem.OnMenuItemClickListener {
    public static String imageUriKey = "imageUri";
    private String imageUri;
    private ImageActionHandler callback;
    private HostListener listener;
    public static final String TAG = "g0";


    /**
     * Inflates the menu. Only when an image path exists does it show the share and copy items,
     * wire them to onMenuItemClick and hide the add item; with no path, the items keep their
     * inflated visibility.
     */
    private void onCreateImageContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = this.getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_cobrowse_recording, menu);
        if (!TextUtils.isEmpty(imageUri)) {
            menu.findItem(R.id.share_gallery).setVisible(true);
            menu.findItem(R.id.share_gallery).setOnMenuItemClickListener(this);
            menu.findItem(R.id.copy_local_gallery).setVisible(true);
            menu.findItem(R.id.copy_local_gallery).setOnMenuItemClickListener(this);
            menu.findItem(R.id.add_gallery).setVisible(false);
        }
    }

    /**
     * Stores the path in the arguments under imageUriKey; onCreateView reads it back.
     */
    public static ImageFragment newInstance(String imageUri) {
        Bundle bundle = new Bundle();
        bundle.putString(imageUriKey, imageUri);
        ImageFragment imageFragment = new ImageFragment();
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    /**
     * callback is set only when the parent implements both ImageActionHandler and HostListener,
     * and otherwise stays null. listener falls back to a no-op when the parent is not a
     * HostListener.
     */
    private void resolveListeners() {
        if (getParentFragment() instanceof ImageActionHandler && getParentFragment() instanceof HostListener) {
            callback = (ImageActionHandler) getParentFragment();
        }

        if (getParentFragment() instanceof HostListener) {
            listener = (HostListener) getParentFragment();
        } else listener = new HostListener.NoOpHostListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            imageUri = getArguments().getString(imageUriKey);
        }
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        Logger.instance.debug(TAG, "onViewCreated: " + "ImageUriString: " + imageUri);

        // Hides any open soft keyboard for this window when the image view appears.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        ImageView imageView = view.findViewById(R.id.screenshot_image);
        imageView.setOnCreateContextMenuListener((menu, v, menuInfo) -> onCreateImageContextMenu(menu, v, menuInfo));
        // Each populated accessibility event marks the image as not clickable but long-clickable,
        // so assistive services offer the long press that opens the context menu.
        ViewCompat.setAccessibilityDelegate(imageView, new AccessibilityDelegateCompat() {
            @Override
            public void onPopulateAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
                super.onPopulateAccessibilityEvent(host, event);
                host.setClickable(false);
                host.setLongClickable(true);
            }
        });
        ImageLoader.with(requireContext())
                .load(new File(imageUri))
                .into(imageView, new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        // The progress view is hidden and the image shown only on success.
                        view.findViewById(R.id.screenshot_progress).setVisibility(View.GONE);
                        view.findViewById(R.id.screenshot_image).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception exception) {

                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with setActive(true) in onResume.
        listener.setActive(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ClickTracer.onMenuItemClickEnter(item);
        try {
            if (item.getItemId() == R.id.share_gallery) {
                callback.onImageAction(imageUri, ImageActionHandler.Action.SHARE);
                return true;
            } else if (item.getItemId() == R.id.copy_local_gallery) {
                callback.saveToGallery(imageUri);
                return true;
            }
            return false;
        } finally {
            ClickTracer.onMenuItemClickExit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setActive(true);
    }
}
