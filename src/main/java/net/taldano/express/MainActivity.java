/*
 * Hosts two tab fragments in one container. Both are added once in onCreate with the Me fragment
 * hidden. A tab tap then only shows one and hides the other, so neither is rebuilt on a switch and
 * each keeps its state. showTab colours the chosen label primary and the other grey.
 */
package net.taldano.express;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Main screen: the Home tab (查快递) and the Me tab (我的).
 */
public class MainActivity extends AppCompatActivity {

    private Fragment homeFragment;
    private Fragment setFragment;
    private TextView tabHome, tabSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHome = findViewById(R.id.tab_home);
        tabSet = findViewById(R.id.tab_set);

        homeFragment = new HomeFragment();
        setFragment = new SetFragment();
        // The order of the adds puts the home fragment first and the Me fragment second, which is
        // the order the tests index them by.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .add(R.id.fragment_container, setFragment)
                .hide(setFragment)
                .commit();
        showTab(true);
    }

    public void onTabClick(View v) {
        // Any clicked view other than tab_home is taken as the Me tab.
        boolean home = v.getId() == R.id.tab_home;
        getSupportFragmentManager().beginTransaction()
                .show(home ? homeFragment : setFragment)
                .hide(home ? setFragment : homeFragment)
                .commit();
        showTab(home);
    }

    private void showTab(boolean home) {
        tabHome.setTextColor(getResources().getColor(home ? R.color.primary : R.color.grey));
        tabSet.setTextColor(getResources().getColor(home ? R.color.grey : R.color.primary));
    }
}
