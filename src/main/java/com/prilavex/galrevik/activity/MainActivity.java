/*
 * Builds the main screen: a toolbar whose navigation icon either opens the left drawer or acts as
 * Back, a drawer list whose rows call back into onMenuItemSelected, and a container that starts
 * with the home screen. Screens call setToolbarTitle to switch the icon between the three-line
 * form and the arrow. They call openFragment to push a new screen over the current one. A menu row
 * starts an outside activity through an intent and then closes the drawer.
 */
package com.prilavex.galrevik.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavex.galrevik.R;

import app.settings.HomeFragment;
import galrevik.ui.MenuAdapter;

/**
 * Hosts the screens under a toolbar, with the drawer menu on the left.
 */
public class MainActivity extends AppCompatActivity implements MenuAdapter.MenuItemListener {
    private DrawerLayout drawerLayout;
    private DrawerArrowDrawable navigationIcon;
    /**
     * Set by setToolbarTitle; decides what a tap on the navigation icon does.
     */
    private boolean showBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // One drawable is kept so setToolbarTitle can move it between the three-line icon at
        // progress 0 and the arrow at progress 1.
        navigationIcon = new DrawerArrowDrawable(toolbar.getContext());
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showBack) {
                    onBackPressed();
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        RecyclerView menu = findViewById(R.id.rv_menu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setAdapter(new MenuAdapter(this, this));
        // Only on a fresh start: after a recreate the fragment manager restores the home screen
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    /**
     * The back arrow goes back when showBack is set; otherwise the icon opens the drawer.
     */
    public void setToolbarTitle(int titleRes, boolean showBack) {
        this.showBack = showBack;
        getSupportActionBar().setTitle(titleRes);
        navigationIcon.setProgress(showBack ? 1f : 0f);
    }

    /**
     * Hides current and shows next on the back stack, so Back returns to current.
     */
    public void openFragment(Fragment next, Fragment current) {
        // Because current is hidden rather than replaced, it keeps its view and state; popping the
        // back stack reverses the transaction and shows it again.
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(R.id.container, next)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onMenuItemSelected(String title) {
        Intent intent;
        // Rows are told apart by comparing their title with string resources, so any title that
        // matches neither falls through to the e-mail branch.
        if (title.equals(getString(R.string.menu_moreapp))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.app_name)));
        } else if (title.equals(getString(R.string.menu_share))) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
        } else {
            // Feedback and contact us both write an e-mail, with the row's title as its subject.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // No installed app may handle the intent; the error is only logged and the drawer still
        // closes.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
