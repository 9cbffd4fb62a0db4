/*
 * Hosts four tab fragments over one content frame. Checking a radio button replaces whatever is in
 * main_content with the fragment at that button's child index. The home tab is checked at the end
 * of onCreate, so a fragment shows from the start.
 */
package com.velvinix.healthproject1_2022_3_31;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velvinix.healthproject1_2022_3_31.fragment.CheZhuZhiJiaFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.ConversationFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.FocusFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.HomeFragment;

/**
 * The start: four tabs (home, hair care, community, web page) over one content frame.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One instance per tab, kept for the activity's life and reused on every switch. The order
     * must match the order of the buttons inside main_tabs, because the checked child's index
     * picks the entry.
     */
    private final Fragment[] fragments = {new HomeFragment(), new CheZhuZhiJiaFragment(), new ConversationFragment(), new FocusFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = findViewById(R.id.main_tabs);
        // The button's position among the group's children selects the fragment, not its id; e.g.
        // the third child picks ConversationFragment.
        tabs.setOnCheckedChangeListener((group, checkedId) -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragments[group.indexOfChild(group.findViewById(checkedId))]).commit());
        // The listener is set first so that this check fires the first replace.
        tabs.check(R.id.tab_home);
    }
}
