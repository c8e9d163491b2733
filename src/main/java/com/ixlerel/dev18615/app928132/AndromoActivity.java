/*
 * Gives every screen a fixed start-up order in onCreate: theme, then super, then the subclass's
 * layout, then the title, then the optional drawer. Subclasses answer the abstract questions. The
 * drawer reads getActivityClasses, turns each class name into its manifest label and starts the
 * tapped one through ActivityLauncher. The drawer toggle is kept in a field so that
 * onOptionsItemSelected can let it claim the home button first.
 */
package com.ixlerel.dev18615.app928132;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: applies the theme, lays out the screen, sets its title and, where
 * the screen asks for it, a navigation drawer listing the screens of activity_000_classes.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Applies a per-screen theme given by its style name. "none", or a name with no style, applies
     * nothing.
     */
    public static class ThemeHelper {

        /**
         * Looks the name up as a style resource in the app's own package. getIdentifier yields 0
         * when no such style exists; the theme is then left alone and false is returned.
         */
        public boolean applyTheme(Activity activity, String themeName) {
            int style = activity.getResources().getIdentifier(themeName, "style", activity.getPackageName());
            if (style == 0) {
                return false;
            }
            activity.setTheme(style);
            return true;
        }
    }

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    protected abstract boolean isThemeEnabled();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    protected abstract boolean isDrawerEnabled();

    protected abstract void initLayout();

    protected abstract String getScreenName();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses that manage their own theme skip this; the rest get getThemeStyle. It comes
        // before super.onCreate because the theme is read while the window is set up.
        if (!isThemeEnabled()) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);
        // initLayout has to run before the drawer is built, since initDrawer finds R.id.drawer and
        // R.id.drawer_list in the layout it sets.
        initLayout();
        setTitle(getActivityTitle());
        if (isDrawerEnabled()) {
            initDrawer();
        }
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Reloads the screen's ads; the screens that show ads override it.
     */
    public void refreshAds() {
    }

    private void initDrawer() {
        final String[] classes = getActivityClasses();
        String[] labels = new String[classes.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classes.length; i++) {
            try {
                // Uses the activity's manifest label. A class not found in the manifest shows its
                // raw name instead of failing the screen.
                labels[i] = packageManager.getActivityInfo(new ComponentName(this, classes[i]), 0).loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                labels[i] = classes[i];
            }
        }
        drawerLayout = findViewById(R.id.drawer);
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // classes is final and captured, so position picks the same entry the label at
                // that row came from.
                ActivityLauncher.start(AndromoActivity.this, new Intent().setClassName(AndromoActivity.this, classes[position]));
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // getSupportActionBar is assumed non-null here, so a drawer screen needs a theme that has
        // an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerToggle stays null on screens without a drawer, and their items go straight to
        // super. Otherwise the toggle gets the first chance, and super is asked only when the
        // toggle does not consume the item.
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }
}
