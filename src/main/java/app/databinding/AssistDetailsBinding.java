/*
 * Binds an assist details screen, whose views are held by the parent AccidentAssistBinding, to an
 * AccidentAssistHandler and a Refreshable view model. Setters, LiveData observers and
 * invalidateAll OR a bit into mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose bits are set. Three LiveData
 * values from the handler feed the web view and two text views, and the action button sends clicks
 * through a ClickHandler to the view model's refresh. The bits are 1 title, 2 subtitle, 4 details
 * HTML, 8 view model, 16 handler and 32 full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.ui.refresh.AccidentAssistHandler;
import app.ui.refresh.Refreshable;
import callback.ClickHandler;

import com.google.android.material.appbar.MaterialToolbar;
import com.dormevio.android.dormevio.utils.ViewUtils;

public class AssistDetailsBinding extends AccidentAssistBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the array built by mapBindings; only slots 5 to 10 are
     * listed here, and slots 0 to 4 hold the root and the four views driven by expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View.OnClickListener mCallback;
    /**
     * Pending-change bitmask, read and written only inside synchronized(this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.dormevio.android.dormevio.R.id.toolBar, 5);
        sparseIntArray.put(com.dormevio.android.dormevio.R.id.scrollView, 6);
        sparseIntArray.put(com.dormevio.android.dormevio.R.id.linearLayout, 7);
        sparseIntArray.put(com.dormevio.android.dormevio.R.id.aaIconView, 8);
        sparseIntArray.put(com.dormevio.android.dormevio.R.id.assistDetailsLayout, 9);
        sparseIntArray.put(com.dormevio.android.dormevio.R.id.hadAccidentTextView, 10);
    }

    public AssistDetailsBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Eleven slots cover the six ids above plus the root and the four expression views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private AssistDetailsBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view, @Nullable Object[] objArr) {
        // The 3 is the number of LiveData observer slots that onFieldChange handles.
        super(dataBindingComponent, view, 3, (WebView) objArr[3], (ImageView) objArr[8], (LinearLayout) objArr[9], (Button) objArr[4], (TextView) objArr[10], (TextView) objArr[2], (CoordinatorLayout) objArr[0], (ConstraintLayout) objArr[7], (NestedScrollView) objArr[6], (TextView) objArr[1], (MaterialToolbar) objArr[5]);
        // All bits are set here, but invalidateAll below overwrites the mask with 32.
        this.mDirtyFlags = -1L;
        this.aaDetailsWebView.setTag(null);
        this.actionButton.setTag(null);
        this.bodyTextView.setTag(null);
        this.rootLayout.setTag(null);
        this.footerTextView.setTag(null);
        setRootTag(view);
        // The id 1 comes back to onClick, which ignores it.
        this.mCallback = new ClickHandler(this, 1);
        // Sets only bit 32, so the first executeBindings reads all three LiveData values and
        // attaches the click listener.
        invalidateAll();
    }

    /**
     * Runs when the title LiveData in slot 0 changes; only a whole-object change (BR._all) sets
     * bit 1, and any other id returns false and causes no rebind.
     */
    private boolean onChangeViewModelFirst(LiveData<String> liveData, int i) {
        if (i != com.dormevio.android.dormevio.BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Same rule for slot 1, the subtitle, which sets bit 2.
     */
    private boolean onChangeViewModelSecond(LiveData<String> liveData, int i) {
        if (i != com.dormevio.android.dormevio.BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Same rule for slot 2, the details HTML, which sets bit 4.
     */
    private boolean onChangeViewModelThird(LiveData<String> liveData, int i) {
        if (i != com.dormevio.android.dormevio.BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int view, @Nullable Object obj, int i) {
        // Slot numbers come from the updateLiveDataRegistration calls in executeBindings; any slot
        // other than 0, 1 or 2 returns false.
        if (view == 0) {
            return onChangeViewModelFirst((LiveData) obj, i);
        }
        if (view != 1) {
            return view != 2 ? false : onChangeViewModelThird((LiveData) obj, i);
        }
        return onChangeViewModelSecond((LiveData) obj, i);
    }

    @Override
    public void setViewModel(@Nullable Refreshable refreshable) {
        // Bit 8 is in none of the masks in executeBindings, so the view model is read only by
        // onClick, at click time.
        this.mViewModel = refreshable;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        // The view model is read at click time, so a click before setViewModel, or after it is set
        // to null, does nothing.
        Refreshable refreshable = this.mViewModel;
        if (refreshable != null) {
            refreshable.refresh();
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a change that arrives during
            // the bind sets fresh bits for the next pass and is not lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AccidentAssistHandler accidentAssistHandler = this.mHandler;
        String detailsHtml = null;
        String title = null;
        String subtitle = null;
        // 55 is 32, 16, 4, 2 and 1 together; a change that sets only bit 8 skips all of this work.
        if ((j & 55) != 0) {
            // 49 is bits 32, 16 and 1; a title update gives j = 1 and 1 & 49 = 1, so only the
            // title is read and the footer text is set.
            if ((j & 49) != 0) {
                LiveData<String> titleData = accidentAssistHandler != null ? accidentAssistHandler.getTitle() : null;
                // Re-registering moves the observer to the current LiveData; with a null handler
                // this is null, the title stays null and null is passed to the footer text below.
                updateLiveDataRegistration(0, titleData);
                title = titleData != null ? titleData.getValue() : null;
            }
            if ((j & 50) != 0) {
                LiveData<String> subtitleData = accidentAssistHandler != null ? accidentAssistHandler.getSubtitle() : null;
                updateLiveDataRegistration(1, subtitleData);
                subtitle = subtitleData != null ? subtitleData.getValue() : null;
            }
            // 52 is bits 32, 16 and 4.
            if ((j & 52) != 0) {
                LiveData<String> detailsHtmlData = accidentAssistHandler != null ? accidentAssistHandler.getDetailsHtml() : null;
                updateLiveDataRegistration(2, detailsHtmlData);
                if (detailsHtmlData != null) {
                    detailsHtml = detailsHtmlData.getValue();
                }
            }
        }
        if ((j & 52) != 0) {
            // The details HTML passed to the web view helper may be null.
            ViewUtils.loadFormattedHtml(this.aaDetailsWebView, detailsHtml);
        }
        if ((j & 32) != 0) {
            // Only invalidateAll sets bit 32, so the listener is attached on the first bind and
            // after each full invalidation.
            this.actionButton.setOnClickListener(this.mCallback);
        }
        if ((j & 50) != 0) {
            // The subtitle goes to bodyTextView, and the title, below, goes to footerTextView.
            TextViewBindingAdapter.setText(this.bodyTextView, subtitle);
        }
        if ((j & 49) != 0) {
            TextViewBindingAdapter.setText(this.footerTextView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so other pending bits are dropped; bit 32 is in every mask
            // in executeBindings, so nothing is skipped.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public void setHandler(@Nullable AccidentAssistHandler accidentAssistHandler) {
        this.mHandler = accidentAssistHandler;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the view model can be set by variable id; any other id returns false, and the
        // handler is set only through setHandler.
        if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((Refreshable) variable);
        } else {
            return false;
        }
        return true;
    }
}
