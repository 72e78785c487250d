/*
 * Shows the member's vehicles as cards followed by one trailing "add vehicle" tile, backed by an
 * empty VehicleRecord appended to the caller's list. The last position is always that tile (view
 * type 2), shown or hidden through setAddTileVisible, and addVehicle inserts just ahead of it so
 * it stays last. Tapping a card launches the breakdown flow for that record; tapping the add
 * button asks a hosting BreakdownVehicleActivity to add one. Cards whose registration is in the
 * membership's usable list get a highlighted badge.
 */
package app.vehicles.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.VehicleListRowBinding;
import app.membership.MembershipHelper;
import app.model2.VehicleRecord;

import breakdown.BreakdownLauncher;

import com.bumptech.glide.request.RequestOptions;
import com.dormevio.android.dormevio.GlideRequestManagers;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.ui.breakdown.activities.BreakdownVehicleActivity;
import com.dormevio.android.dormevio.utils.MapMarkerUtils;
import com.dormevio.android.dormevio.utils.TextHelper;

import tracing.ClickTracer;

import java.io.File;
import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder> {

    private List<VehicleRecord> vehicles;
    private final boolean canSelect;
    boolean addTileVisible;
    private List<String> savedVehicleNames;

    /**
     * The list passed in is modified, so it must support add and the caller sees the extra entry;
     * the membership registrations are read once here.
     */
    public VehicleListAdapter(List<VehicleRecord> vehicles, boolean canSelect) {
        // Trailing empty entry backs the "add vehicle" tile
        vehicles.add(new VehicleRecord(""));
        this.vehicles = vehicles;
        this.canSelect = canSelect;
        savedVehicleNames = MembershipHelper.getMembershipDetails().getUsableVrns();
    }

    /**
     * Inserts before the trailing tile: with two vehicles plus the tile getItemCount is 3, so the
     * new record goes to index 2 and the tile moves to 3.
     */
    public void addVehicle(VehicleRecord vehicleRecord) {
        int position = getItemCount() - 1;
        this.vehicles.add(position, vehicleRecord);
        notifyItemInserted(position);
    }


    public class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final boolean canSelect;
        TextView registrationText;
        ImageView vehicleImage;
        TextView nameText;
        TextView smartBadge;
        View rootView;
        FrameLayout contentFrame;
        Button addButton;
        LinearLayout detailsLayout;

        public VehicleViewHolder(VehicleListRowBinding binding, boolean canSelect) {
            super(binding.getRoot());
            this.rootView = binding.getRoot();
            // These two row elements are not used in this list, so they are hidden once when the
            // holder is built.
            binding.brc.setVisibility(View.GONE);
            binding.covered.setVisibility(View.GONE);
            smartBadge = binding.counter;
            registrationText = binding.vehicleReg;
            vehicleImage = binding.vehicleImage;
            nameText = binding.vehicleModel;
            contentFrame = binding.transitionView;
            detailsLayout = binding.vehicleDetailsLayout;
            this.canSelect = canSelect;

            addButton = binding.addVehicle;
            addButton.setOnClickListener(v -> {
                ClickTracer.onClickEnter(v);
                try {
                    // Only a BreakdownVehicleActivity host handles adding; under any other context
                    // the tap does nothing.
                    if (v.getContext() instanceof BreakdownVehicleActivity)
                        ((BreakdownVehicleActivity) v.getContext()).addVehicle();
                } finally {
                    ClickTracer.onClickExit();
                }
            });

            contentFrame.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            ClickTracer.onClickEnter(v);
            try {
                int position = getAdapterPosition();
                // Skips taps on a holder that is detached or awaiting layout, since vehicles.get
                // would fail on -1.
                if (position == RecyclerView.NO_POSITION) return;
                BreakdownLauncher.INSTANCE.launch(v.getContext(), canSelect, vehicles.get(position));
            } finally {
                ClickTracer.onClickExit();
            }
        }
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {

        // Type 2 is the trailing tile; it returns before any vehicle binding and never reads its
        // empty record. Turning the tile off hides the whole row instead of removing it, so the
        // item count stays the same.
        if (getItemViewType(position) == 2) {
            if (addTileVisible) {
                holder.contentFrame.setVisibility(View.GONE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.rootView.setVisibility(View.VISIBLE);
                holder.smartBadge.setVisibility(View.GONE);
            } else {
                holder.rootView.setVisibility(View.GONE);
            }
            return;
        } else {
            // Restores the views the tile branch hides, so the holder shows a full card whatever
            // it was bound to before.
            holder.addButton.setVisibility(View.GONE);
            holder.contentFrame.setVisibility(View.VISIBLE);
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.rootView.setVisibility(View.VISIBLE);
        }

        VehicleRecord vehicle = vehicles.get(position);

        Context context = holder.nameText.getContext();
        // The badge marks vehicles whose registration is among those of the membership's usable
        // connected devices.
        if (!savedVehicleNames.isEmpty() && savedVehicleNames.contains(vehicle.getRegistration())) {
            holder.smartBadge.setVisibility(View.VISIBLE);
            holder.smartBadge.setText(R.string.smart_breakdown);
            holder.smartBadge.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
            // mutate() gives this view its own drawable state, so tinting it yellow does not
            // change other users of the same background resource.
            holder.smartBadge.setBackground(MapMarkerUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.expiry_background_row).mutate(), ContextCompat.getColor(context, R.color.primary_aa_yellow)));
        } else {
            holder.smartBadge.setVisibility(View.GONE);
        }

        holder.nameText.setText(vehicle.getMakeModel());
        holder.registrationText.setText(vehicle.getRegistration());

        // A stored photo path is loaded from disk by Glide, falling back to the default icon on
        // error, and stretched to full width; with no path the icon keeps its own width, aligns to
        // the start and is pushed down by the standard padding.
        if (!TextHelper.isNullOrEmpty(vehicle.getPhoto())) {
            GlideRequestManagers
                    .getRequestManager(context)
                    .load(new File(vehicle.getPhoto())).apply(new RequestOptions().error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.vehicle_icon, context.getTheme())))
                    .into(holder.vehicleImage);
            holder.vehicleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.vehicleImage.setAdjustViewBounds(true);
            holder.vehicleImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            holder.vehicleImage.setImageResource(R.drawable.vehicle_icon);
            holder.vehicleImage.setScaleType(ImageView.ScaleType.FIT_START);
            holder.vehicleImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.vehicleImage.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.standard_material_padding), 0, 0);
        }

    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout whatever the viewType; onBindViewHolder switches between
        // card and tile.
        VehicleListRowBinding binding = VehicleListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        VehicleViewHolder holder = new VehicleViewHolder(binding, this.canSelect);
        Button addButton = holder.addButton;
        addButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(addButton.getResources(), R.drawable.ic_img_add_vehicle, holder.addButton.getContext().getTheme()), null, null, null);
        return holder;
    }

    public void setAddTileVisible(boolean visible) {
        this.addTileVisible = visible;
        // A full refresh re-runs onBindViewHolder for the tile, the only row that reads this flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the trailing tile too, so a list of n vehicles reports n + 1.
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 1;
        // Example: with 3 rows, position 2 is type 2 (the tile) and positions 0 and 1 are type 1.
        if (position + 1 == getItemCount()) {
            itemType = 2;
        }
        return itemType;
    }

}
