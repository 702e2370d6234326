package com.torletia.video.manager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bottom tabs: the n-th button of the RadioGroup shows the n-th fragment in the container and
 * hides the others. Fragments are added on first show and kept.
 */
public class FragmentTabManager {
    private final List<Fragment> fragments;
    private final RadioGroup group;
    private final FragmentManager fm;
    private final int containerId;
    private final Activity host;

    public FragmentTabManager(List<Fragment> fragments, RadioGroup group, FragmentManager fm, int containerId, Activity host) {
        this.fragments = fragments;
        this.group = group;
        this.fm = fm;
        this.containerId = containerId;
        this.host = host;
    }

    /**
     * Switches the fragment whenever another button is checked.
     */
    public void managerTab() {
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
            if (index >= 0 && index < fragments.size()) {
                show(index);
            }
        });
    }

    /**
     * Checks the index-th button, which shows its fragment.
     */
    public void selectButton(int index) {
        int id = group.getChildAt(index).getId();
        if (group.getCheckedRadioButtonId() == id) {
            show(index);
        } else {
            group.check(id);
        }
    }

    /**
     * Shows the first tab, or the one the host's intent names in "index".
     */
    public void selectInitialTab() {
        int index = host.getIntent().getIntExtra("index", 0);
        selectButton(index >= 0 && index < fragments.size() ? index : 0);
    }

    private void show(int index) {
        Fragment target = fragments.get(index);
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != target && fragment.getId() == containerId) {
                transaction.hide(fragment);
            }
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
