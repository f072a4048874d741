/*
 * Shows the installed apps whose package names appear in the applications string-array resource,
 * in a vertical RecyclerView. When the view is ready it sets the toolbar title and wires a new
 * BlockListAdapter to the list. It then scans the installed packages and hands the matches to the
 * adapter in one batch.
 */
package app.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.R;
import com.prilavex.galrevik.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galrevik.ui.BlockListAdapter;
import model.AppListItem;

public class BlockListFragment extends BaseClickFragment {


    private RecyclerView  recyclerView;
    private BlockListAdapter adapter;

    /**
     * Needs adapter to exist already, which is why onViewReady calls it last. Matches keep the
     * order PackageManager returns them in, not the resource order. A listed package that is not
     * installed is simply absent, and an empty match list still reaches addItems. Each package is
     * checked with a linear contains over the resource list.
     */
    private void loadInstalledApps() {
        ArrayList<String> pkg = new ArrayList<>();
        pkg.addAll(Arrays.asList(getResources().getStringArray(R.array.applications)));

        ArrayList<AppListItem> data = new ArrayList<>();
        List<PackageInfo> packageInfos = getActivity().getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (pkg.contains(packageInfo.packageName)) {
                AppListItem item = new AppListItem();
                item.setAppName(packageInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString());
                item.setPackageName(packageInfo.packageName);
                item.setVersionName(packageInfo.versionName);
                item.setVersionCode(packageInfo.versionCode);
                item.setIcon(packageInfo.applicationInfo.loadIcon(getActivity().getPackageManager()));
                data.add(item);
            }
        }
        adapter.addItems(data);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_black_list,container,false);
    }

    @Override
    public void onViewReady(View view) {
        ((MainActivity) getActivity()).setToolbarTitle(R.string.blocklist, true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) findView(R.id.fragment_black_list_rvapplist,view);
        adapter = new BlockListAdapter(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        loadInstalledApps();
    }
}
