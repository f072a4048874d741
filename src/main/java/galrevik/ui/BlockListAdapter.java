/*
 * Lists apps, each with a switch whose state is saved in AppPreferences under the app's package
 * name. A switch is on by default when nothing is saved. When the list is empty, getItemCount
 * reports one row and getItemViewType marks it -1, so onCreateViewHolder inflates a "no app found"
 * row that onBindViewHolder leaves unbound. addItems appends apps and rebinds everything, which
 * replaces the placeholder once the list is non-empty.
 */
package galrevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.R;

import java.util.ArrayList;

import model.AppListItem;
import preferences.AppPreferences;

public class BlockListAdapter extends RecyclerView.Adapter {

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class BlockItemViewHolder extends RecyclerView.ViewHolder {
        private SwitchCompat switchButton;
        private TextView appNameView;
        private ImageView appIconView;

        BlockItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // Type -1 is the placeholder, which has no switch, name or icon to look up.
            if (viewType != -1) {
                this.switchButton = itemView.findViewById(R.id.swApp);
                this.appNameView = itemView.findViewById(R.id.tv_appname);
                this.appIconView = itemView.findViewById(R.id.iv_appicon);
            }
        }
    }

    private Context context;

    private ArrayList<AppListItem> items;

    public BlockListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder is shown.
        if (items.size() == 0)
            return 1;
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every app row shares type 2, whatever its position. Only the empty state uses -1.
        if (items.size() == 0)
            return -1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder fails this check, so position 0 of an empty list never reaches
        // items.get.
        if (holder instanceof BlockItemViewHolder) {
            AppListItem currentItem = items.get(position);
            BlockItemViewHolder blockItemViewHolder = (BlockItemViewHolder) holder;
            // Missing preferences default to true, so apps with nothing saved show as on.
            boolean isEnabled = (boolean) AppPreferences.getInstance().get(currentItem.getPackageName(), true);
            // A reused row's old listener is dropped first, so setChecked saves nothing.
            blockItemViewHolder.switchButton.setOnCheckedChangeListener(null);
            blockItemViewHolder.switchButton.setChecked(isEnabled);
            blockItemViewHolder.appNameView.setText(currentItem.getAppName());
            blockItemViewHolder.appIconView.setImageDrawable(currentItem.getIcon());

            // The listener captures the item bound here, so a toggle writes to the package shown
            // in the row at that moment.
            blockItemViewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppPreferences.getInstance().put(currentItem.getPackageName(), isChecked);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new BlockListAdapter.EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_noapp_found, parent, false));
        }
        return new BlockListAdapter.BlockItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_block_list, parent, false), viewType);
    }

    public void addItems(ArrayList<AppListItem> list) {
        // Items are appended without checking for duplicates. Calling this twice with the same
        // list shows every app twice.
        items.addAll(list);
        notifyDataSetChanged();
    }
}
