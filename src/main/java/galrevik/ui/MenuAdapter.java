/*
 * Drives a navigation drawer list: a header row at position 0, followed by one row for each title
 * in the menu string array. The constructor puts a null in slot 0 for the header, so the list is
 * one longer than the array. Header rows use type 1 and menu rows type 2. onCreateViewHolder
 * inflates the matching layout, and bindMenuItem skips position 0. A tap on a menu row passes its
 * displayed title to MenuItemListener.
 */
package galrevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.R;
import com.prilavex.galrevik.widget.CustomTextview;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuAdapter extends RecyclerView.Adapter {

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView titleView;
        private ImageView iconView;
        private CustomTextview adsView;

        public MenuViewHolder(View parentView, int viewType) {
            super(parentView);
            // Only menu rows look up their child views. A header holder keeps every field null, so
            // it must never be bound as a menu row.
            if (viewType == 2) {
                itemLayout = parentView.findViewById(R.id.row_menu_item_llDrawerItem);
                titleView = parentView.findViewById(R.id.row_menu_item_tvDrawerItemName);
                iconView = parentView.findViewById(R.id.row_menu_item_ivDrawerItem);
                adsView = parentView.findViewById(R.id.tvAds);

            }
        }
    }

    private ArrayList<String> menuItems;
    private Context context;
    private MenuItemListener listener;

    public MenuAdapter(Context context, MenuItemListener listener) {
        this.context = context;
        this.listener = listener;
        // Titles come from the resource array in order. An array of four titles gives five rows,
        // with titles at positions 1 to 4.
        String[] menuArray = context.getResources().getStringArray(R.array.array_menus);
        menuItems = new ArrayList<>();
        menuItems.addAll(Arrays.asList(menuArray));
        // The null at index 0 holds the header's position, so item positions match adapter
        // positions.
        menuItems.add(0, null);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type: 0 is the header and every later row is a menu item.
        if (position == 0)
            return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a MenuViewHolder for both types.
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        bindMenuItem(menuViewHolder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {
        // The header has no title or views to bind, and its slot in menuItems is null.
        if (position == 0) return;

        // The title is final so the click listener below can capture it.
        final String title = menuItems.get(position);

        holder.titleView.setText(title);

        // Rows are matched by displayed title, ignoring case. A title matching none of these
        // leaves the icon as it is. Only the more-apps row shows the ads label.
        holder.adsView.setVisibility(View.GONE);
        if (title.equalsIgnoreCase(context.getString(R.string.menu_moreapp))) {
            holder.adsView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.ic_more_app);
        } else if (title.equalsIgnoreCase(context.getString(R.string.menu_feedback))) {
            holder.iconView.setImageResource(R.drawable.ic_feedback);
        } else if (title.equalsIgnoreCase(context.getString(R.string.menu_contactus))) {
            holder.iconView.setImageResource(R.drawable.ic_contact_us);
        } else if (title.equalsIgnoreCase(context.getString(R.string.menu_share))) {
            holder.iconView.setImageResource(R.drawable.ic_share);
        }

        // The listener receives the title string, not the position, so callers must match on title
        // text.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuItemSelected(title);
            }
        });
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the drawer header layout into the same holder class, whose fields stay
        // unset.
        if (viewType == 1)
            return new MenuAdapter.MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header_main, parent, false), viewType);
        return new MenuAdapter.MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_item, parent, false), viewType);
    }

    /**
     * Implemented by the drawer's host to react when a menu title is selected.
     */
    public interface MenuItemListener {
        public void onMenuItemSelected(String title);
    }
}
