/*
 * Binds the home screen layout to a HomeViewModel and a HomeActionHandler, keeping six included
 * POI row bindings and a set of top-level views in step with the model's LiveData values and lazy
 * flags. Setters and observed-field callbacks only OR bits into the pending flag words and ask for
 * a rebind. executeBindings later snapshots and clears those words, reads only the model values
 * whose bits are set, re-registers observers for them, and then pushes visibilities, texts and row
 * models to the views before running each row's own bindings. Bit n of mDirtyFlags stands for
 * observed local field n (0 to 27, with field 19 also using bits 30 and 31), bit 28 for the action
 * handler, bit 29 for the view model and bit 32 for a full invalidation. Every tap goes through
 * onClick by numeric id and is forwarded to the current action handler, if one is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.common.views.AAFestivalsProgressView;
import com.dormevio.android.dormevio.ui.home.activities.HomeViewModel;
import com.dormevio.android.dormevio.ui.home.activities.HomeViewModel.BenefitsUIUpdate;
import com.dormevio.android.dormevio.ui.home.activities.HomeViewModel.POIUIUpdate;
import com.dormevio.android.dormevio.ui.home.views.DiscoverView;
import com.dormevio.android.dormevio.ui.home.views.ServiceReminderView;
import com.dormevio.android.dormevio.ui.home.views.SyreRiaCrossSellView;
import com.dormevio.android.dormevio.ui.home.views.YourCoverView;
import com.dormevio.android.dormevio.utils.ResettableLazy;

import ul.HomeActionHandler;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.map.cluster.MapOverlay;
import callback.ClickHandler;

/**
 * Fields used here but not declared here, such as mActionHandler, mViewModel and the view and row
 * fields, come from the superclass. Implementing ClickListener lets all eleven click callbacks
 * built in the constructor share the single onClick switch below.
 */
public class ActivityHomeBinding extends HomeFragmentBinding implements ClickHandler.ClickListener {

    /**
     * Records which layouts are included into which view slots; it is read once, by mapBindings in
     * the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no binding expressions to their slot indexes, so that
     * mapBindings can find them by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 32 is the total number of view slots for this layout. It matches the count passed to
        // mapBindings and the size of the bindings array that the private constructor indexes.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        // Slot 9, the POI container, receives six includes of the same row layout. These land in
        // slots 16 to 21 and become the six row bindings passed to the superclass.
        sIncludes.setIncludes(9, new String[]{"activity_home_poi_row", "activity_home_poi_row", "activity_home_poi_row", "activity_home_poi_row", "activity_home_poi_row", "activity_home_poi_row"}, new int[]{16, 17, 18, 19, 20, 21}, new int[]{R.layout.activity_home_poi_row, R.layout.activity_home_poi_row, R.layout.activity_home_poi_row, R.layout.activity_home_poi_row, R.layout.activity_home_poi_row, R.layout.activity_home_poi_row});
        // Views that have ids but no binding expressions fill slots 22 to 31. Slots 0 to 15 hold
        // the views that carry expressions, and 16 to 21 hold the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeScrollView, 22);
        sViewsWithIds.put(R.id.scrollViewContainer, 23);
        sViewsWithIds.put(R.id.yourCoverView, 24);
        sViewsWithIds.put(R.id.tvKeepOnRoad, 25);
        sViewsWithIds.put(R.id.tvNeverMissService, 26);
        sViewsWithIds.put(R.id.addVehicleTitleLbl, 27);
        sViewsWithIds.put(R.id.addVehicleSubLbl, 28);
        sViewsWithIds.put(R.id.todayDrive, 29);
        sViewsWithIds.put(R.id.horizontal_poi_scroller, 30);
        sViewsWithIds.put(R.id.discoverLayoutContainer, 31);
    }
    // views
    @NonNull
    private final LinearLayout poiContainer;
    /**
     * There are eleven listeners, one per clickable view, each built in the constructor with the
     * id in its name. onClick switches on that id to choose which handler method runs.
     */
    @Nullable
    private final View.OnClickListener clickCallback6;
    private final View.OnClickListener clickCallback2;
    private final View.OnClickListener clickCallback11;
    private final View.OnClickListener clickCallback10;
    @Nullable
    private final View.OnClickListener clickCallback5;
    @Nullable
    private final View.OnClickListener clickCallback9;
    private final View.OnClickListener clickCallback1;
    private final View.OnClickListener clickCallback3;
    @Nullable
    private final View.OnClickListener clickCallback8;
    private final View.OnClickListener clickCallback7;
    private final View.OnClickListener clickCallback4;
    // values
    private long mDirtyFlags = -1L;
    /**
     * Second pending-flag word. Both words start as all ones, but the constructor's invalidateAll
     * replaces them at once, so the first pass sees only bit 32 of mDirtyFlags and a zero second
     * word. Inside executeBindings the local copy of this word uses the values 2 and 4 as branch
     * switches.
     */
    private long mDirtyFlags1 = -1L;

    /**
     * Maps the inflated root into a 32-slot array using the include and id tables above, then
     * hands that array to the private constructor, which casts each slot to its view type.
     */
    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 28 is the number of observable local fields, ids 0 to 27, matching the cases in
        // onFieldChange. Slot 9 is not passed to the superclass; it is kept in poiContainer below.
        super(bindingComponent, root, 28
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[28]
                , (TextView) bindings[27]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (AbstractCardBinding) bindings[21]
                , (LinearLayout) bindings[1]
                , (DiscoverView) bindings[31]
                , (Chip) bindings[15]
                , (AbstractCardBinding) bindings[18]
                , (AbstractCardBinding) bindings[19]
                , (NestedScrollView) bindings[22]
                , (HorizontalScrollView) bindings[30]
                , (AAFestivalsProgressView) bindings[4]
                , (TextView) bindings[10]
                , (AbstractCardBinding) bindings[20]
                , (RecyclerView) bindings[14]
                , (AbstractCardBinding) bindings[16]
                , (ServiceReminderView) bindings[3]
                , (LinearLayout) bindings[23]
                , (Chip) bindings[2]
                , (TextView) bindings[5]
                , (CoordinatorLayout) bindings[0]
                , (SyreRiaCrossSellView) bindings[8]
                , (TextView) bindings[29]
                , (AbstractCardBinding) bindings[17]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (YourCoverView) bindings[24]
        );
        // Each view that carries binding expressions has its tag cleared once mapBindings has
        // located it.
        this.addVehicleButton.setTag(null);
        this.addVehicleCard.setTag(null);
        this.benefitsButton.setTag(null);
        this.benefitsIssueLayout.setTag(null);
        this.benefitsIssueText.setTag(null);
        // Included rows get no tag clearing. They are registered as children of this binding
        // instead, and the methods below also forward the lifecycle owner, invalidation, pending
        // checks and executeBindingsOn to them explicitly.
        setContainedBinding(this.poiRowCharging);
        this.topSection.setTag(null);
        this.benefitsChip.setTag(null);
        setContainedBinding(this.poiRowFuel);
        setContainedBinding(this.poiRowGarages);
        this.festivalsProgressView.setTag(null);
        this.poiContainer = (LinearLayout) bindings[9];
        this.poiContainer.setTag(null);
        this.benefitsTitle.setTag(null);
        setContainedBinding(this.poiRowParking);
        this.benefitsList.setTag(null);
        setContainedBinding(this.poiRowRoute);
        this.serviceReminderView.setTag(null);
        this.topChip.setTag(null);
        this.topLink.setTag(null);
        this.homeRoot.setTag(null);
        this.syreRiaCrossSellView.setTag(null);
        setContainedBinding(this.poiRowTraffic);
        // Ties the root view to this binding, so that the binding can later be found from the
        // view.
        setRootTag(root);
        // Ids 1 to 3 serve the top chip, top link and add-vehicle button, 4 to 9 the route,
        // traffic, fuel, garages, parking and charging rows, and 10 and 11 the benefits button and
        // chip. This follows the listener assignments in executeBindings and the cases in onClick.
        this.clickCallback6 = new ClickHandler(this, 6);
        this.clickCallback10 = new ClickHandler(this, 10);
        this.clickCallback5 = new ClickHandler(this, 5);
        this.clickCallback11 = new ClickHandler(this, 11);
        this.clickCallback4 = new ClickHandler(this, 4);
        this.clickCallback8 = new ClickHandler(this, 8);
        this.clickCallback3 = new ClickHandler(this, 3);
        this.clickCallback9 = new ClickHandler(this, 9);
        this.clickCallback2 = new ClickHandler(this, 2);
        this.clickCallback1 = new ClickHandler(this, 1);
        this.clickCallback7 = new ClickHandler(this, 7);
        // Sets only the full-invalidation bit and invalidates every row, so the first pass runs
        // every model-reading block of executeBindings and attaches the listeners.
        invalidateAll();
    }

    /**
     * Called when an observed object reports a change. localFieldId is the id that was used with
     * updateRegistration or updateLiveDataRegistration in executeBindings, and each handler sets
     * bit localFieldId of mDirtyFlags. The registered value decides what a bit means, not the
     * handler's name. Returning true asks the base class for a rebind; ids outside 0 to 27 return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Ids 0, 5, 13, 14, 23 and 27 are cast to AbstractCardBinding. Their bits lie
                // outside the 0x1e77f9fde mask that gates the model-reading block in
                // executeBindings.
                return onChangeHeaderRow((AbstractCardBinding) object, fieldId);
            case 1 :
                return onChangeTrafficList((LiveData<POIUIUpdate>) object, fieldId);
            case 2 :
                return onChangeGarageList((LiveData<POIUIUpdate>) object, fieldId);
            case 3 :
                return onChangeLoadingFlag((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeEmptyState((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeAlertRow((AbstractCardBinding) object, fieldId);
            case 6 :
                return onChangeErrorFlag((LiveData<Boolean>) object, fieldId);
            case 7 :
                // Ids 7, 10, 11, 15, 18 and 21 are the row values read out of the cell LiveData.
                // They are observed in their own right, so a change inside a row model also marks
                // the bit of the block that reads it.
                return onChangeCoverItem((POIUIUpdate) object, fieldId);
            case 8 :
                return onChangeNearbyPoiList((LiveData<POIUIUpdate>) object, fieldId);
            case 9 :
                return onChangeRoadsideState((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeFuelItem((POIUIUpdate) object, fieldId);
            case 11 :
                return onChangeRouteItem((POIUIUpdate) object, fieldId);
            case 12 :
                return onChangeLoadingState((LiveData<Boolean>) object, fieldId);
            case 13 :
                return onChangeYourCoverRow((AbstractCardBinding) object, fieldId);
            case 14 :
                return onChangeFooterRow((AbstractCardBinding) object, fieldId);
            case 15 :
                return onChangeSelectedPoi((POIUIUpdate) object, fieldId);
            case 16 :
                return onChangeOfflineState((LiveData<Boolean>) object, fieldId);
            case 17 :
                return onChangeCrossSellList((LiveData<POIUIUpdate>) object, fieldId);
            case 18 :
                return onChangeParkingItem((POIUIUpdate) object, fieldId);
            case 19 :
                // Id 19 is the BenefitsUIUpdate read from the benefits LiveData. It is the only
                // field whose handler reacts to more than property id 0.
                return onChangeAlertItem((BenefitsUIUpdate) object, fieldId);
            case 20 :
                return onChangeBenefitsState((LiveData<BenefitsUIUpdate>) object, fieldId);
            case 21 :
                return onChangeBreakdownItem((POIUIUpdate) object, fieldId);
            case 22 :
                return onChangeRefreshState((LiveData<Boolean>) object, fieldId);
            case 23 :
                return onChangeCoverRow((AbstractCardBinding) object, fieldId);
            case 24 :
                return onChangeChargingState((LiveData<Boolean>) object, fieldId);
            case 25 :
                return onChangeDiscoverList((LiveData<POIUIUpdate>) object, fieldId);
            case 26 :
                return onChangeServiceReminder((LiveData<POIUIUpdate>) object, fieldId);
            case 27 :
                return onChangeSummaryRow((AbstractCardBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a whole-object change, marks the bit here. Any property-specific
     * notification returns false and causes no rebind.
     */
    private boolean onChangeAlertRow(AbstractCardBinding alertRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooterRow(AbstractCardBinding footerRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCoverRow(AbstractCardBinding coverRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeYourCoverRow(AbstractCardBinding yourCoverRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSummaryRow(AbstractCardBinding summaryRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderRow(AbstractCardBinding headerRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 3 is the LiveData from getTrafficVisible, which drives the visibility of
     * festivalsProgressView.
     */
    private boolean onChangeLoadingFlag(LiveData<Boolean> loadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 4 is the LiveData from getRoutePlannerVisible, which drives the visibility of
     * serviceReminderView.
     */
    private boolean onChangeEmptyState(LiveData<Boolean> emptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 6 is the LiveData from getSyreRiaVisible, which drives the visibility of
     * syreRiaCrossSellView.
     */
    private boolean onChangeErrorFlag(LiveData<Boolean> errorFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 2 is the traffic cell LiveData, so bit 2 makes the next pass re-read the traffic row
     * model and hand it to poiRowTraffic.
     */
    private boolean onChangeGarageList(LiveData<POIUIUpdate> garageList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 1 is the route cell LiveData registered in executeBindings, so bit 1 makes the next pass
     * re-read the route row model.
     */
    private boolean onChangeTrafficList(LiveData<POIUIUpdate> trafficList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 26 is the fuel cell LiveData; bit 26 is part of the 0x124200000 mask that re-reads and
     * applies the fuel row model.
     */
    private boolean onChangeServiceReminder(LiveData<POIUIUpdate> serviceReminder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 25 is the garage cell LiveData; bit 25 is part of the 0x122000080 mask for the garages
     * row.
     */
    private boolean onChangeDiscoverList(LiveData<POIUIUpdate> discoverList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 7 is the garage row value itself, so a change inside it re-reads the garage cell and
     * rebinds poiRowGarages.
     */
    private boolean onChangeCoverItem(POIUIUpdate coverItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 15 is the charging row value, feeding poiRowCharging through the 0x120008100 mask.
     */
    private boolean onChangeSelectedPoi(POIUIUpdate selectedPoi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 8 is the charging cell LiveData; bit 8 is part of the 0x120008100 mask for
     * poiRowCharging.
     */
    private boolean onChangeNearbyPoiList(LiveData<POIUIUpdate> nearbyPoiList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 10 is the route row value, which shares the 0x120000402 mask with the route cell.
     */
    private boolean onChangeFuelItem(POIUIUpdate fuelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 12 is the LiveData from getMiddleCellVisible, which drives the visibility of
     * addVehicleCard.
     */
    private boolean onChangeLoadingState(LiveData<Boolean> loadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 16 is the LiveData from getBenefitsVisible. Its bit is in every benefits mask, so it
     * re-evaluates the issue layout, the issue text and the button text.
     */
    private boolean onChangeOfflineState(LiveData<Boolean> offlineState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 9 is the LiveData from getBottomCellVisible, which drives the visibility of topLink.
     */
    private boolean onChangeRoadsideState(LiveData<Boolean> roadsideState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 11 is the parking row value, sharing the 0x120020800 mask with the parking cell.
     */
    private boolean onChangeRouteItem(POIUIUpdate routeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 17 is the parking cell LiveData, feeding poiRowParking.
     */
    private boolean onChangeCrossSellList(LiveData<POIUIUpdate> crossSellList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 21 is the fuel row value, sharing the 0x124200000 mask with the fuel cell.
     */
    private boolean onChangeBreakdownItem(POIUIUpdate breakdownItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 18 is the traffic row value, sharing the 0x120040004 mask with the traffic cell.
     */
    private boolean onChangeParkingItem(POIUIUpdate parkingItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 24 is the LiveData from getTopCellVisible, which drives the visibility of topChip.
     */
    private boolean onChangeChargingState(LiveData<Boolean> chargingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each property id maps to its own bit: 0 sets bit 19, 2 sets bit 30 and 1 sets bit 31. Bit 30
     * falls in the issue-text mask 0x160190000 and bit 31 in the button-text mask 0x1a0190000, so
     * a property change recomputes only its own text.
     */
    private boolean onChangeAlertItem(BenefitsUIUpdate alertItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        if (fieldId == 2) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        if (fieldId == 1) {
            synchronized(this) {
                this.mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 22 is the LiveData from getLoadingVisible. Bit 22 sits in the 0x120400000 mask, so it
     * re-reads the benefits-enabled flag and the benefits list visibility.
     */
    private boolean onChangeRefreshState(LiveData<Boolean> refreshState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 20 is the benefits LiveData; bit 20 is in every benefits mask, so a new BenefitsUIUpdate
     * re-evaluates the issue layout and both texts.
     */
    private boolean onChangeBenefitsState(LiveData<BenefitsUIUpdate> benefitsState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The base call covers this binding's own LiveData observers. The six rows get the same owner,
     * so their observers follow this screen's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.poiRowRoute.setLifecycleOwner(lifecycleOwner);
        this.poiRowTraffic.setLifecycleOwner(lifecycleOwner);
        this.poiRowFuel.setLifecycleOwner(lifecycleOwner);
        this.poiRowGarages.setLifecycleOwner(lifecycleOwner);
        this.poiRowParking.setLifecycleOwner(lifecycleOwner);
        this.poiRowCharging.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 28 appears only in the 0x110000000 mask, so the next pass just hands the new handler to
     * the cross-sell view. The click callbacks read the field at tap time and need no rebind to
     * pick it up.
     */
    @Override
    public void setUserActions(@Nullable HomeActionHandler userActions) {
        this.mActionHandler = userActions;
        synchronized(this) {
            this.mDirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable HomeViewModel viewModel) {
        // Bit 29 is part of the 0x120000000 term shared by almost every mask in executeBindings. A
        // new view model therefore re-reads every lazy flag and re-registers every LiveData from
        // it.
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x20000000L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Receives every tap from the eleven ClickHandler callbacks and picks the handler method by
     * sourceId. An unknown id, or no action handler, turns the tap into a no-op.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                // The field is read once into a final local, so the null check and the call use
                // the same handler even if setUserActions runs in between. The same pattern
                // repeats in every case.
                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onTopChipClick();
                }
                break;
            }
            case 2: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onTopLinkClick();
                }
                break;
            }
            case 3: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onAddVehicleClick();
                }
                break;
            }
            case 4: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    // POI rows pass their MapOverlay constant together with a tag string. The
                    // string is read from the root's resources at click time, so it follows the
                    // current configuration.
                    userActions.onPoiClick(MapOverlay.ROUTE, getRoot().getResources().getString(R.string.poi_route_tag));
                }
                break;
            }
            case 5: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onPoiClick(MapOverlay.TRAFFIC, getRoot().getResources().getString(R.string.poi_traffic_tag));
                }
                break;
            }
            case 6: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onPoiClick(MapOverlay.FUEL, getRoot().getResources().getString(R.string.poi_fuel_tag));
                }
                break;
            }
            case 7: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onPoiClick(MapOverlay.GARAGES, getRoot().getResources().getString(R.string.poi_garages_tag));
                }
                break;
            }
            case 8: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onPoiClick(MapOverlay.PARKING, getRoot().getResources().getString(R.string.poi_parking_tag));
                }
                break;
            }
            case 9: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onPoiClick(MapOverlay.CHARGING, getRoot().getResources().getString(R.string.poi_charging_tag));
                }
                break;
            }
            case 10: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onBenefitsButtonClick();
                }
                break;
            }
            case 11: {
                // userActions
                final HomeActionHandler userActions = this.mActionHandler;
                // userActions != null
                boolean userActionsJavaLangObjectNull = false;

                userActionsJavaLangObjectNull = (userActions) != (null);
                if (userActionsJavaLangObjectNull) {
                    userActions.onBenefitsChipClick();
                }
                break;
            }
        }
    }

    /**
     * Rebinds only what the pending bits say has changed. First it snapshots the flags, then
     * computes values for each block whose mask meets the snapshot, registering observers as it
     * goes, and finally applies those values under the same masks. While computing, extra bits are
     * ORed into the local copy to record which way a condition went, and later blocks read some of
     * them to decide whether to fetch the benefits texts and the loading state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags1 = 0;
        // The flags are swapped to zero under the same lock the setters use. A change reported
        // while this pass runs therefore sets fresh bits for another pass and is not lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            dirtyFlags1 = this.mDirtyFlags1;
            this.mDirtyFlags1 = 0;
        }
        HomeActionHandler userActions = this.mActionHandler;
        HomeViewModel viewModel = this.mViewModel;
        String benefitsButtonText = null;
        POIUIUpdate trafficItem;
        int benefitsChipVisibility;
        POIUIUpdate chargingItem;
        POIUIUpdate parkingItem;
        int chargingRowVisibility;
        int bottomCellVisibility;
        POIUIUpdate routeItem;
        int benefitsIssueVisibility;
        int garageRowVisibility;
        int topCellVisibility;
        boolean benefitsVisible;
        int trafficVisibility;
        int middleCellVisibility;
        int routePlannerVisibility;
        int fuelRowVisibility;
        int chargingVisibility;
        boolean benefitsEnabled;
        int topSectionVisibility;
        POIUIUpdate garageItem;
        POIUIUpdate fuelItem;
        int parkingRowVisibility;

        // 0x1e77f9fde covers bits 1–4, 6–12, 15–22, 24–26 and 29–32. When none of them is set,
        // every value keeps the default from the else branch and nothing is read from the view
        // model.
        if ((dirtyFlags & 0x1e77f9fdeL) != 0L) {
            // The five feature switches are lazy values, not LiveData, so no observer is
            // registered for them. They are re-read only when the view model changes or on a full
            // invalidation.
            long enabledFlags = dirtyFlags & 0x120000000L;
            if (enabledFlags != 0L) {
                ResettableLazy<Boolean> topSectionEnabled;
                ResettableLazy<Boolean> garageEnabled;
                ResettableLazy<Boolean> fuelEnabled;
                ResettableLazy<Boolean> chargingEnabled;
                ResettableLazy<Boolean> parkingEnabled;
                if (viewModel != null) {
                    topSectionEnabled = viewModel.getTrafficEnabled();
                    garageEnabled = viewModel.getGarageEnabled();
                    fuelEnabled = viewModel.getFuelEnabled();
                    chargingEnabled = viewModel.getChargingEnabled();
                    parkingEnabled = viewModel.getParkingEnabled();
                } else {
                    topSectionEnabled = null;
                    garageEnabled = null;
                    fuelEnabled = null;
                    chargingEnabled = null;
                    parkingEnabled = null;
                }
                // A missing view model or lazy gives null, and safeUnbox turns null into false.
                // For example, setViewModel(null) sets bit 29, enabledFlags becomes nonzero, all
                // five values unbox to false, and all five visibilities become 8.
                Boolean topSectionEnabledValue = topSectionEnabled != null ? topSectionEnabled.getValue() : null;
                Boolean garageEnabledValue = garageEnabled != null ? garageEnabled.getValue() : null;
                Boolean fuelEnabledValue = fuelEnabled != null ? fuelEnabled.getValue() : null;
                Boolean chargingEnabledValue = chargingEnabled != null ? chargingEnabled.getValue() : null;
                Boolean parkingEnabledValue = parkingEnabled != null ? parkingEnabled.getValue() : null;
                boolean showTopSection = ViewDataBinding.safeUnbox(topSectionEnabledValue);
                boolean showGarage = ViewDataBinding.safeUnbox(garageEnabledValue);
                boolean showFuel = ViewDataBinding.safeUnbox(fuelEnabledValue);
                boolean showCharging = ViewDataBinding.safeUnbox(chargingEnabledValue);
                boolean showParking = ViewDataBinding.safeUnbox(parkingEnabledValue);
                if (enabledFlags != 0L) {
                    // These large constants are single bits above bit 32. They record each outcome
                    // in the local copy only; the local copy is never written back to mDirtyFlags.
                    dirtyFlags |= showTopSection ? 4398046511104L : 2199023255552L;
                }
                if ((dirtyFlags & 0x120000000L) != 0L) {
                    dirtyFlags |= showGarage ? 18014398509481984L : 9007199254740992L;
                }
                if ((dirtyFlags & 0x120000000L) != 0L) {
                    dirtyFlags |= showFuel ? 4611686018427387904L : 2305843009213693952L;
                }
                if ((dirtyFlags & 0x120000000L) != 0L) {
                    dirtyFlags |= showCharging ? 17592186044416L : 8796093022208L;
                }
                if ((dirtyFlags & 0x120000000L) != 0L) {
                    dirtyFlags |= showParking ? 4503599627370496L : 2251799813685248L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. topSectionVisibility comes from
                // getTrafficEnabled.
                topSectionVisibility = showTopSection ? 0 : 8;
                garageRowVisibility = showGarage ? 0 : 8;
                fuelRowVisibility = showFuel ? 0 : 8;
                chargingRowVisibility = showCharging ? 0 : 8;
                parkingRowVisibility = showParking ? 0 : 8;
            } else {
                // These defaults are never applied, because the matching setVisibility calls share
                // the same 0x120000000 guard.
                topSectionVisibility = 0;
                garageRowVisibility = 0;
                fuelRowVisibility = 0;
                chargingRowVisibility = 0;
                parkingRowVisibility = 0;
            }
            // The route row model depends on the view model or a full invalidation, on the route
            // cell LiveData (id 1) and on the value inside it (id 10); a change to any of them
            // re-reads the value.
            if ((dirtyFlags & 0x120000402L) != 0L) {
                LiveData routeCell;
                if (viewModel != null) {
                    routeCell = viewModel.getRouteCell();
                } else {
                    routeCell = null;
                }
                // The registration under id 1 replaces whatever was observed there before, so
                // after a view model swap only the new cell is watched.
                updateLiveDataRegistration(1, routeCell);
                if (routeCell != null) {
                    routeItem = (POIUIUpdate) routeCell.getValue();
                } else {
                    routeItem = null;
                }
                // The value is also registered under id 10, so that property changes on the
                // POIUIUpdate itself bring this block back.
                updateRegistration(10, routeItem);
            } else {
                routeItem = null;
            }
            // The traffic row follows the same pattern, with its LiveData under id 2 and its value
            // under id 18.
            if ((dirtyFlags & 0x120040004L) != 0L) {
                LiveData trafficCell;
                if (viewModel != null) {
                    trafficCell = viewModel.getTrafficCell();
                } else {
                    trafficCell = null;
                }
                updateLiveDataRegistration(2, trafficCell);
                if (trafficCell != null) {
                    trafficItem = (POIUIUpdate) trafficCell.getValue();
                } else {
                    trafficItem = null;
                }
                updateRegistration(18, trafficItem);
            } else {
                trafficItem = null;
            }
            // trafficVisible drives festivalsProgressView, not a POI row.
            long trafficVisibleFlags = dirtyFlags & 0x120000008L;
            if (trafficVisibleFlags != 0L) {
                LiveData trafficVisible;
                if (viewModel != null) {
                    trafficVisible = viewModel.getTrafficVisible();
                } else {
                    trafficVisible = null;
                }
                updateLiveDataRegistration(3, trafficVisible);
                // A missing LiveData or a null value counts as false, so the view stays GONE until
                // the LiveData holds true.
                boolean show = ViewDataBinding.safeUnbox(trafficVisible != null ? (Boolean) trafficVisible.getValue() : null);
                if (trafficVisibleFlags != 0L) {
                    dirtyFlags |= show ? 1125899906842624L : 562949953421312L;
                }
                trafficVisibility = show ? 0 : 8;
            } else {
                trafficVisibility = 0;
            }
            // routePlannerVisible, observed under id 4, drives serviceReminderView.
            long routePlannerVisibleFlags = dirtyFlags & 0x120000010L;
            if (routePlannerVisibleFlags != 0L) {
                LiveData routePlannerVisible;
                if (viewModel != null) {
                    routePlannerVisible = viewModel.getRoutePlannerVisible();
                } else {
                    routePlannerVisible = null;
                }
                updateLiveDataRegistration(4, routePlannerVisible);
                boolean show = ViewDataBinding.safeUnbox(routePlannerVisible != null ? (Boolean) routePlannerVisible.getValue() : null);
                if (routePlannerVisibleFlags != 0L) {
                    dirtyFlags |= show ? 274877906944L : 137438953472L;
                }
                routePlannerVisibility = show ? 0 : 8;
            } else {
                routePlannerVisibility = 0;
            }
            // getSyreRiaVisible, observed under id 6, drives syreRiaCrossSellView.
            long chargingVisibleFlags = dirtyFlags & 0x120000040L;
            if (chargingVisibleFlags != 0L) {
                LiveData chargingVisible;
                if (viewModel != null) {
                    chargingVisible = viewModel.getSyreRiaVisible();
                } else {
                    chargingVisible = null;
                }
                updateLiveDataRegistration(6, chargingVisible);
                boolean show = ViewDataBinding.safeUnbox(chargingVisible != null ? (Boolean) chargingVisible.getValue() : null);
                if (chargingVisibleFlags != 0L) {
                    dirtyFlags |= show ? 72057594037927936L : 36028797018963968L;
                }
                chargingVisibility = show ? 0 : 8;
            } else {
                chargingVisibility = 0;
            }
            // The charging row uses its cell LiveData under id 8 and its value under id 15.
            if ((dirtyFlags & 0x120008100L) != 0L) {
                LiveData chargingCell;
                if (viewModel != null) {
                    chargingCell = viewModel.getChargingCell();
                } else {
                    chargingCell = null;
                }
                updateLiveDataRegistration(8, chargingCell);
                if (chargingCell != null) {
                    chargingItem = (POIUIUpdate) chargingCell.getValue();
                } else {
                    chargingItem = null;
                }
                updateRegistration(15, chargingItem);
            } else {
                chargingItem = null;
            }
            // bottomCellVisible, observed under id 9, drives topLink.
            long bottomCellVisibleFlags = dirtyFlags & 0x120000200L;
            if (bottomCellVisibleFlags != 0L) {
                LiveData bottomCellVisible;
                if (viewModel != null) {
                    bottomCellVisible = viewModel.getBottomCellVisible();
                } else {
                    bottomCellVisible = null;
                }
                updateLiveDataRegistration(9, bottomCellVisible);
                boolean show = ViewDataBinding.safeUnbox(bottomCellVisible != null ? (Boolean) bottomCellVisible.getValue() : null);
                if (bottomCellVisibleFlags != 0L) {
                    dirtyFlags |= show ? 1152921504606846976L : 576460752303423488L;
                }
                bottomCellVisibility = show ? 0 : 8;
            } else {
                bottomCellVisibility = 0;
            }
            // The benefits-enabled lazy is gated by bits 29, 32 and 22. Bit 22 is the id under
            // which loadingVisible is registered later in this pass, so a loading change re-reads
            // this flag as well.
            long benefitsEnabledFlags = dirtyFlags & 0x120400000L;
            if (benefitsEnabledFlags != 0L) {
                ResettableLazy<Boolean> benefitsEnabledLazy;
                if (viewModel != null) {
                    benefitsEnabledLazy = viewModel.getBenefitsEnabled();
                } else {
                    benefitsEnabledLazy = null;
                }
                benefitsEnabled = ViewDataBinding.safeUnbox(benefitsEnabledLazy != null ? benefitsEnabledLazy.getValue() : null);
                if (benefitsEnabledFlags != 0L) {
                    // Bit 36 (0x1000000000) records enabled = true. The loading-visibility block
                    // below runs only when this bit is set.
                    if (benefitsEnabled) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x120000000L) != 0L) {
                    dirtyFlags |= benefitsEnabled ? 288230376151711744L : 144115188075855872L;
                }
                // This one value hides both benefitsChip and benefitsTitle when benefits are
                // disabled; with neither bit 29 nor bit 32 set it stays 0 and is not applied.
                if ((dirtyFlags & 0x120000000L) != 0L && !benefitsEnabled) {
                    benefitsChipVisibility = 8;
                } else {
                    benefitsChipVisibility = 0;
                }
            } else {
                benefitsChipVisibility = 0;
                benefitsEnabled = false;
            }
            // middleCellVisible, observed under id 12, drives addVehicleCard.
            long middleCellVisibleFlags = dirtyFlags & 0x120001000L;
            if (middleCellVisibleFlags != 0L) {
                LiveData middleCellVisible;
                if (viewModel != null) {
                    middleCellVisible = viewModel.getMiddleCellVisible();
                } else {
                    middleCellVisible = null;
                }
                updateLiveDataRegistration(12, middleCellVisible);
                boolean show = ViewDataBinding.safeUnbox(middleCellVisible != null ? (Boolean) middleCellVisible.getValue() : null);
                if (middleCellVisibleFlags != 0L) {
                    dirtyFlags |= show ? 281474976710656L : 140737488355328L;
                }
                middleCellVisibility = show ? 0 : 8;
            } else {
                middleCellVisibility = 0;
            }
            // benefitsVisible, under id 16, feeds the issue layout, the issue text and the button
            // text, each under its own mask. Bits 19 and 20 make a benefits update reprocess it,
            // and bits 30 and 31 come from property ids 2 and 1 on the benefits item.
            if ((dirtyFlags & 0x1e0190000L) != 0L) {
                LiveData benefitsVisibleData;
                if (viewModel != null) {
                    benefitsVisibleData = viewModel.getBenefitsVisible();
                } else {
                    benefitsVisibleData = null;
                }
                updateLiveDataRegistration(16, benefitsVisibleData);
                benefitsVisible = ViewDataBinding.safeUnbox(benefitsVisibleData != null ? (Boolean) benefitsVisibleData.getValue() : null);
                // Bit 40 records visible = true; it is read below to decide whether the benefit
                // message text is fetched.
                if ((dirtyFlags & 0x160190000L) != 0L) {
                    if (benefitsVisible) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x120010000L) != 0L) {
                    dirtyFlags |= benefitsVisible ? 70368744177664L : 35184372088832L;
                }
                // The second flag word carries the same outcome for the button text: value 4 when
                // visible and 2 when not. Only value 4 is read later.
                if ((dirtyFlags & 0x1a0190000L) != 0L) {
                    if (benefitsVisible) {
                        dirtyFlags1 |= 4L;
                    } else {
                        dirtyFlags1 |= 2L;
                    }
                }
                // The issue layout is set to GONE when benefitsVisible is false and to VISIBLE
                // when it is true.
                if ((dirtyFlags & 0x120010000L) != 0L && !benefitsVisible) {
                    benefitsIssueVisibility = 8;
                } else {
                    benefitsIssueVisibility = 0;
                }
            } else {
                benefitsVisible = false;
                benefitsIssueVisibility = 0;
            }
            // The parking row uses its cell LiveData under id 17 and its value under id 11.
            if ((dirtyFlags & 0x120020800L) != 0L) {
                LiveData parkingCell;
                if (viewModel != null) {
                    parkingCell = viewModel.getParkingCell();
                } else {
                    parkingCell = null;
                }
                updateLiveDataRegistration(17, parkingCell);
                if (parkingCell != null) {
                    parkingItem = (POIUIUpdate) parkingCell.getValue();
                } else {
                    parkingItem = null;
                }
                updateRegistration(11, parkingItem);
            } else {
                parkingItem = null;
            }
            // topCellVisible, observed under id 24, drives topChip.
            long topCellVisibleFlags = dirtyFlags & 0x121000000L;
            if (topCellVisibleFlags != 0L) {
                LiveData topCellVisible;
                if (viewModel != null) {
                    topCellVisible = viewModel.getTopCellVisible();
                } else {
                    topCellVisible = null;
                }
                updateLiveDataRegistration(24, topCellVisible);
                boolean show = ViewDataBinding.safeUnbox(topCellVisible != null ? (Boolean) topCellVisible.getValue() : null);
                if (topCellVisibleFlags != 0L) {
                    dirtyFlags |= show ? 17179869184L : 8589934592L;
                }
                topCellVisibility = show ? 0 : 8;
            } else {
                topCellVisibility = 0;
            }
            // The garages row uses its cell LiveData under id 25 and its value under id 7.
            if ((0x122000080L & dirtyFlags) != 0L) {
                LiveData garageCell;
                if (viewModel != null) {
                    garageCell = viewModel.getGarageCell();
                } else {
                    garageCell = null;
                }
                updateLiveDataRegistration(25, garageCell);
                if (garageCell != null) {
                    garageItem = (POIUIUpdate) garageCell.getValue();
                } else {
                    garageItem = null;
                }
                updateRegistration(7, garageItem);
            } else {
                garageItem = null;
            }
            // The fuel row uses its cell LiveData under id 26 and its value under id 21.
            if ((0x124200000L & dirtyFlags) != 0L) {
                LiveData fuelCell;
                if (viewModel != null) {
                    fuelCell = viewModel.getFuelCell();
                } else {
                    fuelCell = null;
                }
                updateLiveDataRegistration(26, fuelCell);
                if (fuelCell != null) {
                    fuelItem = (POIUIUpdate) fuelCell.getValue();
                } else {
                    fuelItem = null;
                }
                updateRegistration(21, fuelItem);
            } else {
                fuelItem = null;
            }
        } else {
            // With no relevant bit set, the row models are null and the visibilities 0, but no
            // setter below runs for them, since every apply step is gated by a mask inside the one
            // that failed.
            chargingItem = null;
            garageItem = null;
            fuelItem = null;
            routeItem = null;
            parkingItem = null;
            trafficItem = null;
            garageRowVisibility = 0;
            benefitsVisible = false;
            middleCellVisibility = 0;
            chargingRowVisibility = 0;
            benefitsChipVisibility = 0;
            parkingRowVisibility = 0;
            fuelRowVisibility = 0;
            benefitsIssueVisibility = 0;
            topSectionVisibility = 0;
            chargingVisibility = 0;
            bottomCellVisibility = 0;
            topCellVisibility = 0;
            benefitsEnabled = false;
            routePlannerVisibility = 0;
            trafficVisibility = 0;
        }
        // the benefits texts are only read when the flags chosen above ask for them
        long benefitsDescriptionFlags = dirtyFlags & 0x10000000000L;
        String benefitsIssueTextValue;
        String benefitsUpdateButtonText;
        // The benefits LiveData is read and observed only when benefitsVisible came out true in
        // this pass, shown by bit 40 or value 4 in the second word. Otherwise both texts start as
        // null here.
        if (benefitsDescriptionFlags == 0L && (dirtyFlags1 & 4L) == 0L) {
            benefitsUpdateButtonText = null;
            benefitsIssueTextValue = null;
        } else {
            LiveData benefitsUpdate;
            if (viewModel != null) {
                benefitsUpdate = viewModel.getBenefitsUpdate();
            } else {
                benefitsUpdate = null;
            }
            updateLiveDataRegistration(20, benefitsUpdate);
            BenefitsUIUpdate benefitsItem;
            if (benefitsUpdate != null) {
                benefitsItem = (BenefitsUIUpdate) benefitsUpdate.getValue();
            } else {
                benefitsItem = null;
            }
            // The item is registered under id 19, whose property ids 2 and 1 set bits 30 and 31
            // through onChangeAlertItem.
            updateRegistration(19, benefitsItem);
            // The message text is taken only when bit 40 is set; a null item leaves it null.
            benefitsIssueTextValue = benefitsDescriptionFlags != 0L && benefitsItem != null ? benefitsItem.getBenefitMessageText() : null;
            if ((dirtyFlags1 & 4L) != 0L && benefitsItem != null) {
                benefitsUpdateButtonText = benefitsItem.getBenefitButtonText();
            } else {
                benefitsUpdateButtonText = null;
            }
        }
        // Loading visibility is read only when bit 36 says benefits are enabled. For example,
        // enabled with loading false gives 8, enabled with loading true gives 0, and disabled
        // skips this read so that the next step forces 8.
        long loadingVisibleFlags = dirtyFlags & 0x1000000000L;
        int benefitsListVisibility;
        if (loadingVisibleFlags != 0L) {
            LiveData loadingVisible;
            if (viewModel != null) {
                loadingVisible = viewModel.getLoadingVisible();
            } else {
                loadingVisible = null;
            }
            updateLiveDataRegistration(22, loadingVisible);
            boolean show = ViewDataBinding.safeUnbox(loadingVisible != null ? (Boolean) loadingVisible.getValue() : null);
            if (loadingVisibleFlags != 0L && !show) {
                dirtyFlags |= 0x8000000000000000L;
            }
            benefitsListVisibility = show ? 0 : 8;
        } else {
            benefitsListVisibility = 0;
        }
        // Under mask 0x120400000, a disabled benefits flag overrides the loading result with GONE.
        // Outside that mask the value is reset to 0, and the setVisibility call below is skipped
        // under the same mask.
        long benefitsListFlags = dirtyFlags & 0x120400000L;
        if (benefitsListFlags != 0L) {
            if (!benefitsEnabled) {
                benefitsListVisibility = 8;
            }
        } else {
            benefitsListVisibility = 0;
        }
        // When benefits are not visible, the issue text becomes the home_benefits_issue string,
        // replacing any message read above. When they are visible, the item's message, or null, is
        // kept.
        long issueTextFlags = dirtyFlags & 0x160190000L;
        if (issueTextFlags != 0L) {
            if (!benefitsVisible) {
                benefitsIssueTextValue = this.benefitsIssueText.getResources().getString(R.string.home_benefits_issue);
            }
        } else {
            benefitsIssueTextValue = null;
        }
        // The button shows the item's button text while benefits are visible and the refresh
        // string otherwise. For example, a change on property 1 of the benefits item sets bit 31,
        // which falls in this mask but not in the issue-text mask, so only the button text is
        // recomputed.
        long buttonTextFlags = dirtyFlags & 0x1a0190000L;
        if (buttonTextFlags != 0L) {
            if (benefitsVisible) {
                benefitsButtonText = benefitsUpdateButtonText;
            } else {
                benefitsButtonText = this.benefitsButton.getResources().getString(R.string.refresh);
            }
        }
        // listeners are attached only on a full invalidation
        if ((dirtyFlags & 0x100000000L) != 0L) {
            this.addVehicleButton.setOnClickListener(this.clickCallback3);
            this.benefitsButton.setOnClickListener(this.clickCallback10);
            // Row clicks are attached to each included row's root view, so the whole row is the
            // touch target.
            this.poiRowCharging.getRoot().setOnClickListener(this.clickCallback9);
            this.benefitsChip.setOnClickListener(this.clickCallback11);
            this.poiRowFuel.getRoot().setOnClickListener(this.clickCallback6);
            this.poiRowGarages.getRoot().setOnClickListener(this.clickCallback7);
            this.poiRowParking.getRoot().setOnClickListener(this.clickCallback8);
            this.poiRowRoute.getRoot().setOnClickListener(this.clickCallback4);
            this.topChip.setOnClickListener(this.clickCallback1);
            this.topLink.setOnClickListener(this.clickCallback2);
            this.poiRowTraffic.getRoot().setOnClickListener(this.clickCallback5);
        }
        if ((dirtyFlags & 0x120001000L) != 0L) {
            this.addVehicleCard.setVisibility(middleCellVisibility);
        }
        if (buttonTextFlags != 0L) {
            TextViewBindingAdapter.setText(this.benefitsButton, benefitsButtonText);
        }
        if ((dirtyFlags & 0x120010000L) != 0L) {
            this.benefitsIssueLayout.setVisibility(benefitsIssueVisibility);
        }
        if (issueTextFlags != 0L) {
            TextViewBindingAdapter.setText(this.benefitsIssueText, benefitsIssueTextValue);
        }
        if ((dirtyFlags & 0x120008100L) != 0L) {
            this.poiRowCharging.setViewModel(chargingItem);
        }
        // These seven visibilities come only from the lazy flags, so they change only with a new
        // view model or a full invalidation. benefitsTitle reuses the chip's value.
        if ((dirtyFlags & 0x120000000L) != 0L) {
            this.poiRowCharging.getRoot().setVisibility(chargingRowVisibility);
            this.topSection.setVisibility(topSectionVisibility);
            this.benefitsChip.setVisibility(benefitsChipVisibility);
            this.poiRowFuel.getRoot().setVisibility(fuelRowVisibility);
            this.poiRowGarages.getRoot().setVisibility(garageRowVisibility);
            this.benefitsTitle.setVisibility(benefitsChipVisibility);
            this.poiRowParking.getRoot().setVisibility(parkingRowVisibility);
        }
        if ((0x124200000L & dirtyFlags) != 0L) {
            this.poiRowFuel.setViewModel(fuelItem);
        }
        if ((0x122000080L & dirtyFlags) != 0L) {
            this.poiRowGarages.setViewModel(garageItem);
        }
        if ((dirtyFlags & 0x120000008L) != 0L) {
            this.festivalsProgressView.setVisibility(trafficVisibility);
        }
        if ((0x120020800L & dirtyFlags) != 0L) {
            this.poiRowParking.setViewModel(parkingItem);
        }
        if (benefitsListFlags != 0L) {
            this.benefitsList.setVisibility(benefitsListVisibility);
        }
        if ((dirtyFlags & 0x120000402L) != 0L) {
            this.poiRowRoute.setViewModel(routeItem);
        }
        if ((dirtyFlags & 0x120000010L) != 0L) {
            this.serviceReminderView.setVisibility(routePlannerVisibility);
        }
        if ((0x121000000L & dirtyFlags) != 0L) {
            this.topChip.setVisibility(topCellVisibility);
        }
        if ((0x120000200L & dirtyFlags) != 0L) {
            this.topLink.setVisibility(bottomCellVisibility);
        }
        if ((dirtyFlags & 0x120000040L) != 0L) {
            this.syreRiaCrossSellView.setVisibility(chargingVisibility);
        }
        // 0x110000000 is the action-handler bit 28 plus the full-invalidation bit, so the
        // cross-sell view receives the handler even before any view model is set.
        if ((0x110000000L & dirtyFlags) != 0L) {
            this.syreRiaCrossSellView.setBindClickHandler(userActions);
        }
        if ((dirtyFlags & 0x120040004L) != 0L) {
            this.poiRowTraffic.setViewModel(trafficItem);
        }
        // Each row runs its own pending bindings after receiving its new model above, so the row
        // views are current when this pass returns.
        ViewDataBinding.executeBindingsOn(this.poiRowRoute);
        ViewDataBinding.executeBindingsOn(this.poiRowTraffic);
        ViewDataBinding.executeBindingsOn(this.poiRowFuel);
        ViewDataBinding.executeBindingsOn(this.poiRowGarages);
        ViewDataBinding.executeBindingsOn(this.poiRowParking);
        ViewDataBinding.executeBindingsOn(this.poiRowCharging);
    }
    /**
     * Reports pending work if either flag word is nonzero or any of the six rows has pending
     * bindings. The words are read under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags1 != 0) {
                return true;
            }
        }
        if (poiRowRoute.hasPendingBindings()) {
            return true;
        }
        if (poiRowTraffic.hasPendingBindings()) {
            return true;
        }
        if (poiRowFuel.hasPendingBindings()) {
            return true;
        }
        if (poiRowGarages.hasPendingBindings()) {
            return true;
        }
        if (poiRowParking.hasPendingBindings()) {
            return true;
        }
        if (poiRowCharging.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the flags, rather than ORing into them, with bit 32 alone. Every mask that reads
     * the model or sets listeners includes that bit, and the remaining checks follow from bits
     * derived during the same pass. The rows keep flags of their own, so each is invalidated
     * separately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x100000000L;
            this.mDirtyFlags1 = 0;
        }
        poiRowRoute.invalidateAll();
        poiRowTraffic.invalidateAll();
        poiRowFuel.invalidateAll();
        poiRowGarages.invalidateAll();
        poiRowParking.invalidateAll();
        poiRowCharging.invalidateAll();
        requestRebind();
    }

    /**
     * Generic entry for layout variables: the clickHandler id goes to setUserActions and the
     * viewModel id to setViewModel. Any other id returns false and changes nothing, and an object
     * of the wrong type fails its cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.dormevio.android.dormevio.BR.clickHandler == variableId) {
            setUserActions((HomeActionHandler) variable);
        } else if (com.dormevio.android.dormevio.BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
