/*
 * Provides a toolbar holding a place search box with an autocomplete dropdown, a clear button and
 * a title that can take the search area's place. initViews inflates the binding and wires the text
 * watcher, the clear button and the root click. bindSearch must run before suggestions appear,
 * because it supplies the adapter and the AddressSearchListener that receives selections,
 * submissions and clears. A suggestion picked by tap or by the keyboard search action is turned
 * into a place id and full text by setAddress. Clicks pass through static wrappers that bracket
 * each handler with ClickTracer enter and exit calls.
 */
package com.dormevio.android.dormevio.ui.common.views;

import tracing.ClickTracer;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.UiHelper;

import routeplanner.places.PlacesAutocompleteAdapter;
import app.databinding.AaPoiToolbarBinding;
import app.maps.PlacesSearchClient;

public class AAPOIToolbar extends Toolbar implements TextView.OnEditorActionListener {
    /**
     * Set in initViews during construction; every other method reaches its views through it.
     */
    AaPoiToolbarBinding binding;
    /**
     * Null until bindSearch runs; the watcher, clear and submit paths check for null, but
     * setAddress calls it directly.
     */
    private AddressSearchListener listener;
    /**
     * Created once by bindSearch or injected through setPlaceAdapter; isAdapterMissing and
     * onEditorAction test it for null.
     */
    private PlacesAutocompleteAdapter placeAdapter;

    public AAPOIToolbar(Context context, AttributeSet attrs) {
        // Wrapping the context in AAToolbarStyle makes the toolbar and its inflated children
        // resolve attributes from that theme.
        super(new ContextThemeWrapper(context, R.style.AAToolbarStyle), attrs);
        initViews();

    }

    /**
     * True until bindSearch or setPlaceAdapter supplies an adapter.
     */
    public boolean isAdapterMissing() {
        return placeAdapter == null;
    }

    public void dismissSuggestions() {
        binding.searchText.dismissDropDown();
    }

    public void initViews() {
        binding = AaPoiToolbarBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The dropdown asks for suggestions only once at least three characters are typed.
        binding.searchText.setThreshold(3);
        binding.searchText.setOnEditorActionListener(this);
        binding.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clear button visibility follows whether any text remains; emptying the field by
                // any route, including setText, reports onTextCleared once a listener is bound.
                if (s.length() == 0) {
                    binding.clearText.setVisibility(View.GONE);
                    if (listener != null)
                        listener.onTextCleared();
                } else {
                    binding.clearText.setVisibility(View.VISIBLE);
                }
            }
        });

        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The right margin is the glass icon's current width plus 150 pixels, applied to the
        // centred title.
        layoutParams.setMargins(0, 0, binding.glassIcon.getWidth() + 150, 0);
        binding.toolbarTitle.setLayoutParams(layoutParams);

        binding.clearText.setVisibility(GONE);
        binding.clearText.setOnClickListener(view -> tracedClearClick(this, view));

        // A tap anywhere on the toolbar asks for the keyboard and focuses the search box.
        this.setOnClickListener(view -> tracedRootClick(this, view));

        configureDropDown();
    }

    // Click handlers run between the click tracer's enter and exit calls.
    private static void tracedClearClick(AAPOIToolbar toolbar, View view) {
        ClickTracer.enter(view);
        try {
            toolbar.onClearClick(view);
        } finally {
            ClickTracer.exit();
        }
    }

    private void onClearClick(View v) {
        binding.searchText.setText("");
        binding.clearText.setVisibility(View.GONE);
        if (listener != null) {
            listener.onTextCleared();
        }
    }

    private static void tracedRootClick(AAPOIToolbar toolbar, View view) {
        ClickTracer.enter(view);
        try {
            toolbar.onRootClick(view);
        } finally {
            ClickTracer.exit();
        }
    }

    private void onRootClick(View v) {
        UiHelper.showKeyboardImplicit(getContext(), binding.searchText);
        binding.searchText.requestFocus();
    }

    public AutoCompleteTextView getSearchTextView() {
        return binding.searchText;
    }

    public String getText() {
        return binding.searchText.getText().toString();
    }

    public void configureDropDown() {
        // The dimension is applied negated, so a resource of 16px becomes an offset of -16 and
        // shifts the dropdown left.
        int horizontalOffet = getResources().getDimensionPixelOffset(R.dimen.search_bar_dropdown_horizontal_offset);
        binding.searchText.setDropDownHorizontalOffset(-horizontalOffet);

        OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                // After the first layout the dropdown is sized to the toolbar's width; the
                // listener then removes itself, so later layouts leave that width alone.
                binding.searchText.setDropDownWidth(getWidth());
                v.removeOnLayoutChangeListener(this);
            }
        };
        addOnLayoutChangeListener(layoutChangeListener);
    }

    public void bindSearch(PlacesSearchClient placesClient, final AddressSearchListener listener) {
        this.listener = listener;
        // An existing adapter is kept on repeated calls, so a different placesClient passed later
        // is not used; the listener is replaced on every call.
        if (placeAdapter == null) {
            placeAdapter = new PlacesAutocompleteAdapter(getContext(), placesClient);
        }
        binding.searchText.setAdapter(placeAdapter);
        binding.searchText.setOnItemClickListener(
                (parent, view, position, id) -> tracedSuggestionClick(this, parent, view, position, id));
    }

    private static void tracedSuggestionClick(AAPOIToolbar toolbar, AdapterView<?> parent, View view,
                                              int position, long id) {
        ClickTracer.enter(view);
        try {
            toolbar.onSuggestionClick(parent, view, position, id);
        } finally {
            ClickTracer.exit();
        }
    }

    private void onSuggestionClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the selection is reported.
        imm.hideSoftInputFromWindow(binding.searchText.getWindowToken(), 0);
        setAddress(position);
    }

    private void setAddress(int position) {
        // position indexes the adapter's current items; the listener must already be set by
        // bindSearch, as it is called without a null check.
        PlacesSearchClient.PlaceSuggestion suggestion = placeAdapter.getItem(position);
        // The address stays empty when the suggestion has no full text, so the listener always
        // gets a non-null string.
        String text = "";
        if (!TextUtils.isEmpty(suggestion.getFullText(null))) {
            text = suggestion.getFullText(null).toString();
        }
        listener.onAddressSelected(suggestion.getPlaceId(), text);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled, and it is consumed with true even when no
        // adapter exists; other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (placeAdapter != null) {
                // With zero or one suggestion the listener is asked to run the search itself; with
                // two or more, say three items, index 1 is chosen as if tapped, then the keyboard
                // and dropdown close.
                if (placeAdapter.getCount() <= 1) {
                    if (listener != null) {
                        listener.onSearchSubmitted();
                    }
                } else {
                    // Select the 2nd result of search.
                    int position = 1;
                    setAddress(position);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(binding.searchText
                            .getWindowToken(), 0);
                    binding.searchText.dismissDropDown();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * true shows the icon area and enables typing with the title hidden; false shows the message
     * in the title and disables the search box. The message is set in both cases.
     */
    public void showMessage(boolean displaySearchBar, String message) {
        binding.iconLayout.setVisibility(displaySearchBar ? VISIBLE : GONE);
        binding.toolbarTitle.setVisibility(displaySearchBar ? GONE : VISIBLE);
        binding.toolbarTitle.setText(message);
        binding.searchText.setEnabled(displaySearchBar);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The title's visibility, set by showMessage, overrides the flag: while the title shows,
        // the search box stays disabled.
        if (binding.toolbarTitle.getVisibility() == VISIBLE) {
            binding.searchText.setEnabled(false);
        } else {
            binding.searchText.setEnabled(enabled);
        }
    }

    void setPlaceAdapter(PlacesAutocompleteAdapter placeAdapter) {
        this.placeAdapter = placeAdapter;
    }

    /**
     * Null is ignored; otherwise the cursor moves to the end of the new text, and empty text sets
     * off the watcher's clear handling.
     */
    public void setText(CharSequence text) {
        if (text != null) {
            binding.searchText.setText(text);
            binding.searchText.setSelection(text.length());
        }
    }

    /**
     * Host callbacks for a chosen place id with its address, a search submitted while fewer than
     * two suggestions exist, and the field becoming empty.
     */
    public interface AddressSearchListener {
        void onAddressSelected(String placeId, String address);

        void onSearchSubmitted();

        void onTextCleared();

    }
}
